/*
 * Binds WatchSetFragment's RecyclerView and SwipeRefreshLayout through the recyclerView and
 * swipeRefreshLayout ids and releases them on unbind.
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
 * Binds WatchSetFragment using the same layout as WatchDefaultAndThemeFragment, with list and
 * refresh layout ids of its own.
 */
public final class WatchSetFragment_ViewBinding implements Unbinder {
  /**
   * Held between construction and unbind; it is the object whose fields unbind clears.
   */
  private WatchSetFragment target;

  @UiThread
  public WatchSetFragment_ViewBinding(WatchSetFragment target, View source) {
    this.target = target;

    // The constructor throws if either id is absent from source or maps to another view class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WatchSetFragment target = this.target;
    // target is null once the first unbind has run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
