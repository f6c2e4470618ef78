/*
 * Looks up the two LineItemView rows by id in the inflated layout and assigns them to the
 * fragment's livMax and livMin fields; unbind sets both fields back to null.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class HrControlFragment_ViewBinding implements Unbinder {
  private HrControlFragment target;
  @UiThread
  public HrControlFragment_ViewBinding(HrControlFragment target, View source) {
    this.target = target;
    target.livMax = Utils.findRequiredViewAsType(source, R.id.liv_max, "field 'livMax'", LineItemView.class);
    target.livMin = Utils.findRequiredViewAsType(source, R.id.liv_min, "field 'livMin'", LineItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HrControlFragment target = this.target;
    // A second unbind call fails here, because the first one already dropped the target reference.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.livMax = null;
    target.livMin = null;
  }
}
