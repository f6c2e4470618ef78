/*
 * Shows one period's sport summary for the current user: a step or heart-rate chart, a grid of
 * total cells and, for some months, a month-report entry. A parent passes a time type, sport type
 * and list of DateHolders through updateData; once the view exists, any change reaches initData
 * and then notifyChart, which picks a DAO query by time type and hands the result to setupData.
 * setupData builds the cells through prepareData, builds the chart data set, caches both, and
 * posts them to a main-looper Handler that applies them only while the view still exists. The
 * injected view model's int LiveData can also switch the sport type, which starts the same reload.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.summary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.IntValueViewModel;
import cn.zalvelio.www.ezonrunning.di.component.SummaryComponent;
import cn.zalvelio.www.ezonrunning.di.component.DaggerSummaryComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AuxiliaryViewModelModule;
import cn.zalvelio.www.ezonrunning.manager.data.SummaryCacheManager;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.ui.WebActivity;
import cn.zalvelio.www.ezonrunning.ui.adapter.SportInfoAdapter;
import cn.zalvelio.www.ezonrunning.ui.entity.SportInfo;
import cn.zalvelio.www.ezonrunning.ui.entity.SummaryCache;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.StepHrChartView;
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry;
import cn.zalvelio.www.ezonrunning.view.chart.DashIntFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.PassThroughLabelFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.PlainIntFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet;
import cn.zalvelio.www.ezonrunning.view.chart.SuffixFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.ThousandFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.WeekdayFormatter;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.data.DateHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.inject.Inject;

public class SummaryItemFragment extends BaseFragment {

    /**
     * MSG_UPDATE_UI carries a UIObject; MSG_MONTH_REPORT carries the period's start date as a
     * yyyyMMdd string.
     */
    private static final int MSG_UPDATE_UI = 0;

    private static final int MSG_MONTH_REPORT = 1;

    private SportInfoAdapter adapter = null;

    @BindView(R.id.hr_chart_view)
    StepHrChartView hrChartView;

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @BindView(R.id.tv_month_report)
    TextView tv_month_report;

    @BindView(R.id.parent_month_report)
    FrameLayout parent_month_report;

    /**
     * One of WEEK_TYPE to TOTAL_TYPE; it picks the query in notifyChart and the axis scale and
     * labels in setupData.
     */
    private int timeType;

    private Handler mHandler = null;

    private String userId = "";

    /**
     * The period's DateHolders: the first and last give the queried range, and an empty list makes
     * initData do nothing.
     */
    private List<DateHolder> list = new ArrayList<>();

    /**
     * Changed by updateData or by the view model's observer; either change reloads only when the
     * value differs.
     */
    private int sportType = SportConstants.SPORT_INDEX_03;

    // 分类
    static final int WEEK_TYPE = 0;
    static final int MONTH_TYPE = 1;
    static final int YEAR_TYPE = 2;
    static final int TOTAL_TYPE = 3;

    /**
     * Written by prepareData and read when the month-report entry is clicked, so a click uses the
     * text from the last load.
     */
    private String shareDesc = "";

    @Inject
    IntValueViewModel viewModel;

    @Override
    protected int fragmentResId() {
        return R.layout.item_summary;
    }

    @Override
    protected void initView(Bundle save) {
        // Injection must come before the observe call below, which reads viewModel.
        SummaryComponent summaryComponent2 = DaggerSummaryComponent.builder().setModule(new AuxiliaryViewModelModule(this)).build();
        summaryComponent2.injectSummaryItemFragment(this);

        hrChartView.setCanTouch(true);
        hrChartView.setYAxisUnitText(sportType == SportConstants.SPORT_INDEX_04 ? "min" : "km");
        hrChartView.setDrawDefaultBg(false);
        hrChartView.setCanInterceptTouch(false);
        hrChartView.setDrawBgChart(false); // 是否显示内部柱状背景
        hrChartView.setNeedYAxisLine(false);  // 是否显示左侧y坐标值
        hrChartView.setStepChart(true);
        // Three info cells per row.
        recycleview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new SportInfoAdapter(getContext());
        recycleview.setAdapter(adapter);

        userId = UserCacheManager.getInstance().getUserId();

        // 在主线程刷新图表、数据和月报入口
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Messages can still arrive after the view is gone; without this check they would
                // touch views that are no longer bound.
                if (getView() == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_UPDATE_UI:
                        hrChartView.setYAxisUnitText(sportType == SportConstants.SPORT_INDEX_04 ? "min" : "km");
                        if (adapter != null) {
                            UIObject obj = (UIObject) msg.obj;
                            hrChartView.setStepHrChartDataSet(obj.getStepHrChartDataSet());
                            hrChartView.startAnimation();
                            adapter.updateData(obj.getSportInfos());
                        }
                        break;
                    case MSG_MONTH_REPORT:
                        String tempDate = (String) msg.obj;
                        if (!TextUtils.isEmpty(tempDate)) {
                            updateMonthReportUI(tempDate);
                        }
                        break;
                }
            }
        };

        EZLog.d("setProgress :initData");

        initData();

        // A reload only happens when the emitted value differs from the current sportType, so a
        // repeated value does not query again.
        viewModel.getIntLiveData().observe(this, (Integer t) -> {
            if (sportType != t) {
                sportType = t;
                initData();
            }
        });

    }

    private void initChart(int timeType, List<DateHolder> list) {
        notifyChart(timeType, list);
    }

    /**
     * Reloads only when the time type, the sport type or any DateHolder differs; lists of
     * different sizes always count as changed. For example, the same two types and two
     * equal-length lists whose holders all compare true leave everything as it is.
     */
    void updateData(int timeType, int sportType, List<DateHolder> list) {
        if (isInit()) {
            boolean haveUpate = false;
            if (this.timeType != timeType) {
                haveUpate = true;
            }
            if (this.sportType != sportType) {
                haveUpate = true;
            }
            if (list.size() == this.list.size()) {
                for (int i = 0; i < this.list.size(); i++) {
                    DateHolder a = this.list.get(i);
                    DateHolder b = list.get(i);
                    if (!a.compareTo(b)) {
                        haveUpate = true;
                        break;
                    }
                }
            } else {
                haveUpate = true;
            }
            if (haveUpate) {
                this.list.clear();
                this.list.addAll(list);
                this.timeType = timeType;
                this.sportType = sportType;
                initData();
            }
        } else {
            // Before the fragment is initialised, the values are only stored, and the initData
            // call in initView uses them later.
            this.list.clear();
            this.list.addAll(list);
            this.timeType = timeType;
            this.sportType = sportType;
        }
    }

    private void initData() {
        // notifyChart reads the first and last holders, so an empty list must not reach it.
        if (list.size() > 0) {
            initChart(timeType, list);
        }
    }

    /**
     * Parses the yyyyMMdd start dates for the month-report check.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

    private void notifyChart(final int timeType, final List<DateHolder> list) {
        final String startTime = list.get(0).date;
        final String endTime = list.get(list.size() - 1).date;
        // Both dates are yyyyMMdd, so the cache key is their sixteen digits side by side.
        String cacheKey = startTime + endTime;
        String date = "";
        // Used for the year query only when the stored list is empty.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        switch (timeType) {
            case WEEK_TYPE:
            case MONTH_TYPE:
                // Week and month: one count per day in the range, so each day becomes one bar.
                DBDaoFactory.getSportMovementEntityDao().queryDailyCountsInRange(UserCacheManager.getInstance().getUserId(), startTime, endTime, sportType,
                        summaryS -> setupData(summaryS, timeType, cacheKey, list, null));
                break;
            case YEAR_TYPE:
                // Reads the year from the field list; initData passes that same list, so it
                // matches the parameter.
                date = this.list.size() > 0 ? this.list.get(0).year : year;
                DBDaoFactory.getSportMovementEntityDao().queryMonthlyOfYear(UserCacheManager.getInstance().getUserId(),
                        date, sportType, summaryS -> setupData(summaryS, timeType, cacheKey, list, null));
                break;
            case TOTAL_TYPE:
                // Total: one count per year, with the map keys kept as bar labels.
                DBDaoFactory.getSportMovementEntityDao().queryYearCounts(UserCacheManager.getInstance().getUserId(), sportType, summarySMap -> {
                    List<Integer> indexList = new ArrayList<>();
                    List<String> dateList = new ArrayList<>();
                    // The bars follow the map's iteration order.
                    for (Map.Entry<String, Integer> entry : summarySMap.entrySet()) {
                        dateList.add(entry.getKey());
                        indexList.add(entry.getValue());
                    }
                    setupData(indexList, timeType, cacheKey, list, dateList);
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Drops pending messages, including the delayed UI update, so none of them runs
            // against the destroyed view.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Queries the range's totals, sets shareDesc, posts the month-report check and returns the
     * cells. The cell count depends on the sport type: SPORT_INDEX_03 gives six, SPORT_INDEX_07
     * five, SPORT_INDEX_04 three and any other type two.
     */
    private Vector<SportInfo> prepareData(List<DateHolder> dateHolders) {

        final String startTime = dateHolders.get(0).date;
        // A year's holders are its months, each as its first day: the year's period runs to its last month's end.
        final String endTime = timeType == YEAR_TYPE ? dateHolders.get(dateHolders.size() - 1).date.substring(0, 6) + "31"
                : dateHolders.get(dateHolders.size() - 1).date;
        // Read by index: 0 duration, 1 distance (heart rate for SPORT_INDEX_04), 2 kcal, 3 heart
        // rate, 4 pace or speed, 5 step rate; SPORT_INDEX_03 reads all six.
        List<Long> datas = DBDaoFactory.getSportMovementEntityDao().queryTimeMetersKcal(userId, sportType, startTime, endTime);

        // Characters 4 to 6 of a yyyyMMdd date are the month.
        String month = startTime.substring(4, 6);

        String userName = UserCacheManager.getInstance().getNickName();

        // Every cell shows "---" when its value is zero.
        String time = datas.get(0) == 0 ? "---" : DateUtils.convertTime(datas.get(0).intValue());
        String distance = datas.get(1) ==
                0 ? "---" : NumberUtils.formatKeepTwoNumber(datas.get(1).intValue()) + " " + getResources().getString(R.string.distance_unit);
        // Duration divided by 60 and rounded up, e.g. 125 gives ceil(2.08) = 3.
        String cal = datas.get(0) == 0 ? "---" : String.valueOf((int) (Math.ceil(datas.get(0).intValue() / 60f)));

        shareDesc = getString(R.string.name_month_run_tip, userName, month, distance, cal);

        EZLog.d("setProgress prepareData startTime :" + startTime + ",endTime :" + endTime + ", datas:" + datas);

        Vector<SportInfo> sportData = new Vector<>();
        // 时长
        sportData.add(new SportInfo(getResources().getString(R.string.text_duration), time, getColorResIdFromAttr(R.attr.ic_time)));
        // 距离 或 心率
        if (sportType == SportConstants.SPORT_INDEX_03 || sportType == SportConstants.SPORT_INDEX_07) {
            // 距离
            sportData.add(new SportInfo(getResources().getString(R.string.text_distance), distance, "", getColorResIdFromAttr(R.attr.ic_distance)));
        } else if (sportType == SportConstants.SPORT_INDEX_04) {
            // For this sport type, index 1 holds heart rate rather than distance.
            String hr = datas.get(1) == 0 ? "---" : datas.get(1).intValue() + " " + getResources().getString(R.string.bpm_unit);
            sportData.add(new SportInfo(getResources().getString(R.string.text_hr), hr, getColorResIdFromAttr(R.attr.ic_hr)));
        }
        // 卡路里
        String consume = datas.get(2) == 0 ? "---" : datas.get(2).intValue() + " " + getResources().getString(R.string.kcal_unit);
        sportData.add(new SportInfo(getResources().getString(R.string.text_kcal), consume, getColorResIdFromAttr(R.attr.ic_cal)));
        if (sportType == SportConstants.SPORT_INDEX_03) {
            // 心率
            String hr = datas.get(3) == 0 ? "---" : datas.get(3).intValue() + " " + getResources().getString(R.string.bpm_unit);
            sportData.add(new SportInfo(getResources().getString(R.string.text_hr), hr, getColorResIdFromAttr(R.attr.ic_hr)));
            // 配速
            String pace = datas.get(4) == 0 ? "---" : PaceUtils.formatPaceString(datas.get(4));
            sportData.add(new SportInfo(getResources().getString(R.string.text_pace), pace, getColorResIdFromAttr(R.attr.ic_pace)));
            // 步频
            String step = datas.get(5) == 0 ? "---" : datas.get(5).intValue() + " " + getResources().getString(R.string.spm_unit);
            sportData.add(new SportInfo(getResources().getString(R.string.text_step_num), step, getColorResIdFromAttr(R.attr.ic_step)));
        } else if (sportType == SportConstants.SPORT_INDEX_07) {
            String hrUnti = datas.get(3) == 0 ? "" : getResources().getString(R.string.bpm_unit);
            String hr = datas.get(3) == 0 ? "---" : datas.get(3).intValue() + " " + hrUnti;
            // 心率
            sportData.add(new SportInfo(getResources().getString(R.string.text_hr), hr, getColorResIdFromAttr(R.attr.ic_hr)));
            // 速度
            String pace = datas.get(4) == 0 ? "---" : NumberUtils.formatKeepOneNumber(datas.get(4) / 10f) + " km/h";
            sportData.add(new SportInfo(getResources().getString(R.string.text_speed), pace, getColorResIdFromAttr(R.attr.ic_pace)));
        }

        // Goes through the handler so that updateMonthReportUI runs on the main looper.
        mHandler.obtainMessage(MSG_MONTH_REPORT, startTime).sendToTarget();

        return sportData;
    }

    /**
     * The entry shows only for MONTH_TYPE with SPORT_INDEX_03, when the start date is no earlier
     * than a fixed cutoff, no later than now and not in the current month. A parse failure leaves
     * it hidden; a click opens the report page for this user and start date, with shareDesc as the
     * share text.
     */
    private void updateMonthReportUI(String startTime) {
        boolean isShowMonthReport = false;
        if (timeType == MONTH_TYPE && sportType == SportConstants.SPORT_INDEX_03) {
            try {
                Calendar currentTime = Calendar.getInstance();
                currentTime.setTime(new Date());
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(simpleDateFormat.parse(startTime));
                Calendar limitTime = Calendar.getInstance();
                limitTime.setTime(simpleDateFormat.parse("20181201"));
                isShowMonthReport = startCalendar.getTimeInMillis() >= limitTime.getTimeInMillis() && startCalendar.getTimeInMillis() <= currentTime.getTimeInMillis();
                // 是否是本月
                boolean isCurrentMonth = startCalendar.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)
                        && startCalendar.get(Calendar.MONTH) == currentTime.get(Calendar.MONTH);
                // Excludes the month still in progress even though it passes the range check.
                isShowMonthReport = isShowMonthReport && !isCurrentMonth;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        boolean finalIsShowMonthReport = isShowMonthReport;
        runOnUiThread(() -> {
            parent_month_report.setVisibility(finalIsShowMonthReport ? View.VISIBLE : View.GONE);
            parent_month_report.setOnClickListener(v -> {
                EventTracker.trackMonthReportStatistics();
                WebActivity.startWebPage(getContext(), ApiUrls.monthReportUrl(UserCacheManager.getInstance().getUserId(), startTime), UserCacheManager.getInstance().getNickName() + getString(R.string.de_sport_report), shareDesc);
            });
        });
    }

    /**
     * summaryS holds one value per bar; yearMonthDate is used only for TOTAL_TYPE and gives that
     * bar's year label, while the other types label bars 1, 2, 3 and so on.
     */
    private void setupData(List<Integer> summaryS, int timeType, String cacheKey, List<DateHolder> dateHolders, List<String> yearMonthDate) {
        Vector<SportInfo> sportData = new Vector<>();
        sportData.addAll(prepareData(dateHolders));

        EZLog.d("setProgress :setupData  dateHolders :" + dateHolders + " , sportDatas :" + sportData);

        StepHrChartDataSet stepHrChartDataSet = new StepHrChartDataSet();
        List<ChartEntry> entryList = new ArrayList<>();
        float max = 0;
        int maxPosition = 0;
        for (int i = 0; i < summaryS.size(); i++) {
            // step
            float tempNumer = sportType == SportConstants.SPORT_INDEX_04 ? summaryS.get(i) / (float) 60 : summaryS.get(i);
            // Only a strictly larger value moves the position, so a tie keeps the first bar: [3,
            // 7, 7] highlights index 1.
            if (max < tempNumer) {
                maxPosition = i;
            }
            max = Math.max(max, tempNumer);
            ChartEntry chartEntry;
            if (timeType == TOTAL_TYPE) {
                chartEntry = new ChartEntry(tempNumer, "" + (Integer.parseInt(yearMonthDate.get(i))), false);
            } else {
                chartEntry = new ChartEntry(tempNumer, "" + (i + 1), false);
            }
            entryList.add(chartEntry);
        }
        // Heart-rate scale: an empty chart gets 4, and an odd whole part is bumped to the next
        // even number (5.5 becomes 6), so max/2 below gives a whole tick step.
        if (sportType == SportConstants.SPORT_INDEX_04) {
            // hr
            if (max == 0) {
                max = 4;
            } else {
                if ((int) max % 2 != 0) {
                    max = (int) max + 1;
                }
            }
        }
        // Assumes summaryS has at least one value.
        entryList.get(maxPosition).highlight = true;
        stepHrChartDataSet.entries = entryList;
        // 设置y轴最大值位置
        stepHrChartDataSet.maxValue = max;
        stepHrChartDataSet.minValue = 0;
        // 设置y轴的刻度间隔
        stepHrChartDataSet.yAxisBaseMax = (int) (sportType == SportConstants.SPORT_INDEX_04 ? max / 2 : (this.timeType == WEEK_TYPE || this.timeType == MONTH_TYPE ? 2000 : 20000));
        stepHrChartDataSet.yLabelCount = 3;
        // Month bars are drawn without their entry labels.
        stepHrChartDataSet.useEntryLabels = this.timeType != MONTH_TYPE;
        // For totals, bars are placed at most a ninth of the screen width apart; zero is used for
        // the other types.
        stepHrChartDataSet.maxPointSpacing = this.timeType == TOTAL_TYPE ? DeviceUtils.getScreenWidth(requireContext()) / 9 : 0;
        stepHrChartDataSet.valueFormatter = sportType == SportConstants.SPORT_INDEX_04 ? new DashIntFormatter(true) : new SuffixFormatter("");
        stepHrChartDataSet.labelFormatter = sportType == SportConstants.SPORT_INDEX_04 ? new PlainIntFormatter() : new ThousandFormatter();
        stepHrChartDataSet.indexFormatter = timeType == WEEK_TYPE ? new WeekdayFormatter() : new PassThroughLabelFormatter();
        // Stored under the start-and-end key built in notifyChart.
        SummaryCacheManager.getInstance().putCache(cacheKey, new SummaryCache(sportData, stepHrChartDataSet));

        EZLog.d("setProgress :SummaryCacheManager.getInstance().put");

        updateUI(stepHrChartDataSet, sportData);
    }

    private void updateUI(StepHrChartDataSet stepHrChartDataSet, Vector<SportInfo> sportData) {
        EZLog.d("setProgress :updateUI :" + this + ", sportData :" + sportData);
        Message message = mHandler.obtainMessage(MSG_UPDATE_UI, new UIObject(stepHrChartDataSet, sportData));
        // The UI is updated 10 ms later through MSG_UPDATE_UI, where the getView check applies.
        mHandler.sendMessageDelayed(message, 10);
    }

    /**
     * Carries the chart data and the cells together in a single message.
     */
    private class UIObject {

        private Vector<SportInfo> sportInfos;
        private StepHrChartDataSet stepHrChartDataSet;

        UIObject(StepHrChartDataSet stepHrChartDataSet, Vector<SportInfo> sportInfos) {
            this.stepHrChartDataSet = stepHrChartDataSet;
            this.sportInfos = sportInfos;
        }

        Vector<SportInfo> getSportInfos() {
            return sportInfos;
        }

        StepHrChartDataSet getStepHrChartDataSet() {
            return stepHrChartDataSet;
        }
    }
}
