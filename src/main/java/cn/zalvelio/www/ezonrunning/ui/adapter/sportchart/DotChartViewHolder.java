package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.sport.SportType;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.DotChartView;
import cn.zalvelio.www.ezonrunning.view.chart.BarEntity;
import cn.zalvelio.www.ezonrunning.view.chart.ChartAxis;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartMarkStyle;
import cn.zalvelio.www.ezonrunning.view.chart.ChartStyle;
import cn.zalvelio.www.ezonrunning.view.chart.TrendRenderer;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;
import cn.zalvelio.www.http.HttpManager;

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

    @BindView(R.id.multiChart)
    DotChartView multiChart;

    private ChartMarkStyle baseRenderer;
    private ChartStyle rangeRenderer;
    private ChartData dataSet = new ChartData();
    private boolean isRunning = false;
    private boolean showIntroduce;
    private final int maxPoints = 500;
    private int chartType;

    public DotChartViewHolder(View itemView, int chartType,boolean showIntroduce) {
        super(itemView);
        this.chartType = chartType;
        this.showIntroduce = showIntroduce;
    }

    /**
     * Reduces the list to at most maxPoints samples by taking evenly spaced indices. Lists at or
     * under the limit are returned unchanged, not copied. Example: 1200 values give step 2.4, so
     * indices 0, 2, 4, 7 and so on are taken. Because index never reaches maxPoints, index * step
     * always stays below the list size.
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
            resultList.add(srcList.get((int) (index * step)));
            ++index;
        }
        System.out.println("ChartViewHolder .........resultList.size():" + resultList.size());
        System.out.println("ChartViewHolder use time:" + (System.currentTimeMillis() - start));
        return resultList;
    }

    private List<Float> toFloatList(List<Integer> list){
        List<Float> floatList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            floatList.add(1f * list.get(i));
        }
        return floatList;
    }

    /**
     * Returns the largest or smallest value in the list. An empty list returns the starting value
     * unchanged. For the max that is Float.MIN_VALUE, the smallest positive float, not the most
     * negative one. So a list holding only negative values also returns that positive starting
     * value.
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

    /**
     * Fills the dot and range lists for the current chartType, picks the colors, then sends the
     * built data set to the chart. A chartType of -1 means there is no chart, so nothing is drawn.
     * Any chartType not listed in the switch leaves both lists empty.
     */
    private void refreshChart() {
        if (chartType == -1) {
            return;
        }
        List<Float> allDotList = new ArrayList<>();
        List<Float> rangeValueList = new ArrayList<>();
        List<Float> speedList = detail.getSpeedListList();
        baseRenderer = new ChartMarkStyle();

        int color1 = getContext().getResources().getColor(R.color.red_hr);
        int color2 = getContext().getResources().getColor(R.color.red_hr);
        // This flag is set here and read again in buildDataSet, so it must be set before
        // buildDataSet is called.
        isRunning = summary.getSportType() == SportType.TYPE_SPEED_SPORT;

        switch (chartType) {
            case 8:
                // Speed is shown only when the sport is a speed sport and a speed list exists.
                // Every other case falls back to pace values.
                if (isRunning && speedList != null && speedList.size() > 0) {
                    rangeValueList.addAll(toFloatList(detail.getSpeedRangeList()));
                    allDotList.clear();
                    allDotList.addAll(speedList);
                } else {
                    List<Float> paceDotList = new ArrayList<>();
                    for (int i = 0; i < detail.getPaceListList().size(); i++) {
                        float paceff = detail.getPaceListList().get(i);
                        paceDotList.add(paceff);
                    }
                    allDotList.addAll(paceDotList);
                    if ((summary.getSportType() == SportType.TYPE_SPEED_RANGE_SPORT)
                            && (detail.getSpeedRangeList() != null)
                            && detail.getSpeedRangeList().size() > 0) {
                        rangeValueList.addAll(toFloatList(detail.getSpeedRangeList()));
                    } else {
                        for (int i = 0; i < detail.getPaceRangeList().size(); i++) {
                            int mins = detail.getPaceRangeList().get(i);
                            rangeValueList.add(1f * mins);
                        }
                    }
                }

                color1 = getContext().getResources().getColor(R.color.radar_color1);
                color2 = getContext().getResources().getColor(R.color.radar_color1);
                break;

            case 23:
                allDotList.addAll(toFloatList(detail.getPowerListList()));
                rangeValueList.addAll(toFloatList(detail.getPowerRangeList()));
                color1 = getContext().getResources().getColor(R.color.green_sport);
                color2 = getContext().getResources().getColor(R.color.green_sport);
                break;
            case 22:
                // 英制单位时步幅换算为英寸
                if (HttpManager.getInstance().getUserInfo().getFlatTypeValue() == 1) {
                    for (int i = 0; i < detail.getStepSizeListList().size(); i++) {
                        allDotList.add(NumberUtils.cmToInWithFloat(detail.getStepSizeListList().get(i)));
                    }
                    for (int i = 0; i < detail.getStepSizeRangeList().size(); i++) {
                        rangeValueList.add(NumberUtils.cmToInWithFloat(detail.getStepSizeRangeList().get(i)));
                    }
                } else {
                    allDotList.addAll(toFloatList(detail.getStepSizeListList()));
                    rangeValueList.addAll(toFloatList(detail.getStepSizeRangeList()));
                }

                if (summary.getSportType() == SportType.TYPE_ACCENT_COLOR_SPORT) {
                    color1 = getContext().getResources().getColor(R.color.radar_color1);
                    color2 = getContext().getResources().getColor(R.color.radar_color1);
                } else {
                    color1 = getContext().getResources().getColor(R.color.green_sport);
                    color2 = getContext().getResources().getColor(R.color.green_sport);
                }
                break;
            case 9:
                allDotList.addAll(toFloatList(detail.getCadenceListList()));
                rangeValueList.addAll(toFloatList(detail.getCadenceRangeList()));

                if (summary.getSportType() == SportType.TYPE_ACCENT_COLOR_SPORT) {
                    color1 = getContext().getResources().getColor(R.color.radar_color1);
                    color2 = getContext().getResources().getColor(R.color.radar_color1);
                } else {
                    color1 = getContext().getResources().getColor(R.color.green_sport);
                    color2 = getContext().getResources().getColor(R.color.green_sport);
                }
                break;

            case 2:
                allDotList.addAll(toFloatList(detail.getHrListList()));
                rangeValueList.addAll(toFloatList(detail.getHrRangeList()));

                color1 = getContext().getResources().getColor(R.color.red_hr);
                color2 = getContext().getResources().getColor(R.color.red_hr);
                break;

            case 20:
                allDotList.addAll(toFloatList(detail.getAltitudeListList()));
                rangeValueList.addAll(toFloatList(detail.getAltitudeRangeList()));

                color1 = getContext().getResources().getColor(R.color.yellow_alti);
                color2 = getContext().getResources().getColor(R.color.yellow_alti);
                break;

        }

        multiChart.setCurveRenderInterval(detail.getCurveRenderInterval());
        rangeRenderer = new ChartStyle();

        // 创建数据集

        dataSet = buildDataSet(allDotList, color1, color2,
                true, true, 0, chartType == 8,
                false,rangeValueList,chartType == 8 ? rangeRenderer : baseRenderer);

        EZLog.d("ChartView showData ");
        multiChart.setDataSet(dataSet);
    }

    @Override
    protected View getContentView() {
        return itemView;
    }

    @Override
    protected void clearChart() {
        if (dataSet != null) {
            multiChart.startAnimation();
        }
    }

    @Override
    public void bindData(int position) {
        refreshChart();

        ivIntroduce.setVisibility(showIntroduce ? View.VISIBLE : View.GONE);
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
        HttpManager.getInstance().getUserInfo();

        ChartAxis xAxis = new ChartAxis(true);
        float sum = 0;
        float num = 0;

        ChartData chartData = new ChartData();
        chartData.valueFormatter = valueFormatter;
        // If no dot is above lineValue, max and min keep these starting values. The altitude max
        // text would then show Integer.MIN_VALUE.
        float max = Integer.MIN_VALUE;
        float min = Integer.MAX_VALUE;
        List<BarEntity> yVals = new ArrayList<BarEntity>();
        List<Integer> xValues = new ArrayList<Integer>();
        List<Float> intervalDotValues = downsample(allValues);
        EZLog.d("qzx dot 过滤后的划频个数：" + intervalDotValues.size());
        for (int i = 0; i < intervalDotValues.size(); i++) {
            Float value = intervalDotValues.get(i);
            if (value <= lineValue) {
                BarEntity barEntity = new BarEntity(value, lineValue, i);
                yVals.add(barEntity);
            } else {
                // 只有高于标定线的点参与统计
                sum += value;
                num++;
                max = Math.max(value, max);
                min = Math.min(value, min);
                BarEntity barEntity = new BarEntity(value, lineValue, i);
                yVals.add(barEntity);
            }
        }
        int radix = 1;
        int xLimit = summary.getDuration();
        int xValue = 0;
        // Durations under 600 s are rounded down to a multiple of 120 s when they are not a whole
        // minute, with a floor of 120. Example: 450 becomes 450 - 450 % 120 = 360. A value of 420
        // s stays 420 because it is a whole minute. Longer durations are rounded down to a
        // multiple of 600: 1750 becomes 1200.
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

        // Adds two x labels, the full limit and then half of it. Example: 1200 gives 1200 and 600.
        for (int i = 0; i < 2; i++) {
            int value = xLimit;
            xValues.add(value);
            xLimit = xLimit / 2;
        }

        chartData.entries = yVals;
        chartData.lineColor = lineColor;
        chartData.gradientColor = gradientColor;
        chartData.isEnd = isEnd;
        /**
         * 运动的总时间
         */
        chartData.duration = summary.getDuration();

        List<Float> yValues = new ArrayList<Float>();
        float maxInRange = findExtreme(allRangeValues,true);
        float minInRange = findExtreme(allRangeValues,false);

        EZLog.d("qzx dot max:"+max+",min:"+min+",maxInRange:"+maxInRange+",minInRange:"+minInRange);
        // The y labels are max, midpoint and min in that order. An empty range list gives the
        // sentinel extremes described in findExtreme.
        yValues.add(maxInRange);
        yValues.add((maxInRange + minInRange) / 2);
        yValues.add(minInRange);

        chartData.yValues = yValues;
        chartData.xValues = xValues;
        chartData.showPeak = true;

        switch (chartType) {
            case 8:
                // Average speed is used only for speed sports with a nonzero average; otherwise
                // average pace is used.
                if (isRunning && summary.getAvgSpeed() != null && summary.getAvgSpeed().floatValue() != 0) {
                    chartData.avgValue = summary.getAvgSpeed().floatValue();
                } else {
                    chartData.avgValue = summary.getAvgPace();
                }
                chartData.maxLabel = ResourceUtil.getString(itemView.getContext(), !isRunning ? R.string.com_fast : R.string.text_jisu);
                chartData.maxText = "" + (isRunning ? (NumberUtils.formatKeepOneNumber((detail.getFastSpeed() > 0 ? detail.getFastSpeed() : PaceUtils.paceToSpeed(detail.getFastPace()))) + "km/h") : PaceUtils.formatPace(detail.getFastPace()));
                if (isRunning) {
                    chartData.maxValue = maxInRange;
                    chartData.minValue = minInRange;
                    chartData.axisFormatter = xAxis;
                    chartData.valueFormatter = new ChartAxis(false);
                } else {
                    // 配速越小越快，最大最小值互换
                    chartData.maxValue = minInRange;
                    chartData.minValue = maxInRange;
                    chartData.axisFormatter = rangeRenderer;
                }
                break;
            case 2:
                // 平均心率
                chartData.avgValue = summary.getAvgHeartRate();
                chartData.maxValue = maxInRange;
                chartData.maxLabel = ResourceUtil.getString(itemView.getContext(), R.string.com_max);
                chartData.maxText = detail.getMaxHeart() + "";
                chartData.minValue = minInRange;
                break;
            case 22:
                chartData.maxValue = maxInRange;
                chartData.maxLabel = ResourceUtil.getString(itemView.getContext(), R.string.com_max);
                chartData.minValue = minInRange;
                if (HttpManager.getInstance().getUserInfo().getFlatTypeValue() == 1) {
                    chartData.maxText =
                            NumberUtils.formatKeepInt(NumberUtils.cmToInWithFloat(detail.getMaxStepSize())) + "in";
                    chartData.avgValue =
                            NumberUtils.formatKeepInt(NumberUtils.cmToInWithFloat(summary.getStepSize()));

                    TrendRenderer trendRenderer = new TrendRenderer();
                    trendRenderer.setImperial(true);
                    chartData.axisFormatter = trendRenderer;
                } else {
                    chartData.maxText = detail.getMaxStepSize() + "cm";
                    chartData.avgValue = summary.getStepSize();
                    TrendRenderer trendRenderer = new TrendRenderer();
                    trendRenderer.setImperial(false);
                    chartData.axisFormatter = trendRenderer;
                }
                break;
            case 9:
                chartData.avgValue = summary.getAvgSteps();
                chartData.maxValue = maxInRange;
                chartData.minValue = minInRange;
                chartData.maxLabel = ResourceUtil.getString(itemView.getContext(), R.string.com_max);
                chartData.maxText = detail.getMaxCadence() + "";
                break;
            case 20:
                // 平均高度
                if (detail.getAltitudeAvg() == 0 && num != 0) {
                    chartData.avgValue = (sum / num);
                } else {
                    chartData.avgValue = detail.getAltitudeAvg();
                }

                chartData.maxValue = maxInRange;
                chartData.maxLabel = ResourceUtil.getString(itemView.getContext(), R.string.text_altitude_max);
                // 最大高度
                chartData.maxText = "" + (int) max;
                chartData.minValue = minInRange;
                break;
            default:
                break;
        }

        return chartData;

    }
}
