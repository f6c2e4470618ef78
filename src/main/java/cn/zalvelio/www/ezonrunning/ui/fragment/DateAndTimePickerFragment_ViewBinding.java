/*
 * Binds the date EditText and the bottom container of DateAndTimePickerFragment from the inflated
 * source view when constructed, and unbind() nulls both fields again. The target reference is
 * dropped on the first unbind(), so a second call throws IllegalStateException rather than
 * touching the fragment twice.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class DateAndTimePickerFragment_ViewBinding implements Unbinder {
  private DateAndTimePickerFragment target;

  @UiThread
  public DateAndTimePickerFragment_ViewBinding(DateAndTimePickerFragment target, View source) {
    // Kept only so that unbind() can reach the fragment; clearing it is what marks the binding as
    // released.
    this.target = target;

    target.et_date_picker = Utils.findRequiredViewAsType(source, R.id.et_date_picker, "field 'et_date_picker'", EditText.class);
    target.parent_bottom = Utils.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DateAndTimePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_date_picker = null;
    target.parent_bottom = null;
  }
}
