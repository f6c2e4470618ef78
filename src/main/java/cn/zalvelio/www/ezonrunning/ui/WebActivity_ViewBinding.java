/*
 * Binds WebActivity's register bar, its two text views and the web view using ids from the common
 * package's R, then nulls the same four fields in unbind. No click listeners are set here, and a
 * second unbind throws.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    target.llRegister = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'llRegister'", android.widget.LinearLayout.class);
    target.tvRegOk = Utils.findRequiredViewAsType(source, R.id.tv_reg_ok, "field 'tvRegOk'", android.widget.TextView.class);
    target.tvRegCancel = Utils.findRequiredViewAsType(source, R.id.tv_reg_cancel, "field 'tvRegCancel'", android.widget.TextView.class);
    // The view under this id must be an UnRefreshCtrlbarWebView or a subclass; a plain WebView
    // fails the cast with IllegalStateException.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRegister = null;
    target.tvRegOk = null;
    target.tvRegCancel = null;
    target.webview = null;
  }
}
