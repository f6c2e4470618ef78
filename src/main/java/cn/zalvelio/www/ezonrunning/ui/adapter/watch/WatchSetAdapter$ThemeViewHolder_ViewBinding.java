/*
 * Binds the four views of a theme row to a WatchSetAdapter.ThemeViewHolder and clears them in
 * unbind. It uses the same item ids as the WatchBgAdapter row binding.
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
 * WatchSetAdapter.ThemeViewHolder_ViewBinding
 */
public class WatchSetAdapter$ThemeViewHolder_ViewBinding implements Unbinder {
  private WatchSetAdapter.ThemeViewHolder target;

  @UiThread
  public WatchSetAdapter$ThemeViewHolder_ViewBinding(WatchSetAdapter.ThemeViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view is not of the given type, so
    // the inflated layout must keep these ids.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_item_watch_style_name, "field 'tv_name'", TextView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_style, "field 'iv_img'", ImageView.class);
    target.iv_gou = Utils.findRequiredViewAsType(source, R.id.cb_item_watch_style_check, "field 'iv_gou'", ImageView.class);
    target.lay_check = Utils.findRequiredViewAsType(source, R.id.lay_item_watch_style_check, "field 'lay_check'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchSetAdapter.ThemeViewHolder target = this.target;
    // unbind may run only once; after it, this.target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tv_name = null;
    target.iv_img = null;
    target.iv_gou = null;
    target.lay_check = null;
  }
}
