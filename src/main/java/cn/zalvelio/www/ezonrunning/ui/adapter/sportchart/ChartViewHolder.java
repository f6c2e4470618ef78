/*
 * Draws one sport-record curve (steps, altitude, heart rate, or speed/pace) inside a list item,
 * picked by the chart type given to the constructor. bindChart calls showData, which chooses the
 * value list, range list and colors from movementData and movementEntity. It then passes them to
 * buildDataSet, which thins the values to at most 500 points, works out x ticks from the duration
 * and y ticks from the range list, and fills in per-type averages and peak labels. The result goes
 * to the chart view, and onFirstBind starts its animation. showData must run before buildDataSet,
 * because it sets isSpeedMode and secondaryStyle, which buildDataSet reads.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.ezonrunning.view.NewMultiLineChartView;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;
import cn.zalvelio.www.ezonrunning.view.chart.DistanceFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.SpeedFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.ZeroDashFormatter;

import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartViewHolder extends BaseChartViewHolder {
    @BindView(R.id.multiChart)
    NewMultiLineChartView multiChart;
    /**
     * Holds the last built data set; it starts as an empty ChartData and is replaced on each
     * showData call that gets past the -1 check.
     */
    private ChartData chartData = new ChartData();

    private ZeroDashFormatter primaryStyle;
    private DistanceFormatter secondaryStyle;
    /**
     * True when the sport type is SPORT_INDEX_07; it switches the speed/pace chart to speed
     * values, speed labels and speed formatters.
     */
    private boolean isSpeedMode = false;
    /**
     * 9 is steps, 20 altitude, 2 heart rate and 8 speed or pace; -1 makes showData draw nothing,
     * and any other value builds a chart with no points.
     */
    private int chartType;
    private boolean showIntroduce;

    public ChartViewHolder(@NonNull View itemView, int type, boolean show) {
        super(itemView);
        chartType = type;
        showIntroduce = show;
    }

    /**
     * Returns a list of 500 or fewer entries unchanged, as the same instance; a longer list is
     * thinned to exactly 500 entries at indices (int) (i * size / 500). With 1200 entries the step
     * is 2.4, so indices 0, 2, 4, 7, 9 ... 1197 are kept, and the first entry is always included.
     */
    private List<Float> sampleList(List<Float> originList) {
        System.out.println("ChartViewHolder .........srcList.size():" + originList.size());
        if (originList.size() <= 500) {
            return originList;
        }
        List<Float> resultList = new ArrayList<>();
        float chunk_step = originList.size() * 1.0f / 500;
        float start_time = System.currentTimeMillis();
        for (float i = 0.f; i < 500f; i += 1.0f) {
            resultList.add(originList.get((int) (i * chunk_step)));
        }
        System.out.println("ChartViewHolder .........resultList.size():" + resultList.size());
        System.out.println("ChartViewHolder use time:" + (System.currentTimeMillis() - start_time));
        return resultList;
    }

    private List<Float> toFloatList(List<Integer> list) {
        List<Float> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            temp.add((float) list.get(i));
        }
        return temp;
    }

    private float findExtreme(List<Float> list, boolean max) {
        // The max search starts from the most negative float, so all negative or all zero values
        // are handled. An empty list returns 0.
        if (list.isEmpty()) {
            return 0;
        }
        // The min search mirrors this by starting from the largest float; for [3, -2, 5] the max
        // is 5 and the min is -2.
        float extVal = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            float val = list.get(i);
            extVal = max ? Math.max(extVal, val) : Math.min(extVal, val);
        }
        return extVal;
    }

    /**
     * Returns without touching the chart when chartType is -1. Colors default to the heart-rate
     * red, and an unknown type leaves both lists empty.
     */
    private void showData() {
        if (chartType == -1)
            return;
        List<Float> valueList = new ArrayList<>();
        List<Float> rangeList = new ArrayList<>();
        int color1;
        int color2;
        List<Float> speedList = movementData.getSpeedListList();
        primaryStyle = new ZeroDashFormatter();
        color1 = getContext().getResources().getColor(R.color.red_hr);
        color2 = getContext().getResources().getColor(R.color.red_hr);
        isSpeedMode = movementEntity.getSportType() == SportConstants.SPORT_INDEX_07;
        switch (chartType) {
            case 9: // step
                valueList.addAll(toFloatList(movementData.getStepListList()));
                rangeList.addAll(toFloatList(movementData.getStepRangeList()));
                // Sport type SPORT_INDEX_26 draws the step curve in the radar color instead of the
                // sport green.
                color1 = movementEntity.getSportType() != SportConstants.SPORT_INDEX_26 ? getContext().getResources().getColor(R.color.green_sport) : getContext().getResources().getColor(R.color.radar_color1);
                color2 = movementEntity.getSportType() != SportConstants.SPORT_INDEX_26 ? getContext().getResources().getColor(R.color.green_sport) : getContext().getResources().getColor(R.color.radar_color1);
                break;
            case 20: // altitude
                valueList.addAll(toFloatList(movementData.getAltitudeListList()));
                rangeList.addAll(toFloatList(movementData.getAltitudeRangeList()));
                color1 = getContext().getResources().getColor(R.color.yellow_alti);
                color2 = getContext().getResources().getColor(R.color.yellow_alti);
                break;
            case 2: // heart rate
                valueList.addAll(toFloatList(movementData.getHrListList()));
                rangeList.addAll(toFloatList(movementData.getHrRangeList()));
                color1 = getContext().getResources().getColor(R.color.red_hr);
                color2 = getContext().getResources().getColor(R.color.red_hr);
                break;
            case 8: // speed / pace
                // Speed values are plotted only in speed mode with a non-empty speed list;
                // otherwise pace is plotted, so a speed-mode sport with no speed samples falls
                // back to pace.
                if (isSpeedMode && speedList != null && speedList.size() > 0) {
                    rangeList.addAll(toFloatList(movementData.getSpeedRangeList()));
                    valueList.clear();
                    valueList.addAll(speedList);
                } else {
                    List<Float> paceList = new ArrayList<>();
                    for (int i = 0; i < movementData.getPaceListList().size(); i++) {
                        paceList.add(Float.valueOf(movementData.getPaceListList().get(i)));
                    }
                    valueList.addAll(paceList);
                    // SPORT_INDEX_08 takes its y range from the speed range list when that list is
                    // non-empty, even though pace values are plotted; every other pace case uses
                    // the pace range.
                    if (movementEntity.getSportType() == SportConstants.SPORT_INDEX_08 && movementData.getSpeedRangeList() != null && movementData.getSpeedRangeList().size() > 0) {
                        rangeList.addAll(toFloatList(movementData.getSpeedRangeList()));
                    } else {
                        for (int i = 0; i < movementData.getPaceRangeList().size(); i++) {
                            rangeList.add(Float.valueOf(movementData.getPaceRangeList().get(i)));
                        }
                    }
                }
                color1 = getContext().getResources().getColor(R.color.radar_color1);
                color2 = getContext().getResources().getColor(R.color.radar_color1);
                break;
            default:
                break;
        }
        multiChart.setCurveRenderInterval(movementData.getCurveRenderInterval());
        secondaryStyle = new DistanceFormatter();

        // refVal 0 keeps non-positive samples as points but leaves them out of the averages and
        // peaks; the x formatter is the DistanceFormatter for speed/pace and the ZeroDashFormatter
        // for every other type.
        chartData = buildDataSet(valueList, color1, color2, true, true, 0, chartType == 8, false, rangeList, chartType == 8 ? secondaryStyle : primaryStyle);

        EZLog.d("ChartView showData ");
        multiChart.setDataSet(chartData);
    }

    @Override
    protected View getChartView() {
        return itemView;
    }

    @Override
    protected void onFirstBind() {
        if (chartData != null)
            multiChart.startAnimation();
    }

    @Override
    public void bindChart(int position) {
        // The data set is rebuilt from the holder's current movement fields on every bind.
        showData();
        ivIntroduce.setVisibility(showIntroduce ? View.VISIBLE : View.GONE);

        // The cast needs the chart to sit in a LinearLayout. The chart is made as wide as the
        // screen and half as tall, so 1080 px wide gives 540 px high.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) multiChart.getLayoutParams();
        params.width = DeviceUtils.getScreenWidth(getContext());
        params.height = (int) (params.width / 2.0f);
        multiChart.setLayoutParams(params);
    }

    /**
     * Turns the sample list into chart points and axis scales. Every sample becomes a point at its
     * index, but only samples above refVal count towards total, count, max and min. For example,
     * [0, 120, 150, 0, 130] gives five points, count 3, total 400, max 150 and min 120. It reads
     * chartType, isSpeedMode and secondaryStyle, which showData sets, as well as movementEntity
     * and movementData.
     */
    public ChartData buildDataSet(List<Float> sampleData_, int color, int color2, boolean drawLine, boolean drawCircle, int refVal, boolean showRefLine, boolean startExtreme, List<Float> scaleList, ValueFormatter valueFormatter) {
        SpeedFormatter speedFormatter = new SpeedFormatter(true);
        ChartData chartData = new ChartData();
        chartData.xFormatter = valueFormatter;
        List<ChartPoint> points = new ArrayList<>();
        float total = 0;
        float count = 0;
        float max = Integer.MIN_VALUE;
        float min = Integer.MAX_VALUE;
        List<Integer> xScales = new ArrayList<>();
        List<Float> sampleData = sampleList(sampleData_);
        for (int i = 0; i < sampleData.size(); i++) {
            float val = sampleData.get(i);
            if (val <= refVal) {
                points.add(new ChartPoint(val, refVal, i));
            } else {
                total += val;
                count += 1;
                max = Math.max(val, max);
                min = Math.min(val, min);
                points.add(new ChartPoint(val, refVal, i));
            }
        }
        // Picks the full-length x tick from the duration in seconds. Under ten minutes, a value
        // that is not a whole minute is cut down to a multiple of two minutes, with a floor of two
        // minutes: 450 becomes 450 - 90 = 360, and 100 becomes 0 and then 120. From ten minutes
        // up, it is cut down to a multiple of ten minutes, so 1850 becomes 1800.
        int originDuration = movementEntity.getDuration();
        int duration = 10 * 60;// 超过10分钟时按10分钟向下取整
        if (originDuration < duration) {
            duration = originDuration % 60 == 0 ? originDuration : (originDuration - originDuration % 120);
            duration = Math.max(60 * 2, duration);
        } else {
            duration = originDuration % (duration) == 0 ? originDuration : (originDuration - originDuration % (duration));
        }

        // The x ticks are the full duration and its half, for example [1800, 900].
        xScales.add(duration);
        xScales.add(duration / 2);

        chartData.points = points;
        chartData.endIndex = color;
        chartData.selectedIndex = color2;
        chartData.showLabels = startExtreme;
        // startIndex carries the raw duration, not the rounded tick.
        chartData.startIndex = movementEntity.getDuration();
        List<Float> yScales = new ArrayList<>();
        // The y ticks come from the range list, not the samples: top, midpoint and bottom. A range
        // of [60, 180] gives [180, 120, 60], and an empty range list gives three zeros.
        float maxY = findExtreme(scaleList, true);
        float minY = findExtreme(scaleList, false);
        yScales.add(maxY);
        yScales.add((maxY + minY) / 2);
        yScales.add(minY);

        chartData.yValues = yScales;
        chartData.xValues = xScales;
        chartData.showGrid = true;
        switch (chartType) {
            case 9: // step
                chartData.gap = movementEntity.getAvgSteps();
                chartData.minValue = maxY;
                chartData.maxValue = minY;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(), R.string.com_max);
                chartData.yUnit = "" + movementData.getMaxCadence();
                break;
            case 2: // heart rate
                chartData.gap = movementEntity.getAvgHeartRate();
                chartData.minValue = maxY;
                chartData.maxValue = minY;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(), R.string.com_max);
                chartData.yUnit = movementData.getMaxHeart() + "";
                break;
            case 20: // altitude
                // The stored altitude average is used unless it is 0 and some sample was positive;
                // then the mean of the positive samples is used, so stored 0 with samples [100,
                // 120, 0] gives 110.
                chartData.gap = movementData.getAltitudeAvg() == 0.0f && count != 0.0f ? total / count : movementData.getAltitudeAvg();
                chartData.minValue = maxY;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(), R.string.text_altitude_max);
                // The peak label is the largest positive sample; when no sample is positive, it is
                // the largest of all sampled values (0 for an empty list). Either way it is cut to
                // an int.
                chartData.yUnit = "" + (int) (count != 0.0f ? max : findExtreme(sampleData, true));
                chartData.maxValue = minY;
                break;
            case 8: // speed / pace
                // In speed mode the average speed is used if it is present and non-zero; otherwise
                // the average pace is used.
                chartData.gap = isSpeedMode && movementEntity.getAvgSpeed() != null && movementEntity.getAvgSpeed() != 0 ? movementEntity.getAvgSpeed() : movementEntity.getAvgPace();
                chartData.xUnit = isSpeedMode ? ResourceUtil.getString(itemView.getContext(), R.string.text_jisu) : ResourceUtil.getString(itemView.getContext(), R.string.com_fast);
                // The fastest figure is the stored fast speed when it is positive, otherwise the
                // fast pace converted to speed, shown with one decimal and km/h; in pace mode it
                // is the formatted fast pace.
                chartData.yUnit = "" + (isSpeedMode ? NumberUtils.formatKeepOneNumber(movementData.getFastSpeed() > 0 ? movementData.getFastSpeed() : PaceUtils.paceToSpeed(movementData.getFastPace())) + "km/h" : PaceUtils.formatPaceString(movementData.getFastPace()));
                if (isSpeedMode) {
                    chartData.minValue = maxY;
                    chartData.maxValue = minY;
                    chartData.yFormatter = speedFormatter;
                    // Speed mode replaces the DistanceFormatter that was passed in as the x
                    // formatter.
                    chartData.xFormatter = new SpeedFormatter(false);
                } else {
                    chartData.minValue = minY;
                    chartData.maxValue = maxY;
                    // secondaryStyle is the DistanceFormatter created in showData.
                    chartData.yFormatter = secondaryStyle;
                }
                break;
            default:
                break;
        }
        return chartData;
    }
}
