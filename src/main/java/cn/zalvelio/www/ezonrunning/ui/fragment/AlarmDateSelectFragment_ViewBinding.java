/*
 * Connects AlarmDateSelectFragment's rv field to the RecyclerView with id rv when the binding is
 * made, and clears it again on unbind.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class AlarmDateSelectFragment_ViewBinding implements Unbinder {
  private AlarmDateSelectFragment target;

  @UiThread
  public AlarmDateSelectFragment_ViewBinding(AlarmDateSelectFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no RecyclerView with this id.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmDateSelectFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
