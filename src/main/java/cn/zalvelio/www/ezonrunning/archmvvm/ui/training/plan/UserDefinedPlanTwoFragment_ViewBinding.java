/*
 * Wires the fragment's four view fields to views found under an inflated root, and routes the next
 * button's clicks to the fragment's onClick. unbind reverses all of this once. Afterwards the
 * fragment's view fields are null, and the button no longer calls back into it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class UserDefinedPlanTwoFragment_ViewBinding implements Unbinder {
  private UserDefinedPlanTwoFragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view it was set on.
   */
  private View view7f0903d7;

  @UiThread
  public UserDefinedPlanTwoFragment_ViewBinding(final UserDefinedPlanTwoFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such view; the message names both the field and the click method
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.ll_tv_next, "field 'll_tv_next' and method 'onClick'");
    target.ll_tv_next = Utils.castView(view, R.id.ll_tv_next, "field 'll_tv_next'", LinearLayout.class);
    view7f0903d7 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.parent_stage_content = Utils.findRequiredViewAsType(source, R.id.parent_stage_content, "field 'parent_stage_content'", LinearLayout.class);
    target.tv_title_stage = Utils.findRequiredViewAsType(source, R.id.tv_title_stage, "field 'tv_title_stage'", TextView.class);
    target.tv_cur_stage = Utils.findRequiredViewAsType(source, R.id.tv_cur_stage, "field 'tv_cur_stage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDefinedPlanTwoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_tv_next = null;
    target.parent_stage_content = null;
    target.tv_title_stage = null;
    target.tv_cur_stage = null;

    // Detaching the listener drops the button's reference to the fragment, through the anonymous
    // class, along with the cleared fields.
    view7f0903d7.setOnClickListener(null);
    view7f0903d7 = null;
  }
}
