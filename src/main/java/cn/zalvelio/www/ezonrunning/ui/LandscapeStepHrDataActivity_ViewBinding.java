/*
 * Binds the views of a LandscapeStepHrDataActivity layout to its fields and routes clicks on the
 * close button and on the previous and next month controls to the activity's onClick. The
 * constructor looks up each view by id, casting it where a class is given, and attaches a
 * debouncing listener to the three clickable views while keeping its own reference to each. unbind
 * nulls every activity field, removes those three listeners through the kept references and
 * finally drops the target, so it can run only once.
 */
package cn.zalvelio.www.ezonrunning.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartTouchView;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartView;
import cn.zalvelio.www.ezonrunning.view.StepHrChartView;

public class LandscapeStepHrDataActivity_ViewBinding<T extends LandscapeStepHrDataActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the activity's fields, so unbind can still reach the clickable views after
   * those fields are nulled.
   */
  private View btnCloseView;

  private View ivPreMonthView;

  private View tvNextMonthView;

  @UiThread
  public LandscapeStepHrDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.view_switcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'view_switcher'", ViewSwitcher.class);
    // month_chart_view is filled from id chart_view, while the day step chart uses day_chart_view;
    // both are StepHrChartView.
    target.month_chart_view = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'month_chart_view'", StepHrChartView.class);
    target.day_step_chart_view = Utils.findRequiredViewAsType(source, R.id.day_chart_view, "field 'day_step_chart_view'", StepHrChartView.class);
    // The view is found once without a class so the same instance can be cast into btnClose and
    // also given the listener; the message names both uses for the error thrown when the id is
    // missing.
    View view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession and then calls
    // doClick, which passes the clicked view to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tvDataValue = Utils.findRequiredViewAsType(source, R.id.tv_data_value, "field 'tvDataValue'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pre_month, "field 'iv_pre_month' and method 'onClick'");
    // iv_pre_month and tv_next_month are stored as plain View, so no class is checked for them.
    target.iv_pre_month = view;
    ivPreMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_month, "field 'tv_next_month' and method 'onClick'");
    target.tv_next_month = view;
    tvNextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.parent_day_chart_view = Utils.findRequiredView(source, R.id.parent_day_chart_view, "field 'parent_day_chart_view'");
    target.parent_day_hr_view = Utils.findRequiredView(source, R.id.parent_day_hr_view, "field 'parent_day_hr_view'");
    target.multiChart = Utils.findRequiredViewAsType(source, R.id.multiChart, "field 'multiChart'", MultiLineChartView.class);
    target.multiChartTouch = Utils.findRequiredViewAsType(source, R.id.multiChartTouch, "field 'multiChartTouch'", MultiLineChartTouchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_switcher = null;
    target.month_chart_view = null;
    target.day_step_chart_view = null;
    target.btnClose = null;
    target.tv_month = null;
    target.tvDataValue = null;
    target.tvDate = null;
    target.iv_pre_month = null;
    target.tv_next_month = null;
    target.parent_day_chart_view = null;
    target.parent_day_hr_view = null;
    target.multiChart = null;
    target.multiChartTouch = null;

    // Removing the listeners stops a late click from calling onClick on an activity whose view
    // fields are now null.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    ivPreMonthView.setOnClickListener(null);
    ivPreMonthView = null;
    tvNextMonthView.setOnClickListener(null);
    tvNextMonthView = null;

    this.target = null;
  }
}
