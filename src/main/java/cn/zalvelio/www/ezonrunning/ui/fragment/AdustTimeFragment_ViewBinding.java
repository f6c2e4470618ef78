/*
 * Connects AdustTimeFragment's tv_date_picker field to the view with id tv_date_picker when the
 * binding is made, and clears it again on unbind.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class AdustTimeFragment_ViewBinding implements Unbinder {
  private AdustTimeFragment target;

  @UiThread
  public AdustTimeFragment_ViewBinding(AdustTimeFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no TextView with this id.
    target.tv_date_picker = Utils.findRequiredViewAsType(source, R.id.tv_date_picker, "field 'tv_date_picker'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdustTimeFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date_picker = null;
  }
}
