/*
 * Binds four child views of a Vo2MaxLayout from a source view by resource id, and clears them
 * again on unbind. The constructor fills tvValue, llValue, progressBarView and tvDes, and
 * ButterKnife's required-view lookups fail if an id is absent. unbind nulls the same four fields.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class Vo2MaxLayout_ViewBinding implements Unbinder {
  private Vo2MaxLayout target;

  @UiThread
  public Vo2MaxLayout_ViewBinding(Vo2MaxLayout target, View source) {
    this.target = target;

    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.llValue = Utils.findRequiredView(source, R.id.llValue, "field 'llValue'");
    target.progressBarView = Utils.findRequiredView(source, R.id.progressBarView, "field 'progressBarView'");
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Vo2MaxLayout target = this.target;
    // Clearing this.target before the fields makes a second unbind throw here rather than silently
    // repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.llValue = null;
    target.progressBarView = null;
    target.tvDes = null;
  }
}
