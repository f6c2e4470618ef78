/*
 * Attaches the views of an AllSportActivity layout to the activity's fields and later detaches
 * them. The constructor finds each view under source by id and class and writes it into the
 * target. unbind nulls those same fields and then the stored target, so the activity's view fields
 * hold real views only between the two calls.
 */
package cn.zalvelio.www.ezonrunning.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

import com.lxj.xrefreshlayout.XRefreshLayout;

public class AllSportActivity_ViewBinding<T extends AllSportActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is what its guard checks.
   */
  protected T target;

  @UiThread
  public AllSportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name is used only in that error message.
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The field tvStickyHeaderView takes the LinearLayout with id parent_title, not a TextView.
    target.tvStickyHeaderView = Utils.findRequiredViewAsType(source, R.id.parent_title, "field 'tvStickyHeaderView'", LinearLayout.class);
    target.tvMonthSportNum = Utils.findRequiredViewAsType(source, R.id.tv_month_sport_num, "field 'tvMonthSportNum'", TextView.class);
    target.tvAllMonthDistance = Utils.findRequiredViewAsType(source, R.id.tv_all_month_distance, "field 'tvAllMonthDistance'", TextView.class);
    target.tvAvgPace = Utils.findRequiredViewAsType(source, R.id.tv_avg_pace, "field 'tvAvgPace'", TextView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", XRefreshLayout.class);
    target.parentData = Utils.findRequiredViewAsType(source, R.id.parent_data, "field 'parentData'", FrameLayout.class);
    target.parentNodata = Utils.findRequiredViewAsType(source, R.id.parent_nodata, "field 'parentNodata'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleview = null;
    target.tv_date = null;
    target.tvStickyHeaderView = null;
    target.tvMonthSportNum = null;
    target.tvAllMonthDistance = null;
    target.tvAvgPace = null;
    target.layoutRefresh = null;
    target.parentData = null;
    target.parentNodata = null;

    this.target = null;
  }
}
