/*
 * Binds the VIP activity's avatar, bottom button and intro text from a root view, and forwards
 * bottom-button clicks to the activity's onClick. unbind clears those fields and the listener
 * exactly once.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class UserVipActivity_ViewBinding implements Unbinder {
  private UserVipActivity target;

  private View view7f0907f4;

  @UiThread
  public UserVipActivity_ViewBinding(UserVipActivity target) {
    // The one-argument form uses the window's decor view as the search root, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserVipActivity_ViewBinding(final UserVipActivity target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    // Throws if the layout lacks the button, and the message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "field 'tvBottomBtn' and method 'onClick'");
    target.tvBottomBtn = Utils.castView(view, R.id.tv_bottom_btn, "field 'tvBottomBtn'", TextView.class);
    view7f0907f4 = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUserVipIntroduce = Utils.findRequiredViewAsType(source, cn.zalvelio.www.ezonrunning.R.id.tvUserVipIntroduce, "field 'tvUserVipIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVipActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvBottomBtn = null;
    target.tvUserVipIntroduce = null;

    // Detaching the listener drops the button's reference to the activity through the anonymous
    // class.
    view7f0907f4.setOnClickListener(null);
    view7f0907f4 = null;
  }
}
