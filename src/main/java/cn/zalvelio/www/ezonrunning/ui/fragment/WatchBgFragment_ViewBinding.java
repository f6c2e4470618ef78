/*
 * Binds WatchBgFragment's two RecyclerViews and its SwipeRefreshLayout from the given view tree
 * and releases them on unbind. The fields are assigned directly, so they cannot be private in the
 * fragment.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public final class WatchBgFragment_ViewBinding implements Unbinder {
  private WatchBgFragment target;

  /**
   * Call this on the UI thread with a source that already contains all three ids; otherwise the
   * lookup throws.
   */
  @UiThread
  public WatchBgFragment_ViewBinding(WatchBgFragment target, View source) {
    this.target = target;

    target.gridViewBg = Utils.findRequiredViewAsType(source, R.id.rv_watch_list_bg, "field 'gridViewBg'", RecyclerView.class);
    target.gridViewColor = Utils.findRequiredViewAsType(source, R.id.rv_watch_list_pure_color, "field 'gridViewColor'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayoutbg, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WatchBgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridViewBg = null;
    target.gridViewColor = null;
    target.swipeRefreshLayout = null;
  }
}
