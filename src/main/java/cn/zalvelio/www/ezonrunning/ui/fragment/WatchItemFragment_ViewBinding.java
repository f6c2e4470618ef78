/*
 * Assigns WatchItemFragment's six view fields from an inflated layout and resets them to null on
 * unbind. The fields are a Circle image, a CommonTabLayout, two RecyclerViews, a header ImageView
 * and a SwipeRefreshLayout.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.circle.Circle;
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout;

public final class WatchItemFragment_ViewBinding implements Unbinder {
  private WatchItemFragment target;

  /**
   * The lookups run in order, and the first missing or wrongly typed view throws, leaving the
   * fields assigned before it already set.
   */
  @UiThread
  public WatchItemFragment_ViewBinding(WatchItemFragment target, View source) {
    this.target = target;

    // ivPic is typed as Circle, so the view with this id must be that class or a subclass.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_pic, "field 'ivPic'", Circle.class);
    target.tieTabsLay = Utils.findRequiredViewAsType(source, R.id.watch_item_indicator_layout, "field 'tieTabsLay'", CommonTabLayout.class);
    target.rvLayout = Utils.findRequiredViewAsType(source, R.id.rv_watch_item_list, "field 'rvLayout'", RecyclerView.class);
    target.rvMainColor = Utils.findRequiredViewAsType(source, R.id.rv_watch_main_color_list, "field 'rvMainColor'", RecyclerView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_bg_header, "field 'ivBg'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayoutitem, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WatchItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tieTabsLay = null;
    target.rvLayout = null;
    target.rvMainColor = null;
    target.ivBg = null;
    target.refreshLayout = null;
  }
}
