/*
 * Binds ActivitiesView by finding five children by id inside the source view and writing them into
 * the view's package-visible fields. unbind clears those same five fields and its own target
 * reference, so the binding can be released only once.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class ActivitiesView_ViewBinding implements Unbinder {
  private ActivitiesView target;

  @UiThread
  public ActivitiesView_ViewBinding(ActivitiesView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted field name appears in that error.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.parentBg = Utils.findRequiredViewAsType(source, R.id.parent_bg, "field 'parentBg'", LinearLayout.class);
    target.parent_click = Utils.findRequiredViewAsType(source, R.id.parent_click, "field 'parent_click'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view's fields are cleared; the views themselves are left untouched.
    target.ivImg = null;
    target.tvTitle = null;
    target.ivClose = null;
    target.parentBg = null;
    target.parent_click = null;
  }
}
