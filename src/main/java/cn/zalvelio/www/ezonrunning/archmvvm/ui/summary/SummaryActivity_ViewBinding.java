/*
 * Binds SummaryActivity's views from a root view, which by default is the window's decor view.
 * Each required view is looked up by id, cast and stored in the activity's fields. The two arrow
 * images also get debounced click listeners that forward to the activity's onClick. unbind undoes
 * all of this by clearing the fields and the listeners, and it can run only once.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.summary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

import com.google.android.material.tabs.TabLayout;

public class SummaryActivity_ViewBinding implements Unbinder {
  private SummaryActivity target;

  /**
   * Kept so that unbind can remove the click listeners after the activity's own fields are nulled.
   */
  private View ivLeftView;

  private View ivRightView;

  @UiThread
  public SummaryActivity_ViewBinding(SummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SummaryActivity_ViewBinding(final SummaryActivity target, View source) {
    this.target = target;

    target.tlSummary = Utils.findRequiredViewAsType(source, R.id.tl_summary, "field 'tlSummary'", TabLayout.class);
    target.llSummaryTime = Utils.findRequiredViewAsType(source, R.id.ll_summary_time, "field 'llSummaryTime'", LinearLayout.class);
    target.vpSummary = Utils.findRequiredViewAsType(source, R.id.vp_summary, "field 'vpSummary'", ViewPager.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing, and its message names both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.iv_summary_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_summary_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_summary_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_summary_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlSummary = null;
    target.llSummaryTime = null;
    target.vpSummary = null;
    target.tvTime = null;
    target.ivLeft = null;
    target.ivRight = null;

    // Listeners are cleared through the saved views, because the target's fields are already null
    // at this point.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
