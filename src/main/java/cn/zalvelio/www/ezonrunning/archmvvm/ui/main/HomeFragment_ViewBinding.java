/*
 * Connects the home screen fragment's view fields to views looked up by id in its inflated layout,
 * and clears them again on unbind. The constructor writes each found view straight into the
 * fragment's fields. unbind nulls those same fields and drops the kept fragment, so each binding
 * can be undone only once.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.widget.cardv.CardLoadView;
import cn.zalvelio.www.ezonrunning.view.DeviceStateView;
import cn.zalvelio.www.ezonrunning.view.UnReadImageView;

public final class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Kept as a plain View, so no type check is made here; the remaining lookups also check that
    // the view has the given class. The quoted text names the field in the exception thrown when
    // the id is missing.
    target.view_TopFit = Utils.findRequiredView(source, R.id.toolbar_battery, "field 'view_TopFit'");
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'ivMsg'", UnReadImageView.class);
    target.deviceStateView = Utils.findRequiredViewAsType(source, R.id.deviceStateView, "field 'deviceStateView'", DeviceStateView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvSyncingTip = Utils.findRequiredViewAsType(source, R.id.tv_syncing_tip, "field 'tvSyncingTip'", TextView.class);
    target.parentCard = Utils.findRequiredViewAsType(source, R.id.parentCard, "field 'parentCard'", CardLoadView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_TopFit = null;
    target.ivMsg = null;
    target.deviceStateView = null;
    target.swipeRefreshLayout = null;
    target.tvSyncingTip = null;
    target.parentCard = null;
  }
}
