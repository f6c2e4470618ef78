/*
 * Wires the fragment's three annotated view fields to views found in the inflated layout, and
 * clears them again on unbind. The constructor does the lookups and keeps the target so unbind can
 * null the same fields.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class PartnerPickFragment_ViewBinding implements Unbinder {
  private PartnerPickFragment target;

  @UiThread
  public PartnerPickFragment_ViewBinding(PartnerPickFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent from the layout or, for the typed ones,
    // is not a LineItemView.
    target.liv_distance = Utils.findRequiredViewAsType(source, R.id.liv_distance, "field 'liv_distance'", LineItemView.class);
    target.liv_duration = Utils.findRequiredViewAsType(source, R.id.liv_duration, "field 'liv_duration'", LineItemView.class);
    target.parent_bottom = Utils.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerPickFragment target = this.target;
    // A second unbind call throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liv_distance = null;
    target.liv_duration = null;
    target.parent_bottom = null;
  }
}
