/*
 * Binds WatchDefaultAndThemeFragment's list and pull-to-refresh views, found by rv_watch_list and
 * swipeLayout, and clears them on unbind.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

/**
 * Binds WatchDefaultAndThemeFragment; it shares the layout, not the list and refresh layout ids,
 * with WatchSetFragment and WatchStyleFragment.
 */
public final class WatchDefaultAndThemeFragment_ViewBinding implements Unbinder {
  private WatchDefaultAndThemeFragment target;

  /**
   * source is searched with findRequiredViewAsType, so both ids must exist in it with the stated
   * types, or construction throws with the field name in its message.
   */
  @UiThread
  public WatchDefaultAndThemeFragment_ViewBinding(WatchDefaultAndThemeFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_watch_list, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WatchDefaultAndThemeFragment target = this.target;
    // unbind works once: the first call nulls target, so a repeat call ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
