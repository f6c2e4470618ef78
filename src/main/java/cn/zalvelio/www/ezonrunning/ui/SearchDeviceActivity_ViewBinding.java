/*
 * Connects the activity's annotated fields to views in the inflated layout and routes taps on
 * ll_tips and iv_close to the activity's onClick through DebouncingOnClickListener. The
 * constructor looks up every view as required, so a layout missing any of the four ids fails at
 * binding time, and unbind undoes all of it once.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

import com.lxj.xrefreshlayout.XRefreshLayout;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private SearchDeviceActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View llTipsView;

  private View ivCloseView;

  @UiThread
  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", XRefreshLayout.class);
    // One lookup serves both the field and the click handler, so ll_tips and its listener refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips' and method 'onClick'");
    target.ll_tips = Utils.castView(view, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    llTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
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
    SearchDeviceActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.swipeLayout = null;
    target.ll_tips = null;
    target.iv_close = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    llTipsView.setOnClickListener(null);
    llTipsView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
