/*
 * Shows a finished workout's recorded curves (heart rate, pace or speed, step rate, altitude) on
 * one multi-line chart with four selectable panels. initView reads the workout entity from the
 * launching intent and downloads its movement data; when that arrives, showData builds one
 * ChartData per usable curve, keyed by the panel's view id, and toggleSelection selects a starting
 * panel from the click-type extra. The selection list, the curve map and getPageIndex all use that
 * view-id string as key, and the chart and its touch overlay are handed the same data list. Touch
 * callbacks from the overlay update each panel's value text, while page eventers start and end
 * with the selection and the activity lifecycle.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.common.FloatWindowHelper;
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartTouchView;
import cn.zalvelio.www.ezonrunning.view.MultiLineChartView;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;
import cn.zalvelio.www.ezonrunning.view.chart.DashIntFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.DistanceFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.SpeedFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;
import cn.zalvelio.www.http.MovementSyncManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.common.PageEventer;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 横版运动数据界面
 */
public class LandscapeSportDataActivity extends BaseActivity implements MultiLineChartTouchView.TouchDataListener, MultiLineChartView.AnimStatusListener {

    /**
     * The two extra keys must match those read back in initView and showData; clickType picks
     * which panel starts selected.
     */
    public static void start(Context context, SportMovementEntity movementEntity, int clickType) {
        Intent intent = new Intent(context, LandscapeSportDataActivity.class);
        intent.putExtra("KEY_SPORT_MOVEMENT_ENTITY", movementEntity);
        intent.putExtra("KEY_CLICK_TYPE", clickType);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.parent_hr)
    LinearLayout parentHr;
    @BindView(R.id.parent_pace)
    LinearLayout parentPace;
    @BindView(R.id.parent_step)
    LinearLayout parentStep;
    @BindView(R.id.parent_alti)
    LinearLayout parentAlti;

    /**
     * Entity from the launching intent; its sport type switches speed versus pace display and the
     * SPORT_INDEX_26 titles and colours.
     */
    private SportMovementEntity sportEntity;
    /**
     * Null until the download callback succeeds; showData reads every curve from it.
     */
    private Movement.MovementData movementData;

    @BindView(R.id.tv_hr_value)
    TextView tvHrValue;
    @BindView(R.id.tv_hr_title)
    TextView tvHrTitle;
    @BindView(R.id.tv_pace_value)
    TextView tvPaceValue;
    @BindView(R.id.tv_pace_title)
    TextView tvPaceTitle;
    @BindView(R.id.tv_step_value)
    TextView tvStepValue;
    @BindView(R.id.tv_step_title)
    TextView tvStepTitle;
    @BindView(R.id.tv_alti_value)
    TextView tvAltiValue;
    @BindView(R.id.tv_alti_title)
    TextView tvAltiTitle;

    @BindView(R.id.multi_chart)
    MultiLineChartView multiChart;
    @BindView(R.id.multi_chart_touch)
    MultiLineChartTouchView multiChartTouch;
    /**
     * Curves keyed by String.valueOf of the owning panel's view id, the same key form held in
     * selectedViewIds and decoded by getPageIndex. Panels whose data failed their checks have no
     * entry.
     */
    private Map<String, ChartData> curveDataMap = new HashMap<>();

    /**
     * One eventer per panel, indexed 0 heart rate, 1 pace, 2 step, 3 altitude as in getPageIndex;
     * started for selected panels, ended on deselection or pause.
     */
    private PageEventer hrPageEventer;
    private PageEventer pacePageEventer;
    private PageEventer stepPageEventer;
    private PageEventer altiPageEventer;

    /**
     * Assigned in showData, so these stay null until the download succeeds.
     */
    private DashIntFormatter defaultFormatter;
    private DistanceFormatter paceFormatter;
    private SpeedFormatter speedFormatter;

    /**
     * Highlight colours indexed by page index 0 to 3 in applyHighlight; initView replaces the
     * array for SPORT_INDEX_26 so the step slot uses the pace slot's colour.
     */
    private int[] lineColorIds = new int[]{R.color.red_hr, R.color.radar_color1, R.color.green_sport, R.color.yellow_alti};
    @BindView(R.id.parent_empty_fill)
    LinearLayout parent_empty_fill;
    /**
     * Selected panels as view-id strings in selection order, which is also the order curves reach
     * the chart; once toggled, toggleSelection keeps it between one and four entries.
     */
    private List<String> selectedViewIds = new ArrayList<>();

    @Override
    protected int activityResId() {
        return R.layout.activity_sport_data;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPageEventers();
        // Floating window position is set for this screen and reset to null in onDestroy.
        FloatWindowHelper.getInstance().setPosition(new Point(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp50)));
        parentHr.setVisibility(View.GONE);
        parentPace.setVisibility(View.GONE);
        parentStep.setVisibility(View.GONE);
        // Altitude is INVISIBLE rather than GONE, so it keeps its layout space while hidden; the
        // other three collapse until showData shows them.
        parentAlti.setVisibility((View.INVISIBLE));
        sportEntity = getIntent().getParcelableExtra("KEY_SPORT_MOVEMENT_ENTITY");
        if (sportEntity != null && sportEntity.getSportType() == SportConstants.SPORT_INDEX_26){
            lineColorIds = new int[]{R.color.red_hr, R.color.radar_color1, R.color.radar_color1, R.color.yellow_alti};
        }

        // The isFinishing guard keeps showData from touching views of a closing activity; code 0
        // is success, any other code only shows a toast and leaves the panels hidden.
        MovementSyncManager.getInstance().downloadMovementData(sportEntity.getServerIdd(), (code, message, body) -> {
            if (isFinishing()) return;
            if (code == 0) {
                movementData = body;
                showData();
            } else {
                ToastUtils.show(R.string.data_download_fail);
            }
        });
    }

    private void initPageEventers() {
        hrPageEventer = new PageEventer(this, "DataHeartRatePage");
        pacePageEventer = new PageEventer(this, "DataPacePage");
        stepPageEventer = new PageEventer(this, "DataStepPage");
        altiPageEventer = new PageEventer(this, "DataAltiPage");
    }
    /**
     * Starts the eventer of each selected panel via getPageIndex; an unknown key maps to 0 and
     * starts the heart-rate eventer.
     */
    private void resumePageEventers() {
        for (int index = 0; index < selectedViewIds.size(); index++) {
            int pageIndex = getPageIndex(selectedViewIds.get(index));
            switch (pageIndex) {
                case 0:
                    hrPageEventer.startPage();
                    break;
                case 1:
                    pacePageEventer.startPage();
                    break;
                case 2:
                    stepPageEventer.startPage();
                    break;
                case 3:
                    altiPageEventer.startPage();
                    break;
            }
        }
    }
    /**
     * Ends all four eventers regardless of selection.
     */
    private void pausePageEventers() {
        hrPageEventer.endPage();
        pacePageEventer.endPage();
        stepPageEventer.endPage();
        altiPageEventer.endPage();
    }

    /**
     * Ends one eventer, for a panel leaving the selection.
     */
    private void pausePageEventer(int pageIndex) {
        switch (pageIndex) {
            case 0:
                hrPageEventer.endPage();
                break;
            case 1:
                pacePageEventer.endPage();
                break;
            case 2:
                stepPageEventer.endPage();
                break;
            case 3:
                altiPageEventer.endPage();
                break;
        }
    }

    /**
     * Builds a curve for each series that passes its checks and shows that panel, links chart and
     * touch overlay with the same render interval, then selects the starting panel and sizes the
     * empty filler.
     */
    private void showData() {
        if (sportEntity.getSportType() == SportConstants.SPORT_INDEX_26){
            tvStepTitle.setText(R.string.text_data_jump_freq);
        }
        List<Integer> hrList = movementData.getHrListList();
        List<Integer> paceList = movementData.getPaceListList();
        List<Float> speedList = movementData.getSpeedListList();
        List<Integer> stepListList = movementData.getStepListList();
        List<Integer> altitudeListList = movementData.getAltitudeListList();
        multiChart.setCurveRenderInterval(movementData.getCurveRenderInterval());
        multiChartTouch.setCurveRenderInterval(movementData.getCurveRenderInterval());
        multiChartTouch.setMultiLineChartView(multiChart);
        multiChart.setMultiLineChartTouchView(multiChartTouch);
        defaultFormatter = new DashIntFormatter();
        paceFormatter = new DistanceFormatter(true);
        speedFormatter = new SpeedFormatter(false);
        // Counts curves actually built; it sets the filler weight at the end.
        int visibleLineCount = 0; //可见的折线图条数   默认0条
        // 显示心率
        if (hrList != null && hrList.size() > 0
                && movementData.getHrRealCountListList() != null
                && movementData.getHrCountListList() != null
                && movementData.getHrDistribution() != null
                && movementData.getHrRangeList() != null
                && !NumberUtils.checkListIsAllZero(movementData.getHrListList())
        ) {
            // Heart rate needs a non-empty, not all-zero list plus count, distribution and range
            // data; limit 0 makes zero readings invalid points.
            parentHr.setVisibility(View.VISIBLE);
            int defaultColor = getResources().getColor(R.color.red_hr);
            int fillColor = getResources().getColor(R.color.red_hr_40);
            curveDataMap.put(String.valueOf(parentHr.getId()), buildCurveData( toFloatList(hrList), defaultColor, fillColor, true, true, 0, false, false, toFloatList(movementData.getHrRangeList()), defaultFormatter));
            visibleLineCount++;
        }
        // 显示配速
        if (sportEntity.getSportType() == SportConstants.SPORT_INDEX_07){
            if (speedList != null
                    && speedList.size() > 0) {
                int defaultColor = getResources().getColor(R.color.pace_color);
                int fillColor = getResources().getColor(R.color.pace_color_40);
                tvPaceTitle.setText(R.string.text_speed);
                parentPace.setVisibility(View.VISIBLE);
                List<Float> ranges = new ArrayList<>();
                ranges.addAll(toFloatList(movementData.getSpeedRangeList()));
                curveDataMap.put(String.valueOf(parentPace.getId()), buildCurveData(speedList, defaultColor, fillColor, true, true, 0, false, false, ranges, speedFormatter));
                visibleLineCount++;
            }
        }else {
            if (movementData.getPaceListCount() > 0
                    && movementData.getPaceRangeCount() > 0
                    && !NumberUtils.checkListIsAllZero(movementData.getPaceListList())) {
                visibleLineCount++;
                List<Float> paceValue = new ArrayList<>();
                for (int index = 0; index < paceList.size(); index++) {
                    paceValue.add(paceList.get(index).floatValue());
                }
                int defaultColor = getResources().getColor(R.color.pace_color);
                int fillColor = getResources().getColor(R.color.pace_color_40);
                parentPace.setVisibility(View.VISIBLE);
                List<Float> ranges = new ArrayList<>();
                for (int index = 0; index < movementData.getPaceRangeList().size(); index++) {
                    ranges.add(movementData.getPaceRangeList().get(index).floatValue());
                }
                // Pace is the only curve built with canMinOver true, so buildCurveData swaps its y
                // bounds and minValue gets the largest range value.
                curveDataMap.put(String.valueOf(parentPace.getId()), buildCurveData(paceValue, defaultColor, fillColor, true, true, 0, true, false, ranges, paceFormatter));
            }
        }
        // 显示步频
        if (stepListList != null && stepListList.size() > 0
                && !NumberUtils.checkListIsAllZero(movementData.getStepListList())
                && movementData.getStepRangeCount() > 0) {
            visibleLineCount++;
            parentStep.setVisibility(View.VISIBLE);
            int defaultColor = getResources().getColor(R.color.green_sport);
            int fillColor = getResources().getColor(R.color.green_sport_40);
            // For SPORT_INDEX_26 the step curve takes the pace colours instead of green.
            if (sportEntity.getSportType() == SportConstants.SPORT_INDEX_26){ //跳绳
                defaultColor = getResources().getColor(R.color.pace_color);
                fillColor = getResources().getColor(R.color.pace_color_40);
            }
            curveDataMap.put(String.valueOf(parentStep.getId()), buildCurveData(toFloatList(stepListList), defaultColor, fillColor, true, true, 0, false, false, toFloatList(movementData.getStepRangeList()), defaultFormatter));
        }

        // 显示海拔
        if (altitudeListList != null && altitudeListList.size() > 0
                && movementData.getAltitudePieCount() > 0
                && movementData.getAltitudeMax() > movementData.getAltitudeMin()
                && movementData.getAltitudeRangeCount() > 0) {
            // Needs pie and range data and a max above the min, so a flat altitude profile is
            // skipped; limit -1000 marks values at or below -1000 invalid.
            parentAlti.setVisibility(View.VISIBLE);
            int defaultColor = getResources().getColor(R.color.yellow_alti);
            int fillColor = getResources().getColor(R.color.yellow_alti_40);
            curveDataMap.put(String.valueOf(parentAlti.getId()), buildCurveData(toFloatList(altitudeListList), defaultColor, fillColor, true, true, -1000, false, false, toFloatList(movementData.getAltitudeRangeList()), defaultFormatter));
            visibleLineCount++;
        }
        multiChart.setOnAnimStatusListener(this);
        multiChartTouch.setOnCallbackTouchDataListener(this);
        //判断显示 哪个
        int clickType = getIntent().getIntExtra("KEY_CLICK_TYPE", 0);
        int itemId = 0;
        switch (clickType) {
            case 1:
            case 2:
            case 3:
            case 4:
                itemId = parentHr.getId();
                break;
            case 0:
            case 8:
                itemId = parentPace.getId();
                break;
            case 5:
            case 9:
                itemId = parentStep.getId();
                break;
            case 6:
            case 20:
                itemId = parentAlti.getId();
                break;
        }
        toggleSelection(itemId);
        // With fewer than three curves the filler weight is max(count × 0.5, 0.5): 0 or 1 curve
        // gives 0.5, 2 curves give 1.0; INVISIBLE keeps that space taken.
        if (visibleLineCount < 3) {
            float weight = Math.max((visibleLineCount * 0.5f), 0.5f);
            parent_empty_fill.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, weight));
            parent_empty_fill.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set through onStatusChanged while the chart animates; onClick ignores taps during that time.
     */
    private boolean animating = false;
    @Override
    public void onStatusChanged(boolean animating) {
        this.animating = animating;
    }

    /**
     * 构建曲线数据
     */
    public ChartData buildCurveData(List<Float> valueList, int defaultColor, int fillColor,
                                    boolean enable, boolean enableGrid, int limit, boolean canMinOver, boolean canMaxOver, List<Float> ranges, ValueFormatter xFormatter) {
        // Every value becomes a ChartPoint at its index, but values at or below limit stay out of
        // the running max and min. With limit 0 and [0, 120, 150]: three points, min 120, max 150.
        // If every value is invalid, min stays Integer.MAX_VALUE and max Integer.MIN_VALUE.
        ChartData chartData = new ChartData();
        chartData.xFormatter = xFormatter;
        List<ChartPoint> chartPoints = new ArrayList<>();
        float max = Integer.MIN_VALUE;
        float min = Integer.MAX_VALUE;
        for (int i = 0; i < valueList.size(); i++) {
            Float value = valueList.get(i);
            if (value <= limit) {
                //如果小于等于最小值 那么该值是无效的
                chartPoints.add(new ChartPoint(value, limit, i));
                continue;
            }
            chartPoints.add(new ChartPoint(value, limit, i));
            max = Math.max(value, max);
            min = Math.min(value, min);
        }
        chartData.points = chartPoints;
        chartData.endIndex = defaultColor;
        chartData.selectedIndex = fillColor;
        chartData.showLabels = enable;
        chartData.canMaxOver = canMaxOver;
        // With grid on and more than two range entries, bounds come from the range list, not the
        // curve. Ranges [0, 100, 120, 140, 200] give minValue 0 and maxValue 200, or 200 and 0
        // when canMinOver swaps them.
        if (enableGrid && ranges.size() > 2) {
            if (canMinOver){
                chartData.minValue = getExtremum(ranges, true);
                chartData.maxValue = getExtremum(ranges, false);
            }else {
                chartData.minValue = getExtremum(ranges, false);
                chartData.maxValue = getExtremum(ranges, true);
            }
        } else {
            //最大值最小值取曲线的 最大值最小值
            chartData.minValue = min;
            chartData.maxValue = max;
            if (ranges != null && ranges.size() > 2) {
                chartData.yValues = ranges.subList(1, ranges.size() - 1);
            }
            return chartData;
        }

        // Grid lines drop the first and last range entries: [0, 100, 120, 140, 200] yields [100,
        // 120, 140]. subList is a view backed by ranges, not a copy.
        chartData.yValues = ranges.subList(1, ranges.size() - 1);
        return chartData;

    }

    /**
     * float类型数组最大最小值获取
     *
     * @param ismax 是否获取最大值
     */
    private float getExtremum(List<Float> ranges, boolean ismax) {
        // The max search starts from the most negative float, so an all-negative list (altitude
        // below sea level) yields its real maximum.
        float maxFloat = -Float.MAX_VALUE;
        // Only one accumulator changes per call; the sole caller passes lists of more than two
        // entries, so neither start value is returned.
        float minFloat = Float.MAX_VALUE;

        for (int index = 0;index < ranges.size(); index ++){
            Float value = ranges.get(index);
            if (ismax) {
                maxFloat = Math.max(maxFloat, value);
            } else {
                minFloat = Math.min(minFloat, value);
            }

        }
        return ismax ? maxFloat : minFloat;
    }

    @Override
    public void onCallbackData(int mSelectionIndex) {
        EZLog.d("LandscapeSportDataActiv", "----------------------------------");
        EZLog.d("LandscapeSportDataActiv", "position :" + mSelectionIndex);
        // For the touched sample index, each built curve updates its panel text; curves shorter
        // than the index are skipped and keep their last text. Points flagged by isWithinLimit
        // show that curve's limit instead, -1000 for altitude and 0 otherwise, matching the limits
        // used in showData.
        Iterator<String> keys = curveDataMap.keySet().iterator();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            ChartData chartData = curveDataMap.get(key);
            if (mSelectionIndex < chartData.points.size()) {
                ChartPoint chartPoint = chartData.points.get(mSelectionIndex);
                if (chartPoint.isWithinLimit()) {//无效值
                    updateValueText(getPageIndex(key), getPageIndex(key) == 3 ? -1000f : 0);
                } else {//有效值
                    float mapValue = chartPoint.getPosition();
                    EZLog.d("LandscapeSportDataActiv", "map value :" + mapValue);
                    updateValueText(getPageIndex(key), mapValue);
                }
            }
        }
        EZLog.d("LandscapeSportDataActiv", "**********************************");
    }

    /**
     * Compares the key with each panel's view id; an unknown key falls through to 0, the
     * heart-rate slot.
     */
    private int getPageIndex(String key) {
        if (key.equals(String.valueOf(parentHr.getId()))) {
            return 0;
        } else if (key.equals(String.valueOf(parentPace.getId()))) {
            return 1;
        } else if (key.equals(String.valueOf(parentStep.getId()))) {
            return 2;
        } else if (key.equals(String.valueOf(parentAlti.getId()))) {
            return 3;
        }
        return 0;
    }

    /**
     * Each case uses its panel's formatter and adds a unit only when the result is not "---"; for
     * SPORT_INDEX_07 the pace slot shows speed with one decimal and km/h.
     */
    private void updateValueText(int pageIndex, float value) {
        String valueStr;
        switch (pageIndex) {
            case 0:
                String lastValueStr = defaultFormatter.format(value);
                tvHrValue.setText(lastValueStr + ("---".equals(lastValueStr) ? "" : " bpm"));
                break;
            case 1:
                if (sportEntity.getSportType() == SportConstants.SPORT_INDEX_07){
                    valueStr = NumberUtils.formatKeepOneNumber(value) + "km/h";
                }else {
                    valueStr = paceFormatter.format(value);
                }
                tvPaceValue.setText(valueStr);
                break;
            case 2:
                lastValueStr = defaultFormatter.format(value);
                tvStepValue.setText(lastValueStr + ("---".equals(lastValueStr) ? "" : " spm"));
                break;
            case 3:
                lastValueStr = defaultFormatter.format(value);
                tvAltiValue.setText(lastValueStr + ("---".equals(lastValueStr) ? "" : " m"));
                break;
        }
    }

    @OnClick({R.id.parent_hr, R.id.parent_pace, R.id.parent_step, R.id.parent_alti, R.id.btn_close})
    public void onClick(View view) {
        // Taps are dropped while the overlay is touched or the chart animates, so toggleSelection
        // never swaps data sets mid-gesture or mid-animation.
        if (multiChartTouch.isTouching() || animating){
            return;
        }
        if (view.getId() == R.id.btn_close) {
            finish();
            return;
        }
        toggleSelection(view.getId());
    }

    /**
     * 切换选中状态
     */
    private void toggleSelection(int viewId) {
        // Deselecting the last remaining panel is refused, so at least one stays selected.
        if (selectedViewIds.contains(String.valueOf(viewId))) {
            if (selectedViewIds.size() == 1) {
                return;
            }
            selectedViewIds.remove(String.valueOf(viewId));
            pausePageEventer(getPageIndex(String.valueOf(viewId)));
        } else {
            // With four already selected, the entry at position 1 is removed and its eventer
            // ended, keeping the first selection in place.
            if (selectedViewIds.size() == 4) {
                pausePageEventer(getPageIndex(selectedViewIds.get(1)));
                selectedViewIds.remove(1);
            }
            selectedViewIds.add(String.valueOf(viewId));
        }
        // Every panel gets the sport background before selected ones are re-highlighted, so a
        // deselected panel loses its highlight background.
        updateParentBackground();
        List<ChartData> chartDataList = new ArrayList<>();
        for (int i = 0; i < selectedViewIds.size(); i++) {
            // A selected panel without a built curve is left out of the chart list but still
            // highlighted.
            if (curveDataMap.get(selectedViewIds.get(i)) != null) {
                chartDataList.add(curveDataMap.get(selectedViewIds.get(i)));
            }
            applyHighlight(getPageIndex(selectedViewIds.get(i)));
        }
        // startPage runs for every selected panel, not just the one added.
        resumePageEventers();
        EZLog.d("LandscapeSportData", "setStepHrChartDataSets");
        multiChart.setDataSets(chartDataList);
        multiChartTouch.resetTouchState();
        multiChartTouch.setDataSets(chartDataList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the floating window position set in initView.
        FloatWindowHelper.getInstance().setPosition(null);
    }

    @Override
    protected void onPause() {
        // All eventers end before super.onPause, and removing the screenshot listener stops
        // tracking while this screen is not in front.
        pausePageEventers();
        super.onPause();
        ScreenShotManager.getInstance().setScreenShotListener(null);
    }

    @Override
    protected void onResume() {
        // Restarts eventers for the current selection and installs a listener that records a
        // movement screenshot event per capture.
        resumePageEventers();
        super.onResume();
        ScreenShotManager.getInstance().setScreenShotListener(new ScreenShotManager.ScreenShotListener() {
            @Override
            public void onShot(String imgUrl) {
                EventTracker.trackMovementScreenshot();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Screenshot listening runs only between onStart and onStop; the listener itself is set in
        // onResume.
        ScreenShotManager.getInstance().startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenShotManager.getInstance().stopListening();
    }

    /**
     * i is a page index 0 to 3 and indexes lineColorIds; the panel's text takes the curve colour
     * and its background the main background attribute.
     */
    private void applyHighlight(int i) {
        int highlightColor = getResources().getColor(lineColorIds[i]);
        int bgColor = getColorFromAttr(R.attr.ezon_main_bg_color);
        switch (i) {
            case 0:
                tvHrValue.setTextColor(highlightColor);
                tvHrTitle.setTextColor(highlightColor);
                parentHr.setBackgroundColor(bgColor);
                break;
            case 1:
                tvPaceValue.setTextColor(highlightColor);
                tvPaceTitle.setTextColor(highlightColor);
                parentPace.setBackgroundColor(bgColor);
                break;
            case 2:
                tvStepValue.setTextColor(highlightColor);
                tvStepTitle.setTextColor(highlightColor);
                parentStep.setBackgroundColor(bgColor);
                break;
            case 3:
                tvAltiValue.setTextColor(highlightColor);
                tvAltiTitle.setTextColor(highlightColor);
                parentAlti.setBackgroundColor(bgColor);
                break;
        }
    }

    private void updateParentBackground() {
        // Resolved as a resource id, hence setBackgroundResource rather than a colour value.
        int bgColor = getColorResIdFromAttr(R.attr.ezon_sport_bg_color);
        parentAlti.setBackgroundResource(bgColor);
        parentHr.setBackgroundResource(bgColor);
        parentPace.setBackgroundResource(bgColor);
        parentStep.setBackgroundResource(bgColor);
    }

    /**
     * Copies each Integer's float value into a new list.
     */
    private List<Float> toFloatList(List<Integer> intList) {
        List<Float> floatsList = new ArrayList<>();
        for (int i = 0; i < intList.size(); i++) {
            floatsList.add(intList.get(i).floatValue());
        }
        return floatsList;
    }
}
