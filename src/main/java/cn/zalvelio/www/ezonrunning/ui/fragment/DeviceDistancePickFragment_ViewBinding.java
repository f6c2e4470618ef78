/*
 * Binds the target label and the WheelView of DeviceDistancePickFragment from the inflated source
 * view at construction, and unbind() nulls both fields again. Because the stored target is cleared
 * on the first unbind(), calling it a second time throws IllegalStateException.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;

public class DeviceDistancePickFragment_ViewBinding implements Unbinder {
  private DeviceDistancePickFragment target;

  @UiThread
  public DeviceDistancePickFragment_ViewBinding(DeviceDistancePickFragment target, View source) {
    this.target = target;

    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.wvW = Utils.findRequiredViewAsType(source, R.id.wv_w, "field 'wvW'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDistancePickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTarget = null;
    target.wvW = null;
  }
}
