/*
 * Binds et_date_picker as an EditText and parent_bottom as a plain View. parent_bottom therefore
 * accepts any view type under that id, while et_date_picker fails with IllegalStateException
 * unless it is an EditText. unbind nulls both fields after clearing target, and a second call
 * throws.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class DatePickerFragment_ViewBinding implements Unbinder {
  private DatePickerFragment target;

  @UiThread
  public DatePickerFragment_ViewBinding(final DatePickerFragment target, View source) {
    this.target = target;

    target.et_date_picker = Utils.findRequiredViewAsType(source, R.id.et_date_picker, "field 'et_date_picker'", android.widget.EditText.class);
    target.parent_bottom = Utils.findRequiredViewAsType(source, R.id.parent_bottom, "field 'parent_bottom'", android.view.View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_date_picker = null;
    target.parent_bottom = null;
  }
}
