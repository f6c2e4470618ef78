/*
 * Fills WatchBgAndFdFragment's six view fields from a layout and empties them again on unbind; the
 * fields include the project's own Circle and CommonTabLayout types and two RecyclerViews.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.circle.Circle;
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout;

public final class WatchBgAndFdFragment_ViewBinding implements Unbinder {
  private WatchBgAndFdFragment target;

  /**
   * Each lookup throws at once if the id is absent from source or the view has another class, so a
   * layout change that drops or retypes one of these views fails here rather than later.
   */
  @UiThread
  public WatchBgAndFdFragment_ViewBinding(WatchBgAndFdFragment target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", Circle.class);
    target.tieTabsLay = Utils.findRequiredViewAsType(source, R.id.tie_tabs_lay, "field 'tieTabsLay'", CommonTabLayout.class);
    target.rvBgLayout = Utils.findRequiredViewAsType(source, R.id.rv_bg_layout, "field 'rvBgLayout'", RecyclerView.class);
    target.rvFdLayout = Utils.findRequiredViewAsType(source, R.id.rv_fd_layout, "field 'rvFdLayout'", RecyclerView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WatchBgAndFdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any second unbind call hits the exception above.
    this.target = null;

    // Dropping these references lets the views be collected while the fragment object itself lives
    // on.
    target.ivPic = null;
    target.tieTabsLay = null;
    target.rvBgLayout = null;
    target.rvFdLayout = null;
    target.ivBg = null;
    target.refreshLayout = null;
  }
}
