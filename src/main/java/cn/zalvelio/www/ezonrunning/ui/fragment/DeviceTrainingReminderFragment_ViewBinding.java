/*
 * Binds the two setting rows and the bottom container of DeviceTrainingReminderFragment from the
 * inflated source view at construction; findRequiredView fails if an id is missing from the
 * layout. unbind() nulls all three fields and drops the target, so a second unbind() throws
 * IllegalStateException.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;

public class DeviceTrainingReminderFragment_ViewBinding implements Unbinder {
  private DeviceTrainingReminderFragment target;

  @UiThread
  public DeviceTrainingReminderFragment_ViewBinding(DeviceTrainingReminderFragment target,
      View source) {
    this.target = target;

    target.liv_reminderType = Utils.findRequiredViewAsType(source, R.id.liv_reminderType, "field 'liv_reminderType'", LineItemView.class);
    target.liv_timeMin = Utils.findRequiredViewAsType(source, R.id.liv_timeMin, "field 'liv_timeMin'", LineItemView.class);
    target.parent_bottom = Utils.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTrainingReminderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind() call hits the guard above.
    this.target = null;

    target.liv_reminderType = null;
    target.liv_timeMin = null;
    target.parent_bottom = null;
  }
}
