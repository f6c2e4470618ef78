/*
 * Butterknife binding for the landscape step and heart-rate screen: the constructor looks up each
 * required view in the layout, stores it in the activity's fields, and routes clicks on the close
 * button, the previous and next month arrows and the tips row to the activity's onClick. unbind
 * reverses this by nulling those fields and detaching the four click listeners, and may be called
 * only once.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartTouchView;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartView;
import cn.zalvelio.www.ezonrunning.view.StepHrChartView;

public class LandscapeStepHrDataActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses that to detect a second call.
     */
    private LandscapeStepHrDataActivity target;
    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View viewLlTips;
    private View viewIvPreMonth;
    private View viewIvNextMonth;
    private View viewBtnClose;

    @UiThread
    public LandscapeStepHrDataActivity_ViewBinding(LandscapeStepHrDataActivity activity) {
        // Uses the window's decor view as the search root, so lookups cover the whole activity
        // layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public LandscapeStepHrDataActivity_ViewBinding(final LandscapeStepHrDataActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has another type; the
        // quoted text only names the field in that error.
        target.view_switcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'view_switcher'", ViewSwitcher.class);
        target.month_chart_view = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'month_chart_view'", StepHrChartView.class);
        target.day_step_chart_view = Utils.findRequiredViewAsType(source, R.id.day_chart_view, "field 'day_step_chart_view'", StepHrChartView.class);
        // One lookup serves both the typed field and the click listener, so the cast and the
        // listener refer to the same view.
        View view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
        this.viewBtnClose = view;
        // Butterknife's debouncing listener drops clicks arriving in quick succession before
        // forwarding the clicked view to the activity's single onClick handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
        target.tvDataValue = Utils.findRequiredViewAsType(source, R.id.tv_data_value, "field 'tvDataValue'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_pre_month, "field 'iv_pre_month' and method 'onClick'");
        // Stored as a plain View with no cast, unlike the close button and tips row.
        target.iv_pre_month = view;
        this.viewIvPreMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next_month, "field 'iv_next_month' and method 'onClick'");
        target.iv_next_month = view;
        this.viewIvNextMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.parent_day_chart_view = Utils.findRequiredView(source, R.id.parent_day_chart_view, "field 'parent_day_chart_view'");
        target.parent_day_hr_view = Utils.findRequiredView(source, R.id.parent_day_hr_view, "field 'parent_day_hr_view'");
        view = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips' and method 'onClick'");
        target.ll_tips = Utils.castView(view, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        this.viewLlTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The chart and its touch overlay are bound as two separate views.
        target.multiChart = Utils.findRequiredViewAsType(source, R.id.multiChart, "field 'multiChart'", MultiLineChartView.class);
        target.multiChartTouch = Utils.findRequiredViewAsType(source, R.id.multiChartTouch, "field 'multiChartTouch'", MultiLineChartTouchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LandscapeStepHrDataActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so a repeated unbind hits the exception above instead of touching
            // already-nulled fields.
            this.target = null;
            target.view_switcher = null;
            target.month_chart_view = null;
            target.day_step_chart_view = null;
            target.btnClose = null;
            target.tv_month = null;
            target.tvDataValue = null;
            target.tvDate = null;
            target.iv_pre_month = null;
            target.iv_next_month = null;
            target.parent_day_chart_view = null;
            target.parent_day_hr_view = null;
            target.ll_tips = null;
            target.multiChart = null;
            target.multiChartTouch = null;
            // Detaching listeners matters because each anonymous listener holds the activity,
            // which would otherwise stay reachable from the views.
            this.viewBtnClose.setOnClickListener(null);
            this.viewBtnClose = null;
            this.viewIvPreMonth.setOnClickListener(null);
            this.viewIvPreMonth = null;
            this.viewIvNextMonth.setOnClickListener(null);
            this.viewIvNextMonth = null;
            this.viewLlTips.setOnClickListener(null);
            this.viewLlTips = null;
        }
    }
}
