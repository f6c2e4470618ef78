/*
 * Finds UserGenderFragment's two gender radio buttons and their RadioGroup and stores them in the
 * fragment's fields. unbind clears all three again.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class UserGenderFragment_ViewBinding implements Unbinder {
  private UserGenderFragment target;

  @UiThread
  public UserGenderFragment_ViewBinding(final UserGenderFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing from the layout or the view is of
    // another type.
    target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", android.widget.RadioButton.class);
    target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", android.widget.RadioButton.class);
    target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.radio_group_gender, "field 'radioGroupGender'", android.widget.RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGenderFragment target = this.target;
    // A second unbind fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbMale = null;
    target.rbFemale = null;
    target.radioGroupGender = null;
  }
}
