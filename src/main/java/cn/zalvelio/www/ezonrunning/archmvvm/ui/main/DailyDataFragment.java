/*
 * Shows a week of daily values in five charts: steps and calories from the phone, steps and
 * calories from a device, and heart rate. initView styles the charts, injects the DayDataViewModel
 * and registers for user-info updates. onUserInfo then either reloads everything through
 * updateData when the user id differs from currUserId, or only redraws the step guide lines when
 * the step target changed. updateData runs initStepChart before initHrChart because the former
 * sets currUserId, which the latter passes to its query. Each observer posts its chart work
 * through postRunable and builds entries with one of the three fill methods.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity;
import cn.zalvelio.www.database.entity.IValueGetable;
import cn.zalvelio.www.database.entity.StepDayDataEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.LandscapeStepHrDataActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DayDataViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerDailyDataComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DataViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.fragment.IntroduceDialogFragment;
import cn.zalvelio.www.ezonrunning.view.StepHrChartView;
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry;
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet;
import cn.zalvelio.www.ezonrunning.view.chart.SuffixFormatter;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.data.DateHolder;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DailyDataFragment extends BaseFragment implements UserCacheManager.UserInfoListener {

    @BindView(R.id.step_chart_view)
    StepHrChartView step_chart_view;
    @BindView(R.id.step_chart_view_device)
    StepHrChartView step_chart_view_device;
    @BindView(R.id.kcal_chart_view)
    StepHrChartView kcal_chart_view;
    @BindView(R.id.kcal_chart_view_phone)
    StepHrChartView kcal_chart_view_phone;
    @BindView(R.id.hr_chart_view)
    StepHrChartView hr_chart_view;
    @BindView(R.id.parent_kcal)
    LinearLayout parent_kcal;
    @BindView(R.id.parent_hr)
    LinearLayout parent_hr;
    @BindView(R.id.parentScrollView)
    NestedScrollView parentScrollView;
    @BindView(R.id.tv_no_hr)
    View tv_no_hr;

    /**
     * Each chart owns one data set and one entry list. The fill methods clear the list, refill it
     * and point the data set's entries at it, so one list object is reused on every reload.
     */
    private StepHrChartDataSet stepDataSet = new StepHrChartDataSet();
    private StepHrChartDataSet stepDeviceDataSet = new StepHrChartDataSet();
    private StepHrChartDataSet kcalDataSet = new StepHrChartDataSet();
    private StepHrChartDataSet kcalPhoneDataSet = new StepHrChartDataSet();
    private List<ChartEntry> stepDataEntityList = new ArrayList<>();
    private List<ChartEntry> stepDeviceDataEntityList = new ArrayList<>();
    private List<ChartEntry> kcalDataEntityList = new ArrayList<>();
    private List<ChartEntry> kcalPhoneDataEntityList = new ArrayList<>();

    private StepHrChartDataSet hrDataSet = new StepHrChartDataSet();
    private List<ChartEntry> hrDataEntityList = new ArrayList<>();
    /**
     * User whose week is charted. Only initStepChart sets it, and onUserInfo compares it with the
     * incoming id; it starts null, so the first non-null user info always triggers a full load.
     */
    private String currUserId;
    /**
     * Step target drawn as the guide line on both step charts; onUserInfo updates it in place when
     * only the target changes.
     */
    private int lastTarget;
    /**
     * Calorie target for both calorie charts; only initStepChart refreshes it, and updateTarget
     * does not touch it.
     */
    private int lastKcalTarget;

    @Inject
    DayDataViewModel viewModel;

    /**
     * Turns one phone-history map into one entry per day of weekDate, looked up by the day's date
     * string, taking steps when isStep is true and calories otherwise. A day with no entity, or
     * one after todayIndex, gets 0, and only the entry at todayIndex is flagged. Returns the
     * largest value, which callers use as the chart's maxValue: for steps 3000, none, 8000 the
     * entries read 3000, 0, 8000 and the result is 8000, while an empty map gives 0.
     */
    private int fillDataPhoneStepEntity(StepHrChartDataSet dataSet, Map<String, HistoryPhoneDayStepEntity> map, List<ChartEntry> dataList, List<DateHolder> weekDate, int todayIndex, boolean isStep) {
        dataList.clear();
        int maxValue = 0;
        for (int x = 0; x < weekDate.size(); x++) {
            HistoryPhoneDayStepEntity entity = map.get(weekDate.get(x).date);
            int value = (entity == null || x > todayIndex) ? 0 : NumberUtils.checkValue(isStep ? entity.getStep() : entity.getKcal());
            maxValue = Math.max(maxValue, value);
            ChartEntry chartEntry = new ChartEntry(value, weekDate.get(x).day, x == todayIndex);
            dataList.add(chartEntry);
        }
        dataSet.entries = dataList;
        dataSet.yLabelCount = 5;
        return maxValue;
    }

    /**
     * Same walk as fillDataPhoneStepEntity but over device day records, where the step count comes
     * from getValue rather than a step getter.
     */
    private int fillDataDeviceStepEntity(StepHrChartDataSet dataSet, Map<String, StepDayDataEntity> map, List<ChartEntry> dataList, List<DateHolder> weekDate, int todayIndex, boolean isStep) {
        dataList.clear();
        int maxValue = 0;
        for (int x = 0; x < weekDate.size(); x++) {
            StepDayDataEntity entity = map.get(weekDate.get(x).date);
            int value = (entity == null || x > todayIndex) ? 0 : isStep ? NumberUtils.checkValue(entity.getValue()) : NumberUtils.checkValue(entity.getKcal());
            maxValue = Math.max(maxValue, value);
            ChartEntry chartEntry = new ChartEntry(value, weekDate.get(x).day, x == todayIndex);
            dataList.add(chartEntry);
        }
        dataSet.entries = dataList;
        dataSet.yLabelCount = 5;
        return maxValue;
    }

    /**
     * Generic version used for heart rate: the value is getEntityValue, and a null value counts as
     * 0 just like a missing day. initHrChart ignores its return value and sets a fixed range
     * instead.
     */
    private int fillDataEntity(StepHrChartDataSet dataSet, Map<String, ? extends IValueGetable> map, List<ChartEntry> dataList, List<DateHolder> weekDate, int todayIndex) {
        dataList.clear();
        int maxValue = 0;
        for (int x = 0; x < weekDate.size(); x++) {
            IValueGetable entity = map.get(weekDate.get(x).date);
            final int value = (entity == null || x > todayIndex) ? 0 : entity.getEntityValue() == null ? 0 : entity.getEntityValue();
            maxValue = Math.max(maxValue, value);
            ChartEntry chartEntry = new ChartEntry(value, weekDate.get(x).day, x == todayIndex);
            dataList.add(chartEntry);
        }
        dataSet.entries = dataList;
        dataSet.yLabelCount = 5;
        return maxValue;
    }

    /**
     * Today is always the last of the week's entries, so with a seven-day list no day lies past it
     * and none is zeroed for that reason.
     */
    private int getTodayWeekIndex() {
        // dayIndex = 0 ~6
        return 6;
    }

    private void initHrChart() {
        final List<DateHolder> weekDate = DateUtils.getWeek();
        int dayIndex = getTodayWeekIndex();
        EZLog.d("initHrChart >>>" + weekDate + ",dayIndex :" + dayIndex);
        String startDate = weekDate.get(0).date;
        String endDate = weekDate.get(weekDate.size() - 1).date;
        // The query spans the first to the last date of weekDate and is filtered by currUserId,
        // which initStepChart must already have set.
        viewModel.getHrDayDataMap(startDate, endDate, currUserId).observe(this, hrData -> postRunable(() -> {
            fillDataEntity(hrDataSet, hrData, hrDataEntityList, weekDate, dayIndex);
            // Sums the week to decide on the no-data hint: it shows only when the device list is
            // empty and every day is 0, so one day at 72 hides it even with no devices.
            int hrTotal = 0;
            for (int index = 0; index < hrDataEntityList.size(); index++) {
                hrTotal += hrDataEntityList.get(index).value;
            }
            if (DevicesManager.getInstance().getDevices().size() == 0 && hrTotal == 0) {
                tv_no_hr.setVisibility(View.VISIBLE);
            } else {
                tv_no_hr.setVisibility(View.GONE);
            }
            // Fixed 30 to 230 axis regardless of the week's values, unlike the step charts, whose
            // maximum is the data's own largest value.
            hrDataSet.maxValue = 230;
            hrDataSet.minValue = 30;
            hr_chart_view.setStepHrChartDataSet(hrDataSet);
            hr_chart_view.startAnimation();
        }, 100));
    }

    private void initStepChart() {
        // Without user info nothing is queried, and currUserId and both targets keep their
        // previous values.
        if (UserCacheManager.getInstance().getUserInfo() == null) {
            return;
        }
        currUserId = UserCacheManager.getInstance().getUserId();
        lastTarget = UserCacheManager.getInstance().getUserInfo().getSettings().getTargetSteps();
        lastKcalTarget = UserCacheManager.getInstance().getUserInfo().getSettings().getTargetKcals();
        final List<DateHolder> weekDate = DateUtils.getWeek();
        int dayIndex = getTodayWeekIndex();
        String startDate = weekDate.get(0).date;
        String endDate = weekDate.get(weekDate.size() - 1).date;
        EZLog.d("queryRangeDayStep onChanged::getUserId：" + currUserId);
        // One phone map feeds two charts: steps into step_chart_view and calories into
        // kcal_chart_view_phone, each with its own target as guide line and a lower bound of 0.
        viewModel.getHistoryPhoneDayStepMap(startDate, endDate, currUserId).observe(this,  map -> postRunable(() -> {
            stepDataSet.maxValue = fillDataPhoneStepEntity(stepDataSet, map, stepDataEntityList, weekDate, dayIndex, true);
            stepDataSet.minValue = 0;
            stepDataSet.guideLineValue = lastTarget;
            stepDataSet.valueFormatter = new SuffixFormatter();
            step_chart_view.setStepHrChartDataSet(stepDataSet);
            step_chart_view.startAnimation();
            kcalPhoneDataSet.maxValue = fillDataPhoneStepEntity(kcalPhoneDataSet, map, kcalPhoneDataEntityList, weekDate, dayIndex, false);
            kcalPhoneDataSet.minValue = 0;
            kcalPhoneDataSet.guideLineValue = lastKcalTarget;
            kcalPhoneDataSet.valueFormatter = new SuffixFormatter();
            kcal_chart_view_phone.setStepHrChartDataSet(kcalPhoneDataSet);
            kcal_chart_view_phone.startAnimation();
        }, 100));
        // The device map feeds step_chart_view_device and kcal_chart_view in the same way.
        viewModel.getStepDayDataMap(startDate, endDate, currUserId).observe(this, map -> postRunable(() -> {
            stepDeviceDataSet.maxValue = fillDataDeviceStepEntity(stepDeviceDataSet, map, stepDeviceDataEntityList, weekDate, dayIndex, true);
            stepDeviceDataSet.minValue = 0;
            stepDeviceDataSet.guideLineValue = lastTarget;
            stepDeviceDataSet.valueFormatter = new SuffixFormatter();
            step_chart_view_device.setStepHrChartDataSet(stepDeviceDataSet);
            step_chart_view_device.startAnimation();
            kcalDataSet.maxValue = fillDataDeviceStepEntity(kcalDataSet, map, kcalDataEntityList, weekDate, dayIndex, false);
            kcalDataSet.minValue = 0;
            kcalDataSet.guideLineValue = lastKcalTarget;
            kcalDataSet.valueFormatter = new SuffixFormatter();
            kcal_chart_view.setStepHrChartDataSet(kcalDataSet);
            kcal_chart_view.startAnimation();
        }, 100));
    }

    private void updateData() {
        initStepChart();
        initHrChart();
        // With a true showKCal argument the view is scrolled down by one screen height after
        // layout, bringing the lower charts into view.
        if (getArguments() != null && getArguments().getBoolean("showKCal", false)) {
            parentScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the scroll happen once; layout passes
                    // repeat and would otherwise scroll again each time.
                    parentScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    parentScrollView.scrollBy(0, DeviceUtils.getScreenHeigth(requireContext()));
                }
            });

        }
    }

    /**
     * Redraws the two step charts with the new lastTarget and restarts their animation; the
     * calorie charts keep their guide lines.
     */
    private void updateTarget() {
        stepDataSet.guideLineValue = lastTarget;
        step_chart_view.setStepHrChartDataSet(stepDataSet);
        step_chart_view.startAnimation();
        stepDeviceDataSet.guideLineValue = lastTarget;
        step_chart_view_device.setStepHrChartDataSet(stepDeviceDataSet);
        step_chart_view_device.startAnimation();
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar titleTopBar) {
        if (titleTopBar == null) {
            return;
        }
        // Colours come from theme attributes, so the bar follows the active theme.
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        titleTopBar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        titleTopBar.setTitle(getString(R.string.daily));
        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back));
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_daily_data;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Step and calorie charts use the step style with no background chart; the heart-rate
        // chart does not use the step style.
        step_chart_view.setDrawBgChart(false);
        step_chart_view.setStepChart(true);
        step_chart_view_device.setDrawBgChart(false);
        step_chart_view_device.setStepChart(true);
        kcal_chart_view.setDrawBgChart(false);
        kcal_chart_view.setStepChart(true);
        kcal_chart_view_phone.setDrawBgChart(false);
        kcal_chart_view_phone.setStepChart(true);
        hr_chart_view.setStepChart(false);
        // Injection runs before the listener is registered because onUserInfo leads to updateData,
        // which reads viewModel.
        DaggerDailyDataComponent.builder().setModule(new DataViewModelModule(this)).build().injectDailyDataFragment(this);
        UserCacheManager.getInstance().addUserInfoListener(true, this);
    }

    @Override
    public void onDestroyView() {
        // initView registers again when the view is created again.
        UserCacheManager.getInstance().removeUserInfoListener(this);
        super.onDestroyView();
    }

    @OnClick({R.id.step_chart_view, R.id.step_chart_view_device, R.id.hr_chart_view, R.id.kcal_chart_view, R.id.kcal_chart_view_phone, R.id.iv_introduce_step, R.id.iv_introduce_device})
    public void onClick(View view) {
        // Opens the landscape view with three flags. The first is true for the step and calorie
        // charts and false for heart rate, the second is true only for the calorie charts, and the
        // third is true for the two phone charts. Both introduce icons show the same calorie
        // explanation.
        if (view.getId() == R.id.step_chart_view) {
            LandscapeStepHrDataActivity.show(getContext(), true, false, true);
        } else if (view.getId() == R.id.step_chart_view_device) {
            LandscapeStepHrDataActivity.show(getContext(), true, false, false);
        } else if (view.getId() == R.id.kcal_chart_view) {
            LandscapeStepHrDataActivity.show(getContext(), true, true, false);
        } else if (view.getId() == R.id.kcal_chart_view_phone) {
            LandscapeStepHrDataActivity.show(getContext(), true, true, true);
        } else if (view.getId() == R.id.hr_chart_view) {
            LandscapeStepHrDataActivity.show(getContext(), false, false, false);
        } else if (view.getId() == R.id.iv_introduce_step || view.getId() == R.id.iv_introduce_device) {
            IntroduceDialogFragment.showExplain(getActivity(), R.string.kcal_explain);
        }
    }

    @Override
    public void onUserInfo(User.GetUserInfoResponse userInfo) {
        EZLog.d("queryRangeDayStep onUserInfo：" + (userInfo != null ? userInfo.getId() : "null") + ", currUserId :" + currUserId);
        // Three outcomes: a different user id, compared as a string, reloads everything; the same
        // user with a new step target only updates lastTarget and posts updateTarget; null info or
        // no change does nothing. For example, currUserId "12", id 12 and target 8000 against
        // lastTarget 10000 set lastTarget to 8000 and redraw the guide lines.
        if (userInfo != null && !String.valueOf(userInfo.getId()).equals(currUserId)) {
            EZLog.d("queryRangeDayStep ta :" + (lastTarget == userInfo.getSettings().getTargetSteps()));
            updateData();
        } else if (userInfo != null && lastTarget != userInfo.getSettings().getTargetSteps()) {
            lastTarget = userInfo.getSettings().getTargetSteps();
            postRunable(this::updateTarget, 0);
        }
    }
}
