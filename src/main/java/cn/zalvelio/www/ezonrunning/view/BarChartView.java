/*
 * Renders a ChartData as a stepped outline with a translucent fill under it, plus a dashed average
 * line, Y-axis labels, a header row and a two-value range along the baseline. Setting data, or a
 * layout pass with a measured height, sends a load message to a main-looper Handler. About 100 ms
 * later that message marks the data ready and builds metrics, labels and paths, in that order.
 * buildBarPaths turns points into screen positions through ChartPoint and keeps two things: Path
 * objects for drawing, and CurveSegment records so setXScaleNotDraw can rebuild the outline at a
 * new horizontal scale. onDraw reads the fields these steps fill, and drawProgress, driven by an
 * ObjectAnimator, limits how much of the outline is stroked.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Its state is filled in a fixed order: initAttributes at construction, then updateMetrics, label
 * building and buildBarPaths on each data load, and scaling calls afterwards.
 */
public class BarChartView extends View {
    /**
     * 记录所有曲线路径
     */
    private List<Path> linePathList = new ArrayList<Path>();
    /**
     * 记录所有曲线点
     */
    private List<PointF> pointList = new ArrayList<PointF>();
    private float defaultStrokeWidth = 10;
    private float defaultScaleX = 0.1f;
    private float defaultScaleY = 0.1f;
    /**
     * Set from nmc_line_size only when that attribute is nonzero.
     */
    private float lineStrokeWidth = 0.1f;
    private float highlightStrokeWidth = 10;
    private int topOffset;
    private int bottomOffset;
    private int leftOffset;
    private int rightOffset;
    private int drawLeftX;
    private int drawHeight;
    private int drawWidth;

    private float barStartX;
    private float baselineY;  // 基线Y坐标

    private Paint linePaint;
    private Paint highlightPaint;
    private Paint debugPaint;//debug paint
    private Paint labelPaint;
    private Paint gridPaint;
    private Paint fillPaint;
    private Paint backgroundPaint;
    private Handler animHandler;
    /**
     * With Integer.MAX_VALUE here, Math.min in buildBarPaths always yields the point count itself,
     * so the point-count term of the sampling step works out to 1.
     */
    final private int maxPointCount = Integer.MAX_VALUE;
    /**
     * Sampling step over the points: 1 keeps every point, 3 keeps indices 0, 3, 6 and so on.
     */
    private int curveRenderInterval = 1;
    private ObjectAnimator progressAnimator;
    private int textGrayColor;
    private int textAlpha = 255;
    private int titleTextColor;

    private List<LabelItem> labelList = new ArrayList<LabelItem>();
    private boolean decimalLabels = false;
    private float fontHeight;
    private float largeTextSize;
    private float smallTextSize;
    private float textGap;
    private MultiLineChartTouchView touchView;
    /**
     * Index of the first point, which opens the path with a moveTo at x 0.
     */
    private final int initialIndex = 0;//记录第一个点的位置
    /**
     * From this index on, the previous point supplies the x where each new horizontal run starts.
     */
    private final int secondIndex = 1;//记录第2个点的位置
    private boolean dataReady = false;//数据是否可以绘制
    private int leftRightTextWidth;
    /**
     * Float.MAX_VALUE marks that no average line has been computed, and drawMaxLine skips drawing
     * while it holds.
     */
    private float maxLineY = Float.MAX_VALUE;

    /**
     * Multiplies segment x values when paths are rebuilt; 1 means no scaling.
     */
    private float xScale = 1;  // X轴缩放因子
    private float xScaleOffset = 0;  // X轴偏移量
    private float canvasMoveX = 0;

    /**
     * Minimum pixels per x unit: if the plot gives fewer, the touch view is allowed to zoom until
     * this density is reached.
     */
    private final float baseMinScale = 5f;
    private int avgLineColor;
    private List<Path> fillPathList = new ArrayList<Path>();
    /**
     * Horizontal spacing kept between the two range labels when drawTimeRange pushes them apart.
     */
    private float labelGap = 20f;//两个标签的距离


    public BarChartView(Context context) {
        super(context);
        initAttributes(null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }


    /**
     * Stops onLayout from queuing a second load for the same data; setDataSet clears it.
     */
    private boolean isLoadScheduled = false;

    /**
     * 安排数据加载
     */
    private void scheduleDataLoad() {
        // 确保容器尺寸有效
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            // isLoadScheduled stays false here, so the next onLayout with a real size retries the
            // load.
            return;
        }
        // Message 0 is handled by animHandler, which sets dataReady and calls buildChartData.
        isLoadScheduled = true;
        // 使用 Handler 延迟发送加载消息
        animHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Builds labels, the average-line position and the bar paths on the main thread, then
     * starts drawing at full progress once dataReady is set. The field is read again into a local
     * after the null check, so the rest of this run uses one ChartData even if setDataSet swaps
     * the field meanwhile.
     */
    private void buildChartData() {

        Runnable build = new Runnable() {
            @Override
            public void run() {

                long timeStart = System.currentTimeMillis();
                // Cleared before the null check, so a null dataSet leaves no stale labels behind.
                labelList.clear();
                if (dataSet == null) {
                    return;
                }
                // Must run first: drawHeight, topOffset-based positions and barStartX used below
                // all come from it.
                updateMetrics();
                final ChartData dataSet = BarChartView.this.dataSet;
                //图表实际高度，不包括上下的偏移
                float height = drawHeight;
                float min = getValueMin();
                float max = getValueMax();
                float textLineInterval = max - min;
                // Pixels per value unit; for example drawHeight 300 with min 0 and max 150 gives
                // 2.
                float yRatio = height / textLineInterval;
                ValueFormatter valueFormatter = dataSet.xFormatter;

                if (dataSet.showLabels) {//是否画出最大值
                    EZLog.d("lyq chart isDrawMax");
                    // The max label sits at topOffset, the top edge of the plot, where valueToY
                    // maps maxValue.
                    labelList.add(new LabelItem(topOffset, valueFormatter == null ? getValueMax() + "" : valueFormatter.format(dataSet.maxValue)));
                }
                if (dataSet.yValues != null) {
                    for (int i = 0; i < dataSet.yValues.size(); i++) {
                        float value = dataSet.yValues.get(i);
                        // Each grid value is mapped to a pixel row with the same ratio the bars
                        // use.
                        float position = valueToY(value, getValueMin(), yRatio);
                        labelList.add(new LabelItem(position, valueFormatter == null ? value + "" : valueFormatter.format(value)));
                    }
                }

                // The average value gap becomes the dashed line's row; onDraw draws it only when
                // gap lies strictly between the last and first yValues.
                maxLineY = valueToY(dataSet.gap, getValueMin(), yRatio);
                if (dataSet.showLabels) {//是否画出最小值
                    EZLog.d("lyq chart isDrawMin");
                    // The min label sits at topOffset + drawHeight, the baseline row where
                    // valueToY maps minValue.
                    labelList.add(new LabelItem(topOffset + drawHeight, valueFormatter == null ? getValueMin() + "" : valueFormatter.format(getValueMin())));
                }

                // Runs after updateMetrics, because path building reads drawWidth, drawHeight and
                // barStartX.
                buildBarPaths();
                EZLog.d("ChartView NewMultiLineChartView buildPath after isCanDraw : " + dataReady);
                // dataReady is normally true here, because message 0 sets it just before this
                // build; setDataSet clears it if new data arrives in between.
                if (dataReady) {
                    isAnimating = true;
                    setObjectAnimatorDrawSugment(1);
                }

                // 计算并打印使用时间
                long timeEnd = System.currentTimeMillis();
                EZLog.d("NewMultiLineChartView", "use time :" + (timeEnd - timeStart));
            }
        };
        // The runnable goes to the main-looper Handler, so the build and the fields it fills are
        // handled on the UI thread, one message after another.
        animHandler.post(build);
    }

    private float getValueMax() {
        return dataSet.maxValue;
    }

    private float getValueMin() {
        return dataSet.minValue;
    }

    /**
     * 计算柱形图路径
     */
    private void buildBarPaths() {

        // segmentLists is cleared and refilled with one list per build, so setXScaleNotDraw always
        // rescales the latest geometry.
        segmentLists.clear();
        final List<CurveSegment> segmentList = new ArrayList<CurveSegment>();
        linePathList.clear();
        pointList.clear();

        float height = drawHeight;
        float max = getValueMax();
        float min = getValueMin();

        float textLineInterval = getValueMax() - getValueMin();
        // Same pixels-per-unit ratio as in buildChartData, recomputed from drawHeight.
        float yRatio = (height) / textLineInterval;
        List<ChartPoint> pathDataEntityList = dataSet.points;
        EZLog.d("lyq chart bar datas.size:" + pathDataEntityList.size());
        Path path = new Path();
        // With no points, linePathList and fillPathList stay empty and an empty segment list is
        // still stored.
        if (pathDataEntityList.size() > 0) {
            path.reset();
            float width = drawWidth;
            ChartPoint lastBarEntity = pathDataEntityList.get(pathDataEntityList.size() - 1);
            float xHead = lastBarEntity.getValue();
            // Pixels per x unit, using the last point's value as the x extent; for example
            // drawWidth 900 over a value of 3600 gives 0.25.
            float widthScale = width / xHead;
            if ((null != touchView) && (0 != widthScale)) {
                // With widthScale 0.25, maxXScale is 5 / 0.25 = 20, so full zoom reaches 5 pixels
                // per unit; at 5 or more no zoom is allowed beyond 1.
                float maxXScale = widthScale < baseMinScale ? (baseMinScale / widthScale) : 1;
                touchView.setMaxXScale(maxXScale);
            }
            int min1 = Math.min(maxPointCount, pathDataEntityList.size());
            // The point-count term is always 1 here, so the step is curveRenderInterval, or 1 when
            // that is 0 or less.
            int interval = Math.max(curveRenderInterval, pathDataEntityList.size() / min1);
            List<List<ChartPoint>> subLinePoints = new ArrayList<List<ChartPoint>>();
            List<ChartPoint> currentLine = new ArrayList<ChartPoint>();
            ChartPoint preBarEntity = null;
            // All sampled points go into the single currentLine list, so at most one sub-line and
            // one outline path result.
            for (int i = 0; i < pathDataEntityList.size(); i += interval) {

                ChartPoint entity = pathDataEntityList.get(i);
                // These ChartPoint setters must run before getScreenY and getAnimatedY, which read
                // the range, start, slopes and offset set here.
                entity.setAnimationRange(!dataSet.showGrid, getValueMin(), getValueMax(), min);
                entity.setAnimationStart(drawHeight, height, topOffset);
                entity.setSlopes(widthScale, yRatio, yRatio, yRatio);
                entity.setOffset(leftOffset + leftRightTextWidth);
                float x = entity.getScreenY();
                float y = entity.getAnimatedY();
                // The stored x is the plot width times the point's ratio, shifted past the left
                // margin and label column.
                float x2 = drawWidth * entity.getRatio() + (leftOffset + leftRightTextWidth);
                entity.setX(x2);
                EZLog.d("lyq chart bar datas.x:" + x + " y:" + y + " x2:" + entity.getScreenY() + " xScale:" + xScale + " entity.getBili:" + entity.getRatio());
                currentLine.add(entity);
            }
            // Copied so that subLinePoints does not share the working list.
            if (currentLine.size() > 0) {
                subLinePoints.add(new ArrayList<ChartPoint>(currentLine));
            }

            // The points are configured again with barStartX as the offset; after updateMetrics
            // this equals leftOffset + leftRightTextWidth, the same value used above.
            for (int i = 0; i < subLinePoints.size(); i++) {
                List<ChartPoint> list = subLinePoints.get(i);
                EZLog.d("lyq chart bar 这条曲线size:" + list.size());
                path.reset();
                for (int pointIndex = 0; pointIndex < list.size(); pointIndex++) {
                    ChartPoint pathDataEntity = list.get(pointIndex);
                    pathDataEntity.setAnimationRange(!dataSet.showGrid, getValueMin(), getValueMax(), min);
                    pathDataEntity.setAnimationStart(drawHeight, height, topOffset);
                    pathDataEntity.setSlopes(widthScale, yRatio, yRatio, yRatio);
                    pathDataEntity.setOffset((int) barStartX);
                    float x = pathDataEntity.getScreenY();
                    float y = pathDataEntity.getAnimatedY();
                    EZLog.d("lyq chart bar pathDataEntityList.x:" + x + " y:" + y + ",第（" + pointIndex + "）个,xScale:" + xScale);

                    pointList.add(new PointF(x, y));
                    // preBarEntity stays null for index 0 and is only read in the else branch,
                    // which needs index 1 or more.
                    if (pointIndex >= secondIndex) {
                        preBarEntity = list.get(pointIndex - 1);
                    }
                    if (pointIndex == initialIndex) {
                        EZLog.d("lyq chart for-0 x:" + x + ",y:" + y + ",i:" + pointIndex);
                        // The outline starts at x 0 on the first bar's row and runs right to the
                        // first point's x, so the first bar spans from the view's left edge.
                        path.moveTo(0, y);
                        path.lineTo(x * xScale, y);
                        segmentList.add(new CurveSegment().asMoveTo(0, y));
                        segmentList.add(new CurveSegment().asLineTo(x, y));
                    } else {
                        EZLog.d("lyq chart for-3 x:" + x + ",y:" + y + ",i:" + pointIndex);
                        // Going back to the previous x at the new y draws the vertical edge
                        // between two bars, then the run continues right at the new height; the
                        // result is a step outline, not separate rectangles.
                        path.lineTo(preBarEntity.getScreenY(), y);
                        path.lineTo(x * xScale, y);
                        segmentList.add(new CurveSegment().asLineTo(preBarEntity.getScreenY(), y));
                        segmentList.add(new CurveSegment().asLineTo(x, y));
                    }

                    //最后一个点位置
                    if (pointIndex == (list.size() - 1)) {//切换一条曲线
                        // A copy is stored, because path is reset and reused for the next
                        // sub-line.
                        linePathList.add(new Path(path));
                    }
                }
            }
        }

        //路径图填充
        buildFillPaths();
        // Holds unscaled x values: the Path uses x * xScale while the segments keep x, so
        // setXScaleNotDraw can apply any later scale.
        segmentLists.add(segmentList);
    }

    /**
     * Scratch arrays reused by buildFillPaths for PathMeasure.getPosTan, so no arrays are
     * allocated per path.
     */
    private float[] endPosTan = new float[2];//填充路径的点
    private float[] startPosTan = new float[2];
    private float[] tanVector = new float[2];

    /**
     * Turns each outline into a closed area: a copy of the path is extended straight down to
     * baselineY at its end x, across to its start x, and closed.
     */
    private void buildFillPaths() {
        fillPathList.clear();
        for (int i = 0; i < linePathList.size(); i++) {
            Path srcPath = linePathList.get(i);
            Path fillPath = new Path(srcPath);
            // 创建路径度量器
            PathMeasure pathMeasure = new PathMeasure(fillPath, false);
            // With forceClosed false, the length and positions describe the path's first contour,
            // which starts at the initial moveTo.
            float pathLength = pathMeasure.getLength();

            // 获取起始点和结束点坐标
            pathMeasure.getPosTan(0, startPosTan, tanVector);
            pathMeasure.getPosTan(pathLength, endPosTan, tanVector);
            // 绘制填充, 连接路径到基线
            fillPath.lineTo(endPosTan[0], baselineY);
            fillPath.lineTo(startPosTan[0], baselineY);
            fillPath.close();
            fillPathList.add(fillPath);
        }
    }

    /**
     * One segment list per build; each entry reproduces one Path call in unscaled coordinates.
     */
    private List<List<CurveSegment>> segmentLists = new ArrayList<List<CurveSegment>>();

    /**
     * Records one Path command (lineTo, moveTo or cubicTo) so the outline can be replayed at
     * another x scale; y values are never scaled.
     */
    private class CurveSegment {
        int type = 0;
        float pointX;
        float pointY;
        float ctrl1X;
        float ctrl1Y;
        float ctrl2X;
        float ctrl2Y;

        /**
         * Only x coordinates are multiplied by scaleX. The return value is true when the scaled x,
         * shifted by transX and less scaleXOffset, falls left of 0 or right of the measured width.
         */
        public boolean drawTo(Path path, float scaleX, float scaleXOffset, float transX) {
            switch (type) {
                case 0:
                    path.lineTo(pointX * scaleX, pointY);
                    break;
                case 1:
                    path.moveTo(pointX * scaleX, pointY);
                    break;
                case 2:
                    path.cubicTo(ctrl1X * scaleX, ctrl1Y, ctrl2X * scaleX, ctrl2Y, pointX * scaleX, pointY);
                    break;
            }
            return (pointX * scaleX + transX) - scaleXOffset < 0 || (pointX * scaleX + transX) - scaleXOffset > getMeasuredWidth();
        }

        /**
         * setXScaleNotDraw uses this to start a new Path whenever a moveTo follows a non-empty
         * one.
         */
        public boolean isMoveStart() {
            return type == 1;
        }

        public CurveSegment asLineTo(float x, float y) {
            type = 0;
            pointX = x;
            pointY = y;
            return this;
        }

        public CurveSegment asMoveTo(float x, float y) {
            type = 1;
            pointX = x;
            pointY = y;
            return this;
        }
    }


    /**
     * Nulling the field lets startProgressAnimation tell that no animation is active and build a
     * fresh one.
     */
    private void cancelAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }


    // 绘制均值虚线及其数值
    private void drawMaxLine(Canvas canvas, int measuredWidth) {
        // Skipped while maxLineY still holds the Float.MAX_VALUE sentinel.
        if (maxLineY != Float.MAX_VALUE) {
            gridPaint.setColor(avgLineColor);
            gridPaint.setStrokeWidth(2f);
            // Dash count covers the length from barStartX to the right margin; for example a
            // length of 95 gives 3 whole 30-pixel steps, and the remainder 5 adds a fourth dash.
            float lineLength = measuredWidth - rightOffset - barStartX;
            int lineLesnth = (int) lineLength / 30;
            if (lineLength % 30 != 0) {//判断虚线个数是否多出一个
                lineLesnth++;
            }
            for (int i = 0; i < lineLesnth; i++) {
                // Each dash is 20 pixels long, followed by a 10-pixel gap.
                canvas.drawLine(barStartX + i * 30, maxLineY, barStartX + i * 30 + 20f, maxLineY, gridPaint);
            }
            labelPaint.setColor(avgLineColor);

            ChartData dataSet = BarChartView.this.dataSet;
            ValueFormatter valueFormatter = dataSet.yFormatter;
            // Without a yFormatter the value is cut to an int; for example 42.7 shows as "42".
            String maxText = valueFormatter == null ? ((int) dataSet.gap) + "" : valueFormatter.format(dataSet.gap);
            // The text is right-aligned against the right margin and raised 10 pixels above the
            // line.
            canvas.drawText(maxText, measuredWidth - rightOffset - labelPaint.measureText(maxText), maxLineY - 10, labelPaint);
            // Paint state is restored because gridPaint and labelPaint are shared with the other
            // draw methods.
            gridPaint.setStrokeWidth(1);
            //恢复文字颜色
            labelPaint.setColor(textGrayColor);
        }
    }

    /**
     * Paints the bottom band, the left margin plus label column and the right margin with the
     * background color, then the top band with the sport background color. This covers any outline
     * or fill drawn outside the plot area, so it must come after drawBarPaths.
     */
    private void drawBorders(Canvas canvas) {
        canvas.drawRect(0f, this.getMeasuredHeight() - bottomOffset, (float) this.getMeasuredWidth(), (float) this.getMeasuredHeight(), backgroundPaint);
        canvas.drawRect(0f, 0f, (float) leftOffset + leftRightTextWidth, (float) this.getMeasuredHeight(), backgroundPaint);
        canvas.drawRect((float) this.getMeasuredWidth() - rightOffset, 0f, (float) this.getMeasuredWidth(), (float) this.getMeasuredHeight(), backgroundPaint);
        gridPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color));
        // This leaves gridPaint's color changed; later users of gridPaint set their own color
        // first.
        canvas.drawRect(0f, 0f, (float) this.getMeasuredWidth(), topOffset, gridPaint);
    }

    /**
     * 绘制柱形路径及填充
     */
    private void drawBarPaths(Canvas canvas) {
        // The fill is always drawn in full; only the outline follows drawProgress.
        if (dataSet == null) {
            return;
        }
        //填充路径
        for (int i = 0; i < fillPathList.size(); i++) {
            // fillPaint gets its color and alpha 50 in updateMetrics, so the fill shows as a faint
            // tint of the line color.
            Path fillPath = fillPathList.get(i);
            canvas.drawPath(fillPath, fillPaint);
        }
        // At full progress every outline is stroked whole, without PathMeasure work.
        if (drawProgress == 1) {
            //线条
            linePaint.setColor(dataSet.endIndex);
            for (int i = 0; i < linePathList.size(); i++) {
                Path path = linePathList.get(i);
                canvas.drawPath(path, linePaint);
            }
            return;
        }
        EZLog.d("lyq drawSugment no 1:" + drawProgress);
        linePaint.setColor(dataSet.endIndex);

        // Total length of all outlines, used to turn the progress fraction into a drawn length.
        float pathLength = 0;

        Path totalPath = new Path();
        for (int i = 0; i < linePathList.size(); i++) {
            Path fillPath = linePathList.get(i);
            PathMeasure pathMeasure = new PathMeasure(fillPath, false);
            pathLength += pathMeasure.getLength();
            totalPath.addPath(fillPath);
        }

        // For example, one outline 500 pixels long at progress 0.4 gives curLength 200, so only
        // its first 200 pixels are stroked.
        float curLength = pathLength * (drawProgress);
        float width = 0;
        for (int i = 0; i < linePathList.size(); i++) {
            Path fillPath = linePathList.get(i);
            PathMeasure pathMeasure = new PathMeasure(fillPath, false);

            segmentPath.reset();
            float lines;
            // A path that ends before curLength is drawn whole; otherwise only the part up to
            // curLength minus the length already used.
            if (pathMeasure.getLength() + width < curLength) {
                lines = pathMeasure.getLength();
            } else {
                lines = curLength - width;
            }
            // startWithMoveTo true makes each piece start with its own moveTo, so it is not joined
            // to an earlier segment.
            pathMeasure.getSegment(0, lines, segmentPath, true);
            canvas.drawPath(segmentPath, linePaint);
            width += pathMeasure.getLength();

            // Stops once the lengths walked pass curLength; the remaining paths are not drawn.
            if (width > curLength) {
                break;
            }
        }

    }

    /**
     * Draws the header row in the top band: a caption and the average value, both skipped when gap
     * is -1, then xUnit and, if set, yUnit.
     */
    private void drawTopLabels(Canvas canvas) {
        if (labelList.size() > 0) {
            float currentStartX = leftOffset;
            // Two thirds down the top band; for example topOffset 90 puts the text baseline at 60.
            float labelY = topOffset * 2f / 3;

            // gap == -1 hides the caption and the value, but the x position still moves past them,
            // so their space stays empty.
            if (dataSet.gap != -1) {
                canvas.drawText(LibApplication.getResString(R.string.com_gen_text280), currentStartX, labelY, labelPaint);
            }
            // The caption is measured at the current small size, before the large bold style is
            // applied.
            currentStartX += (labelPaint.measureText(LibApplication.getResString(R.string.com_gen_text280)) + textGap);

            labelPaint.setColor(titleTextColor);
            labelPaint.setTextSize(largeTextSize);
            labelPaint.setFakeBoldText(true);
            ChartData dataSet = BarChartView.this.dataSet;
            ValueFormatter valueFormatter = dataSet.yFormatter;
            String avgValue = valueFormatter == null ? ((int) dataSet.gap) + "" : valueFormatter.format(dataSet.gap);
            if (dataSet.gap != -1) {
                canvas.drawText(avgValue, currentStartX, labelY, labelPaint);
            }
            // The value is measured at the large size it was drawn with, so the unit starts right
            // after it.
            currentStartX += (labelPaint.measureText(avgValue) + textGap);

            labelPaint.setTextSize(smallTextSize);
            labelPaint.setColor(textGrayColor);
            labelPaint.setFakeBoldText(false);
            canvas.drawText(dataSet.xUnit, currentStartX, labelY, labelPaint);
            // yUnit is drawn in the large bold title style only when it is non-empty.
            if (!TextUtils.isEmpty(dataSet.yUnit)) {
                currentStartX += (labelPaint.measureText(dataSet.xUnit) + textGap);
                labelPaint.setColor(titleTextColor);
                labelPaint.setTextSize(largeTextSize);
                labelPaint.setFakeBoldText(true);
                canvas.drawText(dataSet.yUnit, currentStartX, labelY, labelPaint);
            }
            // Restores the default small gray style, because labelPaint is shared with the axis
            // and range labels.
            labelPaint.setTextSize(smallTextSize);
            labelPaint.setColor(textGrayColor);
            labelPaint.setFakeBoldText(false);
        }
    }

    /**
     * Draws the baseline axis line and, when xValues holds exactly two entries, a text label for
     * each of them under the baseline.
     */
    private void drawTimeRange(Canvas canvas, int measuredWidth) {
        if (dataSet.xValues != null && dataSet.xValues.size() == 2) {
            float singleWidth = measuredWidth - rightOffset - barStartX;
            // startIndex is used as the x extent, so singleWidth is pixels per unit; for example
            // 900 pixels over 3600 gives 0.25.
            singleWidth /= dataSet.startIndex * 1.0f;
            gridPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
            gridPaint.setAlpha(textAlpha);
            canvas.drawLine(barStartX, baselineY, measuredWidth - rightOffset, baselineY, gridPaint);

            // Values under 3600 are formatted with the true flag of DateUtils.convertTime, all
            // others with false.
            String start = (dataSet.xValues.get(0) < 60 * 60) ? DateUtils.convertTime(dataSet.xValues.get(0), true) : DateUtils.convertTime(dataSet.xValues.get(0), false);
            String end = (dataSet.xValues.get(1) < 60 * 60) ? DateUtils.convertTime(dataSet.xValues.get(1), true) : DateUtils.convertTime(dataSet.xValues.get(1), false);
            // Each label is centered on its x position; the start label is held inside the right
            // margin, and the end label is kept from starting left of barStartX.
            float lStart = barStartX + dataSet.xValues.get(0) * singleWidth - labelPaint.measureText(start) / 2;
            lStart = Math.min(lStart, measuredWidth - rightOffset - labelPaint.measureText(start));
            float lEnd = barStartX + dataSet.xValues.get(1) * singleWidth - labelPaint.measureText(end) / 2;
            lEnd = Math.max(lEnd, barStartX);
            // When the end label's right edge passes lStart, the end label is moved left of lStart
            // by labelGap plus the width of the start text.
            if ((labelPaint.measureText(end) + lEnd) > lStart) {
                if (lStart <= (measuredWidth - rightOffset - labelPaint.measureText(start))) {
                    lEnd = lStart - labelGap - labelPaint.measureText(start);
                } else {
                    lStart = labelPaint.measureText(end) + lEnd + labelGap;
                }
            }
            // Both labels sit one font height plus textGap below the baseline, in the bottom band.
            canvas.drawText(start, lStart, baselineY + TypeFaceUtils.getFontHeight(labelPaint) + textGap, labelPaint);
            canvas.drawText(end, lEnd, baselineY + TypeFaceUtils.getFontHeight(labelPaint) + textGap, labelPaint);
        }
    }


    /**
     * Draws the vertical axis at barStartX and the text of each label at leftOffset on its stored
     * row.
     */
    private void drawYLabels(Canvas canvas, int measuredWidth, ChartData dataSet) {
        if (labelList.size() > 0 && dataSet != null) {
            gridPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
            final int bottom_y = getMeasuredHeight() - bottomOffset;
            // Adding a third of the font height moves each text down so it sits roughly centered
            // on its row.
            final float offset_y = TypeFaceUtils.getFontHeight(gridPaint) / 3;

            if (labelList.size() > 0) {
                final List<PointF> result_array = new ArrayList<PointF>();
                // The axis runs from the top of the plot down to the baseline.
                canvas.drawLine(barStartX, topOffset, barStartX, bottom_y, gridPaint);

                for (int i = 0; i < labelList.size(); i++) {
                    float y = labelList.get(i).position;
                    // Positions are stored in reverse order, and the loop below also reads
                    // labelList from the end, so each text is still drawn at its own row.
                    result_array.add(0, new PointF(leftOffset, y));
                }
                for (int i = 0; i < result_array.size(); i++) {
                    String number = labelList.get(labelList.size() - 1 - i).text;
                    if (decimalLabels) {
                        // The label text must parse as a number here; for example "125" becomes
                        // 12.5 and shows as "12.5", while "5" shows as ".5" under the "#.0"
                        // pattern.
                        float decimalNumber = Float.parseFloat(number) / 10;
                        DecimalFormat df = new DecimalFormat("#.0");
                        number = df.format(decimalNumber);
                    }
                    canvas.drawText(number, result_array.get(i).x, result_array.get(i).y + offset_y, labelPaint);
                }
            }
        }
    }

    /**
     * Sets defaults from dimension resources, then overrides each from the styled attributes only
     * when the attribute value is nonzero, and finally creates the main-looper Handler.
     */
    private void initAttributes(AttributeSet attrs) {


        this.avgLineColor = Color.WHITE;
        textGrayColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(textGrayColor);
        gridPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        gridPaint.setStrokeWidth(1f);

        debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugPaint.setColor(Color.BLUE);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(1f);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStrokeWidth);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(highlightStrokeWidth);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(textGrayColor);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(1f);

        smallTextSize = getResources().getDimensionPixelSize(R.dimen.dp12);
        largeTextSize = getResources().getDimensionPixelSize(R.dimen.dp22);
        textGap = getResources().getDimensionPixelOffset(R.dimen.dp5);

        // The label column is as wide as this sample text, measured at the default grid text size,
        // before any nmc_text_size override.
        leftRightTextWidth = (int) (gridPaint.measureText("00'00\""));
        // Left and right margins always share one value, here and in the nmc_left_right_offset
        // override.
        leftOffset = rightOffset = getResources().getDimensionPixelOffset(R.dimen.dp15);
        fontHeight = TypeFaceUtils.getFontHeight(labelPaint);
        topOffset = getResources().getDimensionPixelOffset(R.dimen.dp30);
        bottomOffset = getResources().getDimensionPixelOffset(R.dimen.dp30);

        titleTextColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);
        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // The chart is drawn on a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // A zero attribute keeps the default, so none of these values can be set to 0 through XML.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NewMultiLineChartView);
            int color;
            int lineSize;
            int topOffsetSize;
            int bottomOffsetSize;
            int leftRightOffset;
            int textSize;
            lineSize = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_line_size, 0);
            // lineStrokeWidth is changed here, after linePaint already took the old value.
            if (lineSize != 0) {
                lineStrokeWidth = lineSize;
            }
            topOffsetSize = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_top_offset, 0);
            if (topOffsetSize != 0) {
                this.topOffset = topOffsetSize;
            }
            bottomOffsetSize = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_bottom_offset, 0);
            if (bottomOffsetSize != 0) {
                this.bottomOffset = bottomOffsetSize;
            }
            leftRightOffset = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_left_right_offset, 0);
            if (leftRightOffset != 0) {
                this.leftOffset = this.rightOffset = leftRightOffset;
            }
            textSize = array.getDimensionPixelSize(R.styleable.NewMultiLineChartView_nmc_text_size, 0);
            if (textSize != 0) {
                gridPaint.setTextSize(textSize);
            }
            color = array.getColor(R.styleable.NewMultiLineChartView_nmc_bg_color, 0);
            if (color != 0) {
                setBackgroundColor(color);
            }

            color = array.getColor(R.styleable.NewMultiLineChartView_nmc_avg_line_color, 0);
            if (color != 0) {
                this.avgLineColor = color;
            }
            array.recycle();
        }

        // Message 0 loads data; message 1 cancels the progress animation.
        animHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {// 开始加载数据
                        // Set before buildChartData so its dataReady check sees true and full
                        // progress is shown.
                        dataReady = true;
                        buildChartData();
                        break;
                    }
                    case 1:// 停止动画
                        cancelAnimator();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Derives the plot rectangle from the measured size: it starts at barStartX, ends at the right
     * margin, and spans from topOffset to baselineY.
     */
    private void updateMetrics() {
        // 同步DataSet绘制参数
        fillPaint.setColor(dataSet.endIndex);
        // Alpha 50 out of 255 makes the fill a faint tint of the line color.
        fillPaint.setAlpha(50);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        baselineY = getMeasuredHeight() - bottomOffset;  // 基线Y坐标
        barStartX = leftOffset + leftRightTextWidth;
        // For example, width 1080, margins of 45 and a label column of 100 give drawWidth 890.
        drawWidth = width - leftOffset - rightOffset - leftRightTextWidth;
        // valueToY maps minValue to topOffset + drawHeight, which equals baselineY.
        drawHeight = height - topOffset - bottomOffset;
        drawLeftX = height - topOffset;
        EZLog.d("lyq chart width:" + width + " height:" + height + ",drawWidth:" + drawWidth + ",drawHeight:" + drawHeight + ",topOffset:" + topOffset + ",bottomOffset:" + bottomOffset);
    }

    /**
     * Once enabled, every Y label is divided by 10 and shown with one decimal place.
     */
    public void enableDecimalLabels() {
        this.decimalLabels = true;
    }

    /**
     * Does nothing until a load has marked the data ready.
     */
    public void startProgressAnimation() {
        if (!dataReady) {
            return;
        }
        isAnimating = true;
        cancelAnimator();
        // ObjectAnimator derives the setter setObjectAnimatorDrawSugment from this property name
        // and calls it with values from 0 to 1 over 1000 ms.
        progressAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorDrawSugment", 0f, 1f);
        progressAnimator.setDuration(1000);
        progressAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the current progress again, which schedules a redraw if the data is ready.
        setObjectAnimatorDrawSugment(drawProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer calls the setter on a detached view.
        cancelAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        // Nothing is drawn before the first measure.
        if (width == 0) return;

        // Set again on every frame so the borders and labels follow the current size and
        // bottomOffset.
        baselineY = getMeasuredHeight() - bottomOffset;
        barStartX = leftOffset + leftRightTextWidth;
        // Bars, borders and the average line are drawn only after a load has set isAnimating;
        // labels are drawn in both branches.
        if (isAnimating) {
            drawBarPaths(canvas);
            drawBorders(canvas);
            // The average line is drawn only when gap lies strictly between the last and the first
            // grid value.
            if (dataSet.yValues != null && !dataSet.yValues.isEmpty()
                    && dataSet.gap > dataSet.yValues.get(dataSet.yValues.size() - 1) && dataSet.gap < dataSet.yValues.get(0)) {
                drawMaxLine(canvas, width);
            }
            if (dataSet == null) {
                return;
            }
            if (!dataSet.visible) {//是否绘制左上角的标题
                return;
            }
        } else {
            if (dataSet == null) {
                return;
            }
            if (!dataSet.visible) {//是否绘制左上角的标题
                return;
            }
        }

        // These three are drawn only when dataSet.visible is true.
        drawTopLabels(canvas);
        // 绘制Y轴刻度
        drawYLabels(canvas, width, dataSet);
        drawTimeRange(canvas, width);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The default dataSet is non-null, so the first layout with a height queues a load even if
        // setDataSet was never called.
        if (this.dataSet != null) {
            if (this.getMeasuredHeight() > 0 && !isLoadScheduled) {
                scheduleDataLoad();
            }
        }
    }


    @Override
    public void setBackgroundColor(int color) {
        // backgroundPaint is null until initAttributes creates it, so the guard covers calls made
        // before that.
        if (backgroundPaint != null) {
            backgroundPaint.setColor(color);
        }
        super.setBackgroundColor(color);
    }


    /**
     * postInvalidate lets this be called from any thread.
     */
    public void setCanvasMove(float x) {
        setCanvasMoveNotDraw(x);
        postInvalidate();
    }

    /**
     * The stored value is used as transX only by the next setXScaleNotDraw.
     */
    public void setCanvasMoveNotDraw(float x) {
        canvasMoveX = x;
    }


    /**
     * Read only when paths are built, so call it before the data is loaded.
     */
    public void setCurveRenderInterval(int interval) {
        this.curveRenderInterval = interval;
    }

    /**
     * Fraction of the outline length to stroke, from 0 to 1; 1 draws the whole outline.
     */
    private float drawProgress = 1f;
    private Path segmentPath = new Path();
    /**
     * Starts as an empty ChartData and is replaced by setDataSet.
     */
    private ChartData dataSet = new ChartData();
    /**
     * Stays false until a load completes, which keeps onDraw from drawing the bars.
     */
    private boolean isAnimating = false;

    public void setDataSet(ChartData dataSet) {
        // dataReady is cleared first so that an animator still running does not redraw during the
        // swap.
        dataReady = false;
        this.dataSet = dataSet;
        isLoadScheduled = false;
        // A pending load for older data is dropped, so only the latest data set gets built.
        animHandler.removeMessages(0);
        scheduleDataLoad();
    }

    /**
     * Overrides the label column width measured in initAttributes and takes effect on the next
     * build.
     */
    public void setLeftRightTextWidth(int w) {
        this.leftRightTextWidth = w;
    }

    /**
     * buildBarPaths sends this view the allowed maximum x zoom.
     */
    public void setMultiLineChartTouchView(MultiLineChartTouchView view) {
        touchView = view;
    }

    public void setObjectAnimatorDrawSugment(float p) {
        drawProgress = p;
        // Progress is stored even before the data is ready, but a redraw is only scheduled once it
        // is.
        if (dataReady) {
            postInvalidate();
        }
    }

    public void setXScale(float xScale) {
        setXScaleNotDraw(xScale);
        postInvalidate();
    }

    /**
     * Rebuilds linePathList from the stored unscaled segments at the new scale; the fill paths
     * stay as last built.
     */
    public void setXScaleNotDraw(float xScale) {
        this.xScale = xScale;
        // For example, barStartX 145 at scale 2 gives an offset of 145, which drawTo subtracts
        // when it checks bounds.
        this.xScaleOffset = barStartX * (xScale - 1);
        for (int i = 0; i < segmentLists.size(); i++) {
            List<CurveSegment> segmentList = segmentLists.get(i);
            // Cleared once per segment list, so paths built from earlier lists are dropped.
            linePathList.clear();
            Path path = new Path();
            for (int j = 0; j < segmentList.size(); j++) {
                CurveSegment segment = segmentList.get(j);
                // A moveTo that follows a non-empty path closes that path into the list and starts
                // a new one.
                if (segment.isMoveStart()) {
                    PathMeasure measure = new PathMeasure(path, false);
                    if (measure.getLength() > 0) {
                        linePathList.add(new Path(path));
                        path.reset();
                    }
                }
                // Only x is scaled by xScale; the bounds result of drawTo is not read here.
                segment.drawTo(path, xScale, xScaleOffset, canvasMoveX);
            }
            // The last path is added even if it is empty.
            linePathList.add(new Path(path));
        }
    }

    /**
     * Maps a value to a pixel row where larger values sit higher; for example drawHeight 300,
     * topOffset 90, min 0 and ratio 2 put 60 at 270, 150 at 90 and 0 at 390.
     */
    public float valueToY(float value, float min, float realDositionYRatio) {
        return drawHeight - (value - min) * realDositionYRatio + topOffset;
    }

    /**
     * A Y label: the pixel row it is drawn at and its text.
     */
    private class LabelItem {
        float position;
        String text;

        public LabelItem(float position, String text) {
            this.position = position;
            this.text = text;
        }
    }

}
