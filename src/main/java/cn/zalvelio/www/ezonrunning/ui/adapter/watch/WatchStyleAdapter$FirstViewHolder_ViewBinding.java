/*
 * Connects the four view fields of a WatchStyleAdapter.FirstViewHolder to views under a root view,
 * and releases them later. The constructor finds each view by id and casts it to the field's type.
 * unbind clears those fields and the stored target, so it can run successfully only once after
 * construction.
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

public class WatchStyleAdapter$FirstViewHolder_ViewBinding implements Unbinder {
  private WatchStyleAdapter.FirstViewHolder target;

  @UiThread
  public WatchStyleAdapter$FirstViewHolder_ViewBinding(WatchStyleAdapter.FirstViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.firstTv = Utils.findRequiredViewAsType(source, R.id.tv_item_watch_style_name_first, "field 'firstTv'", TextView.class);
    target.firstIv = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_style_first, "field 'firstIv'", ImageView.class);
    target.firstCb = Utils.findRequiredViewAsType(source, R.id.cb_item_watch_style_check_first, "field 'firstCb'", ImageView.class);
    target.firstLay = Utils.findRequiredViewAsType(source, R.id.lay_item_watch_style_check_first, "field 'firstLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchStyleAdapter.FirstViewHolder target = this.target;
    // A second call throws because the target is nulled below, so cleanup never runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstTv = null;
    target.firstIv = null;
    target.firstCb = null;
    target.firstLay = null;
  }
}
