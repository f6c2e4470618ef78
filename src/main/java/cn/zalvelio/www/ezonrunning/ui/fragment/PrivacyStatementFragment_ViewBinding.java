/*
 * Binds PrivacyStatementFragment's web view, two button texts, two dividers and root layout, and
 * wires the OK and cancel texts to its onClick. The web view id comes from the imported common R,
 * while every other id uses the app's fully qualified R. Only the two clickable views are kept in
 * fields, so unbind can detach their listeners after nulling all six target fields.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView;

public class PrivacyStatementFragment_ViewBinding implements Unbinder {
  private PrivacyStatementFragment target;

  private View viewSource;

  private View viewSource2;

  @UiThread
  public PrivacyStatementFragment_ViewBinding(final PrivacyStatementFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", UnRefreshCtrlbarWebView.class);
    // The same looked-up view serves as the okTv field, after a cast to TextView, and as the click
    // source, which is why the description names both the field and the method.
    view = Utils.findRequiredView(source, cn.zalvelio.www.ezonrunning.R.id.tv_ok, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, cn.zalvelio.www.ezonrunning.R.id.tv_ok, "field 'okTv'", TextView.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the abstract onClick, so the subclass instance bound here decides what OK does.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, cn.zalvelio.www.ezonrunning.R.id.tv_cancel, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, cn.zalvelio.www.ezonrunning.R.id.tv_cancel, "field 'cancelTv'", TextView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.divider_view_hor = Utils.findRequiredView(source, cn.zalvelio.www.ezonrunning.R.id.divider_view_hor, "field 'divider_view_hor'");
    target.divider_view = Utils.findRequiredView(source, cn.zalvelio.www.ezonrunning.R.id.divider_view, "field 'divider_view'");
    target.ll_parent = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyStatementFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.okTv = null;
    target.cancelTv = null;
    target.divider_view_hor = null;
    target.divider_view = null;
    target.ll_parent = null;

    // Listeners are removed last; each captured the target and would otherwise keep calling
    // onClick after unbind.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
  }
}
