/*
 * Binds the four views of a WatchBgAdapter.SecondViewHolder row by id, and later releases them.
 * The constructor looks up each id inside source and assigns the cast view to the holder's field.
 * unbind nulls the same fields and may run only once per binding.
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
 * WatchBgAdapter.SecondViewHolder_ViewBinding
 */
public class WatchBgAdapter$SecondViewHolder_ViewBinding implements Unbinder {
  private WatchBgAdapter.SecondViewHolder target;

  @UiThread
  public WatchBgAdapter$SecondViewHolder_ViewBinding(WatchBgAdapter.SecondViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type. The quoted
    // text names the field in that error.
    target.secondTv = Utils.findRequiredViewAsType(source, R.id.tv_item_watch_style_name, "field 'secondTv'", TextView.class);
    target.secondIv = Utils.findRequiredViewAsType(source, R.id.iv_item_watch_style, "field 'secondIv'", ImageView.class);
    target.secondCb = Utils.findRequiredViewAsType(source, R.id.cb_item_watch_style_check, "field 'secondCb'", ImageView.class);
    target.secondLay = Utils.findRequiredViewAsType(source, R.id.lay_item_watch_style_check, "field 'secondLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchBgAdapter.SecondViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.secondTv = null;
    target.secondIv = null;
    target.secondCb = null;
    target.secondLay = null;
  }
}
