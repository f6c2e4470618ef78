/*
 * Fills the max and min row fields of the limit picker from the given root view, failing if either
 * row is missing or is not a LineItemView. Unbind nulls both fields, and unbinding twice throws.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class ConfigPickFragment_ViewBinding implements Unbinder {
  private ConfigPickFragment target;

  @UiThread
  public ConfigPickFragment_ViewBinding(ConfigPickFragment target, View source) {
    this.target = target;

    target.livMax = Utils.findRequiredViewAsType(source, R.id.liv_max, "field 'livMax'", LineItemView.class);
    target.livMin = Utils.findRequiredViewAsType(source, R.id.liv_min, "field 'livMin'", LineItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared before the view fields are released.
    ConfigPickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.livMax = null;
    target.livMin = null;
  }
}
