/*
 * Puts the et_phone EditText from source into target.etPhone, throwing IllegalStateException if
 * the id is missing or is not an EditText. unbind nulls the field again and clears target first,
 * so calling it twice throws.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class BindInputMobileFragment_ViewBinding implements Unbinder {
  private BindInputMobileFragment target;

  @UiThread
  public BindInputMobileFragment_ViewBinding(final BindInputMobileFragment target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", android.widget.EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindInputMobileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
  }
}
