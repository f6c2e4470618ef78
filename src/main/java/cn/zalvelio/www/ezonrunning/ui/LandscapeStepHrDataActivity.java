/*
 * Shows a month of daily step totals or daily heart-rate values as a bar chart in landscape, and
 * on a tap opens a detail page for that day in a ViewSwitcher: hourly step bars or a per-minute
 * heart-rate line. The intent extra read in initView picks the variant once. The activity's year,
 * month and day fields hold the shown date, and every datar reads and changes them, so day paging
 * can roll into another month and reload the month chart behind it. Lifecycle callbacks start and
 * stop screenshot listening, and two PageEventers track the month page and the day page.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HRDayDataEntity;
import cn.zalvelio.www.database.entity.StepDayDataEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.common.AnimationListenerAdapter;
import cn.zalvelio.www.ezonrunning.common.FloatViewCreator;
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartTouchView;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartView;
import cn.zalvelio.www.ezonrunning.view.StepHrChartView;
import cn.zalvelio.www.ezonrunning.view.dataset.DataEntity;
import cn.zalvelio.www.ezonrunning.view.dataset.DataSet;
import cn.zalvelio.www.ezonrunning.view.dataset.DefaultFormatter;
import cn.zalvelio.www.ezonrunning.view.dataset.HourFormatter;
import cn.zalvelio.www.ezonrunning.view.dataset.IDataFormat;
import cn.zalvelio.www.ezonrunning.view.dataset.StepHrChartDataEntity;
import cn.zalvelio.www.ezonrunning.view.dataset.StepHrChartDataSet;
import cn.zalvelio.www.ezonrunning.view.dataset.ValueKFormatter;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.common.EventClickManager;
import com.cyrorio.lib.base.common.PageEventer;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class LandscapeStepHrDataActivity extends BaseActivity implements StepHrChartView.OnTouchChartListener {

    /**
     * Extra name written by show() and read in initView with a default of true, so an intent
     * without it opens the step variant.
     */
    private static final String KEY = "isStep";
    @BindView(R.id.view_switcher)
    ViewSwitcher view_switcher;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.iv_pre_month)
    View iv_pre_month;
    @BindView(R.id.tv_next_month)
    View tv_next_month;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.parent_day_chart_view)
    View parent_day_chart_view;
    @BindView(R.id.day_chart_view)
    StepHrChartView day_step_chart_view;
    @BindView(R.id.parent_day_hr_view)
    View parent_day_hr_view;
    @BindView(R.id.tv_data_value)
    TextView tvDataValue;
    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Loaded once in initAnimation; topIn pairs them so the month page slides in from the top
     * while the day page leaves downward, and the reverse.
     */
    private Animation topInAnim, downOutAnim, downInAnim, topOutAnim;
    /**
     * Shown year and month, with month 1-based (1..12, unlike Calendar.MONTH); both datar types
     * change them and their getDate builders read them.
     */
    protected int year;
    protected int month;
    @BindView(R.id.chart_view)
    StepHrChartView month_chart_view;
    @BindView(R.id.multiChart)
    MultiLineChartView multiChart;
    @BindView(R.id.multiChartTouch)
    MultiLineChartTouchView multiChartTouch;
    /**
     * Fixed from the intent; it selects the DAO query, the scale, the formatter, the day datar and
     * which day view is visible.
     */
    private boolean isStepChart;
    /**
     * Day of month shown on the day page, 1-based; set by loadData and stepped by the day datars'
     * pre/next.
     */
    private int day;
    private MonthChartViewDatar monthChartViewDatar;
    private BaseChartViewDatar dayChartViewDatar;
    private PageEventer dayPageEventer;
    private PageEventer monthPageEventer;

    @Override
    protected int activityResId() {
        return R.layout.activity_step_hr_data;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached on resume and removed on pause, while listening itself runs
        // from onStart to onStop, so screenshots are reported only while this screen is in front.
        ScreenShotManager.getInstance()
                .setScreenShotListener(new ScreenShotManager.ScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        EventClickManager.eventMovementScreenshot();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenShotManager.getInstance().setScreenShotListener(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenShotManager.getInstance().stopListening();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenShotManager.getInstance().startListening();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the landscape float location that initView set, after closing both page-tracking
        // sessions.
        monthPageEventer.endPage();
        dayPageEventer.endPage();
        FloatViewCreator.getInstance().setLandLocation(null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Places the float view at the dp10/dp50 resource offsets while this landscape screen
        // exists.
        FloatViewCreator.getInstance().setLandLocation(
                new Point(
                        getResources().getDimensionPixelSize(R.dimen.dp10),
                        getResources().getDimensionPixelSize(R.dimen.dp50)
                )
        );
        initAnimation();
        // Shows the "---" placeholder until a bar is selected.
        setDataValue(0);
        month_chart_view.setCanTouch(true);
        // Must be read before the month datar loads, because loadMonthData branches on
        // isStepChart.
        isStepChart = getIntent().getBooleanExtra(KEY, true);
        month_chart_view.setStepChart(isStepChart);
        month_chart_view.setDrawBgChart(false);
        month_chart_view.setOnTouchChartListener(this);
        // Assigned before initData because loadMonthData calls onTouchChart, which forwards to
        // this field.
        monthChartViewDatar = new MonthChartViewDatar(month_chart_view);
        monthChartViewDatar.initData();
        // Built after the month datar; the step variant registers itself as the day bar chart's
        // touch listener, and the heart-rate variant wires the line chart to its touch overlay.
        dayChartViewDatar = isStepChart ? new DayStepChartViewDatar() : new DayHrChartViewDatar();
        monthPageEventer = new PageEventer(this,isStepChart ? "StepMonthPage" : "HeartRateMonthPage");
        dayPageEventer = new PageEventer(this,isStepChart ? "StepDayPage" : "HeartRateDayPage");
        // Only the month page is started here; the day page is started on drill-down in
        // onClickChart.
        monthPageEventer.startPage();
        // Only one day view is shown, matching the chosen day datar.
        if(isStepChart){
            day_step_chart_view.setVisibility(View.VISIBLE);
            parent_day_hr_view.setVisibility(View.GONE);
        }else{
            day_step_chart_view.setVisibility(View.GONE);
            parent_day_hr_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same three buttons act on whichever page is visible: on the month page they close the
     * screen or step the month, on the day page they go back or step the day.
     */
    @OnClick({R.id.iv_pre_month, R.id.tv_next_month, R.id.btn_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close: {
                if (isMonthPage()) {
                    finish();
                } else {
                    // Returns to the month page; once the animation ends the page is checked again
                    // and its datar re-runs touchChart with the stored lastChartIndex to refresh
                    // the value and labels.
                    topIn(true, new AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isMonthPage()) {
                                monthChartViewDatar.resumeTouchChart();
                            } else {
                                dayChartViewDatar.resumeTouchChart();
                            }
                        }
                    });
                }
                break;
            }
            case R.id.iv_pre_month: {
                if (isMonthPage()) {
                    monthChartViewDatar.pre();
                } else {
                    dayChartViewDatar.pre();
                }
                break;
            }
            case R.id.tv_next_month: {
                if (isMonthPage()) {
                    monthChartViewDatar.next();
                } else {
                    dayChartViewDatar.next();
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isIntercepted = false;
        // Back is routed through the close button so it behaves the same way, and returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            btnClose.performClick();
            isIntercepted = true;
        } else {
            isIntercepted = super.onKeyDown(keyCode, event);
        }
        return isIntercepted;
    }

    private void initAnimation() {
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.chart_top_in);
        downOutAnim = AnimationUtils.loadAnimation(this, R.anim.chart_bottom_out);
        downInAnim = AnimationUtils.loadAnimation(this, R.anim.chart_bottom_in);
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.chart_top_out);
    }

    /**
     * True shows the previous child (the month page) and restores the close icon; false shows the
     * next child (the day page) with an up-arrow icon. The listener goes on the incoming
     * animation, so its end means the new page is fully shown.
     */
    private void topIn(boolean isTopIn, Animation.AnimationListener listener) {
        if (isTopIn) {
            topInAnim.setAnimationListener(listener);
            view_switcher.setInAnimation(topInAnim);
            view_switcher.setOutAnimation(downOutAnim);
            view_switcher.showPrevious();
            btnClose.setImageResource(R.mipmap.icon_close);
        } else {
            downInAnim.setAnimationListener(listener);
            view_switcher.setInAnimation(downInAnim);
            view_switcher.setOutAnimation(topOutAnim);
            view_switcher.showNext();
            btnClose.setImageResource(R.drawable.icon_up_arrow_click_status);
        }
    }

    public static void show(Context context, boolean isStepChart) {
        Intent intent = new Intent(context, LandscapeStepHrDataActivity.class);
        intent.putExtra(KEY, isStepChart);
        context.startActivity(intent);
    }

    @Override
    public void onTouchChart(StepHrChartView chartView, int index) {
        if (chartView == month_chart_view) {
            monthChartViewDatar.touchChart(index);
        }
    }

    @Override
    public void onClickChart(StepHrChartView chartView, final int index) {
        if (chartView == month_chart_view) {
            if (monthChartViewDatar.clickChart(index + 1)) {
                dayPageEventer.startPage();
                final int day = index + 1;
                dayChartViewDatar.readyView();
                topIn(false, new AnimationListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dayChartViewDatar.loadData(day);
                    }
                });
            }
        }
    }

    /**
     * A ViewSwitcher's getNextView returns the child not on screen, so when that is the day page
     * the month page is showing.
     */
    private boolean isMonthPage() {
        return view_switcher.getNextView() == parent_day_chart_view;
    }

    /**
     * Zero is treated as no data and shown as "---"; any other value is printed as decimal digits.
     */
    private void setDataValue(int value) {
        tvDataValue.setText(value == 0 ? "---" : value + "");
    }

    /**
     * Shared base for the page datars: pre, next, readyView and loadData do nothing unless
     * overridden. lastChartIndex keeps the selected position so resumeTouchChart can restore it,
     * and it starts at today's day of month.
     */
    private abstract class BaseChartViewDatar {
        protected int lastChartIndex = 1;
        protected List<StepHrChartDataEntity> dataEntityList = new ArrayList<StepHrChartDataEntity>();

        BaseChartViewDatar() {
            lastChartIndex = DateUtils.getCurrDayOfMonth();
        }

        protected void resumeTouchChart() {
            touchChart(lastChartIndex);
        }

        protected void pre() {
        }

        protected void next() {
        }

        protected void readyView() {
        }

        protected void loadData(int day) {
        }

        /**
         * Compares the shown year and month with today's; adding 1 to Calendar.MONTH matches the
         * 1-based month field.
         */
        protected boolean isCurrMonth() {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            return LandscapeStepHrDataActivity.this.year == year && LandscapeStepHrDataActivity.this.month == month;
        }

        protected abstract void touchChart(int index);
    }

    private class MonthChartViewDatar extends BaseChartViewDatar {

        private StepHrChartView month_chart_view;

        public MonthChartViewDatar(StepHrChartView chartView) {
            super();
            this.month_chart_view = chartView;
        }

        /**
         * Starts on the current year and month, then builds the chart.
         */
        private void initData() {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
            loadMonthData();
        }

        /**
         * Wraps below January: month 1 of year Y becomes month 12 of year Y-1, and the month is
         * reloaded.
         */
        protected void pre() {
            month--;
            if (month < 1) {
                month = 12;
                year--;
            }
            loadMonthData();
        }

        /**
         * Wraps above December: month 12 of year Y becomes month 1 of year Y+1.
         */
        protected void next() {
            month++;
            if (month > 12) {
                month = 1;
                year++;
            }
            loadMonthData();
        }

        private String getDate(int day) {
            // Builds the yyyyMMdd key used for the DAO range and the map lookups; for month 3 and
            // day 7 it gives the year followed by "0307".
            return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
        }

        /**
         * One range query fetches the whole month, then one entity per day is built with 0 where
         * no record exists. The step variant scales from 0 to the largest daily value and draws
         * the user's step target; heart rate uses a fixed 30..230 scale with no target.
         */
        private void loadMonthData() {
            List<StepHrChartDataSet> stepHrChartDataSets = new ArrayList<StepHrChartDataSet>();
            StepHrChartDataSet stepHrChartDataSet = new StepHrChartDataSet();
            int allDay = DateUtils.getMonthLastDay(year, month);
            dataEntityList.clear();
            int maxValue = 0;
            Map<String, StepDayDataEntity> stepDayDataEntityMap = null;
            Map<String, HRDayDataEntity> hrDayDataEntityMap = null;
            if (isStepChart) {
                stepDayDataEntityMap = DBDaoFactory.getStepDayDataEntityDao().queryRangeDayStep(getDate(1), getDate(allDay), UserCacheManager.getInstance().getUserId());
            } else {
                hrDayDataEntityMap = DBDaoFactory.getHrDayDataEntityDao().queryRangeDayHr(getDate(1), getDate(allDay), UserCacheManager.getInstance().getUserId());
            }
            for (int i = 0; i < allDay; i++) {
                int day = i + 1;
                String date = getDate(day);
                int value = 0;
                if (isStepChart) {
                    StepDayDataEntity stepDayDataEntity = stepDayDataEntityMap.get(date);
                    if (stepDayDataEntity != null) {
                        value = stepDayDataEntity.getValue();
                    }
                } else {
                    HRDayDataEntity hrDayDataEntity = hrDayDataEntityMap.get(date);
                    if (hrDayDataEntity != null) {
                        value = hrDayDataEntity.getValue();
                    }
                }
                maxValue = Math.max(maxValue, value);
                // The highlight flag compares the day number with today's day of month only,
                // whatever month is shown.
                dataEntityList.add(new StepHrChartDataEntity(value, day + "", day == getTodayWeekIndex()));
            }
            stepHrChartDataSet.dataEntityList = dataEntityList;
            stepHrChartDataSet.max = isStepChart ? maxValue : 230;
            stepHrChartDataSet.min = isStepChart ? 0 : 30;
            stepHrChartDataSet.target = isStepChart ? UserCacheManager.getInstance().getUserInfo().getSettings().getTargetSteps() : 0;
            stepHrChartDataSet.lineNum = 6;
            stepHrChartDataSet.format = isStepChart ? new ValueKFormatter() : new DefaultFormatter();
            stepHrChartDataSets.add(stepHrChartDataSet);
            // Runs after dataEntityList is rebuilt so the labels and value match the new month. If
            // the old selection is past the month's end (index 30 against 30 days), touchChart
            // clamps it to day 30 and shows "---".
            onTouchChart(month_chart_view, lastChartIndex - 1);
            month_chart_view.setStepHrChartDataSets(stepHrChartDataSets);
            // The bar animation is posted 300 ms later instead of running right after the data is
            // set.
            postRunnableDelayed(new Runnable() {
                @Override
                public void run() {
                    month_chart_view.animData();
                }
            }, 300);
        }

        private void checkPreNextViewClickable() {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            // Next is disabled only while the current month is shown, so paging cannot go past
            // today's month; previous stays enabled.
            tv_next_month.setEnabled(LandscapeStepHrDataActivity.this.year != year || month != LandscapeStepHrDataActivity.this.month);
            iv_pre_month.setEnabled(true);
        }

        /**
         * @return 今天是本月第几天
         */
        private int getTodayWeekIndex() {
            Calendar cal = Calendar.getInstance();
            int dayIndex = cal.get(Calendar.DAY_OF_MONTH);
            return dayIndex;
        }

        @Override
        protected void touchChart(int index) {
            checkPreNextViewClickable();
            if (index < dataEntityList.size()) {
                lastChartIndex = index + 1;
                StepHrChartDataEntity entity = dataEntityList.get(lastChartIndex - 1);
                setDataValue(entity.value);
            } else {
                lastChartIndex = dataEntityList.size();
                setDataValue(0);
                // Moves the chart's touch marker to the clamped last day.
                month_chart_view.setTouchIndex(lastChartIndex - 1);
            }
            tvDate.setText((month + "月" + lastChartIndex + "日"));
            tv_month.setText(year + "年" + month + "月");
        }

        private boolean clickChart(int selectDay) {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            // selectDay is 1-based. A day opens if the shown year or month is earlier than
            // today's, or the day is not after today, and only if it has a positive value: with
            // today the 10th in the current month, day 12 is refused, and so is day 8 when its
            // value is 0.
            boolean isAgree = ((LandscapeStepHrDataActivity.this.year < year) ||
                    (LandscapeStepHrDataActivity.this.month < month) ||
                    (selectDay <= DateUtils.getCurrDayOfMonth())) &&
                    dataEntityList.get(selectDay - 1).value > 0;
            return isAgree;
        }

    }

    /**
     * Per-minute heart-rate line chart for one day. It links the chart and its touch overlay to
     * each other, turns scaling off, labels the x axis by hour and receives touch callbacks. Its
     * own dataEntityList hides the base list.
     */
    private class DayHrChartViewDatar extends BaseChartViewDatar implements MultiLineChartTouchView.OnCallbackTouchDataListener {
        private List<DataSet> loadDataList = new ArrayList<DataSet>();
        private List<DataEntity> dataEntityList = new ArrayList<DataEntity>();
        public DayHrChartViewDatar() {
            super();
            multiChartTouch.setOnCallbackTouchDataListener(this);
            multiChartTouch.setMultiLineChartView(multiChart);
            multiChart.setMultiLineChartTouchView(multiChartTouch);
            multiChartTouch.setHaveScaleable(false);
            multiChartTouch.setXAxisFormater(new HourFormatter());
        }

        protected void readyView() {
            multiChartTouch.readyAnim();
            multiChart.readyAnim();
        }

        protected void loadData(int day) {
            // Stores the day in the shared field so getDate and paging use it.
            LandscapeStepHrDataActivity.this.day = day;
            loadDayData();
        }

        /**
         * Stepping back from day 1 moves to the previous month's last day and reloads the month
         * chart, so going back shows the month that holds the day.
         */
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

        /**
         * Stepping past the month's last day moves to day 1 of the next month, wrapping December
         * to January, and reloads the month chart.
         */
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

        private String getDate() {
            return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
        }

        /**
         * Reads the day's per-minute list from the comma-separated string; entries that fail to
         * parse become 0. The list is padded with zeros to 1440 entries, one per minute, and
         * longer lists are kept.
         */
        private void loadDayData() {
            int lineColor = getResources().getColor(R.color.red_hr);
            int bgLineColor = getResources().getColor(R.color.red_hr);
            List<Integer> data2 = new ArrayList<Integer>();
            HRDayDataEntity loadHrDayDataEntity = DBDaoFactory.getHrDayDataEntityDao().queryDayHr(getDate(), UserCacheManager.getInstance().getUserId());
            if (loadHrDayDataEntity != null) {
                String[] datas = loadHrDayDataEntity.getMinDatas().split(",");
                if (datas != null) {
                    for (int i = 0; i < datas.length; i++) {
                        int value = 0;
                        try {
                            value = Integer.parseInt(datas[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        data2.add(value);
                    }
                }
            }
            int size = data2.size();
            for (int i = size; i < 1440; i++) {
                data2.add(0);
            }
            // The first value is the y minimum (30), the last is the maximum (230), and 80, 130
            // and 180 become grid values in newDataSet.
            List<Float> xidxs = new ArrayList<Float>();
            xidxs.add(30f);
            xidxs.add(80f);
            xidxs.add(130f);
            xidxs.add(180f);
            xidxs.add(230f);
            loadDataList.clear();
            loadDataList.add(newDataSet(
                    data2,
                    lineColor,
                    bgLineColor,
                    true,
                    xidxs,
                    new DefaultFormatter()));
            // The same list goes to both the chart and its touch overlay so a touch index maps to
            // the drawn point.
            multiChart.setDataSets(loadDataList);
            multiChartTouch.setXLine(5);
            multiChartTouch.setDataSets(loadDataList);
            // Re-applies the stored minute so the value and time labels match the newly loaded
            // day.
            touchChart(this.lastChartIndex);
        }

        /**
         * @param rangeList 起始和结束坐标+中间的范围区间值
         */
        public DataSet newDataSet(List<Integer> data,
                                  int lineColor, int bgLineColor, boolean isAvgHeight,
                                  List<Float> rangeList, IDataFormat dataFormater) {
            // Each value becomes a DataEntity whose x position is its 1-based index. The datar's
            // list is cleared and refilled, and the DataSet holds that same list object, so
            // touchChart reads the latest loaded day.
            DataSet dataSet = new DataSet();
            dataSet.formater = dataFormater;
            dataEntityList.clear();
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (int i = 0; i < data.size(); i++) {
                Integer v = data.get(i);
                DataEntity entity = new DataEntity(v, 0, i + 1);
                dataEntityList.add(entity);
                max = Math.max(v, max);
                min = Math.min(v, min);
            }
            dataSet.dataEntityList = dataEntityList;
            dataSet.lineColor = lineColor;
            dataSet.bglineColor = bgLineColor;
            dataSet.isAvgHeight = isAvgHeight;
            dataSet.min = rangeList.get(0);
            dataSet.max = rangeList.get(rangeList.size() - 1);
            // A subList view without the ends: [30,80,130,180,230] gives [80,130,180].
            dataSet.rangeList = rangeList.subList(1, rangeList.size() - 1);
            return dataSet;
        }

        private void checkPreNextViewClickable() {
            // Next is enabled unless the current month is shown and the day is today or later.
            tv_next_month.setEnabled(!isCurrMonth() || day < DateUtils.getCurrDayOfMonth());
        }

        @Override
        protected void touchChart(int index) {
            // index is a 1-based minute; 0 or any index past the list is ignored, so nothing
            // changes before data is loaded.
            if (index - 1 < dataEntityList.size() && index - 1 >= 0) {
                checkPreNextViewClickable();
                this.lastChartIndex = index;
                tv_month.setText(month + ("月") + day + ("日"));
                DataEntity entity = dataEntityList.get(index - 1);
                setDataValue((int) entity.getValue());
                // Converts the minute to a clock label: index 125 gives "02:05", and index 1440
                // gives "24:00".
                String hourStr = index / 60 < 10 ? "0" + index / 60 : "" + index / 60;
                String minStr = index % 60 < 10 ? "0" + index % 60 : "" + index % 60;
                tvDate.setText((hourStr + ":" + minStr));
            }
        }

        @Override
        public void onCallbackData(int index) {
            // The overlay reports a zero-based point, so 1 is added to reach the 1-based index
            // touchChart expects.
            touchChart(index + 1);
        }

    }

    /**
     * Hourly step bar chart for one day with 24 bars; here lastChartIndex is a zero-based hour
     * starting at 0, replacing the base's day-of-month start.
     */
    private class DayStepChartViewDatar extends BaseChartViewDatar implements StepHrChartView.OnTouchChartListener {

        public DayStepChartViewDatar() {
            super();
            lastChartIndex = 0;
            day_step_chart_view.setCanTouch(true);
            day_step_chart_view.setStepChart(isStepChart);
            day_step_chart_view.setDrawBgChart(false);
            day_step_chart_view.setOnTouchChartListener(this);
        }

        protected void loadData(int day) {
            LandscapeStepHrDataActivity.this.day = day;
            loadDayData();
        }

        private String getDate() {
            return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
        }

        protected void readyView() {
            day_step_chart_view.readyAnim();
        }

        private void loadDayData() {
            List<StepHrChartDataSet> stepHrChartDataSets = new ArrayList<StepHrChartDataSet>();
            StepHrChartDataSet stepHrChartDataSet = new StepHrChartDataSet();
            dataEntityList.clear();
            // The query result is a map keyed by date, and the entry for the shown day holds the
            // comma-separated hourly list.
            Map<String, StepDayDataEntity> stepDayDataEntityMap = DBDaoFactory.getStepDayDataEntityDao().queryDayHourStep(getDate(), UserCacheManager.getInstance().getUserId());
            int maxValue = 0;
            StepDayDataEntity stepDayDataEntity = stepDayDataEntityMap.get(getDate());
            if (stepDayDataEntity != null) {
                String[] dataStr = stepDayDataEntity.getHour_step_list().split(",");
                // Hours beyond the list's length become 0. An entry that is not an integer throws
                // NumberFormatException out of this method, since parsing is not caught here.
                for (int i = 0; i < 24; i++) {
                    int value = 0;
                    if (i < dataStr.length) {
                        value = Integer.parseInt(dataStr[i]);
                    }
                    maxValue = Math.max(maxValue, value);
                    // Labels only hours 0, 6, 12 and 18 and the last bar: i=6 gives "6:00", i=7
                    // gives "", i=23 gives "23:59"; the bar at lastChartIndex is flagged.
                    dataEntityList.add(new StepHrChartDataEntity(value, i == 23 ? "23:59" : i % 6 == 0 ? i + ":00" : "", i == lastChartIndex));
                }
            } else {
                for (int i = 0; i < 24; i++) {
                    int value = 0;
                    dataEntityList.add(new StepHrChartDataEntity(value, i == 23 ? "23:59" : i % 6 == 0 ? i + ":00" : "", i == lastChartIndex));
                }
            }
            stepHrChartDataSet.dataEntityList = dataEntityList;
            // The scale runs from 0 to the largest hour, so it is 0 for a day without a record.
            stepHrChartDataSet.max = maxValue;
            stepHrChartDataSet.min = 0;
            stepHrChartDataSet.target = 0;
            stepHrChartDataSet.lineNum = 6;
            stepHrChartDataSet.isDayData = true;
            stepHrChartDataSet.format = new ValueKFormatter();
            stepHrChartDataSets.add(stepHrChartDataSet);
            // Refreshes the labels through this datar's own listener before the chart gets the new
            // data.
            onTouchChart(day_step_chart_view, lastChartIndex);
            day_step_chart_view.setStepHrChartDataSets(stepHrChartDataSets);
            postRunnableDelayed(new Runnable() {
                        @Override
                        public void run() {
                            day_step_chart_view.animData();
                        }
                    },
                    300);
        }

        private void checkPreNextViewClickable() {
            tv_next_month.setEnabled(!isCurrMonth() || day < DateUtils.getCurrDayOfMonth());
        }


        @Override
        protected void touchChart(int index) {
            checkPreNextViewClickable();
            // Stores the zero-based hour; hour 9 shows "09:00-09:59", and an index past the 24
            // bars shows "---".
            this.lastChartIndex = index;
            tv_month.setText(month + ("月") + day + ("日"));
            if (lastChartIndex < dataEntityList.size()) {
                StepHrChartDataEntity entity = dataEntityList.get(lastChartIndex);
                setDataValue(entity.value);
            } else {
                setDataValue(0);
            }
            String hourStr = lastChartIndex < 10 ? "0" + lastChartIndex : lastChartIndex + "";
            tvDate.setText((hourStr + ":00-" + hourStr + ":59"));
        }

        /**
         * Same rollover as the heart-rate day page: before day 1 it moves to the previous month's
         * last day and reloads the month chart.
         */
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

        /**
         * Past the month's last day it moves to day 1 of the next month and reloads the month
         * chart.
         */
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

        /**
         * Touches on the day bars move the selection; clicks are ignored, so the day page offers
         * no further drill-down.
         */
        @Override
        public void onTouchChart(StepHrChartView chartView, int index) {
            touchChart(index);
        }

        @Override
        public void onClickChart(StepHrChartView chartView, int index) {

        }

    }
}
