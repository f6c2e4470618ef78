/*
 * Connects the four view fields of a WatchStyleAdapter.SecondViewHolder to views under a root
 * view, and releases them later. The constructor finds each view by id and casts it to the field's
 * type. unbind clears those fields and the stored target, so it can run successfully only once
 * after construction.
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

public class WatchStyleAdapter$SecondViewHolder_ViewBinding implements Unbinder {
  private WatchStyleAdapter.SecondViewHolder target;

  @UiThread
  public WatchStyleAdapter$SecondViewHolder_ViewBinding(WatchStyleAdapter.SecondViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.secondTv = Utils.findRequiredViewAsType(source, R.id.tv_item_watch_style_name, "field 'secondTv'", TextView.class);
    target.secondIv = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_style, "field 'secondIv'", ImageView.class);
    target.secondCb = Utils.findRequiredViewAsType(source, R.id.cb_item_watch_style_check, "field 'secondCb'", ImageView.class);
    target.secondLay = Utils.findRequiredViewAsType(source, R.id.lay_item_watch_style_check, "field 'secondLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchStyleAdapter.SecondViewHolder target = this.target;
    // A second call throws because the target is nulled below, so cleanup never runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.secondTv = null;
    target.secondIv = null;
    target.secondCb = null;
    target.secondLay = null;
  }
}
