/*
 * Binds PartnerSetFragment's three view fields from an inflated layout and clears them again; the
 * findRequiredView variants fail if an id is missing from the layout. unbind nulls the fields and
 * its own target, so a second call throws IllegalStateException.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class PartnerSetFragment_ViewBinding implements Unbinder {
  private PartnerSetFragment target;

  @UiThread
  public PartnerSetFragment_ViewBinding(PartnerSetFragment target, View source) {
    this.target = target;

    target.liv_distance = Utils.findRequiredViewAsType(source, R.id.liv_distance, "field 'liv_distance'", LineItemView.class);
    target.liv_duration = Utils.findRequiredViewAsType(source, R.id.liv_duration, "field 'liv_duration'", LineItemView.class);
    // parent_bottom stays a plain View because no cast type is requested.
    target.parent_bottom = Utils.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liv_distance = null;
    target.liv_duration = null;
    target.parent_bottom = null;
  }
}
