/*
 * Draws a per-lap bar chart for one movement record. sportType 25 charts lap swolf, 24 stroke
 * number and 26 temperature, and each uses a matching range list from movementData for the y
 * labels. bindChart calls refreshChart, which gathers lap values and durations and passes them to
 * createChartData. The resulting ChartData is handed to the BarChartView, which is then sized to a
 * 2:1 box at screen width. movementData and movementEntity are inherited fields and must be filled
 * before bindChart runs.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.BarChartView;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;
import cn.zalvelio.www.ezonrunning.view.chart.DistanceFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.SpeedFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.ZeroDashFormatter;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class BarChartViewHolder extends BaseChartViewHolder {

    /**
     * Recreated on every refreshChart call and passed as the x formatter for every sportType
     * except 8.
     */
    private ZeroDashFormatter chartMarkStyle;
    private DistanceFormatter chartStyle;

    @BindView(3754)
    BarChartView multiChart;

    /**
     * Starts as an empty ChartData, and each refresh that gets past the -1 check replaces it.
     */
    private ChartData chartData = new ChartData();
    private final int maxPoints = 500;
    /**
     * Selects which lap metric is charted; -1 makes refreshChart return without touching the
     * chart.
     */
    private int sportType;
    private boolean showIntro;

    public BarChartViewHolder(View itemView,int sportType,boolean showIntro) {
        super(itemView);
        this.sportType = sportType;
        this.showIntro = showIntro;
    }


    /**
     * Returns the input list itself when it has at most 500 entries. Otherwise it builds a new
     * list of exactly 500 values picked at a fixed stride. For example, with 1200 values the step
     * is 2.4, so indices 0, 2, 4, 7 and so on up to 1197 are kept; the last index always stays
     * below the size.
     */
    private List<Float> downsample(List<Float> srcList){
        System.out.println("ChartViewHolder .........srcList.size():"+srcList.size());
        List<Float> resultList;
        if(srcList.size() <= maxPoints){
            resultList = srcList;
        }else{
            //按固定步长等距取样，最多保留maxPoints个点
            resultList = new ArrayList<>();
            float step = srcList.size() * 1.0f / maxPoints;
            float start = System.currentTimeMillis();
            for(float i=0; i<maxPoints; i++){
                int index = (int) (i*step);
                resultList.add(srcList.get(index));
            }
            System.out.println("ChartViewHolder .........resultList.size():"+resultList.size());
            System.out.println("ChartViewHolder use time:"+(System.currentTimeMillis()-start));
        }
        return resultList;
    }

    /**
     * Widens each Integer into a new list; a null element would throw on unboxing.
     */
    private List<Float> toFloatList(List<Integer> intList){
        List<Float> floatList = new ArrayList<>();
        for(int i=0; i<intList.size(); i++){
            floatList.add((float)intList.get(i));
        }
        return floatList;
    }

    /**
     * Tracks both extremes in one pass. For [20, 35, 28] it gives 35 as the max and 20 as the min.
     * An empty list returns -Float.MAX_VALUE as the max or Float.MAX_VALUE as the min.
     */
    private float findExtremum(List<Float> yValues, boolean isMax){
        float maxValue = -Float.MAX_VALUE;
        float minValue = Float.MAX_VALUE;
        for(int i=0; i<yValues.size(); i++){
            float current = yValues.get(i);
            maxValue = Math.max(maxValue, current);
            minValue = Math.min(minValue, current);
        }
        return isMax?maxValue:minValue;
    }

    private void refreshChart() {
        if (sportType==-1){
            return;
        }

        // duration and yValues get one entry per qualifying lap, added together, so equal indexes
        // refer to the same lap.
        List<Integer> duration = new ArrayList<Integer>();
        List<Float> yValues = new ArrayList<Float>();
        List<Float> swolfRange = new ArrayList<Float>();

        List<Movement.MovementLap> autoLaps = movementData.getAutoLapListList();


        chartMarkStyle = new ZeroDashFormatter();


        // Red stays the color unless a lap passes the sport type check below, which overwrites
        // both colors.
        int colorVector = getContext().getResources().getColor(R.color.red_hr);
        int colorLine = getContext().getResources().getColor(R.color.red_hr);
        // Any other sportType leaves all three lists empty, but the chart is still built and set.
        switch (sportType){
            case 25:
                // A null or empty lap list leaves yValues empty while the range list also stays
                // empty.
                if (null != autoLaps && autoLaps.size() > 0) {
                    swolfRange.addAll(toFloatList(movementData.getSwolfRangeList()));
                    yValues.clear();
                    for (int i = 0; i < autoLaps.size(); i++) {
                        Movement.MovementLap autoLap = autoLaps.get(i);
                        // The check reads the movement's sport type, not the lap's, so for one
                        // movement it passes for every lap or for none. If it fails, the range
                        // list is still filled but no points are added.
                        if (movementEntity.getSportType()==5 || movementEntity.getSportType()==4 || movementEntity.getSportType()==17){
                            colorLine = colorVector = getContext().getResources().getColor(R.color.red_F31C99);
                            EZLog.d("abc bar Swolf："+autoLap.getSwolf());
                            yValues.add((float)autoLap.getSwolf());
                            duration.add(autoLap.getDuration());
                        }
                    }

                }
                break;
            case 24:
                //桨频列表
                if (null != autoLaps && autoLaps.size() > 0) {
                    swolfRange.addAll(toFloatList(movementData.getStrokeRangeList()));
                    yValues.clear();
                    for (int i = 0; i < autoLaps.size(); i++) {
                        Movement.MovementLap autoLap = autoLaps.get(i);
                        if (movementEntity.getSportType()==5 || movementEntity.getSportType()==4 || movementEntity.getSportType()==17 || movementEntity.getSportType()==36 || movementEntity.getSportType()==35){
                            colorLine = colorVector = getContext().getResources().getColor(R.color.orange_FA6400);
                            EZLog.d("abc bar StrokeNumber："+autoLap.getStrokeNumber());
                            yValues.add((float)autoLap.getStrokeNumber());
                            duration.add(autoLap.getDuration());
                        }
                    }
                }
                break;
            case 26:
                if (null != autoLaps && autoLaps.size() > 0) {
                    // Switched on only here, before the data is set.
                    multiChart.enableDecimalLabels();
                    // Added without conversion; addAll into a Float list means this range list
                    // already holds Float values.
                    swolfRange.addAll(movementData.getTemperatureRangeList());
                    yValues.clear();
                    for (int i = 0; i < autoLaps.size(); i++) {
                        Movement.MovementLap autoLap = autoLaps.get(i);
                        if (movementEntity.getSportType()==5 || movementEntity.getSportType()==4 || movementEntity.getSportType()==17){
                            colorLine = colorVector = getContext().getResources().getColor(R.color.blue_5D9BFF);
                            EZLog.d("abc bar Temperature："+autoLap.getTemperature()+" duration:"+autoLap.getDuration() +" getActualDuration:"+autoLap.getActualDuration()+" totleDuration:"+movementEntity.getDuration());
                            yValues.add((float)autoLap.getTemperature());
                            duration.add(autoLap.getDuration());
                        }
                    }
                }
                break;
        }
        multiChart.setCurveRenderInterval(movementData.getCurveRenderInterval());
        chartStyle = new DistanceFormatter();
        // Only sportType 8 gets plain DistanceFormatter and the average line. The swim types here all use
        // the mark style.
        chartData = createChartData(duration,yValues,colorVector,colorLine,true,true,0,sportType==8,false,swolfRange,sportType==8?chartStyle:chartMarkStyle);
        EZLog.d("ChartView showData ");
        // Reached for every sportType other than -1, even when no lap qualified and the point list
        // is empty.
        multiChart.setDataSet(chartData);
    }

    @Override
    protected View getChartView() {
        return itemView;
    }

    @Override
    protected void onFirstBind() {
        // chartData is set at construction and createChartData never returns null, so this check
        // always passes and the animation starts.
        if (chartData!=null){
            multiChart.startProgressAnimation();
        }
    }

    @Override
    public void bindChart(int position) {
        // Data is rebuilt first, so the layout change below applies to the chart that now holds
        // the new data.
        refreshChart();
        ivIntroduce.setVisibility(showIntro?View.VISIBLE:View.GONE);
        //设置长宽比
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) multiChart.getLayoutParams();
        lp.width = DeviceUtils.getScreenWidth(getContext());
        // Keeps a 2:1 ratio, for example 1080 px wide gives 540 px high.
        lp.height = (int)(lp.width / 2.0f);
        multiChart.setLayoutParams(lp);
    }


    /**
     * Turns per-lap values into ChartData. Each value, after downsampling, becomes a ChartPoint
     * that carries its index and its lap's share of the total movement duration. Colors, x ticks,
     * y labels from the range list and a per-sport summary are filled in after the points.
     */
    public ChartData createChartData(List<Integer> duration, List<Float> yValues,int
            vectorColor, int lineColor, boolean hasTwoLine
            , boolean offsetX, int baseInstance, boolean showAvg , boolean showX , List<Float> swolfRange,
                                     ValueFormatter v) {

        List<ChartPoint> pointList;
        List<Integer> xValues;
        ChartData chartData;
        float maxValue = Integer.MIN_VALUE;
        float minValue = Integer.MAX_VALUE;
        new SpeedFormatter(true);
        chartData = new ChartData();
        chartData.xFormatter = v;
        pointList = new ArrayList<>();
        xValues = new ArrayList<>();

        List<Float> simpleValue = downsample(yValues);
        for(int i=0; i<simpleValue.size(); i++){
            Float value = simpleValue.get(i);

            // Both branches add the same point; only values above baseInstance (0 from
            // refreshChart) update the running max and min.
            if (value<=baseInstance){
                float prop;
                // A 300 s lap in an 1800 s movement gives about 0.167. A zero total duration gives
                // Infinity or NaN rather than an exception, because this is float division.
                prop = (float)duration.get(i)/movementEntity.getDuration();
                EZLog.d("abc chart bar bili 2:"+prop);
                pointList.add(new ChartPoint(value, baseInstance, i, prop));
            }else {
                maxValue = Math.max(value, maxValue);
                minValue = Math.min(value, minValue);
                float prop;
                prop = (float)duration.get(i)/movementEntity.getDuration();
                EZLog.d("abc chart bar bili 1:"+prop);
                pointList.add(new ChartPoint(value, baseInstance, i, prop));
            }

        }

        // Under 600 s, a duration that is not a whole number of minutes is rounded down to a
        // multiple of 120, with a floor of 120. For example, 450 becomes 360, 59 becomes 120, and
        // 540 stays 540. From 600 s up it is rounded down to a multiple of 600, for example 2750
        // becomes 2400.
        int xInterval = 0;
        int duration1 = movementEntity.getDuration();
        if (duration1 < 60 * 10) {
            if (duration1 % 60 != 0) {
                duration1 = duration1 - duration1 % (60 * 2);
            }
            xInterval = Math.max(60 * 2, duration1);
        } else {
            int remainder = duration1 % (60 * 10);
            if (remainder != 0) {
                duration1 = duration1 - remainder;
            }
            xInterval = duration1;
        }

        // xValues ends up as [xInterval, xInterval/2] using integer division, for example [2400,
        // 1200].
        int eachSlice = xInterval/2;
        xValues.add(xInterval);
        xValues.add(eachSlice);


        chartData.points = pointList;
        // The vector color goes into selectedIndex, the line color into endIndex, and the total
        // duration into startIndex.
        chartData.selectedIndex = vectorColor;
        chartData.endIndex = lineColor;
        chartData.showLabels = showX;
        chartData.startIndex = movementEntity.getDuration();
        List<Float> yValuess = new ArrayList<>();
        // The y labels run top to bottom as max, midpoint and min of the range list, for example
        // [20, 60] gives 60, 40, 20. An empty range list puts the Float.MAX_VALUE sentinels here.
        float maxSwf = findExtremum(swolfRange, true);
        float minSwf = findExtremum(swolfRange, false);
        yValuess.add(maxSwf);
        yValuess.add((maxSwf+minSwf)/2);
        yValuess.add(minSwf);
        chartData.yValues = yValuess;
        chartData.xValues = xValues;
        chartData.showGrid = true;

        // For swolf and stroke, gap gets the movement average, xUnit a localized max caption and
        // yUnit the movement maximum as text. Temperature uses -1 and blank units.
        switch (sportType){
            case 25:
                chartData.gap = movementData.getAvgSwolf();
                chartData.maxValue = maxSwf;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(),R.string.com_swim_max);
                chartData.yUnit = movementData.getMaxSwolf()+"";
                break;
            case 24:
                chartData.gap = movementData.getAvgStroke();
                chartData.maxValue = maxSwf;
                chartData.xUnit = ResourceUtil.getString(itemView.getContext(),R.string.com_max);
                chartData.yUnit = movementData.getMaxStroke()+"";
                break;
            case 26:
                chartData.gap = -1;
                chartData.maxValue = maxSwf;
                chartData.xUnit = "";
                chartData.yUnit = "";
                break;
            default:
                // Any other sportType returns here, before minValue is set, leaving ChartData's
                // own default.
                return chartData;
        }
        chartData.minValue = minSwf;
        return chartData;
    }
}
