/*
 * Connects RunningDisplayFragment to its views: two arrow images, a ViewPager, four radio buttons,
 * a RecyclerView and a "start using" checkbox. The constructor stores each view in the fragment's
 * fields. It also routes clicks on the two arrows and the checkbox to the fragment's single
 * onClick(View). The three clicked views are also kept in fields of this binder. unbind uses them
 * to remove the listeners after clearing the fragment's fields.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;

public class RunningDisplayFragment_ViewBinding implements Unbinder {
  private RunningDisplayFragment target;

  /**
   * These three are kept only so unbind can remove the click listeners it set.
   */
  private View viewiv_running_last;
  private View viewiv_running_next;
  private View viewstart_using;

  @UiThread
  public RunningDisplayFragment_ViewBinding(final RunningDisplayFragment target, View source) {
    this.target = target;

    View view;
    // iv_running_last and iv_running_next are bound twice: once as fields and once as click
    // sources below.
    target.ivRunningLast = Utils.findRequiredViewAsType(source, R.id.iv_running_last, "field 'ivRunningLast'", android.widget.ImageView.class);
    target.ivRunningNext = Utils.findRequiredViewAsType(source, R.id.iv_running_next, "field 'ivRunningNext'", android.widget.ImageView.class);
    // The id is spelled vp_runnning_display, and it must match the resource name exactly.
    target.vpRunningDisplay = Utils.findRequiredViewAsType(source, R.id.vp_runnning_display, "field 'vpRunningDisplay'", androidx.viewpager.widget.ViewPager.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", android.widget.RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", android.widget.RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", android.widget.RadioButton.class);
    target.rb4 = Utils.findRequiredViewAsType(source, R.id.rb4, "field 'rb4'", android.widget.RadioButton.class);
    target.rvRunningDisplay = Utils.findRequiredViewAsType(source, R.id.rv_running_display, "field 'rvRunningDisplay'", androidx.recyclerview.widget.RecyclerView.class);
    target.startUsing = Utils.findRequiredViewAsType(source, R.id.start_using, "field 'startUsing'", android.widget.CheckBox.class);
    // The "method 'onClick'" text names the failing binding in the exception thrown when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.iv_running_last, "method 'onClick'");
    viewiv_running_last = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, so the fragment must tell the views apart by
        // the View passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_running_next, "method 'onClick'");
    viewiv_running_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_using, "method 'onClick'");
    viewstart_using = view;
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
    RunningDisplayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRunningLast = null;
    target.ivRunningNext = null;
    target.vpRunningDisplay = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.rvRunningDisplay = null;
    target.startUsing = null;
    // The anonymous listeners hold target, so removing them lets the fragment be released once
    // this binder lets go.
    viewiv_running_last.setOnClickListener(null);
    viewiv_running_last = null;
    viewiv_running_next.setOnClickListener(null);
    viewiv_running_next = null;
    viewstart_using.setOnClickListener(null);
    viewstart_using = null;
  }
}
