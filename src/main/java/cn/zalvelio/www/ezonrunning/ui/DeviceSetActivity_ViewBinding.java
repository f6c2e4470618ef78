/*
 * Connects the fields of a DeviceSetActivity to the views in its layout and clears them when done.
 * The constructor looks up each view under source by id and checks its class for every field
 * except view_scroll_more, which is taken as a plain View. unbind sets all those fields and the
 * stored target to null, so the activity's view fields are valid only between the two calls.
 */
package cn.zalvelio.www.ezonrunning.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.HeightScrollView;

import com.lxj.xrefreshlayout.XRefreshLayout;

public class DeviceSetActivity_ViewBinding<T extends DeviceSetActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind; a null value marks a binding that has
   * already been released.
   */
  protected T target;

  @UiThread
  public DeviceSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivWatchStatus = Utils.findRequiredViewAsType(source, R.id.iv_watch_status, "field 'ivWatchStatus'", ImageView.class);
    // No class check here, so a view of any type with this id is accepted.
    target.view_scroll_more = Utils.findRequiredView(source, R.id.view_scroll_more, "field 'view_scroll_more'");
    target.ivConnectFaq = Utils.findRequiredViewAsType(source, R.id.iv_connect_faq, "field 'ivConnectFaq'", ImageView.class);
    target.ivWatchType = Utils.findRequiredViewAsType(source, R.id.iv_watch_type, "field 'ivWatchType'", ImageView.class);
    target.tvWatchType = Utils.findRequiredViewAsType(source, R.id.tv_watch_type, "field 'tvWatchType'", TextView.class);
    target.tvWatchId = Utils.findRequiredViewAsType(source, R.id.tv_watch_id, "field 'tvWatchId'", TextView.class);
    target.tvLastSync = Utils.findRequiredViewAsType(source, R.id.tv_last_sync, "field 'tvLastSync'", TextView.class);
    target.parent_set = Utils.findRequiredViewAsType(source, R.id.parent_set, "field 'parent_set'", LinearLayout.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", XRefreshLayout.class);
    // HeightScrollView is the app's own view class, so the layout must use that class for this id
    // or the lookup throws.
    target.heightScrollview = Utils.findRequiredViewAsType(source, R.id.height_scrollview, "field 'heightScrollview'", HeightScrollView.class);
    target.parent_watch_info = Utils.findRequiredViewAsType(source, R.id.parent_watch_info, "field 'parent_watch_info'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivWatchStatus = null;
    target.view_scroll_more = null;
    target.ivConnectFaq = null;
    target.ivWatchType = null;
    target.tvWatchType = null;
    target.tvWatchId = null;
    target.tvLastSync = null;
    target.parent_set = null;
    target.layoutRefresh = null;
    target.heightScrollview = null;
    target.parent_watch_info = null;

    this.target = null;
  }
}
