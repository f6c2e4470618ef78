/*
 * Finds the dial list view in an inflated fragment layout and stores it in
 * DialManageFragment.dialRv. unbind clears that field again so the fragment no longer holds the
 * view.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class DialManageFragment_ViewBinding implements Unbinder {
  private DialManageFragment target;

  @UiThread
  public DialManageFragment_ViewBinding(final DialManageFragment target, View source) {
    this.target = target;

    // The lookup fails with an exception when R.id.dial_rv is missing from the layout or is not a
    // RecyclerView.
    target.dialRv = Utils.findRequiredViewAsType(source, R.id.dial_rv, "field 'dialRv'", androidx.recyclerview.widget.RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialManageFragment target = this.target;
    // A second unbind call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialRv = null;
  }
}
