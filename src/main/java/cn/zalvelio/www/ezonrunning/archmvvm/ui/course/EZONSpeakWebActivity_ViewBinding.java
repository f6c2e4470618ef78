/*
 * Binds the activity's web view and all text view from its layout, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; findRequiredViewAsType
 * throws if an id is missing or holds the wrong view type, and names the field in its message.
 * unbind works once only: a second call throws IllegalStateException because target is already
 * null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView;
import cn.zalvelio.www.gpslib.R;

public class EZONSpeakWebActivity_ViewBinding implements Unbinder {
  private EZONSpeakWebActivity target;

  @UiThread
  public EZONSpeakWebActivity_ViewBinding(EZONSpeakWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EZONSpeakWebActivity_ViewBinding(EZONSpeakWebActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", UnRefreshCtrlbarWebView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.tv_all, "field 'tv_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EZONSpeakWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.tv_all = null;
  }
}
