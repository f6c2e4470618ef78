/*
 * ButterKnife binding for PermissionItemView: the constructor looks up each of the five child
 * views by id in source, checks its type and stores it in the item's package-private field, and
 * unbind clears those fields again. Lookup fails at bind time if a view is missing or has another
 * type.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class PermissionItemView_ViewBinding implements Unbinder {
  private PermissionItemView target;

  @UiThread
  public PermissionItemView_ViewBinding(PermissionItemView target, View source) {
    this.target = target;

    target.tvPermissionTitle = Utils.findRequiredViewAsType(source, R.id.tv_permission_title, "field 'tvPermissionTitle'", TextView.class);
    target.switchToggle = Utils.findRequiredViewAsType(source, R.id.switch_toggle, "field 'switchToggle'", SwitchView.class);
    target.btnSet = Utils.findRequiredViewAsType(source, R.id.btn_set, "field 'btnSet'", TextView.class);
    target.tvPermissionDesc = Utils.findRequiredViewAsType(source, R.id.tv_permission_desc, "field 'tvPermissionDesc'", JustifyTextView.class);
    target.vpParent = Utils.findRequiredViewAsType(source, R.id.vp_parent, "field 'vpParent'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionItemView target = this.target;
    // A second unbind throws, since the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPermissionTitle = null;
    target.switchToggle = null;
    target.btnSet = null;
    target.tvPermissionDesc = null;
    target.vpParent = null;
  }
}
