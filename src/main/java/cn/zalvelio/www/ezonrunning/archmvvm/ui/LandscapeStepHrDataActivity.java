/*
 * Shows a landscape month chart of daily step, calorie or heart-rate values and lets the user open
 * one day in detail. initView reads the intent flags, builds a MonthChartViewDatar for the month
 * chart and either a step or a heart-rate day helper, then injects a DayDataViewModel whose
 * LiveData maps fill the month chart. Tapping a month bar that has data flips the ViewSwitcher to
 * the day page and loads that day's hourly steps or per-minute heart rate from the database; the
 * close button or back key flips back. All helpers share the outer year, month and day fields, so
 * paging in one helper also moves the date the others use.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HRDayDataEntity;
import cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity;
import cn.zalvelio.www.database.entity.IValueGetable;
import cn.zalvelio.www.database.entity.StepDayDataEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DayDataViewModel;
import cn.zalvelio.www.ezonrunning.common.FloatWindowHelper;
import cn.zalvelio.www.ezonrunning.common.SimpleAnimationListener;
import cn.zalvelio.www.ezonrunning.di.component.DaggerDailyDataComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DataViewModelModule;
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartTouchView;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartView;
import cn.zalvelio.www.ezonrunning.view.StepHrChartView;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;
import cn.zalvelio.www.ezonrunning.view.chart.DashIntFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet;
import cn.zalvelio.www.ezonrunning.view.chart.SuffixFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.UtilIntFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.common.PageEventer;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Month chart taps and drags arrive here through OnChartTouchListener; day-page touches go to the
 * day helpers, which register their own listeners.
 */
public class LandscapeStepHrDataActivity extends BaseActivity implements StepHrChartView.OnChartTouchListener {

    /**
     * Extra keys written by the show overloads and read in initView; KEY_TargetDate carries a
     * yyyyMMdd string that initData splits into year, month and day.
     */
    private static final String KEY_ISStep = "isStep";
    private static final String KEY_ISStep_kcal = "isStep_kcal";
    private static final String KEY_ISPhone = "isPhone";
    private static final String KEY_TargetDate = "KEY_TargetDate";

    /**
     * The day page inside the ViewSwitcher; isMonthPage compares the current view against it.
     */
    @BindView(R.id.parent_day_chart_view)
    View parent_day_chart_view;
    @BindView(R.id.parent_day_hr_view)
    View parent_day_hr_view;
    @BindView(R.id.day_chart_view)
    StepHrChartView day_step_chart_view;
    @BindView(R.id.view_switcher)
    ViewSwitcher view_switcher;

    @BindView(R.id.multiChart)
    MultiLineChartView multiChart;
    @BindView(R.id.multiChartTouch)
    MultiLineChartTouchView multiChartTouch;

    @BindView(R.id.iv_pre_month)
    View iv_pre_month;
    @BindView(R.id.iv_next_month)
    View iv_next_month;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_data_value)
    TextView tvDataValue;
    @BindView(R.id.chart_view)
    StepHrChartView month_chart_view;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;

    /**
     * Set by Dagger in initView, and it must be set before monthChartViewDatar.initData runs,
     * because loadMonthData reads its LiveData maps.
     */
    @Inject
    DayDataViewModel viewModel;

    /**
     * Loaded once in initView; topIn pairs them so the month page slides in from the top and the
     * day page slides in from the bottom.
     */
    private Animation topInAnim;
    private Animation downOutAnim;
    private Animation downInAnim;
    private Animation topOutAnim;

    private void initAnimation() {
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.chart_top_in);
        downOutAnim = AnimationUtils.loadAnimation(this, R.anim.chart_bottom_out);
        downInAnim = AnimationUtils.loadAnimation(this, R.anim.chart_bottom_in);
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.chart_top_out);
    }

    /**
     * Read from the intent in initView; isStepChartKcal and isPhoneData only change the data
     * source when isStepChart is true.
     */
    private boolean isStepChart;
    private boolean isStepChartKcal;
    private boolean isPhoneData;
    /**
     * Shared date cursor for every helper, with month kept 1-based (1..12) rather than Calendar's
     * 0-based month, and day set only when a day page is opened.
     */
    protected int year;
    protected int month;
    private int day;

    /**
     * One of two day helpers, picked in initView by isStepChart; the month helper is always
     * created.
     */
    private BaseChartViewDatar dayChartViewDatar;
    private MonthChartViewDatar monthChartViewDatar;
    private PageEventer monthPageEventer;
    private PageEventer dayPageEventer;

    private boolean isMonthPage() {
        // The ViewSwitcher holds two children: the month chart, and the day page that showNext
        // brings in. The shown page is asked (getNextView reads a field that the host's switcher
        // does not move); this test is what every month/day branch in the class relies on.
        return view_switcher.getCurrentView() != parent_day_chart_view;
    }

    /**
     * Zero is shown as "---", so a value of 0 gives "---" and 8500 gives "8500"; days or hours
     * without data therefore show dashes, not a number.
     */
    private void setDataValue(int value) {
        tvDataValue.setText(value == 0 ? "---" : "" + value);
    }

    /**
     * Opens the activity in heart-rate mode, because all three flags are false; the date is stored
     * only when it is non-empty, and its presence later makes adapterData open that day
     * automatically.
     */
    public static void show(Context context, String targetDate) {
        Intent intent = new Intent(context, LandscapeStepHrDataActivity.class);
        intent.putExtra(KEY_ISStep, false);
        intent.putExtra(KEY_ISStep_kcal, false);
        intent.putExtra(KEY_ISPhone, false);
        if (!TextUtils.isEmpty(targetDate)) {
            intent.putExtra(KEY_TargetDate, targetDate);
        }
        context.startActivity(intent);
    }

    /**
     * Without a target date the month chart starts at the current month, with today's day of month
     * as the selected index.
     */
    public static void show(Context context, boolean isStep, boolean isCalories, boolean isPhone) {
        Intent intent = new Intent(context, LandscapeStepHrDataActivity.class);
        intent.putExtra(KEY_ISStep, isStep);
        intent.putExtra(KEY_ISStep_kcal, isCalories);
        intent.putExtra(KEY_ISPhone, isPhone);
        context.startActivity(intent);
    }

    public static void show(Context context, boolean isStep, boolean isCalories, boolean isPhone, String targetDate) {
        Intent intent = new Intent(context, LandscapeStepHrDataActivity.class);
        intent.putExtra(KEY_ISStep, isStep);
        intent.putExtra(KEY_ISStep_kcal, isCalories);
        intent.putExtra(KEY_ISPhone, isPhone);
        if (!TextUtils.isEmpty(targetDate)) {
            intent.putExtra(KEY_TargetDate, targetDate);
        }
        context.startActivity(intent);
    }

    /**
     * A true argument goes back to the month page with the close icon; false moves on to the day
     * page with the up-arrow icon. The listener is set on the incoming animation and replaces any
     * listener set earlier, so the callback runs when the new page has finished sliding in.
     */
    private void topIn(boolean topIn, Animation.AnimationListener animationListener) {
        if (topIn) {
            topInAnim.setAnimationListener(animationListener);
            view_switcher.setInAnimation(topInAnim);
            view_switcher.setOutAnimation(downOutAnim);
            view_switcher.showPrevious();
            btnClose.setImageResource(getColorResIdFromAttr(R.attr.ic_close_circle));
        } else {
            downInAnim.setAnimationListener(animationListener);
            view_switcher.setInAnimation(downInAnim);
            view_switcher.setOutAnimation(topOutAnim);
            view_switcher.showNext();
            btnClose.setImageResource(getColorResIdFromAttr(R.attr.icon_up_arrow_normal));
        }
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_step_hr_data;
    }

    /**
     * The flags are read before the helpers are built because the day helper constructors and the
     * month chart setup depend on isStepChart, and injection comes before initData because loading
     * needs the view model.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        FloatWindowHelper.getInstance().setPosition(new Point(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp50)));
        initAnimation();
        setDataValue(0);
        month_chart_view.setCanTouch(true);
        // A missing step flag defaults to true, while the other two flags default to false.
        isStepChart = getIntent().getBooleanExtra(KEY_ISStep, true);
        isStepChartKcal = getIntent().getBooleanExtra(KEY_ISStep_kcal, false);
        isPhoneData = getIntent().getBooleanExtra(KEY_ISPhone, false);
        month_chart_view.setStepChart(isStepChart);
        month_chart_view.setDrawBgChart(false);
        month_chart_view.setOnTouchChartListener(this);
        monthChartViewDatar = new MonthChartViewDatar(month_chart_view);
        // Only the helper matching the chart type is built, so the unused day view is never
        // configured.
        if (isStepChart) {
            dayChartViewDatar = new DayStepChartViewDatar();
        } else {
            dayChartViewDatar = new DayHrChartViewDatar();
        }
        // Separate page trackers for the month and day pages, named by chart type; only the month
        // page is started here, and the day page starts when a bar is opened.
        monthPageEventer = new PageEventer(this, isStepChart ? "StepMonthPage" : "HeartRateMonthPage");
        dayPageEventer = new PageEventer(this, isStepChart ? "StepDayPage" : "HeartRateDayPage");
        monthPageEventer.startPage();

        // The step day chart and the heart-rate day container share the day page, and only the one
        // that matches the chart type is visible.
        if (isStepChart) {
            day_step_chart_view.setVisibility(View.VISIBLE);
            parent_day_hr_view.setVisibility(View.GONE);
        } else {
            day_step_chart_view.setVisibility(View.GONE);
            parent_day_hr_view.setVisibility(View.VISIBLE);
        }

        DaggerDailyDataComponent.builder()
                .setModule(new DataViewModelModule(this))
                .build()
                .injectLandscapeStepHrDataActivity(this);

        monthChartViewDatar.initData();
    }

    /**
     * The arrow buttons page whichever view is showing; close finishes the activity on the month
     * page but only slides back from the day page.
     */
    @OnClick({R.id.iv_pre_month, R.id.iv_next_month, R.id.btn_close, R.id.ll_tips})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pre_month:
                if (isMonthPage()) {
                    monthChartViewDatar.pre();
                } else {
                    dayChartViewDatar.pre();
                }
                break;
            case R.id.iv_next_month:
                if (isMonthPage()) {
                    monthChartViewDatar.next();
                } else {
                    dayChartViewDatar.next();
                }
                break;
            case R.id.btn_close:
                if (isMonthPage()) {
                    finish();
                } else {
                    topIn(true, new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // When the slide-back animation ends, the month page is current, so
                            // this branch runs: it restores the highlight on the last selected day
                            // and resets the multi-chart zoom.
                            if (isMonthPage()) {
                                monthChartViewDatar.resumeTouchChart();
                                multiChartTouch.resetScale();
                            } else {
                                dayChartViewDatar.resumeTouchChart();
                            }
                        }
                    });
                }
                break;
            case R.id.ll_tips:
                ll_tips.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatWindowHelper.getInstance().setPosition(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the close button, so on the day page it returns to the month page
        // instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnClose.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both page trackers are ended here, and the screenshot listener is cleared so it is only
     * registered while the activity is in the foreground.
     */
    @Override
    protected void onPause() {
        if (monthPageEventer != null) {
            monthPageEventer.endPage();
        }
        if (dayPageEventer != null) {
            dayPageEventer.endPage();
        }
        super.onPause();
        ScreenShotManager.getInstance().setScreenShotListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (monthPageEventer != null) {
            monthPageEventer.endPage();
        }
        if (!isMonthPage() && dayPageEventer != null) {
            dayPageEventer.endPage();
        }
        // Each screenshot taken while the activity is resumed is reported as a movement screenshot
        // event; onPause removes this listener again.
        ScreenShotManager.getInstance().setScreenShotListener(s -> {
            EventTracker.trackMovementScreenshot();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screenshot detection runs from onStart to onStop, while the listener that reacts to it
        // is only set from onResume to onPause.
        ScreenShotManager.getInstance().startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenShotManager.getInstance().stopListening();
    }

    @Override
    public void onClickChart(StepHrChartView stepHrChartView, int index) {
        // Only month chart clicks are handled, and step charts backed by phone data or calories
        // return early, so those modes have no day page.
        if (stepHrChartView == month_chart_view) {
            if (isStepChart && (isPhoneData || isStepChartKcal)) {
                return;
            }
            // The chart index is zero-based, so index 0 becomes day 1; clickChart then checks that
            // this day has viewable data.
            final int day = index + 1;
            if (monthChartViewDatar.clickChart(day)) {
                dayPageEventer.startPage();
                // The day chart is reset before the slide, and its data is loaded only when the
                // slide ends, so the chart animates in after the page is visible.
                dayChartViewDatar.readyView();
                topIn(false, new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dayChartViewDatar.loadData(day);
                    }
                });
                // For heart-rate charts the tips bar appears once; the stored preference flag
                // keeps it from showing again on later openings.
                if (!isStepChart && !SPUtils.isLandcapeHrShown()) {
                    ll_tips.setVisibility(View.VISIBLE);
                    SPUtils.setLandcapeHrShown();
                }
            }
        }
    }

    @Override
    public void onTouchChart(StepHrChartView stepHrChartView, int index) {
        if (stepHrChartView == month_chart_view) {
            // Dragging on the month chart updates the value and date labels and remembers the
            // touched day.
            monthChartViewDatar.touchChart(index);
        }
    }

    /**
     * Shared base for the month and day helpers. lastChartIndex means something different in each
     * subclass: a 1-based day for the month chart, a 0-based hour for the step day chart, and a
     * 1-based minute for heart rate. It starts at today's day of month.
     */
    private abstract class BaseChartViewDatar {
        protected int lastChartIndex = 1;
        /**
         * Chart entries for the page currently loaded; the month helper rebuilds it on every data
         * delivery, and clickChart and touchChart index into it.
         */
        protected List<ChartEntry> dataEntityList = new ArrayList<>();

        BaseChartViewDatar() {
            lastChartIndex=DateUtils.getCurrDayOfMonth();
        }

        /**
         * Compares the outer year and month with the current date, which decides whether future
         * days are forced to zero and whether next is disabled.
         */
        protected boolean isCurrMonth() {
            Calendar calendar = Calendar.getInstance();
            int currYear = calendar.get(Calendar.YEAR);
            int currMonth = calendar.get(Calendar.MONTH) + 1;
            return year == currYear && month == currMonth;
        }

        protected void loadData(int day) {
        }

        protected void next() {
        }

        protected void pre() {
        }

        protected void readyView() {
        }

        /**
         * The default passes lastChartIndex unchanged; the month helper overrides this to convert
         * its 1-based day into the 0-based index that touchChart expects.
         */
        protected void resumeTouchChart() {
            touchChart(lastChartIndex);
        }

        protected abstract void touchChart(int index);
    }

    /**
     * Drives the month chart: it loads one value per day from the view model, keeps the selected
     * day in lastChartIndex, and handles month paging. The autoClick flag makes the target-date
     * drill-down happen only on the first data delivery.
     */
    private class MonthChartViewDatar extends BaseChartViewDatar {
        private StepHrChartView month_chart_view;
        private boolean autoClick = false;

        public MonthChartViewDatar(StepHrChartView month_chart_view) {
            this.month_chart_view = month_chart_view;
        }

        private String getDate(int day) {
            // Builds yyyyMMdd by zero-padding month and day to two digits, so month 3 and day 5
            // add "0305" after the year; the same key format is used for map lookups and database
            // queries.
            return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
        }

        private int getTodayWeekIndex() {
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_MONTH);
            return dayOfWeek;
        }

        /**
         * Starts at the current year and month; a target date of exactly eight characters replaces
         * year (chars 0-4), month (4-6) and selected day (6-8), with each current value passed to
         * NumberUtils.getInt as the default.
         */
        private void initData() {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;

            // yyyyMMdd
            String targetDate = getIntent().getStringExtra(KEY_TargetDate);
            EZLog.d("abc 心率图横屏 1 year：" + year + " month:" + month + " targetDate:" + targetDate);
            if (!TextUtils.isEmpty(targetDate) && targetDate.length() == 8) {
                year = NumberUtils.getInt(targetDate.substring(0, 4), year);
                month = NumberUtils.getInt(targetDate.substring(4, 6), month);
                lastChartIndex = NumberUtils.getInt(targetDate.substring(6), lastChartIndex);
                EZLog.d("abc 心率图横屏 2 year：" + year + " month:" + month);
            }

            loadMonthData();
        }

        private void loadMonthData() {
            // The queried range runs from day 1 to the month's last day, and the selected day is
            // captured in dayIndex at request time so the callback marks that day even if
            // lastChartIndex changes later.
            int monthLastDay = DateUtils.getMonthLastDay(year, month);
            int dayIndex = lastChartIndex;
            String userId = UserCacheManager.getInstance().getUserId();
            // There are three data sources: phone step history for phone step charts, watch step
            // day data for other step charts, and heart-rate day data otherwise. Each has its own
            // adapter method.
            if (isStepChart) {
                if (isPhoneData) {
                    viewModel.getHistoryPhoneDayStepMap(getDate(1), getDate(monthLastDay), userId).observe(LandscapeStepHrDataActivity.this, (Observer<Map>) e -> checkAndAdapterDataKcal(e, monthLastDay, dayIndex));
                } else {
                    viewModel.getStepDayDataMap(getDate(1), getDate(monthLastDay), userId).observe(LandscapeStepHrDataActivity.this, (Observer<Map>) e -> checkAndAdapterDataStep(e, monthLastDay, dayIndex));
                }
            } else {
                viewModel.getHrDayDataMap(getDate(1), getDate(monthLastDay), userId).observe(LandscapeStepHrDataActivity.this, (Observer<Map>) e -> checkAndAdapterData(e, monthLastDay, dayIndex));
            }
        }

        /**
         * The step or calorie goal from the cached user settings, or 0 when no user info is
         * cached; it is drawn as the guide line on step charts only.
         */
        private int getTarget() {
            if (UserCacheManager.getInstance().getUserInfo() != null) {
                if (isStepChartKcal) {
                    return UserCacheManager.getInstance().getUserInfo().getSettings().getTargetKcals();
                } else {
                    return UserCacheManager.getInstance().getUserInfo().getSettings().getTargetSteps();
                }
            }
            return 0;
        }

        /**
         * The next arrow is hidden and disabled while the current month is shown, so paging never
         * goes past today's month; previous is always available.
         */
        private void checkPreNextViewClickable() {
            Calendar calendar = Calendar.getInstance();
            boolean next = !(calendar.get(Calendar.YEAR) == year && (calendar.get(Calendar.MONTH) + 1) == (month));
            iv_next_month.setEnabled(next);
            iv_next_month.setVisibility(next ? View.VISIBLE : View.INVISIBLE);
            iv_pre_month.setEnabled(true);
            iv_pre_month.setVisibility(View.VISIBLE);
        }

        private boolean clickChart(int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            int currYear = calendar.get(Calendar.YEAR);
            int currMonth = calendar.get(Calendar.MONTH) + 1;
            // A day is checked for data when the shown year is earlier, the shown month is
            // earlier, or the day is not past today. For example, in the current month with today
            // being the 15th, day 20 fails all three checks and returns false.
            if (year < currYear || month < currMonth || dayOfMonth <= DateUtils.getCurrDayOfMonth()) {
                ChartEntry entity = dataEntityList.get(dayOfMonth - 1);
                // only days with data whose detail is not hidden can be opened
                return entity.value > 0 && !entity.hiddenDetail;
            }
            return false;
        }

        @Override
        protected void pre() {
            // Wraps across years, so going back from month 1 gives month 12 of the previous year,
            // and the whole month is then reloaded.
            month--;
            if (month < 1) {
                month = 12;
                year--;
            }
            loadMonthData();
        }

        @Override
        protected void next() {
            // Going forward from month 12 gives month 1 of the next year; this runs only while the
            // next arrow is enabled, because checkPreNextViewClickable disables it in the current
            // month.
            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
            loadMonthData();
        }

        @Override
        protected void resumeTouchChart() {
            // touchChart expects a zero-based index
            touchChart(lastChartIndex - 1);
        }

        @Override
        protected void touchChart(int index) {
            // The arrow state and labels are touched only on the month page, because day paging
            // that crosses a month calls loadMonthData and would otherwise overwrite the day
            // page's labels.
            if (isMonthPage()) {
                checkPreNextViewClickable();
            }
            // An index inside the list selects that day, so index 4 gives lastChartIndex 5. An
            // index past the end is clamped to the last day: with 30 entries, index 35 gives day
            // 30, shows "---", and moves the chart highlight there.
            if (index < dataEntityList.size()) {
                lastChartIndex = index + 1;
                ChartEntry entity = dataEntityList.get(lastChartIndex - 1);
                setDataValue((int) entity.value);
            } else {
                lastChartIndex = dataEntityList.size();
                setDataValue(0);
                month_chart_view.setTouchIndex(lastChartIndex - 1);
            }
            if (isMonthPage()) {
                tvDate.setText(getString(R.string.month_day, String.valueOf(month), String.valueOf(lastChartIndex)));
                tv_month.setText(getString(R.string.year_month, year + "", month + ""));
                EZLog.d("abc 心率图 tv_month.setText 1 year:" + year + " month:" + month);
            }
        }

        private void adapterData(int maxValue) {
            StepHrChartDataSet chartDataSet = new StepHrChartDataSet();
            chartDataSet.entries = new ArrayList<>(dataEntityList);
            // Heart-rate months use a fixed 30 to 230 scale and no guide line, while step months
            // scale from 0 up to the largest daily value, with the goal as the guide line.
            chartDataSet.maxValue = isStepChart ? maxValue : 230;
            chartDataSet.minValue = isStepChart ? 0 : 30;
            chartDataSet.guideLineValue = isStepChart ? getTarget() : 0;
            chartDataSet.valueFormatter = isStepChart ? new SuffixFormatter() : new DashIntFormatter();
            // The labels are refreshed for the selected day before the new data set is given to
            // the chart and animated.
            onTouchChart(month_chart_view, lastChartIndex - 1);
            month_chart_view.setStepHrChartDataSet(chartDataSet);
            month_chart_view.startAnimation();
            // When the activity was opened with a target date, the first delivery clicks the
            // selected day after 300 ms, which opens its day page automatically.
            if (getIntent().hasExtra(KEY_TargetDate) && !autoClick) {
                autoClick = true;
                postRunnableDelayed(() -> {
                    onClickChart(month_chart_view, lastChartIndex - 1);
                }, 300);
            }
        }

        /**
         * Builds one entry per day of the month, in order, so list position plus one equals the
         * day. Future days of the current month are forced to 0; for example, with 30 days and
         * today the 12th, days 13 to 30 are zero. Days missing from the map also get 0.
         */
        private void checkAndAdapterDataStep(@Nullable Map<String, StepDayDataEntity> map, int monthLastDay, int dayIndex) {
            dataEntityList.clear();
            int maxStep = 0;
            int step;
            boolean hiddenDetail;
            for (int day = 0; day < monthLastDay; day++) {
                hiddenDetail = false;
                String date = getDate(day + 1);
                if (isCurrMonth()) {
                    if (day + 1 > DateUtils.getCurrDayOfMonth()) {
                        step = 0;
                    } else {
                        StepDayDataEntity dayEntity = map.get(date);
                        if (dayEntity == null) {
                            step = 0;
                        } else {
                            // In calorie mode the kcal field is charted; otherwise the entity's
                            // own value is used. The hiddenDetail flag is copied so clickChart can
                            // refuse to open that day.
                            Integer value = isStepChartKcal ? Integer.valueOf(dayEntity.getKcal()) : dayEntity.getEntityValue();
                            step = NumberUtils.checkValue(value);
                            hiddenDetail = dayEntity.getHiddenDetail();
                        }
                    }
                } else {
                    StepDayDataEntity dayEntity = map.get(date);
                    if (dayEntity == null) {
                        step = 0;
                    } else {
                        Integer value = isStepChartKcal ? Integer.valueOf(dayEntity.getKcal()) : dayEntity.getEntityValue();
                        step = NumberUtils.checkValue(value);
                        hiddenDetail = dayEntity.getHiddenDetail();
                    }
                }
                // The running maximum becomes the chart's top value in adapterData, and the entry
                // matching dayIndex is drawn as selected.
                maxStep = Math.max(maxStep, step);
                dataEntityList.add(new ChartEntry(step, (day + 1) + "", (day + 1) == dayIndex, hiddenDetail));
            }

            adapterData(maxStep);
        }

        /**
         * Heart-rate version of the same per-day build: zeros for future and missing days, one
         * entry per day, with no hidden-detail flag, so any day with a positive value can be
         * opened.
         */
        private void checkAndAdapterData(@Nullable Map<String, IValueGetable> map, int monthLastDay, int dayIndex) {
            dataEntityList.clear();
            int maxStep = 0;
            int step;
            for (int day = 0; day < monthLastDay; day++) {
                String date = getDate(day + 1);
                if (isCurrMonth()) {
                    if (day + 1 > DateUtils.getCurrDayOfMonth()) {
                        step = 0;
                    } else {
                        IValueGetable dayEntity = map.get(date);
                        if (dayEntity == null) {
                            step = 0;
                        } else {
                            Integer value = dayEntity.getEntityValue();
                            step = NumberUtils.checkValue(value);
                        }
                    }
                } else {
                    IValueGetable dayEntity = map.get(date);
                    if (dayEntity == null) {
                        step = 0;
                    } else {
                        Integer value = dayEntity.getEntityValue();
                        step = NumberUtils.checkValue(value);
                    }
                }
                maxStep = Math.max(maxStep, step);
                dataEntityList.add(new ChartEntry(step, (day + 1) + "", (day + 1) == dayIndex));
            }

            adapterData(maxStep);
        }

        /**
         * Phone step history version: each day charts either its steps or its kcal, depending on
         * isStepChartKcal, with the same zero rules for future and missing days.
         */
        private void checkAndAdapterDataKcal(@Nullable Map<String, HistoryPhoneDayStepEntity> map, int monthLastDay, int dayIndex) {
            dataEntityList.clear();
            int maxStep = 0;
            int step;
            for (int day = 0; day < monthLastDay; day++) {
                String date = getDate(day + 1);
                if (isCurrMonth()) {
                    if (day + 1 > DateUtils.getCurrDayOfMonth()) {
                        step = 0;
                    } else {
                        HistoryPhoneDayStepEntity dayEntity = map.get(date);
                        if (dayEntity == null) {
                            step = 0;
                        } else {
                            int value = 0;
                            if (!isStepChartKcal) {
                                value = dayEntity.getStep();
                            } else {
                                value = dayEntity.getKcal();
                            }
                            step = NumberUtils.checkValue(value);
                        }
                    }
                } else {
                    HistoryPhoneDayStepEntity dayEntity = map.get(date);
                    if (dayEntity == null) {
                        step = 0;
                    } else {
                        int value = 0;
                        if (!isStepChartKcal) {
                            value = dayEntity.getStep();
                        } else {
                            value = dayEntity.getKcal();
                        }
                        step = NumberUtils.checkValue(value);
                    }
                }
                maxStep = Math.max(maxStep, step);
                dataEntityList.add(new ChartEntry(step, (day + 1) + "", (day + 1) == dayIndex));
            }

            adapterData(maxStep);
        }

    }

    /**
     * Day page for watch steps: shows 24 hourly bars for the outer year, month and day.
     * lastChartIndex is a 0-based hour starting at midnight, and the helper listens to its own
     * chart's touches.
     */
    private class DayStepChartViewDatar extends BaseChartViewDatar implements StepHrChartView.OnChartTouchListener {

        public DayStepChartViewDatar() {
            lastChartIndex = 0;
            day_step_chart_view.setCanTouch(true);
            day_step_chart_view.setStepChart(isStepChart);
            day_step_chart_view.setDrawBgChart(false);
            day_step_chart_view.setOnTouchChartListener(this);
        }

        private String getDate() {
            return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
        }

        @Override
        protected void loadData(int day) {
            // The day is stored in the outer field so getDate, the arrow checks and day paging all
            // see it.
            LandscapeStepHrDataActivity.this.day = day;
            loadDayData();
        }

        private void loadDayData() {
            StepHrChartDataSet chartDataSet = new StepHrChartDataSet();
            dataEntityList.clear();
            int maxValue = 0;
            int value;
            // Loads the day from the step DAO by its yyyyMMdd key and the cached user id; no
            // entity for that day gives 24 zero bars.
            StepDayDataEntity dayEntity = DBDaoFactory.getStepDayDataEntityDao().loadMapByDate(getDate(), UserCacheManager.getInstance().getUserId()).get(getDate());
            if (dayEntity != null) {
                String[] hrDatasHex = dayEntity.getHour_step_list().split(",");
                // Exactly 24 entries are always built: comma-separated values beyond the list's
                // length become 0. Labels appear only at hours 0, 6, 12 and 18 (for example
                // "6:00"), and the last bar is labelled "23:59".
                for (int hrIndex = 0; hrIndex < 24; hrIndex++) {
                    value = hrIndex < hrDatasHex.length ? NumberUtils.getInt(hrDatasHex[hrIndex]) : 0;
                    maxValue = Math.max(maxValue, value);
                    dataEntityList.add(new ChartEntry(value, hrIndex == 23 ? "23:59" : hrIndex % 6 == 0 ? hrIndex + ":00" : "", hrIndex == lastChartIndex));
                }
            } else {
                for (int hrIndex = 0; hrIndex < 24; hrIndex++) {
                    dataEntityList.add(new ChartEntry(0, hrIndex == 23 ? "23:59" : hrIndex % 6 == 0 ? hrIndex + ":00" : "", hrIndex == lastChartIndex));
                }
                maxValue = 0;
            }
            chartDataSet.entries = new ArrayList<>(dataEntityList);
            chartDataSet.maxValue = maxValue;
            chartDataSet.minValue = 0;
            chartDataSet.guideLineValue = 0;
            chartDataSet.useEntryLabels = true;
            chartDataSet.valueFormatter = new SuffixFormatter();
            // The labels are refreshed for the remembered hour before the chart gets the new data
            // and animates.
            onTouchChart(day_step_chart_view, lastChartIndex);
            day_step_chart_view.setStepHrChartDataSet(chartDataSet);
            day_step_chart_view.startAnimation();
        }

        private void checkPreNextViewClickable() {
            // Next is disabled on today or later within the current month, so day paging stops at
            // today.
            boolean next = !(isCurrMonth() && day >= DateUtils.getCurrDayOfMonth());
            iv_next_month.setEnabled(next);
            iv_next_month.setVisibility(next ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected void pre() {
            // Stepping back from day 1 moves to the last day of the previous month (wrapping the
            // year), and the month data is reloaded so the month chart matches when the user
            // returns.
            day--;
            if (day < 1) {
                month--;
                if (month < 1) {
                    month = 12;
                    year--;
                }
                day = DateUtils.getMonthLastDay(year, month);
                monthChartViewDatar.loadMonthData();
            }
            loadDayData();
        }

        @Override
        protected void next() {
            // Stepping past the month's last day moves to day 1 of the next month, again reloading
            // the month chart, before the day itself is loaded.
            day++;
            if (day > DateUtils.getMonthLastDay(year, month)) {
                day = 1;
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
                monthChartViewDatar.loadMonthData();
            }
            loadDayData();
        }

        @Override
        protected void readyView() {
            day_step_chart_view.resetAnimation();
        }

        /**
         * The index is the hour, so hour 7 gives a time label of "07:00-07:59". The value label
         * falls back to "---" when the list has no entry at that index.
         */
        @Override
        protected void touchChart(int index) {
            checkPreNextViewClickable();
            lastChartIndex = index;
            tv_month.setText(getString(R.string.month_day, String.valueOf(month), String.valueOf(day)));
            EZLog.d("abc 心率图 tv_month.setText 2 month:" + month + " day:" + day);
            if (lastChartIndex < dataEntityList.size()) {
                ChartEntry entity = dataEntityList.get(lastChartIndex);
                setDataValue((int) entity.value);
            } else {
                setDataValue(0);
            }
            String hourStr = "";
            if (lastChartIndex < 10) {
                hourStr += "0" + lastChartIndex;
            } else {
                hourStr += lastChartIndex + "";
            }

            tvDate.setText(hourStr + ":00" + "-" + hourStr + ":59");
        }

        /**
         * Clicks are ignored on the day chart; only touch-drag selection updates the labels.
         */
        @Override
        public void onClickChart(StepHrChartView stepHrChartView, int index) {

        }

        @Override
        public void onTouchChart(StepHrChartView stepHrChartView, int index) {
            touchChart(index);
        }
    }

    /**
     * 日心率图
     */
    private class DayHrChartViewDatar extends BaseChartViewDatar implements MultiLineChartTouchView.TouchDataListener {
        /**
         * Day page for heart rate: 1440 per-minute points drawn by the multi-line chart, with the
         * touch view reporting the touched point. The own ChartPoint list hides the base list, and
         * lastChartIndex is a 1-based minute.
         */
        private List<ChartData> loadDataList = new ArrayList<>();
        private List<ChartPoint> dataEntityList = new ArrayList<>();

        public DayHrChartViewDatar() {
            // The chart and its touch view are linked both ways, so touches can read the drawn
            // data sets and redraw the chart.
            multiChart.setDataOffset(10);
            multiChartTouch.setOnCallbackTouchDataListener(this);
            multiChartTouch.setMultiLineChartView(multiChart);
            multiChart.setMultiLineChartTouchView(multiChartTouch);
            multiChartTouch.setXAxisFormater(new UtilIntFormatter());
        }

        private String getDate() {
            return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
        }

        @Override
        protected void loadData(int day) {
            LandscapeStepHrDataActivity.this.day = day;
            loadDayData();
        }

        private void loadDayData() {
            int primaryColor = getResources().getColor(R.color.red_hr);
            int primaryDarkColor = getResources().getColor(R.color.red_hr);


            List<Integer> list = new ArrayList<>();
            // Loads the day's heart-rate record by its yyyyMMdd key and the cached user id, then
            // splits its minute data on commas.
            HRDayDataEntity hrDayDataEntity = DBDaoFactory.getHrDayDataEntityDao().getByDate(getDate(), UserCacheManager.getInstance().getUserId());
            if (hrDayDataEntity != null) {
                String json = hrDayDataEntity.getMinDatas();
                String[] minuteDatas = json.split(",");
                if (minuteDatas != null) {
                    // Parsing starts at element 1, so the first element is never charted, and
                    // stops before 1440. For example, 100 elements give 99 values, and the loop
                    // below pads them with 1341 zeros.
                    for (int index = 1; index < Math.min(minuteDatas.length, 1440); index++) {
                        list.add(NumberUtils.getInt(minuteDatas[index]));
                    }
                }
            }
            // The list is always padded to 1440 values, one per minute, so the x axis covers the
            // full day even when there is no record.
            for (int index = list.size(); index < 1440; index++) {
                list.add(0);
            }

            // The first and last values become the axis minimum and maximum (0 and 200), and the
            // middle three (50, 100, 150) become the grid lines.
            List<Float> yValueList = new ArrayList<>();
            yValueList.add(0f);
            yValueList.add(50f);
            yValueList.add(100f);
            yValueList.add(150f);
            yValueList.add(200f);

            loadDataList.clear();
            loadDataList.add(newDataSet(list, primaryColor, primaryDarkColor, true, yValueList, new DashIntFormatter()));
            multiChart.setDataSets(loadDataList);
            multiChartTouch.setXLine(5);
            multiChartTouch.setDataSets(loadDataList);
            // Re-selects the previously touched minute, so the value and time labels match the new
            // day's data.
            touchChart(lastChartIndex);
        }

        /**
         * Builds one line series: each value becomes a point with x equal to its 1-based position.
         * The helper's own point list is assigned to the series, so touchChart reads the same
         * points that are drawn, and every reload clears and refills that same list.
         */
        public ChartData newDataSet(List<Integer> values, int primaryColor, int primaryDarkColor,
                                    boolean showGrid, List<Float> yValueList, ValueFormatter yFormatter) {
            ChartData dataEntity = new ChartData();
            dataEntity.xFormatter = yFormatter;
            dataEntityList.clear();

            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (int i = 0; i < values.size(); i++) {
                Integer value = values.get(i);
                dataEntityList.add(new ChartPoint(value, 0, i + 1));
                max = Math.max(value, max);
                min = Math.min(value, min);
            }

            dataEntity.points = dataEntityList;
            dataEntity.endIndex = primaryColor;
            dataEntity.selectedIndex = primaryDarkColor;
            dataEntity.showGrid = showGrid;
            dataEntity.maxValue = yValueList.get(yValueList.size() - 1);
            dataEntity.minValue = yValueList.get(0);
            dataEntity.yValues = yValueList.subList(1, yValueList.size() - 1);
            return dataEntity;
        }

        @Override
        public void onCallbackData(int index) {
            // The touch view reports a zero-based point index, while touchChart expects a 1-based
            // minute and subtracts one itself, so one is added here.
            touchChart(index + 1);
        }

        private void checkPreNextViewClickable() {
            boolean next = !(isCurrMonth() && day >= DateUtils.getCurrDayOfMonth());
            iv_next_month.setEnabled(next);
            iv_next_month.setVisibility(next ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected void pre() {
            day--;
            if (day < 1) {
                month--;
                if (month < 1) {
                    month = 12;
                    year--;
                }
                day = DateUtils.getMonthLastDay(year, month);
                monthChartViewDatar.loadMonthData();
            }
            loadDayData();
        }

        @Override
        protected void next() {
            day++;
            if (day > DateUtils.getMonthLastDay(year, month)) {
                day = 1;
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
                monthChartViewDatar.loadMonthData();
            }
            loadDayData();
        }

        @Override
        protected void readyView() {
            // Clears any earlier touch state and stops a running animation before the day page
            // slides in.
            multiChartTouch.resetTouchState();
            multiChart.stopAnimation();
        }

        @Override
        protected void touchChart(int index) {
            // The 1-based minute is converted to a list index; negative indexes and indexes above
            // the list size return without changing anything.
            index -= 1;
            if (index > dataEntityList.size() || index < 0) {
                return;
            }
            checkPreNextViewClickable();
            lastChartIndex = index + 1;

            String monthStr = month < 10 ? "0" + month : String.valueOf(month);
            String dayStr = day < 10 ? "0" + day : String.valueOf(day);
            tv_month.setText(LibApplication.formatString(R.string.month_day, monthStr, dayStr));
            EZLog.d("abc 心率图 tv_month.setText 3 month:" + monthStr + " day:" + dayStr);

            ChartPoint entity = dataEntityList.get(index);
            setDataValue((int) (entity.getPosition()));
            // lastChartIndex is the minute of the day, split into hour and minute, so 615 shows
            // "10:15"; the month and day label is zero-padded the same way.
            String hourStr = lastChartIndex / 60 < 10 ? "0" + lastChartIndex / 60 : lastChartIndex / 60 + "";
            String minute = lastChartIndex % 60 < 10 ? "0" + lastChartIndex % 60 : lastChartIndex % 60 + "";
            tvDate.setText(hourStr + ":" + minute);
        }
    }
}
