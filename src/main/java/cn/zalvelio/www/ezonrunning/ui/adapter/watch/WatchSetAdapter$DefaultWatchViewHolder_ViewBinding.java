/*
 * Attaches the five views of a default-watch row to a WatchSetAdapter.DefaultWatchViewHolder: a
 * name, background and foreground images, a check icon and its container. unbind detaches them
 * again.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.watch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

/**
 * WatchSetAdapter.DefaultWatchViewHolder_ViewBinding
 */
public class WatchSetAdapter$DefaultWatchViewHolder_ViewBinding implements Unbinder {
  private WatchSetAdapter.DefaultWatchViewHolder target;

  @UiThread
  public WatchSetAdapter$DefaultWatchViewHolder_ViewBinding(
      WatchSetAdapter.DefaultWatchViewHolder target, View source) {
    this.target = target;

    // Every view is required; a missing id or a view of another type makes the lookup throw,
    // naming the field in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_watch_set_name, "field 'tvName'", TextView.class);
    target.ivImgBg = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_set_img_bg, "field 'ivImgBg'", ImageView.class);
    target.ivImgFg = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_set_img_fg, "field 'ivImgFg'", ImageView.class);
    target.ivGou = Utils.findRequiredViewAsType(source, R.id.cb_item_watch_set_check, "field 'ivGou'", ImageView.class);
    target.layCheck = Utils.findRequiredViewAsType(source, R.id.lay_item_watch_set_check, "field 'layCheck'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so its fields can still be
    // cleared. A second unbind finds null and throws.
    WatchSetAdapter.DefaultWatchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvName = null;
    target.ivImgBg = null;
    target.ivImgFg = null;
    target.ivGou = null;
    target.layCheck = null;
  }
}
