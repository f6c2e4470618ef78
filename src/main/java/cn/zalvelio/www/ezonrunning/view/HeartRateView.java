/*
 * Plots a live heart-rate trace that scrolls left once per second, with a label at the top right
 * showing the latest value or a message. addHeartRate queues timestamped samples. startMonitor
 * starts a loop: a main-thread handler rebuilds the smoothed curve, dot position, label and color,
 * then runs a one-second animator whose end sends the handler its next message. During each second
 * setObjectAnimatorTime advances animFraction, which onDraw uses to slide the curve by one step
 * and move a dot between the last two samples. The line takes its color from a vertical gradient
 * seen through a cut-out mask, and stopMonitor ends the loop.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.TimeUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeartRateView extends View {
    private ObjectAnimator timeAnimator;
    /**
     * animFraction is the 0 to 1 progress of the current one-second slide, xStep is pixels per
     * second along x, and the three scales turn values into pixels within the bands used by
     * HeartPoint.getY.
     */
    private float animFraction,xStep,midScale,highScale,lowScale;
    /**
     * Startup-clock time in ms when startMonitor ran; sample times and elapsedTime count from it.
     */
    private long lastTime;
    /**
     * elapsedTime is seconds from lastTime to the latest tick; prev and last hold the positions of
     * the second-newest and newest samples.
     */
    private float lastY, lastX, prevX, prevY,elapsedTime;
    private int maxValue, minValue, highThreshold,lowThreshold;

    private int[] gradientColors;

    private Paint linePaint, textPaint, dashPaint, gradientPaint;
    private String valueText = "";
    private Handler handler;
    private Path linePath, flatPath;
    private List<HeartPoint> points;
    private final Object pointsLock;
    private int rightOffset, lineRightOffset, topBottomOffset, bottomOffset, currentColor, topOffset, baselineY,
            textSize, titleTextSize, redColor, defaultTextSize, pointCount, pointSize;
    private float unitWidth;
    private boolean animable;
    private int plotWidth, plotHeight;
    private float smoothing = 0.2f, yFactor = 1f;
    /**
     * Set when the newest sample has gone stale; it stops the slide and draws a dashed level line
     * instead of the moving dot.
     */
    private boolean flatMode = false;

    public HeartRateView(Context context) {
        super(context);
        defaultTextSize = 50;
        // pointCount sets both the x scale (plotWidth / pointCount pixels per second) and the trim
        // limit of pointCount + 5 samples.
        pointCount = 120;
        yFactor = 1;
        titleTextSize = 15;
        valueText = "";
        animable = true;
        // Listed from the bottom of the background to the top; colorForValue blends across the
        // same palette.
        gradientColors = new int[]{
                Color.parseColor("#7fa9ef"),
                Color.parseColor("#44e185"),
                Color.parseColor("#8de02d"),
                Color.parseColor("#ffb637"),
                Color.parseColor("#ec3251")
        };

        // addHeartRate and the handler's trim both lock pointsLock, so a sample is never added
        // while surplus points are being removed.
        points = Collections.synchronizedList(new ArrayList<>());
        pointsLock = new Object();
        initView(null);
    }

    public HeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = 50;
        pointCount = 120;
        yFactor = 1;
        titleTextSize = 15;
        valueText = "";
        animable = true;
        gradientColors = new int[]{
                Color.parseColor("#7fa9ef"),
                Color.parseColor("#44e185"),
                Color.parseColor("#8de02d"),
                Color.parseColor("#ffb637"),
                Color.parseColor("#ec3251")
        };

        points = Collections.synchronizedList(new ArrayList<>());
        pointsLock = new Object();
        initView(attrs);
    }

    public HeartRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultTextSize = 50;
        pointCount = 120;
        yFactor = 1;
        titleTextSize = 15;
        animable = true;
        valueText = "";
        gradientColors = new int[]{
                Color.parseColor("#7fa9ef"),
                Color.parseColor("#44e185"),
                Color.parseColor("#8de02d"),
                Color.parseColor("#ffb637"),
                Color.parseColor("#ec3251")
        };

        points = Collections.synchronizedList(new ArrayList<>());
        pointsLock = new Object();
        initView(attrs);
    }


    private void drawBackground(Canvas canvas) {
        int w = getMeasuredWidth() / 2;
        int h = getMeasuredHeight();
        // Vertical gradient from the bottom edge (first color) to the top (last color), colors
        // evenly spaced; it is rebuilt on each draw so it follows the current size.
        Shader shader = new LinearGradient(w, h, w, 0, gradientColors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        canvas.drawRect(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), gradientPaint);
    }


    private void drawContent(Canvas canvas) {
        int width = getMeasuredWidth();
        if (points.size() > 0) {
            // The outer layer carries the translation, so restoring it before the label keeps the
            // label from scrolling.
            int layerCount = canvas.saveLayer(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
            // In flat mode nothing scrolls; otherwise background, curve and dot shift left by up
            // to one xStep as animFraction goes from 0 to 1.
            if (!this.flatMode) {
                canvas.translate(-this.xStep * this.animFraction, 0.0f);
            }
            drawBackground(canvas);

            // A white sheet with the curve punched out: XOR clears pixels where both the opaque
            // stroke and the white fill are present. After restoring, the gradient below shows
            // only along the line, so the line's color depends on its height.
            int innerLayerCount = canvas.saveLayer(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);

            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.WHITE);
            // The sheet spans from -width to twice the width so it still covers the view after the
            // translation.
            canvas.drawRect(-getMeasuredWidth(), 0.0f, getMeasuredWidth() * 2, getMeasuredHeight(), linePaint);
            linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(this.linePath, linePaint);
            linePaint.setXfermode(null);

            canvas.restoreToCount(innerLayerCount);

            // prevY stays 0 until a tick has found more than two samples, so neither the dot nor
            // the dashed line appears before that.
            if (this.prevY != 0.0f) {
                if (this.flatMode) {
                    canvas.drawPath(this.flatPath, dashPaint);
                } else {
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(currentColor);
                    // The dot's x adds the translation back, so the dot stays at prevX on screen
                    // while the curve slides under it, and its y moves from prevY to lastY over
                    // the second.
                    canvas.drawCircle(
                            this.prevX + this.xStep * this.animFraction,
                            this.prevY + (this.lastY - this.prevY) * this.animFraction,
                            pointSize / 2,
                            linePaint
                    );
                    // Extends the path to the dot so the last segment grows with it. The newest
                    // sample is left out of the rebuilt curve when it continues a running piece.
                    // The added segment shows from the next frame and is dropped when the handler
                    // resets the path.
                    if (this.animFraction < 1.0f) {
                        this.linePath.lineTo(
                                this.prevX + this.xStep * this.animFraction,
                                this.prevY + (this.lastY - this.prevY) * this.animFraction
                        );
                    }
                }
            }
            canvas.restoreToCount(layerCount);
        } else {
            // Without samples only the label is drawn, in redColor and with the same text the
            // handler uses for stale data.
            this.currentColor = this.redColor;
            this.valueText = LibApplication.getString(R.string.com_gen_text372);
        }
        textPaint.setColor(this.currentColor);
        textPaint.setTextSize(textSize);
        float measuredWidth = textPaint.measureText(this.valueText);
        // Right-aligned, with its right edge rightOffset in from the view's right side, on
        // baselineY.
        canvas.drawText(this.valueText, width - rightOffset - measuredWidth, this.baselineY, textPaint);
    }

    private int colorForValue(int value) {
        // Splits minValue..maxValue into five equal bands and blends from the band's color toward
        // the next by the value's position inside the band. For min 40 and max 240 the step is 40,
        // so 130 falls in band 2 starting at 120 with pos 0.25: a quarter of the way from the
        // third color to the fourth.
        int index = 0;
        float range = (float) (maxValue - minValue);
        float step = range / 5.0f;
        float start = minValue;
        for (int i = 0; i < 5; i++) {
            if (((float) value) >= start && ((float) value) < start + step) {
                index = i;
                break;
            }
            start += step;
        }
        // 相邻颜色数组线性渐变色计算
        int startColor = this.gradientColors[index % this.gradientColors.length];
        // The modulo makes band 4 blend toward the first color.
        int endColor = this.gradientColors[(index + 1) % this.gradientColors.length];
        // If no band matched (a value below minValue or at or above maxValue), index stays 0 while
        // start has reached maxValue, so pos = (value - maxValue) / step; with the numbers above,
        // 250 gives 0.25 between the first two colors.
        float pos = ((float) value - start) / step;
        return Color.rgb(
                (int) (Color.red(startColor) + ((float) (Color.red(endColor) - Color.red(startColor))) * pos),
                (int) (Color.green(startColor) + ((float) (Color.green(endColor) - Color.green(startColor))) * pos),
                (int) (Color.blue(startColor) + ((float) (Color.blue(endColor) - Color.blue(startColor))) * pos)
        );
    }

    private void initView(AttributeSet attrs) {
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize((float) defaultTextSize);
        Typeface typeface = TypeFaceUtils.getTypeface(getContext(), "font/text_main.otf");
        this.textPaint.setTypeface(typeface);
        this.dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dashPaint.setColor(Color.LTGRAY);

        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setTextSize(50.0f);
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f, 5.0f}, 1.0f));

        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStyle(Paint.Style.STROKE);

        this.redColor = getResources().getColor(R.color.red);
        // Both sizes start at dp12, replacing the constructor's 15; the handler switches textSize
        // between titleTextSize for the message and defaultTextSize for the number.
        textSize = titleTextSize = getResources().getDimensionPixelSize(R.dimen.dp12);
        this.linePath = new Path();
        this.flatPath = new Path();
        rightOffset = 50;
        topOffset = 50;
        // An attribute left unset or given as 0 keeps its default, since 0 is read as absent.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HeartRateView);
            int textSizePx = ta.getDimensionPixelSize(R.styleable.HeartRateView_hr_text_size, 0);
            if (textSizePx != 0) {
                this.defaultTextSize = textSizePx;
                this.textPaint.setTextSize((float) textSizePx);
            }
            int lineSizePx = ta.getDimensionPixelSize(R.styleable.HeartRateView_hr_line_size, 0);
            if (lineSizePx != 0) {
                this.linePaint.setStrokeWidth((float) lineSizePx);
            }
            int pointSizePx = ta.getDimensionPixelSize(R.styleable.HeartRateView_hr_point_size, 0);
            if (pointSizePx != 0) {
                this.pointSize = pointSizePx;
            }
            int rightOffsetPx = ta.getDimensionPixelSize(R.styleable.HeartRateView_hr_right_offset, 0);
            if (rightOffsetPx != 0) {
                this.rightOffset = rightOffsetPx;
            }
            int lineRightOffsetPx = ta.getDimensionPixelSize(R.styleable.HeartRateView_hr_line_right_offset, 0);
            if (lineRightOffsetPx != 0) {
                this.lineRightOffset = lineRightOffsetPx;
            }
            int lineTopBottomOffsetPx = ta.getDimensionPixelSize(R.styleable.HeartRateView_hr_line_top_bottom_offset, 0);
            if (lineTopBottomOffsetPx != 0) {
                this.topBottomOffset = lineTopBottomOffsetPx;
                this.bottomOffset = lineTopBottomOffsetPx;
            }
            int topOffsetPx = ta.getDimensionPixelSize(R.styleable.HeartRateView_hr_top_offset, 0);
            if (topOffsetPx != 0) {
                this.topOffset = topOffsetPx;
            }
            ta.recycle();
        }
        // The label's baseline sits one font height below topOffset, measured at the text size
        // chosen above.
        this.baselineY = this.topOffset + (int) DeviceUtils.getFontHeight(this.textPaint);
        // Each message 0 is one tick of the loop, handled on the main thread: rebuild the curve
        // from the samples, then start the next one-second slide.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                // With two or fewer samples nothing is rebuilt, but elapsedTime is still updated
                // and the loop keeps ticking.
                if (HeartRateView.this.points.size() > 2) {
                    HeartRateView.this.linePath.reset();
                    HeartRateView.this.flatPath.reset();
                    // Seven units of plot height: one for values above highThreshold, five from
                    // highThreshold down to lowThreshold, one from lowThreshold down to minValue.
                    HeartRateView.this.unitWidth = ((float) HeartRateView.this.plotHeight) / 7.0f;
                    HeartRateView.this.midScale = (HeartRateView.this.unitWidth * 5.0f) / ((float) (HeartRateView.this.highThreshold - HeartRateView.this.lowThreshold));
                    HeartRateView.this.highScale = HeartRateView.this.unitWidth / ((float) (HeartRateView.this.maxValue - HeartRateView.this.highThreshold));
                    // A low band narrower than 10 is treated as 10, which keeps the divisor
                    // positive.
                    HeartRateView.this.lowScale = HeartRateView.this.unitWidth / ((float) Math.max(10, HeartRateView.this.lowThreshold - HeartRateView.this.minValue));
                    boolean started = false;
                    for (int i = 0; i < HeartRateView.this.points.size(); i++) {
                        HeartPoint current = HeartRateView.this.points.get(i);
                        // Scale must be set before getX reads it. A sample exactly elapsedTime
                        // seconds old would land at plotWidth, and one pointCount seconds older at
                        // 0.
                        current.setScale(HeartRateView.this.xStep);
                        float x = current.getX();
                        float y = current.getY();
                        // Points more than 20 px left of the plot are off screen and skipped.
                        if (x < -20.0f) {
                            continue;
                        } else {
                            if (i >= 1) {
                                HeartPoint previous = HeartRateView.this.points.get(i - 1);
                                // A gap of more than 5 s breaks the line; the sample after the one
                                // past the gap starts a new piece with moveTo.
                                if (current.time - previous.time > 5.0f) {
                                    started = false;
                                    continue;
                                }
                            }
                            if (i < 1 || started) {
                                // Within a running piece the newest sample is skipped here;
                                // drawContent's animated segment reaches toward it.
                                if (i < 2 || i >= HeartRateView.this.points.size() - 1) {
                                    continue;
                                } else {
                                    // Cubic from the previous sample to this one with spline
                                    // tangents: the first control point follows beforeStart toward
                                    // current, the second start toward end, each scaled by
                                    // smoothing (0.2).
                                    HeartPoint beforeStart = HeartRateView.this.points.get(i - 2);
                                    HeartPoint start = HeartRateView.this.points.get(i - 1);
                                    HeartPoint end = HeartRateView.this.points.get(i + 1);
                                    // If the next sample is more than 5 s away, this one is
                                    // skipped, so the piece ends at the previous sample.
                                    if (end.time - current.time > 5.0f) {
                                        continue;
                                    } else {
                                        beforeStart.setScale(HeartRateView.this.xStep);
                                        start.setScale(HeartRateView.this.xStep);
                                        end.setScale(HeartRateView.this.xStep);
                                        float x1 = ((x - beforeStart.getX()) * HeartRateView.this.smoothing);
                                        float y1 = ((y - beforeStart.getY()) * HeartRateView.this.smoothing);
                                        float x2 = ((end.getX() - start.getX()) * HeartRateView.this.smoothing);
                                        float y2 = ((end.getY() - start.getY()) * HeartRateView.this.smoothing);
                                        HeartRateView.this.linePath.cubicTo(
                                                x1 + start.getX(),
                                                (start.getY() + y1) * HeartRateView.this.yFactor,
                                                x - x2,
                                                (y - y2) * HeartRateView.this.yFactor,
                                                x,
                                                y * HeartRateView.this.yFactor
                                        );
                                    }
                                }
                            } else {
                                // First point of a piece: move to the previous sample and draw a
                                // quadratic whose control point is a fifth of the way toward this
                                // one.
                                HeartPoint start = HeartRateView.this.points.get(i - 1);
                                start.setScale(HeartRateView.this.xStep);
                                float x3 = ((x - start.getX()) * HeartRateView.this.smoothing);
                                float y3 = ((y - start.getY()) * HeartRateView.this.smoothing);
                                HeartRateView.this.linePath.moveTo(start.getX(), start.getY());
                                HeartRateView.this.linePath.quadTo(x3 + start.getX(), y3 + start.getY(), x, y);
                                started = true;
                            }
                        }
                    }
                    // The label shows the second-newest value, which is where the dot starts from.
                    HeartPoint previous = HeartRateView.this.points.get(HeartRateView.this.points.size() - 2);
                    previous.setScale(HeartRateView.this.xStep);
                    HeartRateView.this.prevX = previous.getX();
                    HeartRateView.this.prevY = previous.getY();
                    HeartPoint current = HeartRateView.this.points.get(HeartRateView.this.points.size() - 1);
                    current.setScale(HeartRateView.this.xStep);
                    HeartRateView.this.lastX = current.getX();
                    HeartRateView.this.lastY = current.getY();
                    HeartRateView.this.valueText = String.valueOf(previous.value);
                    HeartRateView.this.currentColor = HeartRateView.this.colorForValue(previous.value);
                    // After a gap of more than 5 s the dot stays at the newest level instead of
                    // moving between the two, and the label shows the newest value.
                    if (current.time - previous.time > 5.0f) {
                        HeartRateView.this.prevY = current.getY();
                        HeartRateView.this.valueText = String.valueOf(current.value);
                    }
                    // Compares the newest sample's age with elapsedTime, which still holds the
                    // previous tick's value. Above 2 s the view switches to a dashed level line
                    // from that sample to the plot's right edge, the small text and redColor.
                    if (current.getElapsed() > 2.0f) {
                        HeartRateView.this.flatMode = true;
                        HeartRateView.this.flatPath.moveTo(HeartRateView.this.lastX, HeartRateView.this.lastY);
                        HeartRateView.this.flatPath.lineTo((float) HeartRateView.this.plotWidth, HeartRateView.this.lastY);
                        HeartRateView.this.textSize = HeartRateView.this.titleTextSize;
                        HeartRateView.this.valueText = LibApplication.getString(R.string.com_gen_text372);
                        HeartRateView.this.currentColor = HeartRateView.this.redColor;
                    } else {
                        HeartRateView.this.flatMode = false;
                        HeartRateView.this.textSize = HeartRateView.this.defaultTextSize;
                    }
                    synchronized (HeartRateView.this.pointsLock) {
                        // Keeps at most pointCount + 5 samples: with 120 that is 125, so a list of
                        // 128 drops its 3 oldest.
                        if (HeartRateView.this.points.size() > HeartRateView.this.pointCount + 5) {
                            int remove = HeartRateView.this.points.size() - (HeartRateView.this.pointCount + 5);
                            // drop the oldest surplus points from the front
                            for (int i = 0; i < remove; i++) {
                                HeartRateView.this.points.remove(0);
                            }
                        }
                    }
                }
                // elapsedTime changes only after the rebuild, so the new curve places samples as
                // of the previous tick. With ticks about a second apart, the coming slide of one
                // xStep moves them to where the next rebuild puts them, keeping the scroll
                // continuous.
                HeartRateView.this.elapsedTime = (TimeUtils.getStartupTime() - HeartRateView.this.lastTime) / 1000.0f;
                HeartRateView.this.startAnimation();
            }
        };
        // Computes the plot size on the first layout, then stops listening.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
            public void onGlobalLayout() {
                HeartRateView.this.updateLayout();
                HeartRateView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void updateLayout() {
        getMeasuredWidth();
        getMeasuredHeight();
        // Leaves room on the right for lineRightOffset plus the width of "100" in the label paint
        // and 10 px; xStep then gives pixels per second, e.g. 600 / 120 = 5.
        this.plotWidth = (getMeasuredWidth() - this.lineRightOffset) - ((int) (this.textPaint.measureText("100") + 10.0f));
        this.plotHeight = (getMeasuredHeight() - this.topBottomOffset) - this.bottomOffset;
        this.xStep = ((float) this.plotWidth) / ((float) this.pointCount);
    }

    private void startAnimation() {
        // Created once and reused. Its end listener sends the next tick, closing the loop, and its
        // start listener forces one redraw even when animable is false.
        if (this.timeAnimator == null) {
            // The property name maps by reflection to setObjectAnimatorTime, which receives 0 to
            // 1000 over 1000 ms.
            this.timeAnimator = ObjectAnimator.ofInt(this, "ObjectAnimatorTime", 0, 1000);
            this.timeAnimator.setDuration(1000L);
            this.timeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter
                public void onAnimationEnd(Animator animation) {
                    HeartRateView.this.handler.sendEmptyMessage(0);
                }

                @Override // android.animation.AnimatorListenerAdapter
                public void onAnimationStart(Animator animation) {
                    HeartRateView.this.postInvalidate();
                }
            });
        }
        this.timeAnimator.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMeasuredWidth() != 0) {
            drawContent(canvas);
        }
    }

    /**
     * When false, animator updates no longer request redraws, so the view redraws only once per
     * tick.
     */
    public void setAnimable(boolean b) {
        this.animable = b;
    }

    /**
     * The value bands: max above the high threshold, high to low in the middle, low down to min
     * (for example 240, 180, 60, 10).
     */
    public void setMaxAndMinHr(int max, int high, int low, int min) {
        this.maxValue = max;
        this.highThreshold = high;
        this.lowThreshold = low;
        this.minValue = min;
    }

    /** Starts the clock that the samples' times count from, and the rebuild-and-slide loop. */
    public void startMonitor() {
        this.lastTime = TimeUtils.getStartupTime();
        // Drops any queued tick so this call posts the only one.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessage(0);
    }

    /** Stops the loop: the animator's end no longer triggers a rebuild. */
    public void stopMonitor() {
        if (this.timeAnimator != null) {
            // Listeners go first because cancelling calls onAnimationEnd, which would otherwise
            // send the next tick and restart the loop.
            this.timeAnimator.removeAllListeners();
            this.timeAnimator.cancel();
            this.timeAnimator = null;
        }
        this.handler.removeMessages(0);
    }

    /** A sample taken at time (the same clock as TimeUtils.getStartupTime(), in ms). */
    public void addHeartRate(int heartRate, long time) {
        HeartPoint point = new HeartPoint();
        point.owner = this;
        point.value = heartRate;
        // Stored in seconds from lastTime: a sample 2500 ms after startMonitor gets time 2.5.
        point.time = (time - this.lastTime) / 1000.0f;
        synchronized (this.pointsLock) {
            this.points.add(point);
        }
    }

    public void setObjectAnimatorTime(int time) {
        // time runs from 0 to 1000, so animFraction is one thousandth of it, capped at 1.
        this.animFraction = Math.min(1.0f, ((float) time) / 1000.0f);
        if (this.animable) {
            postInvalidate();
        }
    }

    /**
     * One sample. Its position is computed on demand from the owner's current state, so it moves
     * as elapsedTime and the scales change.
     */
    private class HeartPoint {
        float time;
        int value;
        private float scale;

        HeartRateView owner;

        private float getX() {
            return (((float) owner.pointCount) - owner.elapsedTime + this.time) * this.scale;
        }

        private float getY() {
            // For setMaxAndMinHr(240, 180, 60, 10) and plotHeight 700 one unit is 100, so 240 maps
            // to 0, 180 to 100, 120 to 100 + 60 × 500/120 = 350, 60 to 600 and 10 to 700, each
            // plus topBottomOffset.
            if (value >= owner.highThreshold) {
                return owner.unitWidth - (value - owner.highThreshold) * owner.highScale + owner.topBottomOffset;
            }
            if (value >= owner.lowThreshold && value < owner.highThreshold) {
                return owner.unitWidth + (owner.highThreshold - value) * owner.midScale + owner.topBottomOffset;
            }
            return (owner.plotHeight - (value- owner.minValue) * owner.lowScale) + owner.topBottomOffset;
        }

        /**
         * Age in seconds of this sample, measured against elapsedTime.
         */
        public float getElapsed() {
            return owner.elapsedTime - this.time;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }
    }
}
