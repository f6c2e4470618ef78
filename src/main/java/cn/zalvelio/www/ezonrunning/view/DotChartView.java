/*
 * Plots the points of a ChartData as round dots inside a framed area, with value labels down the
 * left, a dashed average line, a header line and two time labels along the bottom. Once the view
 * has a size, setDataSet or onLayout calls scheduleLayout, which posts handler message 0. That
 * message runs computeChartAsync, which calls prepareData for the plot geometry and point thinning
 * and then buildPaths for the dot positions, the per-run Paths and the PathSegment records; onDraw
 * reads all of this. startAnimation drives drawProgress from 0 to 1, tracing the path before
 * switching to dots, and setXScale rebuilds the paths from the stored segments.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.List;

public class DotChartView extends View {

    private ChartData data;
    /**
     * One Path per run of connected points. buildPaths and setXScaleNotDraw rebuild the list, and
     * drawSegments reads it while drawProgress is below 1.
     */
    private List<Path> segmentPaths = new ArrayList<>();
    /**
     * Screen positions of every point buildPaths kept. They are drawn as dots once drawProgress
     * reaches 1, and setXScaleNotDraw does not rebuild them.
     */
    private List<PointF> points = new ArrayList<>();

    private Paint linePaint;
    private int textColor;
    private Paint gridPaint;

    private float defaultLineWidth = 10;
    /**
     * Horizontal control-point offsets use tensionX alone. Vertical offsets use tensionX times
     * tensionY, which is 0.01 with these defaults.
     */
    private float tensionX = 0.1f;
    private float tensionY = 0.1f;
    /**
     * Stroke width of the line. With the round cap, it is also the diameter of each dot drawn by
     * drawPoint, and prepareData uses it as the width of one dot slot when thinning points.
     */
    private float lineWidth = defaultLineWidth;

    private int topOffset;
    private int bottomOffset;
    /**
     * Width reserved left of the plot for the value labels; plotLeft is sideOffset plus this.
     */
    private int leftRightTextWidth;
    private int sideOffset;
    private int rightOffset;
    private float smallTextSize;
    private float largeTextSize;
    private float labelGap;
    private float textGap;
    private float fontHeight;

    private Paint textPaint;
    private Paint bgPaint;
    private Paint shadePaint;

    private List<LabelEntry> labels = new ArrayList<>();

    /**
     * Size of the plotting area in pixels, set by prepareData from the measured size minus the
     * four offsets.
     */
    private int plotHeight;
    private int plotWidth;
    private float plotLeft;
    private int avgLineColor;

    private final int maxPoints;
    private final int minIndex = 0;
    private final int maxIndex = 1;
    /**
     * Float.MAX_VALUE serves as the "no average yet" marker; drawAverageLine draws nothing until
     * computeChartAsync sets a real y.
     */
    private float avgY;
    private int pointStep;

    /**
     * Horizontal zoom factor applied to every path x; it starts at 1. xOffset is derived from it
     * in setXScaleNotDraw.
     */
    private float xScale;
    private float xOffset;
    /**
     * Only passed to PathSegment.addToPath, where it affects the returned flag and not the path.
     */
    private float canvasMove;

    private final float gapSize;
    private int gridAlpha;

    /**
     * Set by handler message 0 and cleared by setDataSet. While false, startAnimation does nothing
     * and progress changes do not invalidate.
     */
    private boolean isReady = false;
    /**
     * Each group holds PathSegment records in unscaled x, so setXScaleNotDraw can rebuild paths at
     * any zoom. buildPaths adds one group per call.
     */
    private List<List<PathSegment>> segmentGroups = new ArrayList<>();
    /**
     * Index stride buildPaths uses when walking the points; values below 1 act as 1.
     */
    private int curveRenderInterval;
    private Handler handler;
    private float[] tempArray1 = new float[2];
    private float[] tempArray2 = new float[2];
    private float[] tempArray3 = new float[2];
    private ObjectAnimator animator;
    /**
     * Becomes true after the first computation. Until then, onDraw skips the dots, the frame and
     * the average line.
     */
    private boolean isAnimating = false;
    /**
     * At exactly 1, drawSegments draws dots; below 1, it draws that fraction of the total path
     * length.
     */
    private float drawProgress = 1;
    private Path partialPath = new Path();
    /**
     * Keeps onLayout from scheduling the computation more than once per data set; setDataSet
     * clears it.
     */
    private boolean hasLayouted;
    /**
     * buildPaths reports a maximum zoom to this view when it is set.
     */
    public void setMultiLineChartTouchView(MultiLineChartTouchView touchView) {
        this.touchView = touchView;
    }

    private MultiLineChartTouchView touchView;
    private int titleColor;
    /**
     * Y of the baseline rule under the plot, which is also the bottom edge of the plotting area.
     */
    private float labelY;


    public DotChartView(Context context) {
        super(context);
        maxPoints = Integer.MAX_VALUE;
        curveRenderInterval = 1;
        labels = new ArrayList<>();
        avgY = Float.MAX_VALUE;
        xScale = 1;
        gapSize = 5;
        gridAlpha = 255;
        labelGap = 20;
        segmentGroups = new ArrayList<>();
        // A fresh ChartData keeps data non-null, so onLayout can schedule before setDataSet is
        // called.
        data = new ChartData();
        // With no attributes, init keeps its default offsets, sizes and colors.
        init(null);
    }

    public DotChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxPoints = Integer.MAX_VALUE;
        curveRenderInterval = 1;
        labels = new ArrayList<>();
        avgY = Float.MAX_VALUE;
        xScale = 1;
        gapSize = 5;
        gridAlpha = 255;
        labelGap = 20;
        segmentGroups = new ArrayList<>();
        data = new ChartData();
        init(attrs);
    }

    public DotChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxPoints = Integer.MAX_VALUE;
        curveRenderInterval = 1;
        labels = new ArrayList<>();
        avgY = Float.MAX_VALUE;
        xScale = 1;
        gapSize = 5;
        gridAlpha = 255;
        labelGap = 20;
        segmentGroups = new ArrayList<>();
        data = new ChartData();
        init(attrs);
    }

    /**
     * Runs on the main thread, from the handler's message 0, so labels, paths and points are
     * rebuilt here between two onDraw calls, never while onDraw reads them.
     */
    private void computeChartAsync() {

        new Runnable() {
            @Override
            public void run() {
                long startime = System.currentTimeMillis();
                // Cleared first so a rerun does not stack new labels on the old ones.
                labels.clear();
                // prepareData must run before any scale is taken, because it sets plotHeight and
                // plotWidth from the current size.
                prepareData();
                if (data == null) return;
                final ChartData chartData = data;
                float yValueRange = getValueMax() - getValueMin();
                // Pixels per value unit. Example: plotHeight 200 with values from 0 to 100 gives
                // 2.
                float yScale = plotHeight / yValueRange;
                ValueFormatter labelFormatter = chartData.xFormatter;
                if (chartData.showLabels) {
                    EZLog.d("lyq chart isDrawMax");
                    // Maximum label at the top edge of the plot, matching where valueToY puts the
                    // maximum value.
                    labels.add(new LabelEntry(topOffset, labelFormatter == null ? String.valueOf(getValueMax()) : labelFormatter.format(chartData.maxValue)));
                }
                if (chartData.yValues != null) {
                    for (int i = 0; i < chartData.yValues.size(); i++) {
                        float temp = chartData.yValues.get(i).floatValue();
                        // Each threshold value becomes a label at its own height on the same scale
                        // as the dots.
                        float y = valueToY(temp, getValueMin(), yScale);
                        labels.add(new LabelEntry(y, labelFormatter == null ? String.valueOf(temp) : labelFormatter.format(temp)));
                    }
                }
                // Vertical pixel position of the average value, later used for the dashed line.
                avgY = valueToY(chartData.gap, getValueMin(), yScale);
                if (chartData.showLabels) {
                    EZLog.d("lyq chart isDrawMin");
                    // Minimum label at the bottom edge, topOffset + plotHeight, which is where
                    // valueToY puts the minimum.
                    labels.add(new LabelEntry(topOffset + plotHeight, labelFormatter == null ? String.valueOf(getValueMin()) : labelFormatter.format(getValueMin())));
                }
                buildPaths();
                EZLog.d("ChartView NewMultiLineChartView buildPath after" + " isCanDraw : " + isReady);
                // When called from message 0, isReady is already true, so dots are shown at once
                // at full progress and a redraw is posted.
                if (isReady) {
                    isAnimating = true;
                    setObjectAnimatorDrawSugment(1);
                }
                EZLog.d("NewMultiLineChartView", "use time :" + (System.currentTimeMillis() - startime));
            }
        }.run();
    }

    private float getValueMax() {
        float max = data.maxValue;
        return max;
    }

    private float getValueMin() {
        float min = data.minValue;
        return min;
    }

    /**
     * Needs more than two points; otherwise only an empty segment group is added. Points are
     * walked by step, points off the left edge or flagged by isWithinLimit are dropped, and the
     * rest are split into runs wherever the value gap exceeds step. Each run becomes one Path
     * built from moves, straight lines and cubic curves, with the same steps recorded as
     * PathSegments.
     */
    private void buildPaths() {
        segmentGroups.clear();
        List<PathSegment> segments = new ArrayList<>();
        segmentPaths.clear();
        points.clear();
        final float plotHeight = this.plotHeight;
        List<ChartPoint> list = data.points;
        Path line = new Path();
        final ChartData chartData = data;
        if (list.size() > 2) {
            line.reset();
            final float maxValue = getValueMax();
            final float minValue = getValueMin();
            final float yValueRange = getValueMax() - getValueMin();
            final float yScale = plotHeight / yValueRange;
            // Scales so the last point's value lands at plotWidth. Example: plotWidth 300 and last
            // value 600 give 0.5. This local shadows the zoom field, which is read as this.xScale
            // below.
            final float xScale = plotWidth / list.get(list.size() - 1).getValue();
            if (touchView != null && xScale != 0) {
                // Limits zoom so one value unit can reach 5 pixels. Example: xScale 0.5 gives a
                // maximum of 10; any xScale of 5 or more gives 1.
                touchView.setMaxXScale(xScale < 5 ? 5 / xScale : 1);
            }

            // step 点的步长
            final int maxPoints = Math.min(Integer.MAX_VALUE, list.size());
            // maxPoints equals list.size(), so the division is 1 and step is curveRenderInterval,
            // but never less than 1.
            final int step = Math.max(curveRenderInterval, list.size() / maxPoints);
            List<List<ChartPoint>> lists = new ArrayList<List<ChartPoint>>();
            List<ChartPoint> entities = new ArrayList<ChartPoint>();
            for (int i = 0; i < list.size(); i += step) {
                ChartPoint barEntity = list.get(i);
                barEntity.setAnimationRange(!chartData.showGrid, chartData.minValue, maxValue, minValue);
                barEntity.setAnimationStart(this.plotHeight, plotHeight, topOffset);
                barEntity.setSlopes(xScale, yScale, yScale, yScale);
                barEntity.setOffset(sideOffset + leftRightTextWidth);
                float x = barEntity.getScreenY();
                barEntity.getAnimatedY();
                // Points left of -20 pixels, or flagged by isWithinLimit, are left out of both the
                // dots and the path.
                if (x < -20 || barEntity.isWithinLimit()) {
                    continue;
                }
                // Starts a new run when values jump by more than step. Example: with step 1,
                // values 3 then 6 differ by 3, so 6 opens a new run and no line joins the two.
                if (i > 0 && entities.size() > 0 && barEntity.getValue() - entities.get(entities.size() - 1).getValue() > step) {
                    lists.add(new ArrayList<ChartPoint>(entities));
                    entities.clear();
                }
                entities.add(barEntity);
            }
            if (entities.size() > 0) {
                lists.add(new ArrayList<ChartPoint>(entities));
            }
            // Shared across runs and reassigned before each use inside a run.
            ChartPoint previous = null;
            for (int j = 0; j < lists.size(); j++) {
                List<ChartPoint> bars = lists.get(j);
                // line is reused for each run. segments keeps growing across runs, and every run
                // opens with a move segment, which setXScaleNotDraw splits on.
                line.reset();
                boolean hasStarted = false;
                for (int i = 0; i < bars.size(); i++) {
                    ChartPoint barEntity = bars.get(i);
                    barEntity.setAnimationRange(!data.showGrid, getValueMin(), maxValue, minValue);
                    barEntity.setAnimationStart(this.plotHeight, plotHeight, topOffset);
                    barEntity.setSlopes(xScale, yScale, yScale, yScale);
                    barEntity.setOffset((int) plotLeft);
                    float x = barEntity.getScreenY();
                    float y = barEntity.getAnimatedY();
                    // Dots use the unzoomed x, while the path below multiplies x by the zoom
                    // field.
                    points.add(new PointF(x, y));
                    if (i >= 1) {
                        previous = bars.get(i - 1);
                    }
                    if (i == 0) {
                        // Start curve
                        line.moveTo(x * this.xScale, y);
                        // The segment stores unscaled x, so setXScaleNotDraw can reapply any zoom
                        // later.
                        segments.add(new PathSegment().setMove(x, y));
                        hasStarted = true;
                    } else {
                        // The i == 0 step always sets hasStarted, so for later points this first
                        // branch is the one taken.
                        if (i < 1 || hasStarted) {
                            if (i >= 2) {
                                // Neighbours with equal getPosition are joined by a straight line
                                // instead of a curve.
                                if (previous != null && previous.getPosition() == barEntity.getPosition()) {
                                    // Connect previous dot with current one
                                    line.lineTo(x * this.xScale, y);
                                    segments.add(new PathSegment().setLine(x, y));
                                } else if (i < 2 || i >= bars.size() - 2) {
                                    if (i >= bars.size() - 2 && i <= bars.size() - 1) {
                                        line.lineTo(x * this.xScale, y);
                                        segments.add(new PathSegment().setLine(x, y));
                                    }
                                } else {
                                    // Inner curve join, end one curve and start another
                                    // Create a curve from 2nd previous dot to current
                                    ChartPoint p0 = bars.get(i - 2);
                                    // p2 has not been visited yet in this pass, so all three
                                    // neighbours are configured here before their coordinates are
                                    // read.
                                    previous = bars.get(i - 1);
                                    ChartPoint p2 = bars.get(i + 1);
                                    p0.setAnimationRange(!data.showGrid, getValueMin(), maxValue, minValue);
                                    p0.setAnimationStart(this.plotHeight, plotHeight, topOffset);
                                    p0.setSlopes(xScale, yScale, yScale, yScale);
                                    p0.setOffset((int) plotLeft);
                                    previous.setAnimationRange(!data.showGrid, getValueMin(), maxValue, minValue);
                                    previous.setAnimationStart(this.plotHeight, plotHeight, topOffset);
                                    previous.setSlopes(xScale, yScale, yScale, yScale);
                                    previous.setOffset((int) plotLeft);
                                    p2.setAnimationRange(!data.showGrid, getValueMin(), maxValue, minValue);
                                    p2.setAnimationStart(this.plotHeight, plotHeight, topOffset);
                                    p2.setSlopes(xScale, yScale, yScale, yScale);
                                    p2.setOffset((int) plotLeft);
                                    // Example: p0.x = 0 and x = 20 give dx2 = 2, so c1x is
                                    // previous.x + 2. p0.y = 100 and y = 80 give dy2 = -2, so c1y
                                    // is previous.y - 0.2 after tensionY.
                                    final float dx2 = (x - p0.getScreenY()) * tensionX;
                                    final float dy2 = (y - p0.getAnimatedY()) * tensionX;
                                    final float dx3 = (p2.getScreenY() - previous.getScreenY()) * tensionX;
                                    final float dy3 = (p2.getAnimatedY() - previous.getAnimatedY()) * tensionX;
                                    float c1x = previous.getScreenY() + dx2;
                                    float c1y = previous.getAnimatedY() + dy2 * tensionY;
                                    float c2x = x - dx3;
                                    float c2y = y - dy3 * tensionY;
                                    // Draw dot curve from packet 1 to packet 2
                                    line.cubicTo(c1x * this.xScale, c1y, c2x * this.xScale, c2y, x * this.xScale, y);
                                    // Records the same curve in unscaled x for later rebuilding.
                                    PathSegment segment = new PathSegment();
                                    segment.setCubic(c1x, c1y, c2x, c2y, x, y);
                                    segments.add(segment);
                                }
                            } else {
                                line.lineTo(x * this.xScale, y);
                                segments.add(new PathSegment().setLine(x, y));
                            }
                        } else {
                            previous = bars.get(i - 1);
                            previous.setAnimationRange(!data.showGrid, getValueMin(), maxValue, minValue);
                            previous.setAnimationStart(this.plotHeight, plotHeight, topOffset);
                            previous.setSlopes(xScale, yScale, yScale, yScale);
                            previous.setOffset((int) plotLeft);
                            previous.getScreenY();
                            previous.getAnimatedY();
                            line.moveTo(x * this.xScale, y);
                            segments.add(new PathSegment().setMove(x, y));
                            hasStarted = true;
                        }
                    }
                    // Copied at the end of each run because line is reset and reused for the next
                    // run.
                    if (i == bars.size() - 1) {
                        segmentPaths.add(new Path(line));
                    }
                }
            }
        }
        // Added even when no points qualified, so segmentGroups always ends up with one group
        // after a call.
        segmentGroups.add(segments);
    }

    /**
     * Nulling the field lets startAnimation and message 1 tell whether an animation is held.
     */
    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Draws 20-pixel dashes every 30 pixels from plotLeft to the right offset, then the formatted
     * average value, right-aligned and 10 pixels above the line.
     */
    private void drawAverageLine(Canvas canvas, int measuredWidth) {
        if (avgY != Float.MAX_VALUE) {
            gridPaint.setColor(avgLineColor);
            gridPaint.setStrokeWidth(2);
            float length = (measuredWidth - rightOffset - plotLeft);
            // Rounds the dash count up. Example: a length of 95 gives 3 plus 1, so dashes start at
            // 0, 30, 60 and 90, and the last one ends at 110.
            int pathNum = (int) length / 30;
            if (length % 30 != 0) {
                pathNum++;
            }
            for (int i = 0; i < pathNum; i++) {
                canvas.drawLine(plotLeft + i * 30, avgY, plotLeft + i * 30 + 20, avgY, gridPaint);
            }
            textPaint.setColor(avgLineColor);
            final ChartData chartData = data;
            final ValueFormatter labelFormatter = chartData.yFormatter;
            // Without a yFormatter, the average is truncated to an int.
            String avgValue = labelFormatter == null ? "" + (int) data.gap : labelFormatter.format(chartData.gap);
            canvas.drawText(avgValue, measuredWidth - rightOffset - textPaint.measureText(avgValue), avgY - 10, textPaint);
            // Restores the stroke width and text color that other drawing code expects.
            gridPaint.setStrokeWidth(1);
            textPaint.setColor(textColor);
        }
    }

    /**
     * Paints over the bottom, left, right and top margins. It runs after the dots and path, so
     * anything outside the plot is hidden.
     */
    private void drawFrame(Canvas canvas) {
        canvas.drawRect(0, getMeasuredHeight() - bottomOffset, getMeasuredWidth(), getMeasuredHeight(), bgPaint);
        canvas.drawRect(0, 0, sideOffset + leftRightTextWidth, getMeasuredHeight(), bgPaint);
        canvas.drawRect(getMeasuredWidth() - rightOffset, 0, getMeasuredWidth(), getMeasuredHeight(), bgPaint);
        // gridPaint keeps this color afterwards; the later drawing steps set their own color
        // before using it.
        gridPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color));
        canvas.drawRect(0, 0, getMeasuredWidth(), topOffset, gridPaint);
    }

    /**
     * At full progress, draws each stored point as a round dot; otherwise it draws the leading
     * part of the paths in order.
     */
    private void drawSegments(Canvas canvas) {
        if (data == null) return;
        EZLog.d("lyq drawSugment：" + drawProgress);
        if (drawProgress == 1) {
            linePaint.setColor(data.endIndex);
            for (int i = 0; i < points.size(); i++) {

                canvas.drawPoint(points.get(i).x, points.get(i).y, linePaint);
            }
        } else {
            linePaint.setColor(data.endIndex);
            Path drawPath = new Path();
            // Total length over all run paths, used to turn drawProgress into a length.
            float totalLength = 0;
            // 计算曲线的长度
            for (int i = 0; i < segmentPaths.size(); i++) {
                PathMeasure pm = new PathMeasure(segmentPaths.get(i), false);
                totalLength += pm.getLength();
                drawPath.addPath(segmentPaths.get(i));
            }

            // 按动画进度只画出曲线的前一部分
            float lengthNeed = drawProgress * totalLength;
            float pathLength = 0;
            for (int i = 0; i < segmentPaths.size(); i++) {
                PathMeasure pm = new PathMeasure(segmentPaths.get(i), false);
                partialPath.reset();
                // Draws each path fully or up to the remaining length. Example: lengths 100 and 50
                // at progress 0.8 need 120, so the first is drawn whole and 20 of the second.
                pm.getSegment(0, (pm.getLength() + pathLength) < lengthNeed ? pm.getLength() : (lengthNeed - pathLength), partialPath, true);
                canvas.drawPath(partialPath, linePaint);
                pathLength += pm.getLength();
                // Stops once the needed length has been used up.
                if (pathLength > lengthNeed) {
                    break;
                }
            }
        }
    }

    /**
     * Draws nothing until labels exist, meaning the computation has run. The text shares one
     * baseline and advances drawX by each measured width plus textGap.
     */
    private void drawHeader(Canvas canvas) {
        if (labels.size() > 0) {
            float drawX = sideOffset;
            // Baseline two thirds of the way down the top margin. Example: topOffset 30 puts it at
            // 20.
            float drawY = topOffset * 2.0f / 3.0f;
            canvas.drawText(LibApplication.getResString(R.string.com_gen_text280), drawX, drawY, textPaint);

            drawX += textPaint.measureText(LibApplication.getResString(R.string.com_gen_text280)) + textGap;
            textPaint.setColor(titleColor);
            textPaint.setTextSize(largeTextSize);
            textPaint.setFakeBoldText(true);
            // The average value is drawn large and bold in titleColor.
            String text = data.yFormatter == null ? "" + (int) data.gap : data.yFormatter.format(data.gap);
            canvas.drawText(text, drawX, drawY, textPaint);
            drawX += textPaint.measureText(text) + textGap;

            textPaint.setTextSize(smallTextSize);
            textPaint.setColor(textColor);
            textPaint.setFakeBoldText(false);
            canvas.drawText(data.xUnit, drawX, drawY, textPaint);
            // The second unit is optional and drawn large and bold like the value.
            if (!TextUtils.isEmpty(data.yUnit)) {
                drawX += textPaint.measureText(data.xUnit) + textGap;
                textPaint.setColor(titleColor);
                textPaint.setTextSize(largeTextSize);
                textPaint.setFakeBoldText(true);
                canvas.drawText(data.yUnit, drawX, drawY, textPaint);
            }
            // Restores the small size, normal color and weight, because drawAxisLabels and
            // drawTimeLabels draw with the same paint.
            textPaint.setTextSize(smallTextSize);
            textPaint.setColor(textColor);
            textPaint.setFakeBoldText(false);
        }
    }

    /**
     * Only drawn when timeRange holds exactly two entries. Both are placed along a width scaled by
     * data.startIndex.
     */
    private void drawTimeLabels(Canvas canvas, int measuredWidth) {
        List<Integer> times = data.xValues;
        if (times != null && times.size() == 2) {
            // Pixels per time unit. Example: a width of 300 with startIndex 600 gives 0.5.
            float pointStep = (measuredWidth - rightOffset - plotLeft) / (data.startIndex * 1.0f);
            gridPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
            gridPaint.setAlpha(gridAlpha);
            canvas.drawLine(plotLeft, labelY, measuredWidth - rightOffset, labelY, gridPaint);
            // The second argument is true for times below 3600.
            String startTime = DateUtils.convertTime(data.xValues.get(0), data.xValues.get(0) < 3600);
            String endTime = DateUtils.convertTime(data.xValues.get(1), data.xValues.get(1) < 3600);
            // Centres the label on its time, but never lets it run past the right edge.
            float startX = Math.min(plotLeft + data.xValues.get(0) * pointStep - textPaint.measureText(startTime) / 2, measuredWidth - rightOffset - textPaint.measureText(startTime));
            // Centres the label on its time, but never lets it start left of plotLeft.
            float endX = Math.max(plotLeft+data.xValues.get(1) * pointStep - textPaint.measureText(endTime) / 2, plotLeft);
            // When the second label would reach into the first, it is moved to the left of the
            // first.
            if (endX + textPaint.measureText(endTime) > startX)
            {
                if(startX <= measuredWidth - rightOffset - textPaint.measureText(startTime))
                {
                    // startX already passed through Math.min against this bound, so this branch
                    // applies. It places endTime's start labelGap plus startTime's width to the
                    // left of startX.
                    endX = startX - labelGap - textPaint.measureText(startTime);
                }else
                {
                    startX = endX + textPaint.measureText(endTime) + labelGap;
                }
            }
            // Text sits one font height plus textGap below the baseline rule.
            canvas.drawText(startTime, startX, labelY + TypeFaceUtils.getFontHeight(textPaint) + textGap, textPaint);
            canvas.drawText(endTime, endX, labelY + TypeFaceUtils.getFontHeight(textPaint) + textGap, textPaint);
        }
    }

    /**
     * Draws the vertical axis line and each label text at its own height, at sideOffset.
     */
    private void drawAxisLabels(Canvas canvas, int measuredWidth, final ChartData chartData) {
        if (labels.size() > 0 && data != null) {
            gridPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
            final int avgLineTopMax = getMeasuredHeight() - bottomOffset;
            // Adds a third of the font height to each baseline so the text sits roughly centred on
            // the label's y.
            float d = TypeFaceUtils.getFontHeight(gridPaint) / 3;
            if (labels.size() > 0) {
                List<PointF> list = new ArrayList<>();
                canvas.drawLine(plotLeft, topOffset, plotLeft, avgLineTopMax, gridPaint);
                for (int i = 0; i < labels.size(); i += 1) {
                    float y = labels.get(i).x;
                    // Builds the positions in reverse order.
                    list.add(0, new PointF(sideOffset, y));
                }
                for (int i = 0; i < list.size(); i++) {
                    // Also indexes labels in reverse, so each text meets its own position.
                    // Example: labels A, B, C give positions C, B, A, and i = 0 draws C's text at
                    // C's y.
                    canvas.drawText(labels.get(labels.size() - 1 - i).text, list.get(i).x, list.get(i).y + d, textPaint);
                }
            }
        }
    }

    /**
     * Sets up paints and margins from resources, then lets layout attributes override them, then
     * creates the main-thread handler.
     */
    private void init(AttributeSet attrs) {
        avgLineColor = 0xFFFFFFFF;
        textColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(textColor);
        gridPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        gridPaint.setStrokeWidth(1);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(0xFFFFFFFF);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadePaint.setStrokeWidth(1);
        smallTextSize = getResources().getDimensionPixelSize(R.dimen.dp12);
        largeTextSize = getResources().getDimensionPixelSize(R.dimen.dp22);
        textGap = getResources().getDimensionPixelOffset(R.dimen.dp5);
        // Use minimum width for left gap
        leftRightTextWidth = (int) gridPaint.measureText("00'00\"");
        // Left and right margins share one value unless the attribute sets both.
        rightOffset = getResources().getDimensionPixelOffset(R.dimen.dp15);
        sideOffset = rightOffset;
        fontHeight = TypeFaceUtils.getFontHeight(textPaint);
        topOffset = getResources().getDimensionPixelOffset(R.dimen.dp30);
        bottomOffset = getResources().getDimensionPixelOffset(R.dimen.dp30);
        titleColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);
        // Draws through a hardware layer.
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // Get any attributes
        if (attrs != null) {
            // Each attribute replaces its default only when nonzero, so a zero size or a
            // transparent color cannot be set this way.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NewMultiLineChartView);
            int sizePixels = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_line_size, 0);
            if (sizePixels != 0) {
                lineWidth = sizePixels;
            }

            sizePixels = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_top_offset, 0);
            if (sizePixels != 0) {
                topOffset = sizePixels;
            }

            sizePixels = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_bottom_offset, 0);
            if (sizePixels != 0) {
                bottomOffset = sizePixels;
            }

            sizePixels = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_left_right_offset, 0);
            if (sizePixels != 0) {
                rightOffset = sizePixels;
                sideOffset = sizePixels;
            }

            sizePixels = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_text_size, 0);
            if (sizePixels != 0) {
                gridPaint.setTextSize(sizePixels);
            }

            int color = array.getColor(R.styleable.NewMultiLineChartView_nmc_bg_color, 0);
            if (color != 0) {
                // Routes through the override below, so the margin paint gets the same color.
                setBackgroundColor(color);
            }

            color = array.getColor(R.styleable.NewMultiLineChartView_nmc_avg_line_color, 0);
            if (color != 0) {
                avgLineColor = color;
            }

            array.recycle();
        }
        // Message 0 marks the view ready and runs the computation; message 1 cancels
        // the animator. The handler is on the main looper, so both run on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        isReady = true;
                        computeChartAsync();
                        break;
                    case 1:
                        cancelAnimator();
                        break;
                }
            }
        };
    }

    /**
     * Sets the plot geometry from the measured size, then thins data.points so dots do not
     * overlap. It replaces data.points with the thinned list, so each later run thins the list
     * left by the previous one.
     */
    private void prepareData() {
        shadePaint.setColor(data.endIndex);
        // Shade color is the line color at an alpha of 50.
        shadePaint.setAlpha(50);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        EZLog.d("lyq chart width:" + measuredWidth + " height:" + measuredHeight);
        // plotWidth must be at least (int) lineWidth, because the slot count below is an int
        // divisor.
        labelY = getMeasuredHeight() - bottomOffset;
        plotLeft = sideOffset + leftRightTextWidth;
        plotWidth = measuredWidth - sideOffset - rightOffset - leftRightTextWidth;
        plotHeight = measuredHeight - topOffset - bottomOffset;

        // 点太密时按间隔抽取，避免点重叠
        int interval = data.points.size() / (plotWidth / (int) lineWidth);
        // Example: plotWidth 300 and lineWidth 10 give 30 slots. With 95 points, the interval is
        // 3, doubled to 6, keeping indices 0, 6 to 90, which is 16 points. With 20 points, it is
        // 0, so all are kept.
        pointStep = interval;
        // A positive interval is doubled, leaving about one free slot between dots.
        if (interval >= 1) {
            interval *= 2;
        } else {
            interval = 1;
        }
        List<ChartPoint> entities = new ArrayList<>();
        List<ChartPoint> temp = data.points;
        for (int i = 0; i < temp.size(); i++) {
            if (i % interval == 0) {
                entities.add(temp.get(i));
            }
        }
        data.points = entities;
    }

    /**
     * Posts only once the view has a size, with a 100 ms delay before message 0 runs the
     * computation.
     */
    private void scheduleLayout() {
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            hasLayouted = true;
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * ObjectAnimator finds setObjectAnimatorDrawSugment from this property name, so renaming that
     * setter stops the animation. Progress runs from 0 to 1 over one second.
     */
    public void startAnimation() {
        if (!isReady) {
            return;
        }
        isAnimating = true;
        cancelAnimator();
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorDrawSugment", 0.0f, 1);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posts a redraw at the current progress when the view is ready.
        setObjectAnimatorDrawSugment(drawProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer drives this view.
        cancelAnimator();
    }

    /**
     * Shows only text until the first computation. After it, draws the dots or path first, then
     * the margins over them, then the average line and the text layers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int measuredWidth = getMeasuredWidth();
        if (measuredWidth == 0) return;

        // Recomputed on each frame from the current size and margins.
        labelY = getMeasuredHeight() - bottomOffset;
        plotLeft = sideOffset + leftRightTextWidth;
        if (isAnimating) {
            drawSegments(canvas);
            drawFrame(canvas);
            // The average line is shown only when there are thresholds and the average lies
            // strictly between the last and first entries.
            if (data.yValues != null && !data.yValues.isEmpty() && data.gap > data.yValues.get(data.yValues.size() - 1) && data.gap < data.yValues.get(0)) {
                drawAverageLine(canvas, measuredWidth);
            }
            if (data == null || data == null || !data.visible) {
                return;
            }
            drawHeader(canvas);
            drawAxisLabels(canvas, measuredWidth, data);
            drawTimeLabels(canvas, measuredWidth);
        } else {
            if (data == null || !data.visible) {
                return;
            }
            drawHeader(canvas);
            drawAxisLabels(canvas, measuredWidth, data);
            drawTimeLabels(canvas, measuredWidth);
        }
    }

    /**
     * Schedules the computation once per data set, as soon as layout gives the view a height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (data != null && getMeasuredHeight() > 0 && !hasLayouted) {
            scheduleLayout();
        }
    }

    /**
     * bgPaint is created in init, so an earlier call only reaches the superclass.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (bgPaint != null) {
            bgPaint.setColor(color);
        }
        super.setBackgroundColor(color);
    }

    /**
     * Stores the shift and posts a redraw.
     */
    public void setCanvasMove(float move) {
        setCanvasMoveNotDraw(move);
        postInvalidate();
    }

    public void setCanvasMoveNotDraw(float move) {
        canvasMove = move;
    }

    /**
     * Read by the next buildPaths as the index stride.
     */
    public void setCurveRenderInterval(int interval) {
        curveRenderInterval = interval;
    }

    /**
     * Drops readiness so progress updates stop invalidating until the new computation runs. If the
     * view has no size yet, onLayout schedules it later.
     */
    public void setDataSet(ChartData chartData) {
        isReady = false;
        data = chartData;
        hasLayouted = false;
        scheduleLayout();
    }

    /**
     * Used from the next prepareData and onDraw onward.
     */
    public void setLeftRightTextWidth(int textWidth) {
        leftRightTextWidth = textWidth;
    }

    /**
     * Animator target: stores the progress and posts a redraw only once the view is ready.
     */
    public void setObjectAnimatorDrawSugment(float f) {
        drawProgress = f;
        if (isReady) {
            postInvalidate();
        }
    }

    public void setXScale(float xScale) {
        setXScaleNotDraw(xScale);
        postInvalidate();
    }

    /**
     * Rebuilds segmentPaths from the stored unscaled segments at the new zoom. Example: plotLeft
     * 60 and xScale 2 give xOffset 60, which addToPath uses only for its returned flag.
     */
    public void setXScaleNotDraw(float xScale) {
        this.xScale = xScale;
        xOffset = plotLeft * (xScale - 1);
        for (int j = 0; j < segmentGroups.size(); j++) {
            List<PathSegment> segments = segmentGroups.get(j);
            segmentPaths.clear();
            Path path = new Path();
            for (int i = 0; i < segments.size(); i++) {
                PathSegment segment = segments.get(i);
                // A move that follows drawn length ends the current run's path and starts a new
                // one.
                if (segment.isMoveTo() && new PathMeasure(path, false).getLength() > 0) {
                    segmentPaths.add(new Path(path));
                    path.reset();
                }
                segment.addToPath(path, xScale, xOffset, canvasMove);
            }

            // Adds the last run, which no later move closes.
            segmentPaths.add(new Path(path));
        }
    }

    /**
     * Maps a value to a pixel y, with larger values higher up. Example: plotHeight 200, topOffset
     * 30, min 0 and scale 2 map 25 to 200 - 50 + 30 = 180.
     */
    public float valueToY(float val, float valmin, float yscale) {
        return plotHeight - ((val - valmin) * yscale) + topOffset;
    }

    /**
     * Field x holds the label's vertical pixel position, not a horizontal one.
     */
    private class LabelEntry {
        float x;
        String text;

        public LabelEntry(float x, String s) {
            this.x = x;
            this.text = s;
        }
    }

    /**
     * One recorded path step in unscaled x coordinates.
     */
    private class PathSegment {
        float control1X;
        float control1Y;
        float control2X;
        float control2Y;
        /**
         * 0 means a line, 1 a move and 2 a cubic, as set by setLine, setMove and setCubic.
         */
        int type = 0;
        float x;
        float y;

        /**
         * Only x values are multiplied by xMulScale; y values are used as stored. offset and canvasMove
         * only affect the returned flag, not the path.
         */
        public boolean addToPath(Path path, float xMulScale, float offset, float canvasMove) {
            switch (type) {
                case 0:
                    path.lineTo(x * xMulScale, y);
                    break;
                case 1:
                    path.moveTo(x * xMulScale, y);
                    break;
                case 2:
                    path.cubicTo(control1X * xMulScale, control1Y, control2X * xMulScale, control2Y, x * xMulScale, y);
                    break;
            }

            boolean isAdd = false;
            // True when the point, after scaling, shifting by canvasMove and subtracting offset, lies left
            // of 0 or right of the measured width.
            if (x * xMulScale + canvasMove - offset < 0 || x * xMulScale + canvasMove - offset > getMeasuredWidth()) {
                isAdd = true;
            }

            return isAdd;
        }

        public PathSegment setCubic(float control1X, float control1Y, float control2X, float control2Y,
                                    float x, float y) {
            type = 2;
            this.x = x;
            this.y = y;
            this.control1X = control1X;
            this.control1Y = control1Y;
            this.control2X = control2X;
            this.control2Y = control2Y;
            return this;
        }

        public boolean isMoveTo() {
            return type == 1;
        }

        public PathSegment setLine(float x, float y) {
            type = 0;
            this.x = x;
            this.y = y;
            return this;
        }

        public PathSegment setMove(float x, float y) {
            type = 1;
            this.x = x;
            this.y = y;
            return this;
        }
    }
}
