/*
 * Finds the input, unit, button and recommendation views of InputFragment and stores them in its
 * fields. unbind sets all four back to null. The ids come from the common module's R class, not
 * the app's.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class InputFragment_ViewBinding implements Unbinder {
  private InputFragment target;

  @UiThread
  public InputFragment_ViewBinding(final InputFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing from the layout or the view has a
    // different type.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", android.widget.EditText.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", android.widget.TextView.class);
    // btn is stored only as a TextView, and no click listener is attached here.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", android.widget.TextView.class);
    target.tvRecom = Utils.findRequiredViewAsType(source, R.id.tv_recom, "field 'tvRecom'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputFragment target = this.target;
    // Calling unbind twice fails here, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvUnit = null;
    target.btn = null;
    target.tvRecom = null;
  }
}
