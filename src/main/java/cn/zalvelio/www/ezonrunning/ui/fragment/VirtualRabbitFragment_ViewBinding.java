/*
 * Binds VirtualRabbitFragment's five view fields by id from a source view and clears them again in
 * unbind. Utils.findRequiredViewAsType fails when a view is missing or of another type, naming the
 * quoted field in its message.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;

public class VirtualRabbitFragment_ViewBinding<T extends VirtualRabbitFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VirtualRabbitFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.wvW = Utils.findRequiredViewAsType(source, R.id.wv_w, "field 'wvW'", WheelView.class);
    target.rbTargetLeft = Utils.findRequiredViewAsType(source, R.id.rb_target_left, "field 'rbTargetLeft'", RadioButton.class);
    target.rbTargetRight = Utils.findRequiredViewAsType(source, R.id.rb_target_right, "field 'rbTargetRight'", RadioButton.class);
    target.rgTargetTab = Utils.findRequiredViewAsType(source, R.id.rg_target_tab, "field 'rgTargetTab'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: unbind nulls it at the end, so a second call throws, and
    // subclasses overriding unbind must call super.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTarget = null;
    target.wvW = null;
    target.rbTargetLeft = null;
    target.rbTargetRight = null;
    target.rgTargetTab = null;

    this.target = null;
  }
}
