/*
 * ButterKnife binding that wires the tv_bottom_btn view's clicks to the activity's onClick, and
 * undoes this on unbind. Only one view is bound.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public final class UserVipPrivilegeAvtivity_ViewBinding implements Unbinder {
  private UserVipPrivilegeAvtivity target;

  private View tvBottomBtnView;

  @UiThread
  public UserVipPrivilegeAvtivity_ViewBinding(UserVipPrivilegeAvtivity target) {
    // Uses the window's decor view as the root for the lookup, so it must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVipPrivilegeAvtivity_ViewBinding(final UserVipPrivilegeAvtivity target, View source) {
    this.target = target;

    View view;
    // The view is required: if tv_bottom_btn is missing from the layout, findRequiredView throws
    // instead of returning null.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "method 'onClick'");
    tvBottomBtnView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserVipPrivilegeAvtivity target = this.target;
    // Clearing target first makes a second unbind throw, instead of silently repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvBottomBtnView.setOnClickListener(null);
    tvBottomBtnView = null;
  }
}
