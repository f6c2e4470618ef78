/*
 * Acts as a touch overlay for a multi-line chart: it draws the x axis with its labels and a
 * selection cursor, and turns drags and pinches into a cursor position or into scale and pan
 * values that it pushes to a linked MultiLineChartView. setDataSets copies the data and posts to
 * scheduleHandler, which runs a TimerTask on a background Timer. That task samples every data set
 * into sampledPoints, rebuilds the axis labels from the longest set and invalidates. Touch moves
 * post messages to updateHandler on the main thread, which snaps the cursor to a sampled point of
 * the first curve, collects that index from every curve, notifies the TouchDataListener and
 * redraws. The timer is cancelled on detach and created again on attach.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;
import cn.zalvelio.www.ezonrunning.view.chart.ValueFormatter;

import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MultiLineChartTouchView extends View {

    /**
     * Rebuilt on the timer thread and read in drawAxis; both sides lock on this list object
     * itself.
     */
    private List<AxisLabel> axisLabels = new ArrayList<>();

    /**
     * Stride used while sampling; after a rebuild it holds the stride of the last data set, which
     * the listener callback also uses to map a sampled index back to an original one.
     */
    private int sampleStep = 1;

    /**
     * Lower bound for the sampling stride; a new value only takes effect at the next rebuild.
     */
    private int curveRenderInterval = 1;

    /**
     * Cursor x in screen coordinates, clamped to the content area when updateHandler applies a
     * what-0 message.
     */
    private float touchX;

    private float touchY;

    /**
     * Horizontal room for the plot between the paddings and the two text columns; it is zero or
     * less until the view has been measured.
     */
    private int contentWidth;

    private float pointSizeDefault = 20;

    private float selectedValue;

    private String selectedLabel;

    /**
     * Overwritten for each data set in the sampling loop, so after it finishes it holds the size
     * of the last set.
     */
    private int maxDataCount = 0;

    /**
     * Replaced as a whole by the timer thread; the main-thread handler reads it once into a local,
     * so it works on one consistent snapshot.
     */
    private volatile List<List<ChartPoint>> sampledPoints = new ArrayList<>();

    /**
     * Rebuilt from scratch by every updateHandler message that reaches the search.
     */
    private List<TouchPoint> selectedPoints = new ArrayList<>();

    private int leftPadding;

    private int rightPadding;

    private int topPadding;

    private int bottomPadding;

    //标志"选取点"的标志

    private int hitRadius;

    /**
     * 255 at rest and 128 while a finger is down; drawSelection draws the labels next to the
     * markers only while this is not 255.
     */
    private int alpha = 255;

    private int touchLineWidth;

    private int xLineCount = 6;

    private Paint textPaint;

    private Paint pointPaint;

    /**
     * Current horizontal zoom; touch handling keeps it between 1 and maxScale.
     */
    private float scale = 1;

    private float maxScale = 5;

    /**
     * Upper cap that setMaxXScale applies to maxScale.
     */
    private float maxScaleLimit = 5;

    private boolean hasSelection = false;

    public ValueFormatter xAxisFormatter;

    /**
     * Synchronized because the timer thread iterates it while setDataSets replaces its contents on
     * the caller's thread.
     */
    private List<ChartData> dataSets = Collections.synchronizedList(new ArrayList<>());

    private Handler updateHandler;

    private Handler scheduleHandler;

    private boolean touching = false;

    /**
     * Distance between the two pointers when the second one went down; the pinch ratio is measured
     * against it.
     */
    private float startSpan = 0;

    private float startScale = 1;

    /**
     * Horizontal pan in pixels; clampOffset keeps it between -(scale - 1) * contentWidth and 0.
     */
    private float offsetX = 0;

    private float startOffsetX = 0;

    private boolean multiTouch = false;

    private MultiLineChartView chartView;

    /**
     * Stays true after the first drag has selected the line, until resetTouchState clears it;
     * until then every drag moves the cursor.
     */
    private boolean moved = false;

    /**
     * Decided on the first move of each gesture: true means the drag moves the cursor rather than
     * panning.
     */
    private boolean touchOnLine = false;

    private boolean moveStarted = false;

    private boolean scalable = true;

    private Timer timer;

    /**
     * Guards timer between the main-thread handler that schedules tasks and cancelPending.
     */
    private final Object timerLock = new Object();

    /**
     * Width of a sample time string, reserved at the left for time text; scaleTextWidth reserves
     * the same width at the right.
     */
    private int timeTextWidth;

    private int scaleTextWidth;

    private int timeTextColor;

    private int touchLineColor;

    private int scaleTextColor;

    private int bgColor;

    /**
     * Previous event of a pan; each move applies only the x change since this event.
     */
    private MotionEvent lastTouchEvent;

    private TouchDataListener touchDataListener;

    /**
     * Receives the approximate index, in the first data set's original points, of the point under
     * the cursor.
     */
    public interface TouchDataListener {
        void onCallbackData(int position);
    }

    /**
     * One marker drawn at the selected index: the sampled point, the color used for its dot and
     * text, and its label.
     */
    private class TouchPoint {
        ChartPoint point;

        int color;

        String label;

        public TouchPoint(ChartPoint point, int color, String label) {
            this.point = point;
            this.color = color;
            this.label = label;
        }
    }

    /**
     * x is the unscaled screen position; drawAxis multiplies it by scale and shifts the canvas so
     * the ticks follow the zoomed curves.
     */
    private class AxisLabel {

        float x;

        String text;

        float textWidth;

    }

    public MultiLineChartTouchView(Context context) {
        super(context);
        initView(null);
    }

    public MultiLineChartTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MultiLineChartTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Spreads xLineCount labels evenly over contentWidth, using the last value of the longest data
     * set as the maximum. For example, with xLineCount 6 and a last value of 1000, xLabelCount is
     * 5 and the step is 200, giving labels 0, 200, 400, 600 and 800 at 0.0 to 0.8 of the width
     * plus 1000 at 1.0. The caller holds the axisLabels lock, and the chosen set needs at least
     * one point.
     */
    private void buildAxisLabels(int maxIndex) {
        axisLabels.clear();
        List<ChartPoint> points = dataSets.get(maxIndex).points;

        int xLabelCount = xLineCount - 1;
        float maxValue = points.get(points.size() - 1).getValue();

        // Truncated to int, so a last value of 1003 still gives a step of 200, while the final
        // label shows the exact 1003.
        int x_Line = (int) (maxValue / xLabelCount);

        for (int i = 0; i < xLabelCount; i++) {
            addAxisLabel(xAxisFormatter, i * x_Line, i * 1f / xLabelCount);
        }

        addAxisLabel(xAxisFormatter, points.get(points.size() - 1).getValue(), 1);
    }

    /**
     * Without a formatter the value is cut to int and shown through PaceUtils.formatTime; the
     * position is unscaled, starting at the left edge of the content.
     */
    private void addAxisLabel(ValueFormatter formatter, float value, float percent) {
        AxisLabel label = new AxisLabel();

        String label_text = formatter == null ? PaceUtils.formatTime((int) value) : formatter.format(value);
        label.text = label_text;
        label.x = leftPadding + timeTextWidth + contentWidth * percent;

        textPaint.measureText(label.text);

        float textWidth = textPaint.measureText(label.text);
        label.textWidth = textWidth;
        axisLabels.add(label);
    }

    /**
     * 缩放时坐标系需要向左平移的距离
     * <p>
     * 这个方法，就是返回（左侧边距 + 时间文字宽度）* （缩放系数 - 1）
     */
    private float getScaledLeftOffset() {
        // With leftPadding 30, timeTextWidth 70 and scale 2 this is 100, so the content's left
        // edge at 100 maps to 100 * 2 - 100 = 100 and stays in place while everything to its right
        // stretches.
        return (leftPadding + timeTextWidth) * (scale - 1);
    }

    /**
     * Uses x only; called on the first move of a gesture to decide between dragging the cursor and
     * panning.
     */
    private boolean isNearSelection(MotionEvent event) {
        return event.getX() > (touchX - hitRadius) && event.getX() < (touchX + hitRadius);
    }

    /**
     * Runs on the timer thread during each rebuild, since the result depends on the measured
     * width.
     */
    private void updateContentWidth() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        contentWidth = width - leftPadding - rightPadding - timeTextWidth - scaleTextWidth;
    }

    /**
     * For example, with scale 2 and contentWidth 800 the pan stays within -800 to 0, so the zoomed
     * content never leaves a gap at either edge.
     */
    private void clampOffset() {
        if (offsetX > 0) {
            offsetX = 0;
        } else if (offsetX < -(scale - 1) * contentWidth) {
            offsetX = -(scale - 1) * contentWidth;
        }
    }

    /**
     * The offset is worked out from the values at the start of the pinch: half of the width gained
     * is subtracted so the zoom grows from the middle, then the pinch midpoint's distance from the
     * view center. For example, startScale 1, newScale 2, contentWidth 800, startOffsetX 0 and a
     * centered pinch give -400. The linked chart gets the scale without a redraw, then the clamped
     * offset.
     */
    private void applyScale(float newScale, float offsetCenterX) {
        newScale = Math.min(newScale, maxScale);
        // move gesture
        if (newScale <= maxScale) {
            offsetX = startOffsetX - (newScale - startScale) * contentWidth / 2 - offsetCenterX;
        }
        clampOffset();
        if (chartView != null) {
            chartView.setXScaleNotDraw(newScale);
            chartView.setCanvasMove(offsetX);
        }
    }

    public boolean isTouching() {
        return touching;
    }

    /**
     * Sets defaults, then lets XML attributes override them; an attribute value of 0 counts as
     * unset, so it cannot override a default. It also creates the timer and both handlers.
     */
    private void initView(AttributeSet attrs) {
        timeTextColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);
        touchLineColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);
        scaleTextColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
        touchLineWidth = Math.min(1, getResources().getDimensionPixelSize(R.dimen.dp1) / 2);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(scaleTextColor);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        textPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp2));

        bgColor = Color.WHITE;
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(bgColor);
        pointPaint.setStyle(Paint.Style.FILL);

        // Both text columns reserve the width of one sample time string in the current text size.
        timeTextWidth = scaleTextWidth = (int) textPaint.measureText("00'00\"");
        rightPadding = 30;
        leftPadding = 30;
        topPadding = 70;
        bottomPadding = 150;
        hitRadius = 100;

        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 读取 xml
        if (attrs != null) {
            Context context = getContext();
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.MultiLineChartView);

            int point_size = ta.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_point_size, 0);
            if (point_size != 0)
                pointSizeDefault = point_size;

            int touchLineSize = ta.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_touch_line_size, 0);
            if (touchLineSize != 0) {
                touchLineWidth = touchLineSize;
            }

            int top_offset = ta.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_top_offset, 0);
            if (top_offset != 0)
                topPadding = top_offset;

            int bottom_offset = ta.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_bottom_offset, 0);
            if (bottom_offset != 0)
                bottomPadding = bottom_offset;

            int bottom_scale_offset = ta.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_bottom_scale_offset, 0);
            // This attribute sets hitRadius, which is both the touch tolerance around the cursor
            // and the radius of the cursor circle.
            if (bottom_scale_offset != 0)
                hitRadius = bottom_scale_offset;

            int left_right_offset = ta.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_left_right_offset, 0);
            // A single attribute sets both side paddings.
            if (left_right_offset != 0)
                rightPadding = leftPadding = left_right_offset;

            int text_size = ta.getDimensionPixelSize(R.styleable.MultiLineChartView_mc_text_size, 0);
            if (text_size != 0)
                textPaint.setTextSize(text_size);

            int point_color = ta.getColor(R.styleable.MultiLineChartView_mc_bg_color, 0);
            if (point_color != 0) {
                bgColor = point_color;
                pointPaint.setColor(point_color);
            }

            int time_textColor = ta.getColor(R.styleable.MultiLineChartView_mc_time_text_color, 0);
            if (time_textColor != 0) {
                timeTextColor = time_textColor;
            }

            int scale_textColor = ta.getColor(R.styleable.MultiLineChartView_mc_scale_text_color, 0);
            EZLog.d("MultiLineChartTouchView mc_bottom_offset : " + bottom_offset + ",textColor :" + scale_textColor);
            if (scale_textColor != 0) {
                scaleTextColor = scale_textColor;
                textPaint.setColor(scale_textColor);
            }

            int touch_line_color = ta.getColor(R.styleable.MultiLineChartView_mc_touch_line_color, 0);
            EZLog.d("MultiLineChartTouchView mc_bottom_offset : " + bottom_offset + ",textColor :" + scale_textColor);
            if (touch_line_color != 0) {
                touchLineColor = touch_line_color;
            }
            ta.recycle();
        }
        timer = new Timer();
        // From here on the axis line is drawn with touchLineWidth.
        textPaint.setStrokeWidth(touchLineWidth);
        // Runs on the main looper but only schedules a TimerTask, so the sampling itself runs on
        // the Timer's thread; the message content is ignored.
        scheduleHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        long startTime = System.currentTimeMillis();
                        // The sampled lists are built into a new list and swapped in whole, so
                        // readers on the main thread never see a partial rebuild.
                        List<List<ChartPoint>> newSampledPoints = new ArrayList<>();
                        // Because this is Integer.MAX_VALUE, pointCountTemp equals the list size,
                        // and for a non-empty list the stride becomes max(1, curveRenderInterval).
                        int pointCount = Integer.MAX_VALUE;

                        int maxIndex = -1;
                        int maxCount = -1;
                        for (int i = 0; i < dataSets.size(); i++) {
                            List<ChartPoint> originPoints = dataSets.get(i).points;
                            maxDataCount = originPoints.size();
                            if (maxDataCount > maxCount) {
                                maxCount = maxDataCount;
                                maxIndex = i;
                            }

                            /** 采样
                             *
                             *  我们需要采样很多的数据，来判断点的位置。什么方法能减少采样数量，而不影响原来点的位置
                             */
                            int pointCountTemp = Math.min(pointCount, originPoints.size());
                            // With curveRenderInterval 3 and 10 points, the loop takes indices 0,
                            // 3, 6 and 9, and the last point is then appended again.
                            sampleStep = Math.max(originPoints.size() / pointCountTemp, curveRenderInterval);
                            List<ChartPoint> points = new ArrayList<>();
                            for (int j = 0; j < originPoints.size(); j += sampleStep) {
                                points.add(originPoints.get(j));
                            }

                            /**
                             * 重点注意这边。因为是排除的采样，在最后有可能会丢失一部分点，没关系，我们把最后一个点添加进来
                             * 虽然多了一个点，但是不会影响原点位置
                             */
                            points.add(originPoints.get(originPoints.size() - 1));

                            newSampledPoints.add(points);
                        }
                        // Published in one assignment to the volatile field.
                        sampledPoints = newSampledPoints;

                        updateContentWidth();
                        // maxIndex stays -1 only when there are no data sets, and then the
                        // previous labels are kept.
                        if (maxIndex != -1) {
                            synchronized (axisLabels) {
                                buildAxisLabels(maxIndex);
                            }
                        }

                        // postInvalidate because this runs off the main thread.
                        postInvalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
                        EZLog.d("MultiLineChartView", "use time :" + (System.currentTimeMillis() - startTime));
                    }
                };

                // The lock and null check mean no task is scheduled on a timer that cancelPending
                // has already cancelled, which Timer.schedule would reject with an exception.
                synchronized (timerLock) {
                    if (timer != null) {
                        timer.schedule(timerTask, 0);
                    }
                }
            }
        };

        // what 0 moves the cursor to arg1 and arg2 and turns the selection on; what 1 keeps the
        // cursor and only resolves the selection again after a pan or zoom; any other what is
        // ignored.
        updateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        int x = msg.arg1;
                        int y = msg.arg2;

                        // For example, with leftPadding 30 and timeTextWidth 70, any x below 100
                        // becomes 100.
                        if (x < leftPadding + timeTextWidth) {
                            x = leftPadding + timeTextWidth;
                        }

                        if (x > getMeasuredWidth() - scaleTextWidth - rightPadding) {
                            x = getMeasuredWidth() - scaleTextWidth - rightPadding;
                        }

                        touchX = x;
                        touchY = y;
                        hasSelection = true;
                        break;
                    case 1:
                        break;
                    default:
                        return;
                }

                selectedPoints.clear();
                List<List<ChartPoint>> sampled = sampledPoints;
                // Returns with selectedPoints empty but selectedLabel unchanged.
                if (dataSets.size() <= 0 || sampled.size() <= 0) return;

                /** 寻找 cursor 左右侧最近的两个点
                 */
                int index = -1;
                // Only the first curve is searched. The resulting index is then applied to every
                // curve, and curves with fewer than index + 1 sampled points are skipped.
                List<ChartPoint> points = sampled.get(0);
                // Looks for the first pair of neighbouring sampled points whose screen x bracket
                // touchX, using getScreenY() as the x position after scaling and shifting. The
                // nearer one wins, ties go left, and when scaling is off the left one is always
                // taken. For example, points at 100 and 140 with touchX 125 give distances 25 and
                // 15, so i + 1 is chosen.
                for (int i = 0; i < points.size() - 1; i++) {
                    ChartPoint point = points.get(i);
                    ChartPoint nextPoint = points.get(i + 1);

                    /** 直接使用 x 坐标找到左右侧最近的两个点
                     *
                     *  原理：获取两个点的坐标 x ，如果 cursor 的 x 坐标在两个点之间，即是两个最近临点
                     */
                    if (point.getScreenY() * scale - getScaledLeftOffset() + offsetX <= touchX &&
                            nextPoint.getScreenY() * scale - getScaledLeftOffset() + offsetX >= touchX) {

                        // cursor 在两个点中间，判断哪个点跟 cursor 距离更近
                        if (Math.abs(touchX - (point.getScreenY() * scale - getScaledLeftOffset() + offsetX)) <=
                                Math.abs(nextPoint.getScreenY() * scale - getScaledLeftOffset() + offsetX - touchX) || !scalable) {
                            index = i;
                        } else {
                            index = i + 1;
                        }
                        break;
                    }
                }

                // No pair brackets the cursor, for example beyond the last point, so nothing is
                // selected.
                if (index == -1) return;

                /**
                 * cursor 附近点找到，取出每条曲线在该位置的点
                 * */
                for (int i = sampled.size() - 1; i >= 0; i--) {
                    if (index >= sampled.get(i).size()) continue;
                    ChartPoint point = sampled.get(i).get(index);
                    selectedValue = point.getValue();
                    // Only points that fail isWithinLimit and have a matching data set get a
                    // marker; the set's endIndex is used as the marker color, and its own
                    // formatter labels the point's position.
                    if (!point.isWithinLimit() && i < dataSets.size()) {
                        // 存在采样点
                        ChartData data = dataSets.get(i);
                        selectedPoints.add(new TouchPoint(point, data.endIndex, data.xFormatter.format(point.getPosition())));
                        EZLog.d("MultiLineChartView", "datas :" + point.getPosition() + ", time :" + selectedValue);
                    }
                }

                selectedLabel = xAxisFormatter == null ? PaceUtils.formatTime((int) selectedValue) : xAxisFormatter.format(selectedValue);
                if (touchDataListener != null) {
                    // Converts the sampled index back to an approximate original index, capped at
                    // the last index of the first data set.
                    touchDataListener.onCallbackData(Math.min(index * sampleStep, dataSets.get(0).points.size() - 1));
                }
                // The redraw is delayed by 20 ms and covers the whole view.
                postInvalidateDelayed(20, 0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
        };
    }

    public void setOnCallbackTouchDataListener(TouchDataListener listener) {
        this.touchDataListener = listener;
    }

    /***
     * 释放资源
     */
    private void cancelPending() {
        // Drops queued work first. Once the timer is null, later schedule requests do nothing
        // until the view is attached again.
        scheduleHandler.removeMessages(0);
        updateHandler.removeMessages(0);
        synchronized (timerLock) {
            if (timer != null) {
                // Cancelling discards tasks that have not started yet.
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops background sampling before the view leaves the window.
        cancelPending();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (timerLock) {
            if (timer == null) {
                timer = new Timer();
            }
        }
        // Sampling starts again when data is already present, since tasks pending at detach were
        // discarded.
        if (!dataSets.isEmpty()) {
            scheduleHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The axis line spans the full width at height - bottomPadding. The labels are drawn on a
     * canvas shifted by offsetX and by the scaled left offset, so that a tick at label.x * scale
     * lines up with the scaled curves. For example, at scale 2 a label at 900 lands at 1800 - 100
     * = 1700 before panning.
     */
    private void drawAxis(Canvas canvas, int width) {
        textPaint.setColor(scaleTextColor);
        textPaint.setAlpha(alpha);
        textPaint.setStrokeWidth(touchLineWidth);
        int y = getMeasuredHeight() - bottomPadding;  //坐标系 0-y的值为高
        canvas.drawLine(0, y, width, y, textPaint);

        int offset = 10;

        // 重点注意这里，我们需要对坐标系进行平移，这样刻度才能跟缩放后的 x 坐标保持一致
        canvas.save();
        canvas.translate(offsetX, 0);
        canvas.translate(-getScaledLeftOffset(), 0);

        // Same lock as the rebuild on the timer thread, so a half-built list is never drawn.
        synchronized (axisLabels) {
            for (int i = 0; i < axisLabels.size(); i++) {
                AxisLabel label = axisLabels.get(i);

                int len = y + offset;
                canvas.drawLine(label.x * scale, y, label.x * scale, len, textPaint);

                float textX = label.x * scale - label.textWidth / 2;
                // Places the label one font height below the axis line.
                float textY = y + DeviceUtils.getFontHeight(textPaint) + 0;

                canvas.drawText(label.text, textX, textY, textPaint);
            }
        }

        canvas.restore();
    }

    /**
     * Draws the cursor in screen coordinates: a circle of radius hitRadius centered on the axis at
     * touchX, filled with bgColor and outlined in white, a vertical line from topPadding down to
     * the top of the circle, and the selected label centered in the circle. Then it draws the
     * markers in the same shifted and scaled coordinates as the axis labels.
     */
    private void drawSelection(Canvas canvas) {
        if (!TextUtils.isEmpty(selectedLabel)) {
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setColor(bgColor);
            canvas.drawCircle(touchX, getMeasuredHeight() - bottomPadding, hitRadius, pointPaint);

            pointPaint.setStyle(Paint.Style.STROKE);
            pointPaint.setColor(Color.WHITE);
            pointPaint.setStrokeWidth(touchLineWidth);
            canvas.drawCircle(touchX, getMeasuredHeight() - bottomPadding, hitRadius, pointPaint);

            pointPaint.setColor(touchLineColor);
            canvas.drawLine(touchX, topPadding, touchX, getMeasuredHeight() - bottomPadding - hitRadius, pointPaint);

            textPaint.setColor(timeTextColor);
            textPaint.setAlpha(255);
            // 居中绘制选中点的时间
            canvas.drawText(selectedLabel, touchX - textPaint.measureText(selectedLabel) / 2,
                    getMeasuredHeight() - bottomPadding + (DeviceUtils.getFontHeight(textPaint) / 3), textPaint);
        }
        // The markers use chart positions, unlike touchX, which is already a screen coordinate, so
        // only this part is translated.
        canvas.save();
        canvas.translate(offsetX, 0);
        canvas.translate(-getScaledLeftOffset(), 0);
        for (int i = 0; i < selectedPoints.size(); i++) {
            TouchPoint touchPoint = selectedPoints.get(i);
            ChartPoint point = touchPoint.point;
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setColor(touchPoint.color);
            canvas.drawCircle(point.getScreenY() * scale, point.getAnimatedY(), pointSizeDefault, pointPaint);

            textPaint.setColor(touchPoint.color);

            if (alpha != 255) {
                canvas.drawText(touchPoint.label, point.getScreenY() * scale + pointSizeDefault, point.getAnimatedY() - pointSizeDefault, textPaint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        // Width is 0 before layout, so nothing is drawn.
        if (width == 0) return;

        //坐标系x=leftPadding, y=高度-bottomPadding]
        drawAxis(canvas, width);  //绘制x坐标系
        // The axis is drawn every time; the cursor only after some message has set a selection.
        if (!hasSelection) return;
        drawSelection(canvas);
    }

    /**
     * Works in two modes. Once a second pointer appears, multiTouch stays true until UP or CANCEL
     * and the gesture pinch-zooms. With one finger, the first move of the gesture decides whether
     * the drag moves the cursor or pans the chart. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointCount = event.getPointerCount();
        if (pointCount >= 2) {
            multiTouch = true;
        }
        // When scaling is off, multi-pointer events fall through to the one-finger handling.
        if (multiTouch && scalable) {
            // After one finger of a pinch lifts, the remaining single-pointer events are ignored
            // until the gesture ends.
            if (pointCount < 2) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        alpha = 255;
                        touching = false;
                        multiTouch = false;
                        moveStarted = false;
                        postInvalidate();
                        break;
                }
                return true;
            }

            // multi touch
            MotionEvent.PointerCoords coords1 = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords coords2 = new MotionEvent.PointerCoords();
            event.getPointerCoords(0, coords1);
            event.getPointerCoords(1, coords2);

            switch (event.getAction()) {
                // getAction keeps the pointer index, so this case matches the second pointer going
                // down; the starting span, scale and offset are recorded there.
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    startSpan = Math.abs(coords1.x - coords2.x);
                    startScale = scale;
                    startOffsetX = offsetX;
                    break;
                case MotionEvent.ACTION_DOWN:
                    alpha = 128;
                    touching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentSpan = Math.abs(coords1.x - coords2.x);
                    // Midpoint of the two pointers minus half the view width; for example,
                    // pointers at 200 and 600 in a 1000-wide view give -100.
                    float offsetCenterX = (coords2.x - coords1.x) / 2 + coords1.x - getMeasuredWidth() / 2;

                    // For example, startSpan 200, currentSpan 400 and startScale 1 give 2, which
                    // is then limited to the range 1 to maxScale.
                    float newScale = currentSpan / startSpan * startScale;
                    newScale = Math.min(newScale, maxScale);
                    newScale = Math.max(newScale, 1);

                    scale = newScale;
                    applyScale(newScale, offsetCenterX);

                    // Only the latest what-1 message is kept, so the selection is resolved again
                    // at the current cursor after zooming.
                    updateHandler.removeMessages(1);
                    updateHandler.obtainMessage(1, (int) event.getX(), (int) event.getY()).sendToTarget();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    alpha = 255;
                    touching = false;
                    multiTouch = false;
                    moveStarted = false;
                    postInvalidate();
                    break;
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                alpha = 128;
                touching = true;
                lastTouchEvent = MotionEvent.obtain(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only the first move of the gesture checks whether the finger started near the
                // cursor.
                if (!moveStarted) {
                    moveStarted = true;
                    touchOnLine = isNearSelection(event);
                }

                Message message;
                // Panning needs the line to have been selected once already and the drag to have
                // started away from the cursor; the very first drag after a reset always selects.
                if (moved && !touchOnLine && scalable) { //firstly select line only
                    // move canvas
                    float diffOffsetX = event.getX() - lastTouchEvent.getX();

                    offsetX += diffOffsetX;
                    clampOffset();

                    if (chartView != null) {
                        chartView.setCanvasMove(offsetX);
                    }

                    lastTouchEvent = MotionEvent.obtain(event);
                    updateHandler.removeMessages(1);
                    message = updateHandler.obtainMessage(1, (int) event.getX(), (int) event.getY());
                } else {
                    if (!moved) {
                        touchOnLine = true;
                        moved = true;
                    }

                    // Drops pending cursor moves so only the latest position gets processed.
                    updateHandler.removeMessages(0);
                    message = updateHandler.obtainMessage(0, (int) event.getX(), (int) event.getY());
                }

                message.sendToTarget();
                break;
            }
            // moved is not reset, so the selection and the pan mode survive past the end of the
            // gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                alpha = 255;
                touching = false;
                multiTouch = false;
                moveStarted = false;
                postInvalidate();
                break;
            }
        }
        return true;
    }

    /**
     * Copies the list into the synchronized field, starts sampling 100 ms later and refreshes the
     * cursor 20 ms after that. Markers are cleared first when the number of sets shrinks.
     */
    public void setDataSets(List<ChartData> dataSets) {
        if (this.dataSets.size() > dataSets.size()) {
            selectedPoints.clear();
        }

        this.dataSets.clear();
        this.dataSets.addAll(dataSets);

        scheduleHandler.sendEmptyMessageDelayed(0, 100);
        // A what-0 message turns the selection on, so a cursor shows even without a touch; for
        // example, touchX 0 is clamped to leftPadding + timeTextWidth.
        Message message = updateHandler.obtainMessage(0, (int) touchX, (int) touchY);
        updateHandler.sendMessageDelayed(message, 120);
    }

    public void setCurveRenderInterval(int curveRenderInterval) {
        this.curveRenderInterval = curveRenderInterval;
    }

    /**
     * Number of axis labels; takes effect at the next rebuild.
     */
    public void setXLine(int x_line) {
        xLineCount = x_line;
    }

    public void setXAxisFormater(ValueFormatter xAxisFormatter) {
        this.xAxisFormatter = xAxisFormatter;
    }

    /**
     * Never above maxScaleLimit, which is 5.
     */
    public void setMaxXScale(float scale) {
        maxScale = Math.min(maxScaleLimit, scale);
    }

    public void setMultiLineChartView(MultiLineChartView multiLineChartView) {
        chartView = multiLineChartView;
    }

    /**
     * 重置选中状态，主要是选中点状态
     */
    public void resetTouchState() {
        touchX = 0;
        touchY = 0;
        hasSelection = false;
        moveStarted = false;
        moved = false;
        postInvalidate();
    }

    /**
     * Does not invalidate this view; the linked chart gets scale 1 and offset 0 without a redraw.
     */
    public void resetScale() {
        scale = 1;
        startScale = 1;
        offsetX = 0;
        startSpan = 0;
        startOffsetX = 0;

        if (chartView != null) {
            chartView.setXScaleNotDraw(1);
            chartView.setCanvasMove(offsetX);
        }
    }

    /**
     * When false, pinch and pan are off, drags always move the cursor and ties in the point search
     * go to the left point.
     */
    public void setHaveScaleable(boolean haveScaleable) {
        scalable = haveScaleable;
    }
}
