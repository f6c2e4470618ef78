/*
 * Binds tvValue and tvText of a Vo2MaxView from a source view by resource id, and nulls both on
 * unbind. ButterKnife's required lookups fail if either id is missing from the source.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class Vo2MaxView_ViewBinding implements Unbinder {
  private Vo2MaxView target;

  @UiThread
  public Vo2MaxView_ViewBinding(Vo2MaxView target, View source) {
    this.target = target;

    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Vo2MaxView target = this.target;
    // A cleared target means unbind already ran once, so a repeat call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.tvText = null;
  }
}
