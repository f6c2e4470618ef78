/*
 * Fills the three view fields of a WatchSelectColorAdapter.ViewHolder from its row, and clears
 * them again in unbind.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.watch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.circle.Circle;

/**
 * WatchSelectColorAdapter.ViewHolder_ViewBinding
 */
public class WatchSelectColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WatchSelectColorAdapter.ViewHolder target;

  @UiThread
  public WatchSelectColorAdapter$ViewHolder_ViewBinding(WatchSelectColorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The swatch is looked up as a Circle, so the view with this id must be a Circle or the lookup
    // throws. The check icon and its clickable container follow under the same rule.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_bg_color, "field 'ivBg'", Circle.class);
    target.ivGou = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_bg_color_gou, "field 'ivGou'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.lay_item_watch_bg_color, "field 'frameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchSelectColorAdapter.ViewHolder target = this.target;
    // A null target means the fields were already released, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivBg = null;
    target.ivGou = null;
    target.frameLayout = null;
  }
}
