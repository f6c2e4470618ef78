/*
 * Draws one or more StepHrChartDataSet series on one chart as step bars, a line with dots, or
 * floating range bars, with y-axis grid labels, x-axis labels, highlighted value labels and an
 * optional dashed guide line. onDraw calls drawChart, which sizes the left margin and then walks
 * the data sets from last to first through drawDataSet. There computePoints fills chartPoints and
 * the shared scale fields, the last data set draws the y axis and the first draws the x labels,
 * and drawSeries runs only after startAnimation. Value labels are gathered into textLabels and
 * spread apart only once the animation has ended. Touch events are copied to a main-looper Handler
 * that maps x to touchIndex, repaints and calls OnChartTouchListener.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry;
import cn.zalvelio.www.ezonrunning.view.chart.DashIntFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.IndexFormatter;
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Apart from setTouchIndex, setObjectAnimatorProgress and resetAnimation, the setters only store
 * values, which take effect on the next draw.
 */
public class StepHrChartView extends View {

    /**
     * 图表
     */
    private List<StepHrChartDataSet> dataSets = new ArrayList<>();
    /**
     * 上一次的图表
     */
    private List<StepHrChartDataSet> previousDataSets = new ArrayList<>();

    /**
     * Fill colour of an x-axis dot whose column has a positive value and is not the touched one;
     * read from the theme's main background attribute.
     */
    private int mainBgColor;
    /**
     * 间距
     */
    private int marginLeft, marginRight, marginTop, marginBottom;

    /**
     * Scale from 0 to 1 applied to every value's height in computePoints: at 0 all points sit on
     * the x axis, at 1 at full height. progressAnimator drives it through
     * setObjectAnimatorProgress.
     */
    private float animationProgress;

    /**
     * True between the animator's start and end callbacks; while it is set, drawChart stops before
     * collecting and drawing value labels.
     */
    private boolean animating;

    /**
     * 图表点集合
     */
    private List<List<PointF>> chartPoints;

    /**
     * 折线路径
     */
    private Path linePath, fillPath;

    /**
     * Y轴每单位的像素
     */
    private float pixelsPerUnit;

    /**
     * X轴每个点的宽度
     */
    private float pointSpacing;

    /**
     * 点的个数
     */
    private int pointCount;

    /**
     * 上一次的点击事件
     */
    private MotionEvent downEvent;
    /**
     * 文字画笔
     */
    private Paint textPaint;

    /**
     * Paint for the value labels in drawTextLabels; its colour is switched per label, and its text
     * width and font height decide label placement and spacing.
     */
    private Paint highlightTextPaint;

    /**
     * 纵坐标标签集合
     */
    private List<String> yLabels;

    /**
     * 折线画笔
     */
    private Paint linePaint;

    /**
     * 点画笔
     */
    private Paint pointFillPaint;
    /**
     * Outline paint for line-chart dots, used only when downHrPoint is set; stroke width is
     * lineStrokeWidth and colour is hrPointColor.
     */
    private Paint pointStrokePaint;

    /**
     * 左边偏移量
     */
    private float leftOffset;

    /**
     * 默认文字与线之间的padding
     */
    private int textPadding;

    /**
     * 点尺寸
     */
    private int defaultPointRadius;
    /**
     * Recomputed in drawDataSet for each data set from the slot width, so after a full draw it
     * holds data set 0's value; drawHrPoints and the line-label offset also read it.
     */
    private int pointRadius;

    /**
     * 线条宽度
     */
    private int lineStrokeWidth;

    /**
     * 网格线宽度
     */
    private int gridStrokeWidth;


    /**
     * 主色
     */
    private int primaryColor;

    /**
     * Colour of the dot outline; white unless the scv_hr_point_color attribute is given.
     */
    private int hrPointColor;

    /**
     * 折线颜色
     */
    private int lineColor;

    /**
     * Colour of the optional background bars that drawVerticalLines draws at each step column.
     */
    private int chartBgColor;

    /**
     * Colour for bars, dots and x-axis dots that are neither highlighted nor touched.
     */
    private int fillColor;

    /**
     * 轴线颜色
     */
    private int axisLineColor;

    /**
     * 默认的点颜色
     */
    private int fallbackLineColor;


    /**
     * Runs the progress from 0 to 1 over one second; each startAnimation call replaces it.
     */
    private ObjectAnimator progressAnimator;

    private OnChartTouchListener touchChartListener;

    /**
     * Bound to the main looper, so touch handling and listener callbacks run on the UI thread from
     * queued messages rather than inside onTouchEvent.
     */
    private Handler touchHandler;
    /**
     * Wall-clock time of the last ACTION_DOWN; a TOUCH_END less than 500 ms later counts as a
     * click.
     */
    private long lastTouchTime;
    /**
     * System touch slop in pixels, the distance that decides whether a move is a horizontal or a
     * vertical drag.
     */
    private float touchSlop;
    /**
     * Movement summed over the gesture, each move event adding its distance from the previous
     * event.
     */
    private float touchDistanceX;
    private float touchDistanceY;
    /**
     * Drag direction for the current gesture: 0 undecided, 1 horizontal, 2 vertical. Only 1 makes
     * the parent stop intercepting.
     */
    private int dragState = 0;


    //是否画Y轴
    private boolean needYAxisLine = true;
    //是否初始化显示默认的图表UI
    private boolean initDrawData = true;
    //x轴画点的数据
    private boolean xAxisPointData = false;
    //x轴背景画的线
    private boolean drawBgChart = false;

    /**
     * When false, every x-axis dot is drawn small in fillColor whatever the data values are.
     */
    private boolean markXAxisData = true;

    //每个点的最大值
    private List<Float> maxValues = new ArrayList<>();

    //y轴上的单位
    private String yAxisUnit = "";

    /**
     * Unit text drawn at the bottom right, under the end of the x axis; an empty string draws
     * nothing.
     */
    private String xAxisUnit = "";

    /**
     * 普通文字大小
     */
    private int unitTextSize, labelTextSize;

    //是不是画阶梯表
    private boolean stepChart = true;

    //画心率的时候是否画小圈
    private boolean downHrPoint = true;

    //是否画默认的背景
    private boolean drawDefaultBg = false;
    //是否画y轴
    private boolean drawYAxis = true;

    /**
     * Index of the touched column, or -1 for none. While it is -1, each entry's own highlight flag
     * decides what is emphasized; otherwise only this index is.
     */
    private int touchIndex = -1;

    /**
     * Gate for drawSeries. New data and resetAnimation set it false, so only axes and x labels are
     * drawn until startAnimation sets it again.
     */
    private boolean drawChartAnimation = false;
    /**
     * Colours every step bar with highLightChartColor, overriding both touchIndex and entry
     * highlights; line and range charts ignore it.
     */
    private boolean allChartHighLight = false;


    /**
     * Value labels that collectTextLabel gathers for the current frame; the list is cleared before
     * each gathering, and drawTextLabels adjusts their y values in place.
     */
    private List<TextLabel> textLabels;

    //是否可以点击
    private boolean canTouch = false;

    //只有x轴touch的时候能touch
    private boolean onlyXAxisTouch = false;

    //点击事件能否传递下去
    private boolean canInterceptTouch = true;

    //是否点击在图表内
    private boolean touchInChart;

    //高亮颜色
    private int highLightChartColor;
    private int textColor;

    /**
     * Message code for down and move events, which update the touched column and call onTouchChart
     * only.
     */
    private static final int TOUCH_START = 0;

    /**
     * Message code for up and cancel events, which may also fire onClickChart.
     */
    private static final int TOUCH_END = 1;

    /**
     * Dashed stroke for the guide line, five pixels on and five pixels off.
     */
    private Paint dashPaint;

    /**
     * Paint for the guide line's value text on the left.
     */
    private Paint markerTextPaint;

    //最小标签宽度
    private int minLabelWidth;

    //默认的y轴数据
    private String[] defaultYLabels = {"0", "2.5K", "5K"};

    /**
     * Y labels for the empty chart when stepChart is false, ordered bottom to top; defaultYLabels
     * plays the same role for step charts.
     */
    private String[] defaultHrLabels = {"20", "120", "220"};

    /**
     * Receives touch results from touchHandler. onTouchChart fires for each down, move, up or
     * cancel that lands on a column, and onClickChart fires in addition when the finger lifts
     * within 500 ms of touching down. Both calls get a column index from 0 to pointCount - 1.
     */
    public interface OnChartTouchListener {
        void onTouchChart(StepHrChartView view, int index);

        void onClickChart(StepHrChartView view, int index);
    }

    /**
     * All three constructors go through initPaints; only the two that take an AttributeSet can
     * apply the scv_ XML attributes.
     */
    public StepHrChartView(Context context) {
        super(context);
        initPaints(null);
    }

    public StepHrChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs);
    }

    public StepHrChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs);
    }


    /**
     * 格式化标签文字
     */
    private String formatLabel(StepHrChartDataSet dataSet, ChartEntry entry) {
        // Without a labelFormatter the raw value is turned into text by string concatenation.
        if (dataSet.labelFormatter != null) return dataSet.labelFormatter.format(entry.value) + "";
        return entry.value + "";
    }

    /**
     * 画参考虚线
     */
    private void drawGuideLine(StepHrChartDataSet dataSet, float pos, Canvas canvas, int index) {
        // Falls back to a new DashIntFormatter when the data set has none, the same default that
        // drawYAxis uses.
        ValueFormatter formatter = dataSet.valueFormatter;
        if (null == formatter) {
            formatter = new DashIntFormatter();
        }
        linePath.reset();
        // pos is the y-axis top and index the guide value, so the line sits (top - guide) units
        // below marginTop. Top 10000, guide 8000 and a chart range of 10000 over 200 px give
        // pixelsPerUnit 0.02 and y = marginTop + 40.
        int hrY = (int) (marginTop + pixelsPerUnit * (pos - index));
        //每次画之前初始化
        linePath.moveTo(marginLeft, hrY);
        linePath.lineTo(getMeasuredWidth() - marginRight, hrY); // 左右边距去掉
        canvas.drawPath(linePath, dashPaint);
        String hrStr = formatter.format(index);
        // The text ends two paddings left of the plot edge, and its baseline is lowered by a third
        // of the font height so it sits roughly level with the line.
        canvas.drawText(hrStr, marginLeft - textPaint.measureText(hrStr) - textPadding * 2,
                hrY + TypeFaceUtils.getFontHeight(textPaint) / 3, markerTextPaint); // 左边的数字
    }

    /**
     * 画背景竖线
     *
     * @param canvas
     */
    private void drawVerticalLines(Canvas canvas) {
        // Step charts only: one wide bar per x of data set 0's points, spanning the whole plot
        // height and drawn before this data set's series.
        if (stepChart) {
            if(chartPoints.size()>0){
                List<PointF> points = chartPoints.get(0);
                for (int i = 0; i < points.size(); i++) {
                    // Bar width is three quarters of the slot, the same as the step bars, which
                    // leaves a quarter-slot gap between neighbours.
                    pointFillPaint.setStrokeWidth(pointSpacing * 3 / 4);
                    pointFillPaint.setColor(chartBgColor);
                    canvas.drawLine(points.get(i).x, marginTop, points.get(i).x, getMeasuredHeight() - marginBottom, pointFillPaint);
                }
            }

        }

    }

    /**
     * 在这里画阶梯、折线或柱形
     */
    private void drawSeries(StepHrChartDataSet dataSet, int index, Canvas canvas) {
        List<ChartEntry> entries = dataSet.entries;
        //画折线的第一组数据
        List<PointF> firstChartPoints = chartPoints.get(index);
        // Step mode turns each entry into a vertical bar from its point down to the x axis. Colour
        // priority is allChartHighLight first, then touchIndex when it is set, else the entry's
        // highlight flag.
        if (stepChart) {
            pointFillPaint.setStrokeWidth(pointSpacing * 3 / 4);
            for (int i = 0; i < firstChartPoints.size(); i++) {
                PointF point = firstChartPoints.get(i);
                ChartEntry entry = entries.get(i);
                if (allChartHighLight) {
                    pointFillPaint.setColor(highLightChartColor);
                } else {
                    if (touchIndex == -1) {
                        pointFillPaint.setColor(entry.highlight ? highLightChartColor : fillColor);//当前的高亮
                    } else {
                        pointFillPaint.setColor(i == touchIndex ? highLightChartColor : fillColor);//当前的高亮
                    }

                }
                canvas.drawLine(point.x, point.y, point.x, getMeasuredHeight() - marginBottom, pointFillPaint);
            }

        } else {
            // Line mode, used when there are no second entries, skips entries below minValue or
            // not positive for both the path and the dots, so the path joins the remaining points
            // directly across any gaps.
            if (dataSet.secondEntries == null) {
                fillPath.reset();
                boolean move = false;
                int dotCount = 0;
                //画线
                for (int i = 0; i < entries.size(); i++) {
                    ChartEntry entry = entries.get(i);
                    PointF point = firstChartPoints.get(i);
                    if (entry.value < dataSet.minValue || entry.value <= 0) {
                        continue;
                    }
                    // dotCount counts the drawable points; a lone point always gets a dot below,
                    // because a path holding a single moveTo draws nothing.
                    dotCount++;
                    if (!move) {
                        fillPath.moveTo(point.x, point.y);
                        move = true;
                    } else {
                        fillPath.lineTo(point.x, point.y);
                    }
                }

                linePaint.setStrokeWidth(lineStrokeWidth);
                linePaint.setAlpha(255);
                linePaint.setStyle(Paint.Style.STROKE);
                // A data set colour of 0 counts as unset and falls back to lineColor.
                linePaint.setColor(dataSet.color == 0 ? lineColor : dataSet.color);
                canvas.drawPath(fillPath, linePaint);

                pointFillPaint.setStrokeWidth(0);
                //画点
                int endIndex = dataSet.color == 0 ? fallbackLineColor : dataSet.color;
                for (int i = 0; i < entries.size(); i++) {
                    ChartEntry entry = entries.get(i);
                    PointF point = firstChartPoints.get(i);
                    if (entry.value < dataSet.minValue || entry.value <= 0) {
                        continue;
                    }
                    if (touchIndex == -1) {
                        pointFillPaint.setColor(entry.highlight ? endIndex : fillColor);
                    } else {
                        pointFillPaint.setColor(i == touchIndex ? endIndex : fillColor);
                    }

                    // With downHrPoint on, every point gets a dot; otherwise only the touched
                    // point, a highlighted positive one, or a lone point does.
                    if (downHrPoint || i == touchIndex || dotCount == 1 || (entry.highlight && entry.value > 0)) {
                        // When pointRadius is smaller than the line's stroke width, half of
                        // defaultPointRadius is drawn instead.
                        canvas.drawCircle(point.x, point.y, pointRadius < linePaint.getStrokeWidth() ? defaultPointRadius / 2 : pointRadius, pointFillPaint);
                        if (downHrPoint) canvas.drawCircle(point.x, point.y, pointRadius, pointStrokePaint);
                    }

                }
            } else {
                // Range mode: the second point list sits at index + 1 and holds each slot's right
                // edge, so each entry becomes a rectangle one slot wide spanning between its two
                // values.
                List<PointF> nextChartPoints = chartPoints.get(index + 1);
                fillPath.reset();

                //画柱形
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(dataSet.color == 0 ? lineColor : dataSet.color);
                linePaint.setAlpha(255);
                linePaint.setStrokeWidth(0);
                for (int i = 0; i < entries.size(); i++) {
                    ChartEntry entry = entries.get(i);
                    PointF point = firstChartPoints.get(i);
                    PointF nextPoint = nextChartPoints.get(i);
                    if (entry.value < dataSet.minValue || entry.value <= 0) {
                        continue;
                    }
                    // min and max order top and bottom, so the rectangle is valid whichever of the
                    // two values is larger.
                    canvas.drawRect(point.x, Math.min(point.y, nextPoint.y), nextPoint.x, Math.max(point.y, nextPoint.y), linePaint);
                }
            }
        }
    }

    /**
     * 汇总标签
     */
    private void collectTextLabel(StepHrChartDataSet dataSet, int index, Canvas canvas) {
        // Range data sets get no value label.
        if (dataSet.secondEntries != null) return;
        List<ChartEntry> entries = dataSet.entries;
        List<PointF> firstChartPoints = chartPoints.get(index);
        String label = "";
        String subText = "";
        float relX = 0, relY = 0;
        // Step mode uses the point at the bar's top; only positive values qualify, and the label's
        // baseline sits two paddings above the bar.
        if (stepChart) {
            pointFillPaint.setStrokeWidth(pointSpacing * 3 / 4);
            for (int i = 0; i < firstChartPoints.size(); i++) {
                PointF point = firstChartPoints.get(i);
                ChartEntry entry = entries.get(i);
                // Each match overwrites the previous one, so when several entries qualify the last
                // one wins and a data set produces at most one label.
                if (touchIndex == -1) {
                    if (entry.highlight && entry.value > 0) {
                        subText = entry.label;
                        label = formatLabel(dataSet, entry);
                        relX = point.x - highlightTextPaint.measureText(label) / 2;
                        relY = point.y - textPadding * 2;
                    }
                } else {
                    if (i == touchIndex && entry.value > 0) {
                        subText = entry.label;
                        label = formatLabel(dataSet, entry);
                        relX = point.x - highlightTextPaint.measureText(label) / 2;
                        relY = point.y - textPadding * 2;
                    }
                }
            }
        } else {
            // Line mode skips the same points drawSeries skips and puts the baseline above the dot
            // by its radius plus twice the line width.
            for (int i = 0; i < entries.size(); i++) {
                ChartEntry entry = entries.get(i);
                PointF point = firstChartPoints.get(i);
                if (entry.value < dataSet.minValue || entry.value <= 0) {
                    continue;
                }
                if (touchIndex == -1) {
                    if (entry.highlight) {
                        subText = entry.label;
                        label = formatLabel(dataSet, entry);
                        relX = point.x - highlightTextPaint.measureText(label) / 2;
                        relY = point.y - pointRadius - lineStrokeWidth * 2;
                    }
                } else {
                    if (i == touchIndex) {
                        subText = entry.label;
                        label = formatLabel(dataSet, entry);
                        relX = point.x - highlightTextPaint.measureText(label) / 2;
                        relY = point.y - pointRadius - lineStrokeWidth * 2;
                    }
                }
            }
        }

        // An empty label means no entry qualified; a data set colour of 0 falls back to
        // primaryColor.
        if (!TextUtils.isEmpty(label))
            textLabels.add(new TextLabel(label, subText, relX, relY, dataSet.color == 0 ? primaryColor : dataSet.color, dataSet.subColor, dataSet.showSubText));

    }


    /**
     * 画图表
     */
    private void drawDataSet(StepHrChartDataSet dataSet, int chartIndex, int chartWidth, int chartHeight, boolean drawYAxis, boolean drawXAxis, Canvas canvas) {
        float newYAxisMax;
        // The base y maximum is 5000 when the data set asks for the default or leaves yAxisBaseMax
        // at 0.
        if (dataSet.useDefaultYAxisMax) {
            newYAxisMax = 5000;
        } else {
            newYAxisMax = dataSet.yAxisBaseMax == 0 ? 5000 : dataSet.yAxisBaseMax;
        }
        List<ChartEntry> entries = dataSet.entries;
        // A larger data maximum is rounded up to a whole multiple of the base: base 5000 and
        // maxValue 12300 give (int) 2.46 + 1 = 3, so 15000. An exact 10000 stays 10000.
        if (dataSet.maxValue > newYAxisMax) {
            if (dataSet.maxValue % newYAxisMax == 0) newYAxisMax = dataSet.maxValue;
            else
                newYAxisMax = newYAxisMax * ((int) (dataSet.maxValue / newYAxisMax) + 1);
        } else {
            // When the data stays below the base, step charts keep the base as the top, while line
            // and range charts shrink the axis to the data's own maximum.
            if (!stepChart) {
                newYAxisMax = dataSet.maxValue;
            }
        }

        // The range, not the top, goes into computePoints, so values are measured upward from
        // minValue at the x axis.
        float yAxisRange = newYAxisMax - dataSet.minValue;

        dataSet.yAxisMax = newYAxisMax;
        // computePoints has to run before any drawing here, because drawVerticalLines,
        // drawXAxisLabels and drawSeries read the chartPoints and scale fields it sets.
        computePoints(dataSet, chartWidth, chartHeight, chartIndex, yAxisRange);

        if (drawYAxis) drawYAxis(dataSet, chartHeight, canvas, newYAxisMax);

        if (drawBgChart) drawVerticalLines(canvas);//是否在背景画线

        // chartWidth / entries.size() is integer division before the 0.8 factor. 300 px over 7
        // entries gives 42, then 33 after truncation; if 33 is under twice defaultPointRadius, the
        // radius becomes 33 / 2 = 16.
        int pointWidth = (int) (chartWidth / entries.size() * 0.8f);

        pointRadius = (pointWidth < defaultPointRadius * 2 ? pointWidth / 2 : defaultPointRadius);

        if (drawXAxis) drawXAxisLabels(chartHeight, canvas, entries, dataSet);

        // Until startAnimation sets drawChartAnimation, axes and x labels appear but no series and
        // no guide line.
        if (!drawChartAnimation) return;
        //画折线图
        drawSeries(dataSet, chartIndex, canvas);

        // The guide line is drawn only for step charts with a custom axis base and a positive
        // guide value no higher than the larger of the data maximum and the axis top.
        if (stepChart && !dataSet.useDefaultYAxisMax && dataSet.guideLineValue > 0 && dataSet.guideLineValue <= Math.max(dataSet.maxValue, newYAxisMax)) {
            drawGuideLine(dataSet, newYAxisMax, canvas, dataSet.guideLineValue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the view has a measured height.
        if (getMeasuredHeight() == 0) return;//异常
        drawChart(canvas);
    }

    /**
     * 画默认图表的UI
     *
     * @param canvas
     */
    private void drawDefaultChart(Canvas canvas) {
        // Empty-state chart: three evenly spaced grid lines from the bottom (j = 0) to the top,
        // labelled from defaultYLabels for step charts or defaultHrLabels otherwise.
        int chartWidth = getMeasuredWidth(); // 内部的坐标轴
        float singleHeight = (getMeasuredHeight() - marginTop - marginBottom) / 2f; // 画几个格子
        //画背景
        for (int j = 0; j < 3; j++) {
            float hrY = marginTop + ((2 - j) * singleHeight);
            textPaint.setColor(axisLineColor);
            textPaint.setStrokeWidth(0);
            if (needYAxisLine) canvas.drawLine(marginLeft, hrY, chartWidth - marginRight, hrY, textPaint);
            String hrStr;
            if (stepChart) {
                hrStr = defaultYLabels[j];
            } else {
                hrStr = defaultHrLabels[j];
            }
            textPaint.setColor(textColor);
            textPaint.setStrokeWidth(0);
            canvas.drawText(hrStr, marginLeft - textPaint.measureText(hrStr) - textPadding,
                    hrY + TypeFaceUtils.getFontHeight(textPaint) / 3, textPaint);
        }
    }

    /**
     * 画标签文字
     */
    private void drawTextLabels(Canvas canvas) {
        //解决基础数据重叠的问题 ,对y标签进行排序
        Collections.sort(textLabels, new Comparator<TextLabel>() {
            @Override
            public int compare(TextLabel o1, TextLabel o2) {
                // Sorts by y descending, so index 0 is the label lowest on screen and the last one
                // is the highest.
                if (o1.y - o2.y < 0) {
                    return 1;
                } else if (o1.y - o2.y > 0) {
                    return -1;
                }
                return 0;
            }
        });
        // The minimum vertical gap between labels is this height plus lineStrokeWidth, applied in
        // both passes below.
        float textHeight = TypeFaceUtils.getFontHeight(highlightTextPaint) * 2 / 3;
        //从尾到头比较,当两个距离太近则调整y值
        for (int i = textLabels.size() - 1; i > 0; i--) {
            TextLabel temp = textLabels.get(i);
            // First pass, from the highest label down: a label too close to the top edge moves
            // down to textHeight + lineStrokeWidth, and the label just below it is pushed further
            // down when the two are closer than the gap. Index 0 is never clamped, because the
            // loop stops at 1.
            if (temp.y - textHeight <= lineStrokeWidth) {
                temp.y = textHeight + lineStrokeWidth;
            }
            if (i > 0) {
                TextLabel temp1 = textLabels.get(i - 1);
                if (temp1.y - textHeight <= temp.y + lineStrokeWidth) {
                    temp1.y = temp.y + textHeight + lineStrokeWidth;
                }
            }
        }
        //重绘标签,从头遍历,当两个距离太进,则调整y值
        for (int i = 0; i < textLabels.size(); i++) {
            TextLabel temp = textLabels.get(i);
            highlightTextPaint.setColor(temp.color);
            if (i > 0) {
                TextLabel temp1 = textLabels.get(i - 1);
                // Second pass, from the lowest label up: a label too close to the one below is
                // lifted to exactly one gap above it. With textHeight 20, stroke 4 and labels at y
                // 100 and 90, the first pass moves 100 to 114 and this pass leaves 90, giving a 24
                // px gap.
                if (temp1.y - textHeight - lineStrokeWidth <= temp.y) {
                    temp.y = temp1.y - textHeight - lineStrokeWidth;
                }
            }
            canvas.drawText(temp.text, temp.x, temp.y, highlightTextPaint);
            if (temp.showSubText) {
                highlightTextPaint.setColor(temp.subColor);
                // The sub-text is centred on the value text's midpoint and drawn 2 * textHeight
                // lower.
                canvas.drawText(temp.subText, temp.x + highlightTextPaint.measureText(temp.text) / 2 - highlightTextPaint.measureText(temp.subText) / 2, temp.y + textHeight * 2, highlightTextPaint);
            }

        }
    }

    private void drawXAxisLabels(int chartHeight, Canvas canvas, List<ChartEntry> entries, StepHrChartDataSet dataSet) {
        // All data sets use the x positions of data set 0's points.
        if (chartPoints.size() == 0) {
            return;
        }
        List<PointF> firstChartPoints = chartPoints.get(0);

        for (int i = 0; i < entries.size(); i++) {
            ChartEntry entry = entries.get(i);
            PointF point = firstChartPoints.get(i);

            boolean bold;
            //是否加粗
            if (touchIndex == -1) {
                // Touched or highlighted column labels switch to primaryColor and fake bold;
                // textPaint is shared, so this state lasts until the next label resets it.
                textPaint.setColor(entry.highlight ? primaryColor : textColor);
                bold = entry.highlight;
            } else {
                textPaint.setColor(i == touchIndex ? primaryColor : textColor);
                bold = i == touchIndex;
            }
            textPaint.setFakeBoldText(bold);
            //如果画点的话x轴的需要多padding点
            int expandY = xAxisPointData ? textPadding / 2 : 0;
            // With entry labels, an indexFormatter may rewrite a label or suppress it by returning
            // an empty string.
            if (dataSet.useEntryLabels) {
                IndexFormatter formatter = dataSet.indexFormatter;
                String label = entry.label;
                if (formatter != null) {
                    label = formatter.format(i, label);
                    if (TextUtils.isEmpty(label)) {
                        continue;
                    }
                }

                // The baseline is one font height below the x axis, plus half a padding when
                // x-axis dots are drawn.
                canvas.drawText(label, point.x - textPaint.measureText(label) / 2,
                        marginTop + chartHeight + TypeFaceUtils.getFontHeight(textPaint) + expandY, textPaint);
            } else {
                // Otherwise 1-based positions are printed for the first column and every fifth
                // one: 1, 5, 10, 15 and so on.
                int index = i + 1;
                if (index % 5 == 0 || i == 0) {
                    canvas.drawText(index + "", point.x - textPaint.measureText(entry.label) / 2,
                            marginTop + chartHeight + TypeFaceUtils.getFontHeight(textPaint) + expandY, textPaint);
                }
            }
        }
    }

    /**
     * 画x轴上的圆点
     *
     * @param chartHeight
     * @param canvas
     */
    private void drawHrPoints(int chartHeight, Canvas canvas) {
        if (chartPoints.size() == 0) {
            return;
        }
        List<PointF> firstChartPoints = chartPoints.get(0);
        // maxValues is rebuilt on every frame and stays empty when xAxisPointData is off.
        maxValues.clear();
        if (!xAxisPointData) return;
        for (int i = 0; i < firstChartPoints.size(); i++) {
            float max = 0;
            // Each column takes the largest value across all data sets at that index, reading
            // every data set up to data set 0's point count.
            if (markXAxisData) {
                for (int j = 0; j < dataSets.size(); j++) {
                    StepHrChartDataSet dataSet = dataSets.get(j);
                    max = Math.max(dataSet.entries.get(i).value, max);
                }
            }
            maxValues.add(max);
        }
        for (int i = 0; i < firstChartPoints.size(); i++) {
            float maxValue = maxValues.get(i);
            PointF point = firstChartPoints.get(i);
            // Columns with data get a full-size dot in mainBgColor, or in highLightChartColor when
            // touched. Empty columns, or all columns when markXAxisData is off, get a half-size
            // fillColor dot on the x axis.
            pointFillPaint.setColor(maxValue <= 0 || !markXAxisData ? fillColor : (i == touchIndex ? highLightChartColor : mainBgColor));
            canvas.drawCircle(point.x, marginTop + chartHeight, maxValue > 0 && markXAxisData ? pointRadius : pointRadius / 2, pointFillPaint);
        }
    }

    /**
     * 画Y轴
     *
     * @param chartHeight
     * @param canvas
     * @param yAxisMax
     */
    private void drawYAxis(StepHrChartDataSet dataSet, float chartHeight, Canvas canvas, float yAxisMax) {
        // yLabels is reused across frames and rebuilt here.
        yLabels.clear();
        textPaint.setFakeBoldText(false);
        ValueFormatter formatter = dataSet.valueFormatter;
        if (null == formatter) {
            formatter = new DashIntFormatter();
        }
        // Labels step evenly up from minValue, and the top label is formatted from yAxisMax itself
        // rather than from avg. Min 0, top 15000 and yLabelCount 4 give avg 5000 and labels 0,
        // 5000, 10000, 15000.
        float avg = (yAxisMax - dataSet.minValue) / (dataSet.yLabelCount - 1);
        for (int i = 0; i < dataSet.yLabelCount - 1; i++) {
            yLabels.add(formatter.format(i * avg + dataSet.minValue) + "");
        }

        yLabels.add(formatter.format(yAxisMax) + "");

        float singleHeight = (chartHeight * 1.0f) / (dataSet.yLabelCount - 1);  //单个格子高度
        int chartWidth = getMeasuredWidth();
        for (int i = 0; i < yLabels.size(); i++) {
            String label = yLabels.get(i);
            // i = 0 is the bottom line at marginTop + chartHeight, and the last label is the top
            // line at marginTop.
            float y = marginTop + ((yLabels.size() - 1 - i) * singleHeight);
            textPaint.setStrokeWidth(gridStrokeWidth);
            textPaint.setColor(axisLineColor);
            // Every label gets a full-width grid line when needYAxisLine is on, otherwise only the
            // bottom axis line does; the 2 px width set here replaces gridStrokeWidth from the
            // line before.
            if (needYAxisLine || i == 0) {
                textPaint.setStrokeWidth(2);
                canvas.drawLine(marginLeft, y, chartWidth - marginRight, y, textPaint);
            }

            //自动填充标签
            textPaint.setStrokeWidth(0);
            textPaint.setColor(textColor);
            // Labels end two paddings left of the plot edge, and their start is kept from going
            // left of x = 0.
            if (drawYAxis)
                canvas.drawText(label, Math.max(marginLeft - textPaint.measureText(label) - 2 * textPadding, 0),
                        y + TypeFaceUtils.getFontHeight(textPaint) / 3, textPaint);

            // Without grid lines, each label except the bottom one gets a short tick one padding
            // long.
            if (!needYAxisLine && drawYAxis && i != 0) {
                canvas.drawLine(marginLeft - textPadding, y, marginLeft, y, textPaint);
            }
        }

        //如果不画Y轴,画一条线的Y轴
        if (!needYAxisLine && drawYAxis) {
            //这是左边剩余的轴线
            textPaint.setStrokeWidth(1);
            canvas.drawLine(marginLeft, getMeasuredHeight() - marginBottom, marginLeft, marginTop, textPaint);
        }


        // textPaint is shared, so after each unit text its size goes back to labelTextSize.
        if (!TextUtils.isEmpty(yAxisUnit) && drawYAxis) {
            textPaint.setTextSize(unitTextSize);
            canvas.drawText(yAxisUnit, marginLeft - textPaint.measureText(yAxisUnit) / 2, marginTop - (TypeFaceUtils.getFontHeight(textPaint) / 3.0f * 2.0f), textPaint);
            textPaint.setTextSize(labelTextSize);
        }

        // The x unit is drawn whenever it is set, but only by the data set that draws the y axis.
        if (!TextUtils.isEmpty(xAxisUnit)) {
            textPaint.setTextSize(unitTextSize);
            canvas.drawText(xAxisUnit, getMeasuredWidth() - marginRight - textPaint.measureText(xAxisUnit) / 2, getMeasuredHeight() - (TypeFaceUtils.getFontHeight(textPaint) / 3.0f), textPaint);
            textPaint.setTextSize(labelTextSize);
        }

    }

    /**
     * 左边最大文字的宽度
     */
    private float measureMaxLabelWidth(List<StepHrChartDataSet> dataSets) {
        // Measures formatted entry values rather than y labels, and only for data sets that have a
        // valueFormatter. The result is never below minLabelWidth, so drawChart's left margin is
        // at least that wide plus the line width.
        float max = 0;
        for (int i = 0; i < dataSets.size(); i++) {
            StepHrChartDataSet dataSet = dataSets.get(i);
            List<ChartEntry> entries = dataSet.entries;
            for (int j = 0; j < entries.size(); j++) {
                float temp = 0;
                if (null != dataSet.valueFormatter) {
                    String label = dataSet.valueFormatter.format(entries.get(j).value) + "";
                    temp = textPaint.measureText(label);
                }
                if (temp > max) {
                    max = temp;
                }
            }
        }

        return Math.max(max, minLabelWidth);
    }


    private void initPaints(AttributeSet attrs) {
        // Sets up every paint, colour and size before the first draw: theme attributes and
        // dimensions give the defaults, and XML attributes then override some of them.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        chartPoints = new ArrayList<>();
        fillPath = new Path();
        linePath = new Path();


        pointFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);


        pointStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointStrokePaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);

        //y轴的虚线
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(getResources().getColor(R.color.red_hr));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 5));
        dashPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));

        //y轴的标签
        markerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerTextPaint.setColor(getResources().getColor(R.color.red_hr));
        markerTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));

        textColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
        primaryColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.sport_color_run);
        axisLineColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_bg_system_gray);
        lineColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_bg_system_gray);
        chartBgColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
        fillColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
        highLightChartColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.sport_color_run);
        fallbackLineColor = getResources().getColor(R.color.red_hr);
        mainBgColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_main_bg_color);
        unitTextSize = getResources().getDimensionPixelSize(R.dimen.dp10);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.dp12);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 填充模式
        textPaint.setColor(textColor);
        textPaint.setTextSize(labelTextSize); // 字体大小

        highlightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightTextPaint.setStyle(Paint.Style.FILL);
        highlightTextPaint.setColor(primaryColor);
        highlightTextPaint.setTextSize(labelTextSize);

        textLabels = new ArrayList<>();

        minLabelWidth = getResources().getDimensionPixelSize(R.dimen.dp40);

        yLabels = new ArrayList<>();

        // These margins are only defaults; drawChart recomputes marginLeft on every draw that has
        // data.
        marginLeft = getResources().getDimensionPixelSize(R.dimen.dp40);
        marginRight = getResources().getDimensionPixelSize(R.dimen.dp18);
        marginBottom = getResources().getDimensionPixelSize(R.dimen.dp30);
        marginTop = getResources().getDimensionPixelSize(R.dimen.dp20);
        textPadding = getResources().getDimensionPixelSize(R.dimen.dp5);
        pointRadius = getResources().getDimensionPixelSize(R.dimen.dp5);
        defaultPointRadius = getResources().getDimensionPixelSize(R.dimen.dp5);
        lineStrokeWidth = getResources().getDimensionPixelSize(R.dimen.dp2);
        gridStrokeWidth = getResources().getDimensionPixelSize(R.dimen.dphalf);

        linePaint.setStrokeWidth(lineStrokeWidth); // 边框
        pointFillPaint.setStrokeWidth(0);
        hrPointColor = getResources().getColor(R.color.bg_white);
        pointStrokePaint.setStrokeWidth(lineStrokeWidth);
        // Each overridden colour is also pushed into the paint that caches it.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StepHrChartView);

            textColor = ta.getColor(R.styleable.StepHrChartView_scv_text_color, textColor);
            textPaint.setColor(textColor);
            axisLineColor = ta.getColor(R.styleable.StepHrChartView_scv_axis_line_color, axisLineColor);
            highLightChartColor = ta.getColor(R.styleable.StepHrChartView_scv_high_light_chart_color, ResourceUtil.getColorFromAttr(getContext(), R.attr.sport_color_run));
            lineColor = ta.getColor(R.styleable.StepHrChartView_scv_line_color, lineColor);
            linePaint.setColor(lineColor);
            fillColor = ta.getColor(R.styleable.StepHrChartView_scv_fill_color, fillColor);
            chartBgColor = ta.getColor(R.styleable.StepHrChartView_scv_chart_bg_color, chartBgColor);
            hrPointColor = ta.getColor(R.styleable.StepHrChartView_scv_hr_point_color, hrPointColor);
            pointStrokePaint.setColor(hrPointColor);
            ta.recycle();
        }

        touchHandler = new Handler(getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MotionEvent event = (MotionEvent) msg.obj;
                float touchX = event.getX();
                // The event is the copy made in onTouchEvent, so it is recycled as soon as x has
                // been read.
                event.recycle();
                // Maps x to a column using the spacing and offset left by the last computePoints
                // call. marginLeft 40, leftOffset 50 and pointSpacing 20 put x = 135 in column
                // (135 - 90) / 20 = 2.
                int index = (int) ((touchX - marginLeft - leftOffset) / pointSpacing);
                // Indices outside the columns are ignored, and the listener is not called for
                // them.
                if (index < 0 || index >= pointCount) return;
                touchIndex = index;
                postInvalidate();
                if (touchChartListener != null) {
                    touchChartListener.onTouchChart(StepHrChartView.this, touchIndex);
                }
                // A click is an up or cancel within 500 ms of the last down, on top of the
                // onTouchChart call just made.
                if (msg.what == TOUCH_END && (System.currentTimeMillis() - lastTouchTime) < 500) {
                    if (touchChartListener != null) {
                        touchChartListener.onClickChart(StepHrChartView.this, touchIndex);
                    }

                }
            }
        };
    }

    /**
     * 计算坐标的点
     *
     * @param chartHeight
     * @param index
     * @param yAxisMax
     */
    private void computePoints(StepHrChartDataSet dataSet, float chartWidth, float chartHeight, int index, float yAxisMax) {
        List<ChartEntry> entries = dataSet.entries;
        List<ChartEntry> secondEntries = dataSet.secondEntries;

        // The yAxisMax parameter receives the axis range (top minus minValue) from drawDataSet, so
        // pixelsPerUnit is the height over that range.
        pixelsPerUnit = (chartHeight * 1f / yAxisMax); // 每单位的像素
        int nSpace = dataSet.maxPointSpacing;
        // Slot width is the plot width over the entry count, capped at maxPointSpacing when that
        // is non-zero, and leftOffset then centres the slots. 300 px, 10 entries and a cap of 20
        // give spacing 20 and leftOffset 50.
        pointSpacing = nSpace == 0 ? (chartWidth / entries.size()) : Math.min(nSpace, chartWidth / entries.size());
        // This data set's points go into slot index of chartPoints, which drawChart must have
        // created first.
        List<PointF> targetChartPoints = chartPoints.get(index);
        targetChartPoints.clear();
        leftOffset = (chartWidth - pointSpacing * entries.size()) / 2;
        //有第二组数据的话画柱形
        if (secondEntries != null) {
            // Range data sets also fill slot index + 1, with x at each slot's right edge, while
            // the first list uses the left edge.
            List<PointF> secondChartPoints = chartPoints.get(index + 1);
            secondChartPoints.clear();
            for (int i = 0; i < entries.size(); i++) {
                ChartEntry entry = entries.get(i);
                int x = (int) (marginLeft + leftOffset + pointSpacing * i);
                int y = (int) (marginTop + (1 - ((entry.value - dataSet.minValue) / yAxisMax * animationProgress)) * chartHeight);
                targetChartPoints.add(new PointF(x, y));
                ChartEntry secondEntry = secondEntries.get(i);
                int secondX = (int) (marginLeft + leftOffset + pointSpacing * i + pointSpacing);
                int secondY = (int) (marginTop + (1 - ((secondEntry.value - dataSet.minValue) / yAxisMax * animationProgress)) * chartHeight);
                secondChartPoints.add(new PointF(secondX, secondY));
            }
        } else {
            for (int i = 0; i < entries.size(); i++) {
                ChartEntry entry = entries.get(i);
                // Otherwise each x is the slot centre; with the numbers above, that is marginLeft
                // + 50 + 20 * i + 10.
                int x = (int) (marginLeft + leftOffset + (pointSpacing * i + pointSpacing / 2f));
                // y grows downward: a value of minValue lands on the x axis at marginTop +
                // chartHeight. With min 0, range 5000 and height 200, a value of 2500 at progress
                // 1 gives marginTop + 100.
                int y = (int) (marginTop + (1 - ((entry.value - dataSet.minValue) / yAxisMax * animationProgress)) * chartHeight);
                targetChartPoints.add(new PointF(x, y));
            }
        }
        // touchHandler checks touch indices against pointCount.
        pointCount = targetChartPoints.size();
    }

    /**
     * 画图表
     *
     * @param canvas
     */
    private void drawChart(Canvas canvas) {
        if (dataSets.size() > 0) { // 需要画图表
            int chartWidth = getMeasuredWidth();
            if (drawYAxis) {
                // The left margin fits the widest formatted entry value plus the line width;
                // without a y axis it mirrors marginRight.
                marginLeft = lineStrokeWidth + Math.round(measureMaxLabelWidth(dataSets));
            } else {
                marginLeft = marginRight;
            }


            int chartHeight = (getMeasuredHeight() - marginTop - marginBottom);  // 高度能用的
            chartWidth = chartWidth - marginLeft - marginRight;// 内部能镜图表的宽度
            // Point lists are created only when there are fewer of them than data sets. Existing
            // lists are then cleared and missing ones appended, with one extra list for each range
            // data set's second points.
            if (chartPoints.size() < dataSets.size()) { // 先做一次初始化
                for (int j = 0; j < dataSets.size(); j++) {
                    if (j < chartPoints.size()) {
                        chartPoints.get(j).clear();
                    } else {
                        chartPoints.add(new ArrayList<PointF>());
                        StepHrChartDataSet dataSet = dataSets.get(j);
                        if (dataSet.secondEntries != null)
                            chartPoints.add(new ArrayList<PointF>());
                    }
                }
            }
            // Drawn from last to first, so the last data set draws the y axis and the first draws
            // the x labels. Data set 0 is computed last, so the spacing, offset and pointCount
            // used for touch mapping come from it.
            for (int k = dataSets.size() - 1; k >= 0; k--) {
                StepHrChartDataSet dataSet = dataSets.get(k);
                drawDataSet(dataSet, k, chartWidth, chartHeight, k == dataSets.size() - 1, k == 0, canvas); // y轴只画第一个
            }

            // X-axis dots are drawn after all series, so they paint over the bars.
            drawHrPoints(chartHeight, canvas);
            //动画结束才画标签
            if (animating) return;
            // Labels from every data set are collected first, so the spacing passes in
            // drawTextLabels see all series' labels at once.
            textLabels.clear();
            for (int i = 0; i < dataSets.size(); i++) {
                StepHrChartDataSet dataSet = dataSets.get(i);
                collectTextLabel(dataSet, i, canvas);
            }
            drawTextLabels(canvas);
        } else {
            //初始化绘制图表的时候判断是否要画默认的图表
            if (!initDrawData || !drawDefaultBg) {
                return;
            }
            EZLog.d("drawDefaultChart............");
            drawDefaultChart(canvas);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // A running animation is ended first, which fires its end callback and clears animating.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
            progressAnimator = null;
        }
        drawChartAnimation = true;
        // ObjectAnimator looks up setObjectAnimatorProgress by reflection from the property name
        // "ObjectAnimatorProgress", so the setter has to keep that name.
        progressAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 1);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });

        progressAnimator.setDuration(1000);
        progressAnimator.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, events go to the default View handling.
        if (!canTouch) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                // The handler receives its own copy of the MotionEvent and recycles it after use.
                touchHandler.obtainMessage(TOUCH_START, MotionEvent.obtain(event)).sendToTarget();

                // Each gesture starts with its drag direction undecided and its horizontal
                // distance at zero.
                dragState = 0;
                touchDistanceX = 0;
                // Touch zone for onlyXAxisTouch: the strip from twice marginBottom above the
                // bottom edge down to that edge, between the side margins.
                RectF rect = new RectF(marginLeft, getHeight() - marginBottom * 2, getWidth() - marginRight, getHeight());

                // With onlyXAxisTouch, a gesture counts as in the chart only when it starts inside
                // that strip, and the parent is then asked straight away not to intercept.
                if (onlyXAxisTouch) {
                    touchInChart = false;
                    if (rect.contains(event.getX(), event.getY())) {
                        touchInChart = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    touchInChart = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are summed against the previous event, because downEvent is replaced
                // after every event; the first axis to pass touchSlop fixes the drag direction for
                // the rest of the gesture.
                if (downEvent != null) {
                    touchDistanceX += Math.abs(downEvent.getX() - event.getX());
                    touchDistanceY += Math.abs(downEvent.getY() - event.getY());

                    if (dragState == 0) {
                        if (touchDistanceX >= touchSlop) {
                            dragState = 1;
                        } else if (touchDistanceY >= touchSlop) {
                            dragState = 2;
                        }
                    }
                }
                if (canInterceptTouch && dragState == 1) {
                    // 禁止上层view拦截滑动事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Move events also update the touched column, so dragging scrubs across columns.
                touchHandler.obtainMessage(TOUCH_START, MotionEvent.obtain(event)).sendToTarget();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like up, so it can also fire onClickChart.
                touchHandler.obtainMessage(TOUCH_END, MotionEvent.obtain(event)).sendToTarget();
                dragState = 0;
                touchDistanceX = 0;
                touchDistanceY = 0;
                break;

        }
        // Keeps a copy of this event as the reference point for the next move.
        downEvent = MotionEvent.obtain(event);
        // While the gesture is in the chart every event is consumed; touchInChart is cleared on
        // up.
        if (touchInChart) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchInChart = false;
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }

    }

    public void setAllChartHighLight(boolean allChartHighLight) {
        this.allChartHighLight = allChartHighLight;
    }

    public void setCanInterceptTouch(boolean canInterceptTouch) {
        this.canInterceptTouch = canInterceptTouch;
    }

    /**
     * Off by default; while off, onTouchEvent passes every event to View.
     */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * On draws an outlined dot at every line point; off keeps dots only on touched, highlighted or
     * lone points.
     */
    public void setDownHrPoint(boolean downHrPoint) {
        this.downHrPoint = downHrPoint;
    }

    public void setDrawBgChart(boolean drawBgChart) {
        this.drawBgChart = drawBgChart;
    }

    public void setDrawDefaultBg(boolean drawDefaultBg) {
        this.drawDefaultBg = drawDefaultBg;
    }

    /**
     * Off hides the y labels, ticks, vertical axis and unit, and makes drawChart set marginLeft
     * equal to marginRight.
     */
    public void setDrawYAxis(boolean drawYAxis) {
        this.drawYAxis = drawYAxis;
    }

    /**
     * Sets the colour for highlighted bars and the touched x-axis dot.
     */
    public void setHighLightPointColor(int highLightChartColor) {
        this.highLightChartColor = highLightChartColor;
    }

    public void setInitDrawData(boolean initDrawData) {
        this.initDrawData = initDrawData;
    }

    public void setMarkXAxisData(boolean markXAxisData) {
        this.markXAxisData = markXAxisData;
    }

    /**
     * On draws full-width grid lines; off draws only the bottom line plus a vertical axis with
     * ticks.
     */
    public void setNeedYAxisLine(boolean needYAxisLine) {
        this.needYAxisLine = needYAxisLine;
    }

    //动画进度的回调
    public void setObjectAnimatorProgress(float progress) {
        // Takes values from 0 to 1 and repaints on every call; computePoints scales all heights by
        // this value.
        this.animationProgress = progress;
        postInvalidate();
    }

    public void setOnTouchChartListener(OnChartTouchListener listener) {
        this.touchChartListener = listener;
    }

    public void setOnlyXAxisTouch(boolean onlyXAxisTouch) {
        this.onlyXAxisTouch = onlyXAxisTouch;
    }

    /**
     * True draws bars and keeps the y axis at least at its base maximum; false draws lines or
     * range bars and lets the axis shrink to the data.
     */
    public void setStepChart(boolean stepChart) {
        this.stepChart = stepChart;
    }

    public void setStepHrChartDataSet(StepHrChartDataSet dataSet) {
        // Replaces the data and hides the series until startAnimation is called again; this call
        // does not request a repaint.
        previousDataSets.clear();
        previousDataSets.addAll(dataSets);
        dataSets.clear();
        dataSets.add(dataSet);
        drawChartAnimation = false;
        initDrawData = true;
    }

    public void setStepHrChartDataSets(List<StepHrChartDataSet> dataSets) {
        // The passed list's items are copied into the view's own list, so the passed list itself
        // is not kept.
        previousDataSets.clear();
        previousDataSets.addAll(this.dataSets);
        this.dataSets.clear();
        this.dataSets.addAll(dataSets);
        drawChartAnimation = false;
        initDrawData = true;
    }

    public void setTouchIndex(int touchIndex) {
        // Pass -1 to return to per-entry highlights; any other value outside 0 to pointCount - 1
        // matches no column.
        this.touchIndex = touchIndex;
        postInvalidate();
    }


    /**
     * Turns on the dots on the x axis and the extra label padding beneath them.
     */
    public void setXAxisPointData(boolean xAxisPointData) {
        this.xAxisPointData = xAxisPointData;
    }

    public void setXAxisUnitText(String xAxisUnit) {
        this.xAxisUnit = xAxisUnit;
    }

    public void setYAxisUnitText(String yAxisUnit) {
        this.yAxisUnit = yAxisUnit;
    }


    public void resetAnimation() {
        // Hides the series and drops the progress to 0, so the next startAnimation grows the
        // series up from the axis.
        drawChartAnimation = false;
        setObjectAnimatorProgress(0);
        postInvalidate();
    }

    /**
     * One value label: text and subText share x, and y is the value text's baseline, which
     * drawTextLabels moves. color is used for the text and subColor for the sub-text.
     */
    private class TextLabel {
        String text;
        String subText;
        float x;
        float y;
        int color;
        int subColor;
        boolean showSubText;


        public TextLabel(String text, String subText, float x, float y, int color, int subColor, boolean showSubText) {
            this.text = text;
            this.subText = subText;
            this.x = x;
            this.y = y;
            this.color = color;
            this.subColor = subColor;
            this.showSubText = showSubText;
        }
    }
}
