/*
 * Turns a ChartData into a line chart with a translucent fill, split into separate smoothed
 * pieces, plus an average line, y-axis labels, header text and two time labels. setDataSet or the
 * first layout posts message 0 to a main-looper handler after 100 ms. The handler marks the data
 * ready and starts a worker thread. Holding the view's monitor, that thread computes the plot
 * area, builds labels and paths, and sets the draw progress. onDraw and setXScaleNotDraw take the
 * same monitor, and the cached CurveSegments let a new horizontal zoom rebuild the paths without
 * recomputing the points.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * 多折线图表，分段绘制平滑曲线及其填充区域、平均线、y轴标签和时间标签
 */
public class NewMultiLineChartView extends View {
    // 平均线颜色
    private int avgLineColor;
    // 底部y
    private float bottomY;
    // 内容偏移--底部
    private int bottomOffset;
    // y轴标签
    private List<ChartLabel> labels = new ArrayList<>();
    // 标签宽度
    private int labelWidth;
    // 左边界偏移
    private int leftOffset;
    // 左边x
    private float leftX;
    // 图表高度
    private int chartHeight;
    // 图表宽度
    private int chartWidth;
    // 线条宽度
    private float lineWidth = 3.0f;
    // 内容偏移--顶部
    private int topOffset;
    // 数据源
    private ChartData dataSet = new ChartData();
    // 是否绘制线条
    private boolean isDrawing = false;
    // 数据是否已可绘制
    private boolean dataReady = false;

    /***** 绘制相关*****/
    private ObjectAnimator drawAnimator;

    /**
     * axisPaint and textPaint are shared by several draw methods, and each of those methods
     * changes their color, size or stroke, so each draw step sets what it needs before drawing.
     */
    private Paint axisPaint, textPaint, backgroundPaint;
    private Paint linePaint;
    private Paint fillPaint;
    /**
     * Scratch path reused by drawPaths to hold the trimmed part of each path while drawProgress is
     * below 1.
     */
    private Path progressPath = new Path();
    /**
     * Created in initView on the main looper: what 0 starts a build and what 1 cancels the
     * animator.
     */
    private Handler handler;
    /**
     * One Path per group of points that has no large gap, in canvas coordinates, with the zoom
     * already applied; setXScaleNotDraw replaces the whole list.
     */
    private List<Path> paths = new ArrayList<>();
    /**
     * Closed copies of paths that reach down to bottomY; buildFillPaths rebuilds this list every
     * time paths changes.
     */
    private List<Path> fillPaths = new ArrayList<>();
    // 缓存的线段
    private List<List<CurveSegment>> segmentGroups = new ArrayList<>();
    // 平滑因子。
    private float smoothFactor = 0.1f;
    // 张力
    private float tension = 0.1f;
    /**
     * Minimum sampling step over the point list, and also the largest jump in point value allowed
     * before a new group starts.
     */
    private int curveInterval = 1;
    // 绘制进度
    private float drawProgress = 1.0f;
    // 平均线y坐标
    private float avgLineY = Float.MAX_VALUE;
    /**
     * Horizontal zoom that multiplies only x coordinates when paths are emitted; 1 means no zoom.
     */
    private float xScale = 1f;
    /**
     * Used only in the visibility test of CurveSegment.appendTo.
     */
    private float canvasOffset = 0;

    /**
     * Pixel gap kept between the two time labels when they would overlap.
     */
    private float labelMinGap = 20f;
    private int grayColor;
    /**
     * Stops onLayout from scheduling another build; setDataSet clears it.
     */
    private boolean drawStarted = false;
    private int rightOffset;

    /**
     * Receives the largest zoom allowed, which buildPaths computes from the x range.
     */
    private MultiLineChartTouchView touchView;

    /**
     * 路径起点和终点坐标
     */
    private float[] startPos = new float[2];
    /**
     * Filled by PathMeasure.getPosTan in buildFillPaths with the first and last points of a path.
     */
    private float[] endPos = new float[2];
    /**
     * 切线缓存
     */
    private float[] tangent = new float[2];


    /**
     * Every constructor ends in initView; a view created in code passes null attrs, so the styled
     * attributes are skipped.
     */
    public NewMultiLineChartView(Context context) {
        super(context);
        initView(null);
    }

    public NewMultiLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NewMultiLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * 视图已有尺寸时，延迟100ms开始构造绘制数据
     */
    private void scheduleDraw() {
        // Before measurement nothing is posted and drawStarted stays false, so a later onLayout
        // can try again.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            drawStarted = true;
            // The delayed message is handled on the main thread, which sets dataReady and then
            // starts the worker thread.
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * Each call starts a new thread; threads that overlap run their builds one after another
     * because of the shared monitor.
     */
    private void startDrawThread() {
        // Layout, labels and paths are built off the main thread, and the lists onDraw reads are
        // cleared and refilled here while holding the view lock that onDraw also takes.
        new Thread() {
            @Override
            public void run() {
                synchronized (NewMultiLineChartView.this) {
                    EZLog.d("ChartView NewMultiLineChartView startDrawThread ");
                    long startTime = System.currentTimeMillis();
                    // Labels are rebuilt from scratch on every build, in top-to-bottom order: the
                    // top label, the yValues labels, then the bottom label.
                    labels.clear();
                    // 计算绘制区域
                    computeLayout();
                    if (dataSet == null) {
                        return;
                    }
                    // 构造y轴标签
                    ChartData data = dataSet;
                    // Float division, so a zero span gives an infinite or NaN scale instead of
                    // throwing. With minValue 300, maxValue 600 and chartHeight 200 the scale is
                    // 200 / (300 - 600) ≈ -0.667.
                    float ySpan = getValueMax() - getValueMin();
                    float yScale = chartHeight / ySpan;
                    ValueFormatter formatter = data.xFormatter;
                    if (data.showLabels) {
                        // Both branches show dataSet.minValue, because getValueMax returns it; the
                        // label sits at topOffset.
                        labels.add(new ChartLabel(topOffset, formatter == null ? String.valueOf(getValueMax()) : formatter.format(data.minValue)));
                    }
                    if (data.yValues != null) {
                        for (int i = 0; i < data.yValues.size(); i++) {
                            float orgin = data.yValues.get(i);
                            // Worked example with chartHeight 200, topOffset 30, min 600 and scale
                            // -0.667: a value of 600 maps to 230 (the bottom), 450 to 130, and 300
                            // to 30 (the top).
                            float y = toCanvasY(orgin, getValueMin(), yScale);
                            labels.add(new ChartLabel(y, formatter == null ? String.valueOf(orgin) : formatter.format(orgin)));
                        }
                    }

                    // The average line uses the same mapping; onDraw draws it only when gap falls
                    // strictly inside the yValues range.
                    avgLineY = toCanvasY(data.gap, getValueMin(), yScale);

                    if (data.showLabels) {
                        // The bottom label is placed at topOffset + chartHeight, which equals
                        // bottomY after computeLayout.
                        labels.add(new ChartLabel(topOffset + chartHeight, formatter == null ? String.valueOf(getValueMin()) : formatter.format(getValueMin())));
                    }
                    // 构造线条Path
                    buildPaths();
                    EZLog.d("ChartView NewMultiLineChartView buildPath after isCanDraw : " + dataReady);
                    // dataReady was set by the handler before this thread started, so the progress
                    // is set to 1 at once; postInvalidate can be called from this worker thread.
                    if (dataReady) {
                        isDrawing = true;
                        // 绘制进度直接设为完成
                        setObjectAnimatorDrawSugment(1f);
                    }
                    EZLog.d("NewMultiLineChartView", "use time :" + (System.currentTimeMillis() - startTime));
                }
            }
        }.start();
    }

    // 获取最大值
    private float getValueMax() {
        // Returns dataSet.minValue; toCanvasY places this value at the top edge of the plot.
        return dataSet.minValue;
    }

    // 获取最小值
    private float getValueMin() {
        // Returns dataSet.maxValue; toCanvasY places this value at the bottom edge of the plot.
        return dataSet.maxValue;
    }

    /**
     * 构造线条数据Path数据 通过每个点的 dataDraw值来构造相应的path数据
     */
    private void buildPaths() {
        //清理所有的segment索引
        segmentGroups.clear();
        // Segments from every group go into this one list, with move segments marking where each
        // group starts. After a build, segmentGroups therefore holds exactly one list.
        List<CurveSegment> segmentSetTemp = new ArrayList<>();
        paths.clear();

        // The start height passed to every point before its coordinates are read.
        float originY = chartHeight;
        float yMax = getValueMax();
        float yMin = getValueMin();
        float ySpan = getValueMax() - getValueMin();
        float yScale = chartHeight / ySpan;

        List<ChartPoint> chartPoints = dataSet.points;
        Path path = new Path();
        // With fewer than three points, no path is built, fillPaths ends up empty and an empty
        // segment list is stored.
        if (chartPoints.size() > 2) {
            path.reset();
            // Local scale, in pixels per x unit, that shadows the zoom field. For example,
            // chartWidth 890 and a last value of 3560 give 0.25, so touchView may zoom up to 5 /
            // 0.25 = 20. A scale of 5 or more caps the zoom at 1.
            float xScale = chartWidth / (chartPoints.get(chartPoints.size() - 1).getValue());
            if (touchView != null && xScale != 0) {
                touchView.setMaxXScale(xScale < 5 ? 5f / xScale : 1f);
            }
            /**图线绘制不必如此严格，容许部分失真来提高性能
             * 可自定义最大 点数目
             */
            int MaxPointScreen = Integer.MAX_VALUE;
            // MaxPointScreen is Integer.MAX_VALUE, so screenPointCount equals the point count and
            // the division gives 1. renderInterval is therefore curveInterval, but never less than
            // 1.
            int screenPointCount = Math.min(MaxPointScreen, chartPoints.size());
            int renderInterval = Math.max(curveInterval, chartPoints.size() / screenPointCount);

            List<List<ChartPoint>> drawGroups = new ArrayList<>();
            List<ChartPoint> drawLists = new ArrayList<>();

            //渲染数据排除部分错乱数据。
            for (int i = 0; i < chartPoints.size(); i += renderInterval) {
                ChartPoint chartPoint = chartPoints.get(i);

                ChartData data = dataSet;
                // Each sampled point is given its range, start, slopes and offset before its
                // coordinates are read. In the path code below, getScreenY supplies x and
                // getAnimatedY supplies y.
                chartPoint.setAnimationRange(!data.showGrid, data.maxValue, yMax, yMin);
                chartPoint.setAnimationStart(chartHeight, originY, topOffset);
                chartPoint.setSlopes(xScale, yScale, yScale, yScale);
                chartPoint.setOffset(leftOffset + labelWidth);
                // A point is dropped if this value is below -20 or if isWithinLimit returns true.
                float tmp = chartPoint.getScreenY();
                chartPoint.getAnimatedY();

                // 屏幕外超过20的点和超限的点不参与绘制
                if (tmp < -20 || chartPoint.isWithinLimit()) {
                    continue;
                }
                //较大gap间隔的截断
                if (i > 0 && (drawLists.size() > 0) && (chartPoint.getValue() - drawLists.get(drawLists.size() - 1).getValue()) > renderInterval) {
                    // A jump in value larger than renderInterval closes the group. With interval
                    // 1, values 10, 11, 15 split before 15. The list is copied because drawLists
                    // is reused.
                    drawGroups.add(new ArrayList<ChartPoint>(drawLists));
                    drawLists.clear();
                }

                drawLists.add(chartPoint);
            }
            // Flushes the last open group, so a trailing run of points is not lost.
            if (drawLists.size() > 0) {
                drawGroups.add(new ArrayList<ChartPoint>(drawLists));
            }
            // 每个分组单独构造一段path
            ChartPoint px0 = null;
            // Each group gets its own Path, so gaps show as breaks in the line instead of a
            // bridging segment.
            for (int i = 0; i < drawGroups.size(); i++) {
                List<ChartPoint> linechartPoints = drawGroups.get(i);

                // One Path object is reset and reused for every group; it is copied when the group
                // ends.
                path.reset();

                int pointPhantom = 0;
                float dx = 0, dy = 0;
                for (int j = 0; j < linechartPoints.size(); j += 1) {
                    ChartPoint chartPoint = linechartPoints.get(j);

                    chartPoint.setAnimationRange(!dataSet.showGrid, getValueMin(), yMax, yMin);
                    chartPoint.setAnimationStart(chartHeight, originY, topOffset);
                    chartPoint.setSlopes(xScale, yScale, yScale, yScale);
                    chartPoint.setOffset((int) leftX);
                    dx = chartPoint.getScreenY();
                    dy = chartPoint.getAnimatedY();

                    if (j >= 1) {
                        px0 = linechartPoints.get(j - 1);
                    }
                    //起始点
                    if (j == 0) {
                        // Only x is multiplied by the zoom field. The cached segment stores the
                        // unscaled x, so setXScaleNotDraw can apply a different zoom later.
                        path.moveTo(this.xScale * dx, dy);
                        pointPhantom = 1;
                        segmentSetTemp.add(new CurveSegment().setMove(dx, dy));
                    } else if (j < 1 || pointPhantom != 0) {
                        // The second point of a group has no earlier neighbour to use for a
                        // control point, so it is joined with a straight line.
                        if (j < 2) {
                            path.lineTo(this.xScale * dx, dy);
                            segmentSetTemp.add(new CurveSegment().setLine(dx, dy));
                        } else if (px0 == null || px0.getPosition() != chartPoint.getPosition()) {
                            // A cubic needs the next point as well, so the last two points of a
                            // group are joined with straight lines.
                            if (j >= 2 && j < linechartPoints.size() - 2) {
                                ChartPoint px2 = linechartPoints.get(j - 2);
                                px0 = linechartPoints.get(j - 1);
                                ChartPoint px3 = linechartPoints.get(j + 1);

                                px2.setAnimationRange(!dataSet.showGrid, getValueMin(), yMax, yMin);
                                px2.setAnimationStart(chartHeight, originY, topOffset);
                                px2.setSlopes(xScale, yScale, yScale, yScale);
                                px2.setOffset((int) leftX);

                                px0.setAnimationRange(!dataSet.showGrid, getValueMin(), yMax, yMin);
                                px0.setAnimationStart(chartHeight, originY, topOffset);
                                px0.setSlopes(xScale, yScale, yScale, yScale);
                                px0.setOffset((int) leftX);

                                px3.setAnimationRange(!dataSet.showGrid, getValueMin(), yMax, yMin);
                                px3.setAnimationStart(chartHeight, originY, topOffset);
                                px3.setSlopes(xScale, yScale, yScale, yScale);
                                px3.setOffset((int) leftX);

                                float x0 = px0.getScreenY();
                                float y0 = px0.getAnimatedY();

                                float x3 = px3.getScreenY();
                                float y3 = px3.getAnimatedY();

                                float x2 = px2.getScreenY();
                                float y2 = px2.getAnimatedY();

                                // 控制点由前后相邻点的差值乘以平滑因子得到
                                float s1 = smoothFactor * (dx - x2);
                                float k1 = smoothFactor * (dy - y2);
                                float s2 = smoothFactor * (x3 - x0);
                                float k2 = smoothFactor * (y3 - y0);

                                // Worked example with x 0, 10, 20, 30 and y 100, 110, 130, 120: s1
                                // = 2 and s2 = 2, giving control x values of 12 and 18. Tension
                                // scales the y offsets a second time, so the control y values are
                                // 110.3 and 129.9.
                                path.cubicTo(this.xScale * (x0 + s1), y0 + tension * k1, this.xScale * (dx - s2), dy - tension * k2,
                                        this.xScale * dx, dy);
                                //缓存计算好的线段
                                segmentSetTemp.add(new CurveSegment().setCubic(
                                        x0 + s1, y0 + tension * k1,
                                        dx - s2, dy - tension * k2,
                                        dx, dy));
                            } else if (j >= linechartPoints.size() - 2 && j <= linechartPoints.size() - 1) {
                                // Reached for the last two points of a group with at least four
                                // points.
                                path.lineTo(this.xScale * dx, dy);
                                segmentSetTemp.add(new CurveSegment().setLine(dx, dy));
                            }
                        } else {
                            //与上一点位置相同时直接画线
                            path.lineTo(this.xScale * dx, dy);
                            segmentSetTemp.add(new CurveSegment().setLine(dx, dy));
                        }
                    } else {
                        px0 = linechartPoints.get(j - 1);
                        px0.setAnimationRange(!dataSet.showGrid, getValueMin(), yMax, yMin);
                        px0.setAnimationStart(chartHeight, originY, topOffset);
                        px0.setSlopes(xScale, yScale, yScale, yScale);
                        px0.setOffset((int) leftX);
                        px0.getScreenY();
                        px0.getAnimatedY();

                        path.moveTo(this.xScale * dx, dy);
                        segmentSetTemp.add(new CurveSegment().setMove(dx, dy));
                        pointPhantom = 1;
                    }
                    //每段的终点保存path
                    if (j == linechartPoints.size() - 1) {
                        // The group's path is copied at its final point. A group with one point
                        // yields a path that contains only a moveTo.
                        paths.add(new Path(path));
                    }
                }
            }
        }

        // Fill paths are built from the finished line paths, so this call must come after the
        // group loop.
        buildFillPaths();

        // The combined segment list is stored even when it is empty.
        segmentGroups.add(segmentSetTemp);
    }

    /**
     * 构建填充绘制的path
     */
    private void buildFillPaths() {
        fillPaths.clear();
        for (int i = 0; i < paths.size(); i++) {
            // The copy keeps the line path open for stroking, while the fill version is extended.
            Path fillPath = new Path(paths.get(i));
            PathMeasure pathMeasure = new PathMeasure(fillPath, false);

            //起点
            pathMeasure.getPosTan(0, startPos, tangent);
            //尾点
            pathMeasure.getPosTan(pathMeasure.getLength(), endPos, tangent);
            //底部两个点
            fillPath.lineTo(endPos[0], bottomY);
            // From the end of the curve, the outline goes straight down to bottomY, back along the
            // bottom to the start x, and closes upward. For a curve from x 100 to 400 with bottomY
            // 250, it adds (400,250) and (100,250).
            fillPath.lineTo(startPos[0], bottomY);
            fillPath.close();
            fillPaths.add(fillPath);

        }
    }

    /**
     * 取消现有Animator
     */
    private void cancelAnimator() {
        // Safe to call repeatedly; nulling the field lets startAnimation create a fresh animator.
        if (drawAnimator != null) {
            drawAnimator.cancel();
            drawAnimator = null;
        }
    }

    /**
     * 绘制目标线
     *
     * @param canvas
     * @param width  画布绘制宽度
     */
    private void drawAverageLine(Canvas canvas, int width) {
        // Float.MAX_VALUE means no build has computed the line yet.
        if (avgLineY != Float.MAX_VALUE) {
            axisPaint.setColor(avgLineColor);
            // 平均线
            axisPaint.setStrokeWidth(2f);
            canvas.drawLine(leftX, avgLineY, width - rightOffset, avgLineY, axisPaint);
            // 平均线标签
            textPaint.setColor(avgLineColor);
            ValueFormatter yFormatter = dataSet.yFormatter;
            // Without a formatter, gap is truncated to an int. The text is right-aligned to width
            // - rightOffset and drawn 10 px above the line.
            String text = yFormatter == null ? (int) dataSet.gap + "" : yFormatter.format(dataSet.gap);
            canvas.drawText(text, width - rightOffset
                    - textPaint.measureText(text), avgLineY - 10, textPaint);

            // Restores the stroke width of 1 and the gray text color that other draw methods
            // expect.
            axisPaint.setStrokeWidth(1);
            textPaint.setColor(grayColor);
        }
    }

    /**
     * 用背景色填充底部和左右区域，顶部区域填充运动背景色
     *
     * @param canvas
     */
    private void drawBorders(Canvas canvas) {
        // Runs after drawPaths in onDraw, so these rectangles cover curve parts that a zoom pushes
        // outside the plot: the bottom strip, the left label column and the right margin.
        canvas.drawRect(0, getMeasuredHeight() - bottomOffset, getMeasuredWidth(), getMeasuredHeight(),
                backgroundPaint);
        canvas.drawRect(0, 0, leftOffset + labelWidth, getMeasuredHeight(), backgroundPaint);
        canvas.drawRect(getMeasuredWidth() - rightOffset, 0, getMeasuredWidth(),
                getMeasuredHeight(), backgroundPaint);
        axisPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color));
        // The top strip is painted with the themed sport background color through axisPaint, which
        // leaves that color on axisPaint.
        canvas.drawRect(0, 0, getMeasuredWidth(), topOffset, axisPaint);

    }

    // 绘制paths
    private void drawPaths(Canvas canvas) {
        // Fills are drawn first so the line strokes sit on top of them.
        if (null == dataSet) {
            return;
        }
        for (int i = 0; i < fillPaths.size(); i++) {
            canvas.drawPath(fillPaths.get(i), fillPaint);
        }
        if (drawProgress == 1) {
            // The line color comes from dataSet.endIndex, the same value computeLayout uses for
            // the fill.
            linePaint.setColor(dataSet.endIndex);
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath(paths.get(i), linePaint);
            }
        } else {
            linePaint.setColor(dataSet.endIndex);
            Path pathAll = new Path();
            float length = 0;
            for (int i = 0; i < paths.size(); i++) {
                PathMeasure pathMeasure = new PathMeasure(paths.get(i), false);
                length += pathMeasure.getLength();
                pathAll.addPath(paths.get(i));
            }
            // Target length is the total length of all paths times the progress.
            length = length * drawProgress;

            // Paths are consumed in order until the target length is used. Example: paths of 300
            // and 200 at progress 0.5 give a target of 250. The first path is cut to 250, then
            // currentLength 300 exceeds 250 and the loop stops.
            float currentLength = 0;
            for (int i = 0; i < paths.size(); i++) {
                PathMeasure pathMeasure = new PathMeasure(paths.get(i), false);
                progressPath.reset();
                //使用getSegment 截取功能 计算总长度，保证动画平滑
                pathMeasure.getSegment(0, pathMeasure.getLength() +
                        currentLength < length ?
                        pathMeasure.getLength() :
                        (length - currentLength), progressPath, true);
                canvas.drawPath(progressPath, linePaint);
                currentLength += pathMeasure.getLength();
                if (currentLength > length) {
                    break;
                }
            }

        }
    }

    /**
     * 绘制头部 数据内容
     *
     * @param canvas
     */
    private void drawHeader(Canvas canvas) {
        // Draws only after a build has produced labels. The y position is two thirds of topOffset,
        // so a topOffset of 90 puts the text at 60.
        if (labels.size() > 0) {
            float x = leftOffset;
            float y = topOffset * 2.0f / 3.0f;
            canvas.drawText(LibApplication.getString(R.string.com_gen_text280), x, y,
                    textPaint);
            // Items are laid out left to right, each after the measured width of the previous one
            // plus textGap: a fixed string, the gap value in large bold text, xUnit in small gray
            // text, and an optional yUnit in large bold text.
            x += textPaint.measureText(LibApplication.getString(R.string.com_gen_text280))
                    + textGap;
            textPaint.setColor(titleColor);
            textPaint.setTextSize(largeTextSize);
            textPaint.setFakeBoldText(true);

            ChartData data = dataSet;
            ValueFormatter yFormatter = data.yFormatter;
            String text = yFormatter == null ? (int) dataSet.gap + "" : yFormatter.format(data.gap);
            canvas.drawText(text, x, y,
                    textPaint);
            x += textPaint.measureText(text) + textGap;

            textPaint.setTextSize(smallTextSize);
            textPaint.setColor(grayColor);
            textPaint.setFakeBoldText(false);
            canvas.drawText(dataSet.xUnit, x, y, textPaint);

            if (!TextUtils.isEmpty(dataSet.yUnit)) {
                x += textPaint.measureText(dataSet.xUnit) + textGap;
                textPaint.setColor(titleColor);
                textPaint.setTextSize(largeTextSize);
                textPaint.setFakeBoldText(true);
                canvas.drawText(dataSet.yUnit, x, y, textPaint);
            }
            // Leaves textPaint small, gray and regular, which the y and time labels drawn later in
            // the same frame rely on.
            textPaint.setTextSize(smallTextSize);
            textPaint.setColor(grayColor);
            textPaint.setFakeBoldText(false);
        }
    }

    private void drawTimeLabels(Canvas canvas, int width) {
        List<Integer> xValues = dataSet.xValues;
        // Draws only when there are exactly two x values.
        if (xValues != null && xValues.size() == 2) {
            // startIndex is used as the full x range. For example, a width of 1080, rightOffset 45
            // and leftX 145 spread over 3600 give about 0.247 px per unit.
            float xStep = (width - rightOffset - leftX) / (dataSet.startIndex * 1.0f);
            axisPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
            axisPaint.setAlpha(textAlpha);
            canvas.drawLine(leftX, bottomY, width - rightOffset, bottomY, axisPaint);
            String text1 = DateUtils.convertTime(dataSet.xValues.get(0), dataSet.xValues
                    .get(0) < 3600);
            String text2 = DateUtils.convertTime(dataSet.xValues.get(1), dataSet.xValues
                    .get(1) < 3600);
            // Each label is centred on its x. The first is clamped so it does not pass the right
            // edge, and the second so it does not start left of leftX.
            float x1 = Math.min(leftX + dataSet.xValues.get(0) * xStep - textPaint.measureText(text1) / 2f,
                    width - rightOffset - textPaint.measureText(text1));
            float x2 = Math.max(leftX + dataSet.xValues.get(1) * xStep - textPaint.measureText(text2) / 2f, leftX);
            // 文本重叠时左右错开
            if (x2 + textPaint.measureText(text2) > x1) {
                // 第一个文本未超出右边界时，把第二个文本移到其左侧
                if (x1 <= width - rightOffset - textPaint.measureText(text1)) {
                    // Example: x1 = 800 and the second label ending at 840 overlap. Because x1 is
                    // not clamped, x2 becomes 800 - 20 - width(text1).
                    x2 = x1 - labelMinGap - textPaint.measureText(text1);
                } else {
                    // Otherwise the first label is moved to the right of the second label, with
                    // the same gap between them.
                    x1 = x2 + textPaint.measureText(text2) + labelMinGap;
                }
            }
            canvas.drawText(text1, x1, bottomY + TypeFaceUtils.getFontHeight(textPaint) + textGap, textPaint);
            canvas.drawText(text2, x2, bottomY + TypeFaceUtils.getFontHeight(textPaint) + textGap, textPaint);
        }
    }

    /**
     * 绘制y轴及其标签
     *
     * @param canvas
     */
    private void drawYLabels(Canvas canvas, int width, ChartData data) {
        if (labels.size() <= 0 || dataSet == null) {
            return;
        }
        axisPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
        // Shifting the text down by a third of the font height roughly centres each label on its
        // y.
        float textOffsetY = TypeFaceUtils.getFontHeight(axisPaint) / 3;
        // Despite its name, this is the y of the plot bottom, where the vertical axis ends.
        int xspan = getMeasuredHeight() - bottomOffset;
        // 绘制y轴
        if (labels.size() > 0) {
            List<PointF> locs = new ArrayList<>();
            //  绘制y轴线。
            canvas.drawLine(leftX, topOffset, leftX, xspan, axisPaint);

            for (int i = 0; i < labels.size(); i++) {
                float org = labels.get(i).y;
                PointF e = new PointF(leftOffset, org);
                // Inserting at index 0 reverses the order, and the draw loop reads labels from the
                // end, so each text still lands at its own y. Every label starts at leftOffset.
                locs.add(0, e);
            }

            for (int i = 0; i < locs.size(); i++) {
                canvas.drawText(labels.get(labels.size() - 1 - i).text, locs.get(i).x, locs.get(i).y
                        + textOffsetY, textPaint);
            }
        }
    }

    private float smallTextSize;// 头部小字体
    private float largeTextSize;// 头部大字体
    private float textGap;// 头部文字间距

    /**
     * 初始化画笔和尺寸
     *
     * @param attrs
     */
    private void initView(AttributeSet attrs) {
        // Code defaults are set first; styled attributes then override only the values they give
        // as nonzero.
        avgLineColor = Color.WHITE;

        grayColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(grayColor);
        axisPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        axisPaint.setStrokeWidth(1);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(grayColor);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xffffffff);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(1);


        smallTextSize = getResources().getDimensionPixelSize(R.dimen.dp12);
        largeTextSize = getResources().getDimensionPixelSize(R.dimen.dp22);
        textGap = getResources().getDimensionPixelOffset(R.dimen.dp5);
        // The label column is as wide as the sample text "00'00\"" in the axis text size.
        labelWidth = (int) axisPaint.measureText("00'00\"");

        // The left and right margins always share one value.
        rightOffset = leftOffset = getResources().getDimensionPixelOffset(R.dimen.dp15);
        TypeFaceUtils.getFontHeight(textPaint);
        topOffset = getResources().getDimensionPixelOffset(R.dimen.dp30);
        bottomOffset = getResources().getDimensionPixelOffset(R.dimen.dp30);
        titleColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);
        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // Draws the view on a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.NewMultiLineChartView);
            int lineSize = a.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_line_size, 0);
            if (lineSize != 0) {
                lineWidth = lineSize;
            }
            int topOff = a.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_top_offset, 0);
            if (topOff != 0) {
                topOffset = topOff;
            }
            int bottomOff = a.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_bottom_offset, 0);
            if (bottomOff != 0) {
                bottomOffset = bottomOff;
            }
            int leftRightOff = a.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_left_right_offset, 0);
            if (leftRightOff != 0) {
                rightOffset = leftOffset = leftRightOff;
            }
            int textSize = a.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_text_size, 0);
            if (textSize != 0) {
                axisPaint.setTextSize(textSize);
            }
            int bgColor = a.getColor(R.styleable.NewMultiLineChartView_nmc_bg_color, 0);
            // A color of 0 counts as unset, so fully transparent black cannot be chosen here.
            if (bgColor != 0) {
                setBackgroundColor(bgColor);
            }
            int avgLineColor = a.getColor(R.styleable.NewMultiLineChartView_nmc_avg_line_color, 0);
            if (avgLineColor != 0) {
                this.avgLineColor = avgLineColor;
            }
            // The TypedArray is recycled once all values have been read.
            a.recycle();
        }
        // Runs on the main thread, so dataReady is set there before the worker thread starts.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        dataReady = true;
                        startDrawThread();
                        break;
                    case 1:
                        cancelAnimator();
                        break;
                }
            }
        };
    }


    /**
     * 计算， x，y方向对应的高和宽度
     */
    private void computeLayout() {
        //划线填充色
        fillPaint.setColor(dataSet.endIndex);
        // The fill uses the line color with alpha 50 out of 255.
        fillPaint.setAlpha(50);
        int originRight = getMeasuredWidth();
        int originBottom = getMeasuredHeight();
        bottomY = getMeasuredHeight() - this.bottomOffset;
        leftX = this.leftOffset + labelWidth;

        // Example: a width of 1080 with margins of 45 and labelWidth 100 gives chartWidth 890; a
        // height of 600 with top and bottom offsets of 90 gives chartHeight 420.
        chartWidth = originRight - this.leftOffset - rightOffset - labelWidth;
        chartHeight = originBottom - this.topOffset - bottomOffset;
    }

    /**
     * 窗口绘制动画
     * 1s时间切面绘制
     */
    public void startAnimation() {
        // Ignored until the handler has marked the data ready.
        if (!dataReady) {
            return;
        }
        isDrawing = true;
        cancelAnimator();
        // The property name resolves to setObjectAnimatorDrawSugment, which receives values from 0
        // to 1 over 1000 ms.
        drawAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorDrawSugment", new float[]{0, 1f});
        drawAnimator.setDuration(1000);
        drawAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the current progress, which triggers a redraw when the data is ready.
        setObjectAnimatorDrawSugment(drawProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    /**
     * 画布绘制
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // onDraw is synchronized on the same monitor as the build thread and setXScaleNotDraw, so
        // a frame waits while paths or labels are being replaced.
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        if (width == 0) {
            return;
        }

        // Edge positions are recomputed each frame from the current size and offsets.
        bottomY = getMeasuredHeight() - bottomOffset;
        // 这里左边留出一部分位置绘制y轴的文字
        leftX = leftOffset + labelWidth;

        // isDrawing is set by a finished build or by startAnimation. Before that, only the text
        // parts are drawn.
        if (isDrawing) {
            drawPaths(canvas);
            drawBorders(canvas);
            // Requires yValues to be non-empty. The average line is shown only when gap is
            // strictly between the last and the first yValues entries.
            if (dataSet.gap > dataSet.yValues.get(dataSet.yValues.size() - 1)
                    && dataSet.gap < dataSet.yValues.get(0)) {
                drawAverageLine(canvas, width);
            }
            // When the data is not visible, only the curves, the masks and possibly the average
            // line appear.
            if (null == dataSet || !dataSet.visible) {
                return;
            }
            drawHeader(canvas);
            drawYLabels(canvas, width, dataSet);
            drawTimeLabels(canvas, width);
        } else if (null != dataSet && dataSet.visible) {
            drawHeader(canvas);
            drawYLabels(canvas, width, dataSet);
            drawTimeLabels(canvas, width);
        }

    }

    /**
     * @param changed
     * @param left    整个view左上角x坐标
     * @param top     整个view左上角y坐标
     * @param right   整个view右下角x坐标
     * @param bottom  整个view右下角y坐标
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Schedules the first build once the view has a height, unless a build has already been
        // scheduled for this data.
        super.onLayout(changed, left, top, right, bottom);
        //初始化绘制数据
        if (dataSet != null && getMeasuredHeight() > 0 && !drawStarted) {
            scheduleDraw();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Keeps the border masks the same color as the view background; before initView creates
        // the paint, the call only reaches View.
        if (backgroundPaint != null) {
            backgroundPaint.setColor(color);
        }
        super.setBackgroundColor(color);
    }

    /**
     * The offset is only stored here; it takes effect in the visibility test at the next
     * setXScaleNotDraw.
     */
    public void setCanvasMove(float x) {
        setCanvasMoveNotDraw(x);
        this.postInvalidate();
    }

    public void setCanvasMoveNotDraw(float x) {
        canvasOffset = x;
    }

    /**
     * Takes effect at the next build.
     */
    public void setCurveRenderInterval(int y) {
        this.curveInterval = y;
    }

    private int titleColor;

    /**
     * The points of the passed data are configured in place by buildPaths. If the view is not
     * measured yet, the build waits for onLayout.
     */
    public void setDataSet(ChartData dataSet) {
        this.dataReady = false;
        this.dataSet = dataSet;
        drawStarted = false;
        scheduleDraw();
    }

    /**
     * Read by the next computeLayout and onDraw when they place leftX.
     */
    public void setLeftRightTextWidth(int width) {
        labelWidth = width;
    }

    public void setMultiLineChartTouchView(MultiLineChartTouchView view) {
        touchView = view;
    }

    /**
     * Called by the animator. postInvalidate is used, and only after the data is ready.
     */
    public void setObjectAnimatorDrawSugment(float x) {
        this.drawProgress = x;
        if (dataReady) {
            this.postInvalidate();
        }
    }

    public void setXScale(float x1) {
        setXScaleNotDraw(x1);
        this.postInvalidate();
    }

    /**
     * Rebuilds the paths from the cached segments instead of from the points. Example: leftX 145
     * and zoom 2 give xOffset 145, which is used only in the visibility test.
     */
    public synchronized void setXScaleNotDraw(float x1) {
        this.xScale = x1;
        xOffset = leftX * (x1 - 1);

        for (int i = 0; i < segmentGroups.size(); i++) {
            List<CurveSegment> segmentSetTemp = segmentGroups.get(i);
            paths.clear();
            Path path = new Path();
            for (int j = 0; j < segmentSetTemp.size(); j++) {
                CurveSegment segment = segmentSetTemp.get(j);
                // A move segment starts a new Path only when the current path has nonzero length,
                // which mirrors the groups made by buildPaths.
                if (segment.isMoveTo() && new PathMeasure(path, false).getLength() > 0) {
                    paths.add(new Path(path));
                    path.reset();
                }
                // The boolean returned by appendTo is not used here.
                segment.appendTo(path, x1, xOffset, canvasOffset);
            }
            paths.add(new Path(path));
        }
        buildFillPaths();
    }


    private class ChartLabel {
        /**
         * A canvas y coordinate, from toCanvasY or from the plot edges.
         */
        float y;
        // 标签内容
        String text;

        public ChartLabel(float y, String text) {
            this.y = y;
            this.text = text;
        }
    }

    private class CurveSegment {
        float x;
        float y;
        float control1X;
        float control1Y;
        float control2X;
        float control2Y;
        /**
         * 0 is a line (the default), 1 is a move and 2 is a cubic; x values are unscaled and y
         * values are canvas y values.
         */
        int type = 0;

        /**
         * 按缩放追加到path，返回该点是否在可见宽度之外
         */
        public boolean appendTo(Path path, float xScale, float xOffset, float canvasOffset) {
            // Only x coordinates, including control points, are multiplied by the zoom.
            switch (type) {
                case 1: // move
                    path.moveTo(x * xScale, y);
                    break;
                case 0: // line
                    path.lineTo(x * xScale, y);
                    break;
                case 2: // cubic
                    path.cubicTo(control1X * xScale, control1Y, control2X * xScale, control2Y,
                            x * xScale, y);
                    break;
            }
            // Example: x 500, zoom 2, canvasOffset 0 and xOffset 145 give 855, which lies inside a
            // width of 1080, so the result is false.
            return (x * xScale + canvasOffset - xOffset < 0)
                    || (x * xScale + canvasOffset - xOffset > getMeasuredWidth());
        }

        /**
         * Each setter returns this so it can be chained straight after construction.
         */
        public CurveSegment setCubic(float control1X, float control1Y, float control2X,
                                     float control2Y, float x, float y) {
            this.type = 2;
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

        public CurveSegment setLine(float x, float y) {
            this.type = 0;
            this.x = x;
            this.y = y;
            return this;
        }

        public CurveSegment setMove(float x, float y) {
            this.type = 1;
            this.x = x;
            this.y = y;
            return this;
        }
    }

    /**
     * 数值转换为画布y坐标
     */
    public float toCanvasY(float valueIn, float minValue, float yScale) {
        // Example with chartHeight 420, topOffset 90, min 0 and scale 2: a value of 100 maps to
        // 420 - 200 + 90 = 310. A negative scale flips the direction.
        float outValue = chartHeight - (valueIn - minValue) * yScale + topOffset;
        return outValue;
    }

    /**
     * Set by setXScaleNotDraw to leftX * (zoom - 1).
     */
    private float xOffset = 0;
    /**
     * Full opacity, applied to the bottom axis line in drawTimeLabels.
     */
    private int textAlpha = 0xff;
}
