/*
 * Connects the fragment's bound fields to the views of an inflated layout: the constructor looks
 * up each of the six views by id and casts it to the field's type, and unbind clears them again.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;

public class AlarmListTimePickerFragment_ViewBinding implements Unbinder {
  private AlarmListTimePickerFragment target;

  @UiThread
  public AlarmListTimePickerFragment_ViewBinding(AlarmListTimePickerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so the layout
    // must contain all six views.
    target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourWheelView'", WheelView.class);
    target.minuteWheelView = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minuteWheelView'", WheelView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.rg_all_957 = Utils.findRequiredViewAsType(source, R.id.rg_all_957, "field 'rg_all_957'", RadioGroup.class);
    target.liv_label = Utils.findRequiredViewAsType(source, R.id.liv_label, "field 'liv_label'", LineItemView.class);
    target.rb_diy = Utils.findRequiredViewAsType(source, R.id.rb_diy, "field 'rb_diy'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListTimePickerFragment target = this.target;
    // Unbinding a second time throws because the first call cleared target; nulling the fields
    // drops the fragment's references to the destroyed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hourWheelView = null;
    target.minuteWheelView = null;
    target.radioGroup = null;
    target.rg_all_957 = null;
    target.liv_label = null;
    target.rb_diy = null;
  }
}
