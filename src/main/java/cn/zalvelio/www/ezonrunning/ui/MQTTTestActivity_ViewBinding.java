/*
 * Connects MQTTTestActivity's layout to the activity. The constructor finds the edit text and six
 * buttons inside source, then gives each button a click listener that forwards to the single
 * target.onClick. unbind undoes both steps. Each button is kept in its own field only so unbind
 * can remove its listener. The constructor runs on the UI thread with the inflated layout as
 * source, and unbind can run only once.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class MQTTTestActivity_ViewBinding implements Unbinder {
  private MQTTTestActivity target;

  private View viewbtn_ping;
  private View viewbtn_connect;
  private View viewbtn_disconnect;
  private View viewbtn_publish_connectstate;
  private View viewbtn_publish_ble;
  private View viewbtn_test;

  @UiThread
  public MQTTTestActivity_ViewBinding(final MQTTTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in the
    // message, when source lacks the id or the view is not an EditText. A layout mismatch
    // therefore fails here instead of leaving a null field.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", android.widget.EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ping, "method 'onClick'");
    viewbtn_ping = view;
    // All six buttons share target.onClick, so the activity tells them apart by the view it
    // receives. Butterknife's DebouncingOnClickListener drops a click that arrives before the
    // previous click's frame has passed, and all its instances share that state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onClick'");
    viewbtn_connect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "method 'onClick'");
    viewbtn_disconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish_connectstate, "method 'onClick'");
    viewbtn_publish_connectstate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish_ble, "method 'onClick'");
    viewbtn_publish_ble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'onClick'");
    viewbtn_test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MQTTTestActivity target = this.target;
    // target is cleared before anything else, so a second unbind fails with this exception instead
    // of running against released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    viewbtn_ping.setOnClickListener(null);
    viewbtn_ping = null;
    viewbtn_connect.setOnClickListener(null);
    viewbtn_connect = null;
    viewbtn_disconnect.setOnClickListener(null);
    viewbtn_disconnect = null;
    viewbtn_publish_connectstate.setOnClickListener(null);
    viewbtn_publish_connectstate = null;
    viewbtn_publish_ble.setOnClickListener(null);
    viewbtn_publish_ble = null;
    viewbtn_test.setOnClickListener(null);
    viewbtn_test = null;
  }
}
