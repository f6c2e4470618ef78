/*
 * Turns one workout metric into a dot chart row. bindChart calls refreshChart, which picks the
 * sample list and range list for chartType (speed or pace, power, stride, steps, heart rate or
 * altitude) from movementData, converts them to floats and hands them to buildDataSet.
 * buildDataSet thins the samples to at most 500 points, builds x ticks from the workout duration
 * and three y ticks from the range list, and fills per-type summary fields before the result goes
 * to the DotChartView. refreshChart sets isRunning and rangeRenderer, which buildDataSet then
 * reads, so the two must run in that order.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.DotChartView;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;
import cn.zalvelio.www.ezonrunning.view.chart.DistanceFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.SpeedFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.TrendRenderer;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.ZeroDashFormatter;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带点的的折线图
 */

public class DotChartViewHolder extends BaseChartViewHolder {

    /**
     * The chart that receives the finished ChartData; bindChart also resizes it.
     */
    @BindView(R.id.multiChart)
    DotChartView multiChart;

    /**
     * Formatter passed to buildDataSet as the x formatter for every chart type except 8; recreated
     * on each refresh.
     */
    private ZeroDashFormatter baseRenderer;
    /**
     * Formatter created on each refresh for chart type 8; it starts as the x formatter and, in the
     * pace branch, is also used as the y formatter.
     */
    private DistanceFormatter rangeRenderer;
    /**
     * Starts as an empty ChartData and is replaced by each refreshChart that gets past the
     * chartType check.
     */
    private ChartData dataSet = new ChartData();
    /**
     * True only when the workout's sport type equals SPORT_INDEX_07; set in refreshChart and read
     * again in buildDataSet to choose speed over pace.
     */
    private boolean isRunning = false;
    private boolean showIntroduce;
    /**
     * Cap on plotted points; longer sample lists are thinned by downsample.
     */
    private final int maxPoints = 500;
    /**
     * Selects which metric refreshChart plots; -1 means nothing is built.
     */
    private int chartType;

    public DotChartViewHolder(View itemView, int chartType,boolean showIntroduce) {
        super(itemView);
        this.chartType = chartType;
        this.showIntroduce = showIntroduce;
    }

    /**
     * Thins a list to exactly maxPoints entries by taking evenly spaced indices; lists of
     * maxPoints or fewer come back as the same object. With 1200 samples the step is 2.4, so
     * indices 0, 2, 4, 7, 9 and so on are taken, the last being (int)(499 * 2.4) = 1197.
     */
    private List<Float> downsample(List<Float> srcList) {
        System.out.println("ChartViewHolder .........srcList.size():" + srcList.size());
        if (srcList.size() <= maxPoints) {
            return srcList;
        }
        List<Float> resultList = new ArrayList<>();
        float step = srcList.size() * 1f / maxPoints;
        long start = System.currentTimeMillis();
        float index = 0f;
        while (index < maxPoints) {
            // Truncating index * step keeps every index below the list size, since index stays
            // under maxPoints.
            resultList.add(srcList.get((int) (index * step)));
            ++index;
        }
        System.out.println("ChartViewHolder .........resultList.size():" + resultList.size());
        System.out.println("ChartViewHolder use time:" + (System.currentTimeMillis() - start));
        return resultList;
    }

    /**
     * Copies integer samples into a new float list in the same order.
     */
    private List<Float> toFloatList(List<Integer> list){
        List<Float> floatList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            floatList.add(1f * list.get(i));
        }
        return floatList;
    }

    /**
     * Linear scan for the largest or smallest value; an empty list returns the seed,
     * Float.MIN_VALUE for a max and Float.MAX_VALUE for a min.
     */
    private float findExtreme(List<Float> srcList, boolean isMax){
        float resultValue = isMax ? Float.MIN_VALUE : Float.MAX_VALUE;
        for (int i = 0; i < srcList.size(); i++) {
            float currentValue = srcList.get(i);
            if(isMax){
                resultValue = Math.max(resultValue,currentValue);
            }else {
                resultValue = Math.min(resultValue,currentValue);
            }
        }
        return resultValue;
    }

    private void refreshChart() {
        // With no chart type, dataSet and the view keep whatever they held.
        if (chartType == -1) {
            return;
        }
        List<Float> allDotList = new ArrayList<>();
        List<Float> rangeValueList = new ArrayList<>();
        List<Float> speedList = movementData.getSpeedListList();
        baseRenderer = new ZeroDashFormatter();

        // These default colours stay in place for a chart type no case handles, which then plots
        // empty lists.
        int color1 = getContext().getResources().getColor(R.color.red_hr);
        int color2 = getContext().getResources().getColor(R.color.red_hr);
        isRunning = movementEntity.getSportType() == SportConstants.SPORT_INDEX_07;

        switch (chartType) {
            case 8:
                // Speed is plotted only for SPORT_INDEX_07 with a non-empty speed list; otherwise
                // pace samples are used, with speed ranges for SPORT_INDEX_08 when present and
                // pace ranges in every other case.
                if (isRunning && speedList != null && speedList.size() > 0) {
                    rangeValueList.addAll(toFloatList(movementData.getSpeedRangeList()));
                    allDotList.clear();
                    allDotList.addAll(speedList);
                } else {
                    List<Float> paceDotList = new ArrayList<>();
                    for (int i = 0; i < movementData.getPaceListList().size(); i++) {
                        float paceff = movementData.getPaceListList().get(i);
                        paceDotList.add(paceff);
                    }
                    allDotList.addAll(paceDotList);
                    if ((movementEntity.getSportType() == SportConstants.SPORT_INDEX_08)
                            && (movementData.getSpeedRangeList() != null)
                            && movementData.getSpeedRangeList().size() > 0) {
                        rangeValueList.addAll(toFloatList(movementData.getSpeedRangeList()));
                    } else {
                        for (int i = 0; i < movementData.getPaceRangeList().size(); i++) {
                            int mins = movementData.getPaceRangeList().get(i);
                            rangeValueList.add(1f * mins);
                        }
                    }
                }

                color1 = getContext().getResources().getColor(R.color.radar_color1);
                color2 = getContext().getResources().getColor(R.color.radar_color1);
                break;

            case 23:
                allDotList.addAll(toFloatList(movementData.getPowerListList()));
                rangeValueList.addAll(toFloatList(movementData.getPowerRangeList()));
                color1 = getContext().getResources().getColor(R.color.green_sport);
                color2 = getContext().getResources().getColor(R.color.green_sport);
                break;
            case 22:
                // 英制单位时步幅换算为英寸
                if (movementEntity.getDataMetricType() == 1) {
                    for (int i = 0; i < movementData.getStepSizeListList().size(); i++) {
                        allDotList.add(NumberUtils.cmToInWithFloat(movementData.getStepSizeListList().get(i)));
                    }
                    for (int i = 0; i < movementData.getStepSizeRangeList().size(); i++) {
                        rangeValueList.add(NumberUtils.cmToInWithFloat(movementData.getStepSizeRangeList().get(i)));
                    }
                } else {
                    allDotList.addAll(toFloatList(movementData.getStepSizeListList()));
                    rangeValueList.addAll(toFloatList(movementData.getStepSizeRangeList()));
                }

                if (movementEntity.getSportType() == SportConstants.SPORT_INDEX_26) {
                    color1 = getContext().getResources().getColor(R.color.radar_color1);
                    color2 = getContext().getResources().getColor(R.color.radar_color1);
                } else {
                    color1 = getContext().getResources().getColor(R.color.green_sport);
                    color2 = getContext().getResources().getColor(R.color.green_sport);
                }
                break;
            case 9:
                allDotList.addAll(toFloatList(movementData.getStepListList()));
                rangeValueList.addAll(toFloatList(movementData.getStepRangeList()));

                if (movementEntity.getSportType() == SportConstants.SPORT_INDEX_26) {
                    color1 = getContext().getResources().getColor(R.color.radar_color1);
                    color2 = getContext().getResources().getColor(R.color.radar_color1);
                } else {
                    color1 = getContext().getResources().getColor(R.color.green_sport);
                    color2 = getContext().getResources().getColor(R.color.green_sport);
                }
                break;

            case 2:
                allDotList.addAll(toFloatList(movementData.getHrListList()));
                rangeValueList.addAll(toFloatList(movementData.getHrRangeList()));

                color1 = getContext().getResources().getColor(R.color.red_hr);
                color2 = getContext().getResources().getColor(R.color.red_hr);
                break;

            case 20:
                allDotList.addAll(toFloatList(movementData.getAltitudeListList()));
                rangeValueList.addAll(toFloatList(movementData.getAltitudeRangeList()));

                color1 = getContext().getResources().getColor(R.color.yellow_alti);
                color2 = getContext().getResources().getColor(R.color.yellow_alti);
                break;

        }

        multiChart.setCurveRenderInterval(movementData.getCurveRenderInterval());
        // Must exist before buildDataSet runs, because for chart type 8 it is passed in and may be
        // reused as the y formatter. Only type 8 gets it; lineValue 0 and isEnd false are fixed
        // for every type.
        rangeRenderer = new DistanceFormatter();

        // 创建数据集

        dataSet = buildDataSet(allDotList, color1, color2,
                true, true, 0, chartType == 8,
                false,rangeValueList,chartType == 8 ? rangeRenderer : baseRenderer);

        EZLog.d("ChartView showData ");
        multiChart.setDataSet(dataSet);
    }

    @Override
    protected View getChartView() {
        return itemView;
    }

    @Override
    protected void onFirstBind() {
        if (dataSet != null) {
            multiChart.startAnimation();
        }
    }

    @Override
    public void bindChart(int position) {
        refreshChart();

        ivIntroduce.setVisibility(showIntroduce ? View.VISIBLE : View.GONE);
        // The cast needs the chart's layout params to be LinearLayout params; the chart is sized
        // to the full screen width and half that height, e.g. 1080 px wide gives 540 px tall.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) multiChart.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(getContext());
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth / 2f);
        multiChart.setLayoutParams(layoutParams);

    }
    /**
     * 创建一个数据集
     */
    public ChartData buildDataSet(List<Float> allValues, int lineColor, int gradientColor, boolean needLine, boolean needPeek, int lineValue, boolean minisPaceMax,boolean isEnd ,List<Float> allRangeValues, ValueFormatter valueFormatter) {
        // Every sample becomes a point, only those above lineValue feed the sum, count, max and
        // min, the x ticks come from the duration and the y ticks from allRangeValues. lineColor
        // and gradientColor are stored in endIndex and selectedIndex, and isEnd in showLabels.
        UserCacheManager.getInstance().getUserInfo();

        // Becomes the y formatter only for chart type 8 when isRunning is true.
        SpeedFormatter xAxis = new SpeedFormatter(true);
        float sum = 0;
        float num = 0;

        ChartData chartData = new ChartData();
        chartData.xFormatter = valueFormatter;
        // Seeds are Integer extremes held as floats; if no sample exceeds lineValue they stay
        // unchanged, and the altitude label then prints that seed.
        float max = Integer.MIN_VALUE;
        float min = Integer.MAX_VALUE;
        List<ChartPoint> yVals = new ArrayList<ChartPoint>();
        List<Integer> xValues = new ArrayList<Integer>();
        List<Float> intervalDotValues = downsample(allValues);
        EZLog.d("qzx dot 过滤后的划频个数：" + intervalDotValues.size());
        for (int i = 0; i < intervalDotValues.size(); i++) {
            Float value = intervalDotValues.get(i);
            // Points at or below the line are still plotted, so indices stay continuous, but they
            // are left out of the statistics.
            if (value <= lineValue) {
                ChartPoint barEntity = new ChartPoint(value, lineValue, i);
                yVals.add(barEntity);
            } else {
                // 只有高于标定线的点参与统计
                sum += value;
                num++;
                max = Math.max(value, max);
                min = Math.min(value, min);
                ChartPoint barEntity = new ChartPoint(value, lineValue, i);
                yVals.add(barEntity);
            }
        }
        // Rounds the duration down to tick boundaries. Under 600, a value already on a 60 boundary
        // stays, otherwise it drops to a 120 boundary, never below 120; e.g. 450 gives 450 % 60 =
        // 30, then 450 - 450 % 120 = 360. At 600 or more it drops to a 600 boundary, e.g. 1850
        // becomes 1800.
        int radix = 1;
        int xLimit = movementEntity.getDuration();
        int xValue = 0;
        if (xLimit < 600) {
            radix = 1;
            xValue = xLimit % (radix * 60);
            if (xValue != 0) {
                xValue = xLimit % (radix * 120);
                xLimit -= xValue;
            }
            xLimit = Math.max(radix * 120, xLimit);
        } else {
            xValue = xLimit % 600;
            if (xValue != 0) {
                xLimit -= xValue;
            }
        }

        // Two x ticks, the rounded limit and its integer half: 1800 gives 1800 and 900, 360 gives
        // 360 and 180.
        for (int i = 0; i < 2; i++) {
            int value = xLimit;
            xValues.add(value);
            xLimit = xLimit / 2;
        }

        chartData.points = yVals;
        chartData.endIndex = lineColor;
        chartData.selectedIndex = gradientColor;
        chartData.showLabels = isEnd;
        /**
         * 运动的总时间
         */
        chartData.startIndex = movementEntity.getDuration();

        List<Float> yValues = new ArrayList<Float>();
        // Y ticks come from the range list, not the plotted samples: top, midpoint and bottom,
        // e.g. a range of 4 to 8 gives 8, 6 and 4.
        float maxInRange = findExtreme(allRangeValues,true);
        float minInRange = findExtreme(allRangeValues,false);

        EZLog.d("qzx dot max:"+max+",min:"+min+",maxInRange:"+maxInRange+",minInRange:"+minInRange);
        yValues.add(maxInRange);
        yValues.add((maxInRange + minInRange) / 2);
        yValues.add(minInRange);

        chartData.yValues = yValues;
        chartData.xValues = xValues;
        chartData.showGrid = true;

        switch (chartType) {
            case 8:
                // gap holds the average shown with the chart: average speed when running and
                // nonzero, else average pace. The y unit text is the fastest speed with one
                // decimal and km/h, falling back to converting the fastest pace when fastSpeed is
                // not positive, or the fastest pace string when not running.
                if (isRunning && movementEntity.getAvgSpeed() != null && movementEntity.getAvgSpeed().floatValue() != 0) {
                    chartData.gap = movementEntity.getAvgSpeed().floatValue();
                } else {
                    chartData.gap = movementEntity.getAvgPace();
                }
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(), !isRunning ? R.string.com_fast : R.string.text_jisu);
                chartData.yUnit = "" + (isRunning ? (NumberUtils.formatKeepOneNumber((movementData.getFastSpeed() > 0 ? movementData.getFastSpeed() : PaceUtils.paceToSpeed(movementData.getFastPace()))) + "km/h") : PaceUtils.formatPaceString(movementData.getFastPace()));
                if (isRunning) {
                    chartData.maxValue = maxInRange;
                    chartData.minValue = minInRange;
                    chartData.yFormatter = xAxis;
                    chartData.xFormatter = new SpeedFormatter(false);
                } else {
                    // 配速越小越快，最大最小值互换
                    chartData.maxValue = minInRange;
                    chartData.minValue = maxInRange;
                    chartData.yFormatter = rangeRenderer;
                }
                break;
            case 2:
                // 平均心率
                chartData.gap = movementEntity.getAvgHeartRate();
                chartData.maxValue = maxInRange;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(), R.string.com_max);
                chartData.yUnit = movementData.getMaxHeart() + "";
                chartData.minValue = minInRange;
                break;
            case 22:
                chartData.maxValue = maxInRange;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(), R.string.com_max);
                chartData.minValue = minInRange;
                // Imperial mode converts both the maximum stride label and the average to inches,
                // rounding the average; the TrendRenderer flag matches the unit.
                if (movementEntity.getDataMetricType() == 1) {
                    chartData.yUnit =
                            NumberUtils.formatKeepInt(NumberUtils.cmToInWithFloat(movementData.getMaxStepSize())) + "in";
                    chartData.gap =
                            Math.round(NumberUtils.cmToInWithFloat(movementEntity.getStepSize()));

                    TrendRenderer trendRenderer = new TrendRenderer();
                    trendRenderer.setImperial(true);
                    chartData.yFormatter = trendRenderer;
                } else {
                    chartData.yUnit = movementData.getMaxStepSize() + "cm";
                    chartData.gap = movementEntity.getStepSize();
                    TrendRenderer trendRenderer = new TrendRenderer();
                    trendRenderer.setImperial(false);
                    chartData.yFormatter = trendRenderer;
                }
                break;
            case 9:
                chartData.gap = movementEntity.getAvgSteps();
                chartData.maxValue = maxInRange;
                chartData.minValue = minInRange;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(), R.string.com_max);
                chartData.yUnit = movementData.getMaxCadence() + "";
                break;
            case 20:
                // 平均高度
                if (movementData.getAltitudeAvg() == 0 && num != 0) {
                    // Mean of samples above lineValue, used only when the stored average is zero;
                    // the num check keeps the division from running with no counted samples.
                    // Samples 0, 100 and 200 give 300 / 2 = 150.
                    chartData.gap = (sum / num);
                } else {
                    chartData.gap = movementData.getAltitudeAvg();
                }

                chartData.maxValue = maxInRange;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(), R.string.text_altitude_max);
                // 最大高度
                chartData.yUnit = "" + (int) max;
                chartData.minValue = minInRange;
                break;
            default:
                break;
        }

        return chartData;

    }
}
