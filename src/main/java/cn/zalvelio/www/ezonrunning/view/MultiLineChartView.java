/*
 * Draws up to four data series as smoothed line curves, with optional translucent fills beneath
 * them, horizontal grid lines with text labels on the left, and an animation that reveals the
 * lines from start to end. setDataSets posts the new list to a handler on the main looper.
 * buildPaths maps each series' points into view pixels, using either one linear scale or three
 * vertical zones, splits them into runs at value gaps, and keeps both Path objects and unscaled
 * CurveSegment records. setXScaleNotDraw replays those records to rebuild the paths for a new
 * horizontal zoom, and buildShadePaths derives the filled areas from the current line paths.
 * onDraw translates the canvas for scroll and zoom, draws the series only while animating is true,
 * masks the margins, and draws the labels last; computePlotSize must run before buildPaths because
 * the scaling reads plotWidth and plotHeight.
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
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-series state is held in parallel structures indexed by series position: dataSets, linePaths,
 * shadePaths and curveSegments. Drawing and rescaling pair them by that index, so they must stay
 * in the same order.
 */
public class MultiLineChartView extends View {
    private final float defaultGap;
    private int bottomOffset;
    private Paint linePaint;
    int topOffset;
    /**
     * Each single call is synchronized, but a size check followed by get is not atomic, which is
     * why onDraw repeats the check inside dataLock.
     */
    List<ChartData> dataSets;
    private Handler handler;
    private int gapMultiplier;
    private int leftOffset;
    private int rightOffset;
    private int plotWidth;
    AnimStatusListener animListener;
    int plotHeight;
    /**
     * Filled areas per series, one closed Path per line run, rebuilt from linePaths by
     * buildShadePaths.
     */
    private List<Path>[] shadePaths;
    private Paint shadePaint;
    /**
     * Line runs per series. initAttributes allocates four slots, so a series index of four or more
     * fails with an array index error in buildPaths and in drawing.
     */
    private List<Path>[] linePaths;
    private int axisColor;
    private Paint scalePaint;
    private ObjectAnimator drawAnimator;
    private int leftLabelWidth;
    private int rightLabelWidth;
    private boolean drawShade;
    private Paint bgPaint;
    /**
     * Unscaled move, line and cubic records per series, in the same order as the Path calls, so a
     * new x scale can be applied without recomputing point positions.
     */
    private List<List<CurveSegment>> curveSegments;
    boolean dataReady;
    /**
     * Horizontal zoom factor that is multiplied into every x coordinate; y coordinates are never
     * scaled.
     */
    private float xScale;
    private Thread renderThread;
    private float lineWidth;
    private MultiLineChartTouchView touchView;
    /**
     * Horizontal scroll distance in pixels, applied as a canvas translation in onDraw.
     */
    private float canvasOffsetX;
    private float[] endPos;
    /**
     * Scratch arrays filled by PathMeasure.getPosTan in buildShadePaths and reused on every call
     * instead of being allocated per path.
     */
    private float[] startPos;
    private float[] tangent;
    /**
     * Start and end points of the last run handled by buildShadePaths; they are overwritten for
     * each series, so they end up describing the last series.
     */
    private PointF shadeStart;
    private PointF shadeEnd;
    /**
     * Reveal fraction from 0 to 1 set through the animator's setter. At exactly 1 the whole paths
     * are drawn; below 1 only a prefix of each series' total length is drawn.
     */
    private float drawProgress;
    private boolean animating;
    private Path segmentPath;
    /**
     * Translation that keeps the plot's left edge in place while zooming; it is derived in
     * setXScaleNotDraw.
     */
    private float xScaleOffset;
    private int bottomScaleOffset;
    final Object dataLock;
    private final int maxPointCount = Integer.MAX_VALUE;
    private final int modeNone;
    private final int modeFull;
    /**
     * Minimum point stride that buildPaths uses when sampling a series; values below 1 are raised
     * to 1 there.
     */
    private int curveInterval;
    /**
     * Smoothing factors for the cubic control points. tensionX scales the neighbour differences,
     * and tensionY scales the y part a second time.
     */
    private float tensionX;
    private float tensionY;
    /**
     * Shares of plotHeight for the zones above, between and below a series' outer yValues. The
     * defaults add up to 1, so the three zones fill the plot height exactly.
     */
    float topZoneRatio;
    float middleZoneRatio;
    float bottomZoneRatio;
    /**
     * Label sets for the grid lines; drawAxisLabels draws only the last set in the list.
     */
    List<ArrayList<AxisLabel>> axisLabelGroups;

    /**
     * All three constructors assign the same defaults before calling initAttributes, which reads
     * some of them (lineWidth for the line paint, and the offsets it may override). A new default
     * must therefore be added to each constructor ahead of that call.
     */
    public MultiLineChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.tensionX = 0.1f;
        this.tensionY = 0.1f;
        this.lineWidth = 6.0f;
        this.curveInterval = 1;
        this.topZoneRatio = 0.15f;
        this.middleZoneRatio = 0.7f;
        this.bottomZoneRatio = 0.15f;
        this.axisLabelGroups = new ArrayList<>();
        this.modeNone = 0;
        this.modeFull = 1;
        this.dataReady = false;
        this.renderThread = null;
        this.xScale = 1.0f;
        this.xScaleOffset = 0.0f;
        this.canvasOffsetX = 0.0f;
        this.defaultGap = 5.0f;
        this.gapMultiplier = 1;
        this.curveSegments = new ArrayList<>();
        this.animating = false;
        this.endPos = new float[2];
        this.startPos = new float[2];
        this.tangent = new float[2];
        this.drawShade = true;
        this.drawProgress = 1.0f;
        this.segmentPath = new Path();
        this.dataSets = Collections.synchronizedList(new ArrayList<>());
        this.dataLock = new Object();
        initAttributes(attributeSet);
    }

    public MultiLineChartView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.tensionX = 0.1f;
        this.tensionY = 0.1f;
        this.lineWidth = 6.0f;
        this.curveInterval = 1;
        this.topZoneRatio = 0.15f;
        this.middleZoneRatio = 0.7f;
        this.bottomZoneRatio = 0.15f;
        this.axisLabelGroups = new ArrayList<>();
        this.modeNone = 0;
        this.modeFull = 1;
        this.dataReady = false;
        this.renderThread = null;
        this.xScale = 1.0f;
        this.xScaleOffset = 0.0f;
        this.canvasOffsetX = 0.0f;
        this.defaultGap = 5.0f;
        this.gapMultiplier = 1;
        this.curveSegments = new ArrayList<>();
        this.animating = false;
        this.endPos = new float[2];
        this.startPos = new float[2];
        this.tangent = new float[2];
        this.drawShade = true;
        this.drawProgress = 1.0f;
        this.segmentPath = new Path();
        this.dataSets = Collections.synchronizedList(new ArrayList<>());
        this.dataLock = new Object();
        initAttributes(attributeSet);
    }

    /**
     * With no AttributeSet, initAttributes skips every XML override and keeps the coded defaults.
     */
    public MultiLineChartView(Context context) {
        super(context);
        this.tensionX = 0.1f;
        this.tensionY = 0.1f;
        this.lineWidth = 6.0f;
        this.curveInterval = 1;
        this.topZoneRatio = 0.15f;
        this.middleZoneRatio = 0.7f;
        this.bottomZoneRatio = 0.15f;
        this.axisLabelGroups = new ArrayList<>();
        this.modeNone = 0;
        this.modeFull = 1;
        this.dataReady = false;
        this.renderThread = null;
        this.xScale = 1.0f;
        this.xScaleOffset = 0.0f;
        this.canvasOffsetX = 0.0f;
        this.defaultGap = 5.0f;
        this.gapMultiplier = 1;
        this.curveSegments = new ArrayList<>();
        this.animating = false;
        this.endPos = new float[2];
        this.startPos = new float[2];
        this.tangent = new float[2];
        this.drawShade = true;
        this.drawProgress = 1.0f;
        this.segmentPath = new Path();
        this.dataSets = Collections.synchronizedList(new ArrayList<>());
        this.dataLock = new Object();
        initAttributes((AttributeSet) null);
    }

    /**
     * One grid line: pixelY is the view-space y at which drawAxisLabels draws the line and roughly
     * centres the text, and text is drawn right-aligned against the left label column.
     */
    class AxisLabel {

        float pixelY;
        String text;

        public AxisLabel(float pixelY, String text) {
            this.pixelY = pixelY;
            this.text = text;
        }

    }

    /**
     * Paints three rectangles in the background colour: the strip below the plot, and the left and
     * right columns that cover margin plus label width. It runs after the translated series
     * drawing, so it hides any curve or fill that scroll or zoom has pushed into those areas, and
     * the labels drawn later sit on a plain background.
     */
    private void drawMasks(Canvas canvas) {
        canvas.drawRect(0.0f, (float) (getMeasuredHeight() - this.bottomOffset), (float) getMeasuredWidth(), (float) getMeasuredHeight(), this.bgPaint);
        canvas.drawRect(0.0f, 0.0f, (float) (this.leftOffset + this.leftLabelWidth), (float) getMeasuredHeight(), this.bgPaint);
        canvas.drawRect((float) ((getMeasuredWidth() - this.rightOffset) - this.rightLabelWidth), 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight(), this.bgPaint);
    }

    /**
     * Draws every shade first and then every line, iterating the series from last to first so that
     * series 0 is painted on top.
     */
    private void drawSeriesPaths(Canvas canvas, int measuredWidth) {
        if (this.dataSets.size() == 0) {
            return;
        }
        // Shades use the series' endIndex value as their colour, and the alpha is forced to 50
        // afterwards because setColor replaces any alpha set earlier.
        if (this.drawShade) {
            for (int i = this.dataSets.size() - 1; i >= 0; i--) {
                if (this.dataSets.size() - 1 >= i) {
                    this.shadePaint.setColor(this.dataSets.get(i).endIndex);
                    this.shadePaint.setAlpha(50);
                }
                for (int j = this.shadePaths[i].size() - 1; j >= 0; j--) {
                    canvas.drawPath(this.shadePaths[i].get(j), this.shadePaint);
                }
            }
        }
        // The exact comparison depends on drawProgress being set to exactly 1.0f, as the
        // constructors and onDetachedFromWindow do.
        if (this.drawProgress == 1.0f) {
            for (int i = this.dataSets.size() - 1; i >= 0; i--) {
                this.linePaint.setColor(this.dataSets.get(i).endIndex);
                List<Path> list = this.linePaths[i];
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null) {
                        canvas.drawPath(list.get(j), this.linePaint);
                    }
                }
            }
            return;
        }
        // Draw only the leading part of each series, proportional to the animation progress
        for (int i = this.dataSets.size() - 1; i >= 0; i--) {
            this.linePaint.setColor(this.dataSets.get(i).endIndex);
            List<Path> paths = this.linePaths[i];
            Path path = new Path();
            float totalLength = 0.0f;
            for (int j = 0; j < paths.size(); j++) {
                totalLength += new PathMeasure(paths.get(j), false).getLength();
                path.addPath(paths.get(j));
            }
            // Example: two runs of length 300 and 200 at progress 0.8 give visibleLength 400. The
            // first run is drawn whole (300), the second for the remaining 100, and the loop then
            // stops because 500 exceeds 400.
            float visibleLength = this.drawProgress * totalLength;
            float drawnLength = 0.0f;
            for (int j = 0; j < paths.size(); j++) {
                PathMeasure pathMeasure = new PathMeasure(paths.get(j), false);
                this.segmentPath.reset();
                // The segment covers the whole run while it fits in what is left, and otherwise
                // only the remainder. Passing true for startWithMoveTo makes each prefix begin at
                // its own first point.
                pathMeasure.getSegment(0.0f, drawnLength + pathMeasure.getLength() < visibleLength ? pathMeasure.getLength() : visibleLength - drawnLength, this.segmentPath, true);
                canvas.drawPath(this.segmentPath, this.linePaint);
                drawnLength += pathMeasure.getLength();
                if (drawnLength > visibleLength) {
                    break;
                }
            }
        }
    }

    /**
     * Draws a grid line across the plot for each label in the last label group, then writes the
     * texts right-aligned against the left label column, moved apart where they would overlap. The
     * line colour comes from series.selectedIndex and the text colour from the last series'
     * endIndex, so the paint switches between the two for every label.
     */
    private void drawAxisLabels(Canvas canvas, int measuredWidth, ChartData series) {
        if (this.axisLabelGroups.size() <= 0 || this.dataSets.size() <= 0) {
            return;
        }
        int labelColor = this.dataSets.get(this.dataSets.size() - 1).endIndex;
        ArrayList<AxisLabel> labels = this.axisLabelGroups.get(this.axisLabelGroups.size() - 1);
        if (this.dataSets.size() > 1) {
            if (this.axisLabelGroups.size() > 1) {
                ArrayList<AxisLabel> secondLabels = this.axisLabelGroups.get(1);
            }
            int secondColor = this.dataSets.get(1).endIndex;
        }
        this.scalePaint.setColor(series.selectedIndex);
        this.scalePaint.setStrokeWidth(1.0f);
        if (labels.size() <= 0) {
            return;
        }
        List<PointF> labelPositions = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            this.scalePaint.setStrokeWidth(20.0f);
            this.scalePaint.setColor(labelColor);
            float fontHeight = TypeFaceUtils.getFontHeight(this.scalePaint);
            float labelY = labels.get(i).pixelY;
            // Positions are inserted at index 0, which reverses the label order. x puts the text's
            // right edge 10 px left of the plot start, and y adds a quarter of the font height to
            // pixelY so the text sits roughly centred on its grid line.
            labelPositions.add(0, new PointF((((float) (this.leftOffset + this.leftLabelWidth)) - this.scalePaint.measureText(labels.get(i).text)) - 10.0f, (fontHeight / 4.0f) + labelY));
            this.scalePaint.setColor(series.selectedIndex);
            this.scalePaint.setStrokeWidth(1.0f);
            canvas.drawLine(this.leftOffset + this.leftLabelWidth, labelY, (measuredWidth - this.rightOffset) - this.rightLabelWidth, labelY, this.scalePaint);
        }
        this.scalePaint.setStrokeWidth(20.0f);
        this.scalePaint.setColor(labelColor);
        // Labels whose baselines are closer than three quarters of a font height count as
        // overlapping.
        float minGap = (TypeFaceUtils.getFontHeight(this.scalePaint) * 3) / 4;
        // Push apart labels that would overlap vertically
        int lastMoved = -1;
        for (int i = 0; i < labelPositions.size() - 1; i++) {
            PointF position = labelPositions.get(i);
            PointF nextPosition = labelPositions.get(i + 1);
            if (Math.abs(position.y - nextPosition.y) < minGap) {
                // At i == 0 lastMoved is still -1, so for the first pair the upper label is raised
                // instead: with y values 100 and 110 and minGap 15, the first becomes 95. For
                // every later pair the next label is pushed down to the previous one plus minGap,
                // so a shift can cascade down the list.
                if (lastMoved != -1 || i != 0) {
                    nextPosition.y = position.y + minGap;
                    lastMoved = i + 1;
                } else {
                    position.y = nextPosition.y - minGap;
                    lastMoved = i + 1;
                }
            } else {
                lastMoved = -1;
            }
        }
        for (int i = 0; i < labelPositions.size(); i++) {
            // labelPositions was built in reverse, so position i belongs to label size-1-i.
            canvas.drawText(labels.get((labels.size() - 1) - i).text, labelPositions.get(i).x, labelPositions.get(i).y, this.scalePaint);
        }
    }

    /**
     * Creates the paints and the per-series path lists, sets the default margins, then applies
     * each XML attribute only when it is nonzero, so an XML value of zero cannot override a
     * default. The handler is created last on the main looper, so the messages posted by
     * setDataSets are handled on the UI thread.
     */
    private void initAttributes(AttributeSet attributeSet) {
        this.axisColor = Color.GRAY;
        this.scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.scalePaint.setColor(this.axisColor);
        this.scalePaint.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.dp14));
        this.scalePaint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dp2));
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(this.lineWidth);
        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bgPaint.setColor(Color.WHITE);
        this.bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.shadePaint.setColor(getResources().getColor(R.color.red_hr));
        this.shadePaint.setAlpha(191);
        this.shadePaint.setStrokeWidth(1.0f);
        this.linePaths = new ArrayList[4];
        this.shadePaths = new ArrayList[4];
        this.linePaths[0] = new ArrayList<>();
        this.linePaths[1] = new ArrayList<>();
        this.linePaths[2] = new ArrayList<>();
        this.linePaths[3] = new ArrayList<>();
        this.shadePaths[0] = new ArrayList<>();
        this.shadePaths[1] = new ArrayList<>();
        this.shadePaths[2] = new ArrayList<>();
        this.shadePaths[3] = new ArrayList<>();
        // Both label columns default to the measured width of this sample text at the dp14 text
        // size. An XML text size is applied later and does not change these widths.
        this.rightLabelWidth = ((int) this.scalePaint.measureText("00'00\"")) + 0;
        this.leftLabelWidth = this.rightLabelWidth;
        this.rightOffset = 30;
        this.leftOffset = 30;
        this.topOffset = 70;
        this.bottomOffset = 150;
        this.bottomScaleOffset = 100;
        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MultiLineChartView);
            int lineSize = typedArray.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_line_size, 0);
            if (lineSize != 0) {
                this.lineWidth = (float) lineSize;
            }
            int topSize = typedArray.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_top_offset, 0);
            if (topSize != 0) {
                this.topOffset = topSize;
            }
            int bottomSize = typedArray.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_bottom_offset, 0);
            if (bottomSize != 0) {
                this.bottomOffset = bottomSize;
            }
            int bottomScaleSize = typedArray.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_bottom_scale_offset, 0);
            if (bottomScaleSize != 0) {
                this.bottomScaleOffset = bottomScaleSize;
            }
            int sideSize = typedArray.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_left_right_offset, 0);
            if (sideSize != 0) {
                this.rightOffset = sideSize;
                this.leftOffset = sideSize;
            }
            int textSize = typedArray.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_text_size, 0);
            if (textSize != 0) {
                this.scalePaint.setTextSize((float) textSize);
            }
            // This goes through the overridden setBackgroundColor, so the mask paint takes the
            // same colour as the view background.
            int bgColor = typedArray.getColor(R.styleable.MultiLineChartView_mc_bg_color, 0);
            if (bgColor != 0) {
                setBackgroundColor(bgColor);
            }
            int scaleTextColor = typedArray.getColor(R.styleable.MultiLineChartView_mc_scale_text_color, 0);
            if (scaleTextColor != 0) {
                this.scalePaint.setColor(scaleTextColor);
            }
            typedArray.recycle();
        }
        this.handler = new DataHandler(this, Looper.getMainLooper());
    }

    /**
     * For each series this clears its paths, chooses the vertical scales, samples the points,
     * splits them into runs at value gaps, and builds one Path per run together with matching
     * CurveSegment records. It needs plotWidth and plotHeight from computePlotSize and at most
     * four series. A run with fewer than two points yields no path, and a series with two or fewer
     * points yields none at all.
     */
    final void buildPaths() {
        this.curveSegments.clear();
        for (int i = 0; i < this.dataSets.size(); i++) {
            List<CurveSegment> segments = new ArrayList<>();
            List<Path> pathList = this.linePaths[i];
            pathList.clear();
            this.shadePaths[i].clear();
            ChartData chartSeries = this.dataSets.get(i);
            int height = this.plotHeight;
            float topZoneHeight = height * this.topZoneRatio;
            float lowerBound;
            float topScale;
            float middleScale;
            float bottomScale;
            float upperBound;
            // Zoned example: with plotHeight 400, maxValue 200, outer yValues 120 and 160, and
            // minValue 60, topScale = 60 / 40 = 1.5, middleScale = 280 / 40 = 7 and bottomScale =
            // 60 / 60 = 1 pixel per unit. The values must strictly decrease from maxValue through
            // the bounds to minValue, or a divisor becomes zero.
            if (!chartSeries.showGrid) {
                List<Float> zoneBounds = chartSeries.yValues;
                upperBound = zoneBounds.get(zoneBounds.size() - 1).floatValue();
                lowerBound = chartSeries.yValues.get(0).floatValue();
                int zoneHeight = this.plotHeight;
                topScale = zoneHeight * this.topZoneRatio / (chartSeries.maxValue - upperBound);
                middleScale = zoneHeight * this.middleZoneRatio / (upperBound - lowerBound);
                bottomScale = zoneHeight * this.bottomZoneRatio / (lowerBound - chartSeries.minValue);
            } else {
                // With showGrid true, one scale maps minValue through maxValue onto the full
                // plotHeight; for example, 400 px over 50 to 250 gives 2 px per unit.
                upperBound = chartSeries.maxValue;
                lowerBound = chartSeries.minValue;
                topScale = height / (upperBound - lowerBound);
                bottomScale = topScale;
                middleScale = bottomScale;
            }
            List<ChartPoint> points = chartSeries.points;
            Path path = new Path();
            if (points.size() > 2) {
                path.reset();
                // Horizontal pixels per unit of the last point's value. For example, plotWidth 820
                // and a last value of 410 give 2, so the touch view gets a maximum zoom of 5 / 2 =
                // 2.5; a ratio of 5 or more sets it to 1.
                float xRatio = this.plotWidth / points.get(points.size() - 1).getValue();
                MultiLineChartTouchView view = this.touchView;
                if (view != null && xRatio != 0.0f) {
                    view.setMaxXScale(xRatio < 5.0f ? 5.0f / xRatio : 1.0f);
                }
                int min = Math.min(Integer.MAX_VALUE, points.size());
                // min equals the point count, so points.size() / min is 1 and step is
                // curveInterval, or 1 when curveInterval is below 1.
                int step = Math.max(this.curveInterval, points.size() / min);
                // Split the visible points into runs wherever the index jumps by more than the allowed gap
                List<List<ChartPoint>> groups = new ArrayList<>();
                List<ChartPoint> group = new ArrayList<>();
                for (int j = 0; j < points.size(); j += step) {
                    ChartPoint point = points.get(j);
                    // Each sampled point is configured with this series' range, zone start, slopes
                    // and left offset before its x is read for filtering.
                    point.setAnimationRange(!chartSeries.showGrid, chartSeries.minValue, upperBound, lowerBound);
                    point.setAnimationStart(this.plotHeight, topZoneHeight, this.topOffset);
                    point.setSlopes(xRatio, topScale, middleScale, bottomScale);
                    point.setOffset(this.leftOffset + this.leftLabelWidth);
                    float pointX = point.getScreenY();
                    point.getAnimatedY();
                    // A point is left out of every run if its getScreenY value lies more than 20
                    // px left of zero, or if isWithinLimit returns true.
                    if (!(pointX < -20.0f) && !point.isWithinLimit()) {
                        // A new run starts when a kept point's value exceeds the previous kept
                        // value by more than gapMultiplier * step. With both at 1, the values 10,
                        // 11 and 14 split before 14.
                        if (j > 0 && group.size() > 0 && point.getValue()
                                - group.get(group.size() - 1).getValue() > this.gapMultiplier * step) {
                            groups.add(new ArrayList<>(group));
                            group.clear();
                        }
                        group.add(point);
                    }
                }
                if (group.size() > 0) {
                    groups.add(new ArrayList<>(group));
                }
                ChartPoint previous = null;
                for (int j = 0; j < groups.size(); j++) {
                    List<ChartPoint> groupPoints = groups.get(j);
                    if (groupPoints.size() >= 2) {
                        // One Path object is reused for every run. It is reset here and copied
                        // into pathList when the run's last point is reached.
                        path.reset();
                        boolean started = false;
                        for (int k = 0; k < groupPoints.size(); k++) {
                            ChartPoint current = groupPoints.get(k);
                            current.setAnimationRange(!chartSeries.showGrid, chartSeries.minValue, upperBound, lowerBound);
                            current.setAnimationStart(this.plotHeight, topZoneHeight, this.topOffset);
                            current.setSlopes(xRatio, topScale, middleScale, bottomScale);
                            current.setOffset(this.leftOffset + this.leftLabelWidth);
                            float x = current.getScreenY();
                            float y = current.getAnimatedY();
                            if (k >= 1) {
                                previous = groupPoints.get(k - 1);
                            }
                            // The first point of a run starts a subpath and is recorded as a move
                            // segment, so that setXScaleNotDraw can split the runs again.
                            if (k == 0) {
                                path.moveTo(this.xScale * x, y);
                                CurveSegment segment = new CurveSegment();
                                segment.setMove(x, y);
                                segments.add(segment);
                                started = true;
                            } else if (k < 1 || started) {
                                CurveSegment segment;
                                // The second point is always joined by a straight line, because a
                                // cubic needs a point two places back.
                                if (k < 2) {
                                    path.lineTo(this.xScale * x, y);
                                    segment = new CurveSegment();
                                    segment.setLine(x, y);
                                    segments.add(segment);
                                } else if (previous == null || previous.getPosition() != current.getPosition()) {
                                    if (k >= 2 && k < groupPoints.size() - 2) {
                                        // Smooth cubic segment with control points taken from the neighbouring points
                                        ChartPoint beforePrevious = groupPoints.get(k - 2);
                                        previous = groupPoints.get(k - 1);
                                        ChartPoint next = groupPoints.get(k + 1);
                                        beforePrevious.setAnimationRange(!chartSeries.showGrid, chartSeries.minValue, upperBound, lowerBound);
                                        beforePrevious.setAnimationStart(this.plotHeight, topZoneHeight, this.topOffset);
                                        beforePrevious.setSlopes(xRatio, topScale, middleScale, bottomScale);
                                        beforePrevious.setOffset(this.leftOffset + this.leftLabelWidth);
                                        previous.setAnimationRange(!chartSeries.showGrid, chartSeries.minValue, upperBound, lowerBound);
                                        previous.setAnimationStart(this.plotHeight, topZoneHeight, this.topOffset);
                                        previous.setSlopes(xRatio, topScale, middleScale, bottomScale);
                                        previous.setOffset(this.leftOffset + this.leftLabelWidth);
                                        next.setAnimationRange(!chartSeries.showGrid, chartSeries.minValue, upperBound, lowerBound);
                                        next.setAnimationStart(this.plotHeight, topZoneHeight, this.topOffset);
                                        next.setSlopes(xRatio, topScale, middleScale, bottomScale);
                                        next.setOffset(this.leftOffset + this.leftLabelWidth);
                                        // Example with both tensions at 0.1: x values 0, 10, 20,
                                        // 30 and y values 100, 110, 130, 120 for k-2, k-1, k and
                                        // k+1 give startDx 2, startDy 3, endDx 2 and endDy 1. The
                                        // control points are then (12, 110.3) and (18, 129.9), the
                                        // end point is (20, 130), and every x is multiplied by
                                        // xScale.
                                        float startDx = (x - beforePrevious.getScreenY()) * this.tensionX;
                                        float startDy = (y - beforePrevious.getAnimatedY()) * this.tensionX;
                                        float endDx = (next.getScreenY() - previous.getScreenY()) * this.tensionX;
                                        float endDy = (next.getAnimatedY() - previous.getAnimatedY()) * this.tensionX;
                                        float control1X = (previous.getScreenY() + startDx) * this.xScale;
                                        float previousY = previous.getAnimatedY();
                                        float tensionY = this.tensionY;
                                        float control2X = x - endDx;
                                        float scale = this.xScale;
                                        path.cubicTo(control1X, previousY + startDy * tensionY, control2X * scale, y - tensionY * endDy, x * scale, y);
                                        CurveSegment cubic = new CurveSegment();
                                        float unscaledControl1X = previous.getScreenY() + startDx;
                                        // The unscaled coordinates are stored so that a later zoom
                                        // can multiply x by a different factor.
                                        cubic.setCubic(unscaledControl1X, previousY + startDy * tensionY, control2X, y - endDy * tensionY, x, y);
                                        segments.add(cubic);
                                    } else if (k >= groupPoints.size() - 2 && k <= groupPoints.size() - 1) {
                                        path.lineTo(x * this.xScale, y);
                                        CurveSegment line = new CurveSegment();
                                        line.setLine(x, y);
                                        segments.add(line);
                                    }
                                } else {
                                    path.lineTo(this.xScale * x, y);
                                    segment = new CurveSegment();
                                    segment.setLine(x, y);
                                    segments.add(segment);
                                }
                            } else {
                                previous = groupPoints.get(k - 1);
                                previous.setAnimationRange(!chartSeries.showGrid, chartSeries.minValue, upperBound, lowerBound);
                                previous.setAnimationStart(this.plotHeight, topZoneHeight, this.topOffset);
                                previous.setSlopes(xRatio, topScale, middleScale, bottomScale);
                                previous.setOffset(this.leftOffset + this.leftLabelWidth);
                                previous.getScreenY();
                                previous.getAnimatedY();
                                path.moveTo(this.xScale * x, y);
                                CurveSegment segment = new CurveSegment();
                                segment.setMove(x, y);
                                segments.add(segment);
                                started = true;
                            }
                            // Copying is required because path is reset and reused for the next
                            // run.
                            if (k == groupPoints.size() - 1) {
                                pathList.add(new Path(path));
                            }
                        }
                    }
                }
            }
            // This rebuilds the shades of every series from the current linePaths on each
            // iteration; after the last series, all shades match the new lines.
            buildShadePaths();
            this.curveSegments.add(segments);
        }
    }

    /**
     * Turns each line run into a closed area: a copy of the run is extended straight down from its
     * end point to a baseline at the measured height minus bottomOffset, then across to below its
     * start point, and closed back to its first point. The original line paths are left unchanged.
     */
    private void buildShadePaths() {
        int measuredHeight = getMeasuredHeight() - this.bottomOffset;
        for (int i = 0; i < this.dataSets.size(); i++) {
            List<Path> list = this.linePaths[i];
            EZLog.d("buildShadePaths pathList :" + list.size());
            this.shadePaths[i].clear();
            for (int j = 0; j < list.size(); j++) {
                Path shadePath = new Path(list.get(j));
                PathMeasure pathMeasure = new PathMeasure(shadePath, false);
                pathMeasure.getPosTan(0.0f, this.startPos, this.tangent);
                pathMeasure.getPosTan(pathMeasure.getLength(), this.endPos, this.tangent);
                shadePath.lineTo(this.endPos[0], (float) measuredHeight);
                shadePath.lineTo(this.startPos[0], (float) measuredHeight);
                if (j == list.size() - 1) {
                    this.shadeStart = new PointF(this.startPos[0], this.startPos[1]);
                    this.shadeEnd = new PointF(this.endPos[0], this.endPos[1]);
                }
                shadePath.close();
                this.shadePaths[i].add(shadePath);
            }
        }
    }

    /**
     * Does nothing when no animator has been created yet.
     */
    final void cancelAnimation() {
        if (this.drawAnimator != null) {
            this.drawAnimator.cancel();
        }
    }

    /**
     * interrupt only signals the thread. The reference is dropped at once whether or not the
     * thread has ended.
     */
    final void stopRenderThread() {
        try {
            if (this.renderThread != null) {
                this.renderThread.interrupt();
                this.renderThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: width 1080, side offsets of 30 and label columns of 100 give plotWidth 1080 - 30 -
     * 30 - 100 - 100 = 820. Height 720 with the default offsets gives plotHeight 720 - 70 - 150 -
     * 100 = 400.
     */
    final void computePlotSize() {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        this.plotWidth = ((measuredWidth - this.leftOffset) - this.rightOffset) - this.leftLabelWidth;
        this.plotWidth -= this.rightLabelWidth;
        this.plotHeight = ((measuredHeight - this.topOffset) - this.bottomOffset) - this.bottomScaleOffset;
    }

    /**
     * Ignored until dataReady is true. Any running reveal is cancelled, then a one-second animator
     * drives drawProgress from 0 to 1 through setObjectAnimatorDrawSugment, which ObjectAnimator
     * finds by reflection from the property name, so the string and the setter name must stay in
     * step.
     */
    final void startAnimation() {
        if (!this.dataReady) {
            return;
        }
        this.animating = true;
        cancelAnimation();
        this.drawAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorDrawSugment", new float[]{0.0f, 1.0f});
        this.drawAnimator.setDuration(1000);
        this.drawAnimator.addListener(new AnimationListener(this));
        this.drawAnimator.start();
    }

    /**
     * Creates and starts a new thread on each call; the field keeps only the latest one, so an
     * earlier thread can no longer be reached through it.
     */
    final void startRenderThread() {
        this.renderThread = new RenderThread(this);
        this.renderThread.start();
    }

    /**
     * Example with topOffset 70, plotHeight 400, upperBaseY 60, bounds 120 and 160, minValue 60
     * and scales 1.5, 7 and 1. Value 180 maps to 70 + 60 - 30 = 100, value 140 to 70 + 60 + 140 =
     * 270, and value 90 to 70 + 400 - 30 = 440. At 120 both lower formulas give 410, so the zones
     * meet without a step. The non-zoned case uses middleScale as its single scale.
     */
    public float valueToY(float value, boolean zoned, float minValue, float upperBound, float lowerBound, float upperBaseY, float topScale, float middleScale, float bottomScale) {
        if (zoned) {
            if (value >= upperBound) {
                return this.topOffset + (upperBaseY - ((value - upperBound) * topScale));
            }
            if (value >= lowerBound && value < upperBound) {
                return this.topOffset + (upperBaseY + ((upperBound - value) * middleScale));
            }
            return this.topOffset + (((float) this.plotHeight) - ((value - minValue) * bottomScale));
        }
        return this.topOffset + (((float) this.plotHeight) - ((value - minValue) * middleScale));
    }

    /**
     * Clears the animating flag, after which onDraw draws only the labels, and requests a redraw
     * that may be issued from any thread.
     */
    public void stopAnimation() {
        this.animating = false;
        postInvalidate();
    }

    /**
     * computePlotSize, buildPaths, the masks and the label positions read these widths, so changes
     * take effect only through those later calls.
     */
    public void setLabelWidths(int leftWidth, int rightWidth) {
        this.leftLabelWidth = leftWidth;
        this.rightLabelWidth = rightWidth;
    }

    /**
     * Resetting to 1 means that a later draw shows whole lines even if the reveal animator stopped
     * part way.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.drawProgress = 1.0f;
        super.onDetachedFromWindow();
    }

    /**
     * The series are drawn only while animating is true, inside a canvas translated by the scroll
     * offset minus the zoom offset. The masks and labels are drawn untranslated, so they stay
     * fixed while the curves move.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        if (measuredWidth == 0) {
            return;
        }
        ChartData chartSeries = null;
        if (this.animating) {
            canvas.save();
            canvas.translate(this.canvasOffsetX, 0.0f);
            canvas.translate(-this.xScaleOffset, 0.0f);
            drawSeriesPaths(canvas, measuredWidth);
            canvas.drawRect(0.0f, (float) (getMeasuredHeight() - this.bottomOffset), (float) measuredWidth, (float) getMeasuredHeight(), this.bgPaint);
            canvas.restore();
            drawMasks(canvas);
            if (this.dataSets.size() <= 0) {
                return;
            }
            // Re-check the size while holding the lock
            synchronized (this.dataLock) {
                if (this.dataSets.size() > 0) {
                    chartSeries = this.dataSets.get(0);
                }
            }
            if (chartSeries == null || !chartSeries.showLabels) {
                return;
            }
        } else {
            if (this.dataSets.size() <= 0) {
                return;
            }
            // Re-check the size while holding the lock
            synchronized (this.dataLock) {
                if (this.dataSets.size() > 0) {
                    chartSeries = this.dataSets.get(0);
                }
            }
            if (chartSeries == null || !chartSeries.showLabels) {
                return;
            }
        }
        drawAxisLabels(canvas, measuredWidth, chartSeries);
    }

    /**
     * bgPaint is null until initAttributes creates it, so earlier calls set only the view
     * background.
     */
    @Override
    public void setBackgroundColor(int i) {
        if (this.bgPaint != null) {
            this.bgPaint.setColor(i);
        }
        super.setBackgroundColor(i);
    }

    /**
     * setCanvasMoveNotDraw changes only the offset, so several changes can be made before a single
     * redraw.
     */
    public void setCanvasMove(float f) {
        setCanvasMoveNotDraw(f);
        postInvalidate();
    }

    public void setCanvasMoveNotDraw(float f) {
        this.canvasOffsetX = f;
    }

    /**
     * Takes effect on the next buildPaths.
     */
    public void setCurveRenderInterval(int i) {
        this.curveInterval = i;
    }

    /**
     * Multiplied by the sampling step, this gives the largest value jump allowed inside one run.
     */
    public void setDataOffset(int i) {
        this.gapMultiplier = i;
    }

    /**
     * Clears dataReady at once, so the animator's setter stops requesting redraws and
     * startAnimation returns early until dataReady is set true again. Message 1 is posted after 20
     * ms, and message 0, carrying the list, after 100 ms. Any pending messages with those codes
     * are removed first, so rapid calls leave only the last list pending.
     */
    public void setDataSets(List<ChartData> list) {
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 20);
        this.dataReady = false;
        Message message = this.handler.obtainMessage(0, list);
        this.handler.removeMessages(0);
        this.handler.sendMessageDelayed(message, 100);
    }

    /**
     * Read on every draw; the shade paths are built either way.
     */
    public void setDrawShade(boolean z) {
        this.drawShade = z;
    }

    /**
     * buildPaths sends the computed maximum zoom to this view when it is not null.
     */
    public void setMultiLineChartTouchView(MultiLineChartTouchView multiLineChartTouchView) {
        this.touchView = multiLineChartTouchView;
    }

    @Keep
    public void setObjectAnimatorDrawSugment(float f) {
        this.drawProgress = f;
        if (this.dataReady) {
            postInvalidate();
        }
    }

    public void setOnAnimStatusListener(AnimStatusListener animStatusListener) {
        this.animListener = animStatusListener;
    }

    /**
     * Rescales the stored segments and redraws.
     */
    public void setXScale(float f) {
        setXScaleNotDraw(f);
        postInvalidate();
    }

    /**
     * Example: a left offset of 30 plus a label column of 100 at f = 2 gives xScaleOffset 130. The
     * plot's left edge, x = 130, scales to 260, and translating by -130 puts it back at 130. The
     * paths and shades of every series are then rebuilt from curveSegments without touching the
     * data points.
     */
    public void setXScaleNotDraw(float f) {
        this.xScale = f;
        this.xScaleOffset = ((float) (this.leftOffset + this.leftLabelWidth)) * (f - 1.0f);
        // Rebuild the line paths for the new x scale from the stored segments
        for (int i = 0; i < this.curveSegments.size(); i++) {
            List<CurveSegment> segments = this.curveSegments.get(i);
            List<Path> paths = this.linePaths[i];
            paths.clear();
            this.shadePaths[i].clear();
            Path path = new Path();
            for (int j = 0; j < segments.size(); j++) {
                CurveSegment curveSegment = segments.get(j);
                // A move segment starts a new Path only once the current one has some length, so
                // each run becomes its own Path, just as buildPaths made them.
                if (!curveSegment.isMoveTo() || new PathMeasure(path, false).getLength() <= 0.0f) {
                    curveSegment.appendToPath(path, f, this.xScaleOffset, this.canvasOffsetX);
                } else {
                    paths.add(new Path(path));
                    path.reset();
                    curveSegment.appendToPath(path, f, this.xScaleOffset, this.canvasOffsetX);
                }
            }
            // The final run is added after the loop; a series with no segments gets one empty Path
            // here.
            paths.add(new Path(path));
        }
        buildShadePaths();
    }

    /**
     * Records one path command with an unscaled x. segmentType 0 is a line, 1 a move and 2 a
     * cubic, and a new record is a line until a setter changes it. Each setter fills only the
     * fields that its own type reads.
     */
    private class CurveSegment {
        float ctrl1X;
        float ctrl1Y;
        float ctrl2X;
        float ctrl2Y;
        float pointX;
        float pointY;
        int segmentType = 0;

        public CurveSegment setLine(float x, float y) {
            this.segmentType = 0;
            this.pointX = x;
            this.pointY = y;
            return this;
        }

        public CurveSegment setCubic(float ctrl1X, float ctrl1Y, float ctrl2X, float ctrl2Y, float x, float y) {
            this.segmentType = 2;
            this.pointX = x;
            this.pointY = y;
            this.ctrl1X = ctrl1X;
            this.ctrl1Y = ctrl1Y;
            this.ctrl2X = ctrl2X;
            this.ctrl2Y = ctrl2Y;
            return this;
        }

        public boolean isMoveTo() {
            return this.segmentType == 1;
        }

        /**
         * Appends this segment to the path with x scaled; returns true when the end point lies outside the view.
         */
        public boolean appendToPath(Path path, float scale, float scaleOffset, float canvasOffset) {
            switch (this.segmentType) {
                case 1:
                    path.moveTo(this.pointX * scale, this.pointY);
                    break;
                case 0:
                    path.lineTo(this.pointX * scale, this.pointY);
                    break;
                case 2:
                    path.cubicTo(this.ctrl1X * scale, this.ctrl1Y, this.ctrl2X * scale, this.ctrl2Y, this.pointX * scale, this.pointY);
                    break;
            }
            // Example: pointX 400 at scale 2 with canvasOffset 0 and scaleOffset 130 lands at 670,
            // which lies inside a 1080 px wide view, so the result is false.
            return (((this.pointX * scale) + canvasOffset) - scaleOffset < 0.0f) || ((this.pointX * scale) + canvasOffset) - scaleOffset > ((float) MultiLineChartView.this.getMeasuredWidth());
        }

        public CurveSegment setMove(float x, float y) {
            this.segmentType = 1;
            this.pointX = x;
            this.pointY = y;
            return this;
        }
    }

    /**
     * Callback taking one boolean, stored in animListener by setOnAnimStatusListener.
     */
    public interface AnimStatusListener {
        void onStatusChanged(boolean z);
    }
}
