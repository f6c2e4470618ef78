/*
 * Connects TestFragment to an EditText and a Button and sends debounced button clicks to
 * onViewClicked. unbind clears both fields and removes the listener through the view kept in
 * viewbtn.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  private View viewbtn;

  @UiThread
  public TestFragment_ViewBinding(final TestFragment target, View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", android.widget.EditText.class);
    // R.id.btn is looked up twice: once as the btn field and once as the click source below.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", android.widget.Button.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    viewbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.btn = null;
    // Removing the listener drops the anonymous class that holds target.
    viewbtn.setOnClickListener(null);
    viewbtn = null;
  }
}
