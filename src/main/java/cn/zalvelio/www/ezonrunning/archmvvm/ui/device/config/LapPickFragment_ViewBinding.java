/*
 * Binds the lap row and the bottom panel of the lap screen to the fragment's fields, and clears
 * them on unbind. Both views are required, and a second unbind throws because the target reference
 * is already cleared.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class LapPickFragment_ViewBinding implements Unbinder {
  private LapPickFragment target;

  @UiThread
  public LapPickFragment_ViewBinding(LapPickFragment target, View source) {
    this.target = target;

    target.liv_lap = Utils.findRequiredViewAsType(source, R.id.liv_lap, "field 'liv_lap'", LineItemView.class);
    // parent_bottom is bound as a plain View, without a type check.
    target.parent_bottom = Utils.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LapPickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liv_lap = null;
    target.parent_bottom = null;
  }
}
