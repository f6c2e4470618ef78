/*
 * Finds WatchStyleFragment's list and refresh layout by the rv_watch_style_list_tmp and
 * swipeLayouttmp ids, stores them in the fragment and nulls them on unbind.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public final class WatchStyleFragment_ViewBinding implements Unbinder {
  private WatchStyleFragment target;

  @UiThread
  public WatchStyleFragment_ViewBinding(WatchStyleFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_watch_style_list_tmp, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayouttmp, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WatchStyleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on, a repeated unbind throws at the check above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
