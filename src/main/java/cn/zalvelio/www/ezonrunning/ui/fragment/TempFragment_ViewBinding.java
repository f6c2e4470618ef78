/*
 * Finds TempFragment's ListView and stores it in listview. unbind clears that field so the
 * fragment drops the view.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class TempFragment_ViewBinding implements Unbinder {
  private TempFragment target;

  @UiThread
  public TempFragment_ViewBinding(final TempFragment target, View source) {
    this.target = target;

    // Fails with an exception when R.id.listview is absent or is not a ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", android.widget.ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempFragment target = this.target;
    // Only one unbind is allowed, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
