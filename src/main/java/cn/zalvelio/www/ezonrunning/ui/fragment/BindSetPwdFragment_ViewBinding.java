/*
 * Looks up et_pwd in source and stores it in target.etPwd as an EditText, failing with
 * IllegalStateException when absent or of another type. unbind clears target and then that field,
 * and rejects a repeated call.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class BindSetPwdFragment_ViewBinding implements Unbinder {
  private BindSetPwdFragment target;

  @UiThread
  public BindSetPwdFragment_ViewBinding(final BindSetPwdFragment target, View source) {
    this.target = target;

    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", android.widget.EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindSetPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
  }
}
