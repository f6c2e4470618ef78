/*
 * Draws a heart-rate count chart from two lists of points. The primary list sets the X/Y scale and
 * an X span. The secondary list is drawn on that scale as a curve that unrolls over time, with a
 * gradient-filled area under those of its points whose X falls inside the primary span. The data
 * setters and onMeasure post message 0 to a Handler. Once the view has a size and primary data,
 * the handler rebuilds the paths if needed and starts a one-second animator. The animator feeds
 * progress to onDraw, which fades the fill in and draws that fraction of the curve's length.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.protocbuf.entity.Movement;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率次数图表
 *
 */
public class HrCountView extends View {
    /**
     * Measured size stored by onMeasure; while either is 0, both the handler and onDraw return
     * without doing anything.
     */
    private int viewWidth,viewHeight;
    /**
     * The bounds are recomputed from the primary counts whenever the paths are rebuilt. Left and
     * right padding stay at 30 px, while initPaints sets top and bottom padding to three line
     * stroke widths.
     */
    private float minX = 0,maxX = 260,minY,maxY,leftPadding = 30,topPadding = 0,bottomPadding = 0,rightPadding = 30;

    /**
     * Cleared by both setters. The handler rebuilds only while it is false, so a later message
     * just replays the animation on the existing paths.
     */
    private boolean pathsBuilt = false;
    private Path linePath = new Path();
    private Path curvePath = new Path();
    private Path fillPath = new Path();
    /**
     * Both lists hold the caller's list reference as passed to the setter, so they are read at the
     * next rebuild.
     */
    private List<Movement.HeartRateCount> primaryCounts = new ArrayList<>();
    private List<Movement.HeartRateCount> secondaryCounts = new ArrayList<>();
    /**
     * Inclusive range of raw data X values whose secondary points make up the filled area: the
     * X span of the primary line, set with firstX and lastX.
     */
    private float rangeStartX = Float.MAX_VALUE, rangeEndX = Float.MIN_VALUE;
    /**
     * Pixel X of the first and last plotted primary points, set together with rangeStartX and
     * rangeEndX.
     */
    private float firstX,lastX;

    /**
     * Created in initPaints with the no-argument constructor, so it runs on the looper of the
     * thread that built the view.
     */
    private Handler handler;
    private ObjectAnimator progressAnimator;
    /**
     * Animation fraction from 0 to 1, written by setObjectAnimatorProgress and read by onDraw.
     */
    private float progress;
    /**
     * 线画笔
     */
    private Paint linePaint,accentPaint;
    private Paint antiAliasPaint;//抗锯齿画笔

    private Paint fillPaint;//填充色画笔

    /**
     * Fill gradient colours, running from the top of the filled area down to the view's bottom
     * edge.
     */
    private int gradientStartColor,gradientEndColor;//渐变色

    // 文字色
    private int textColor;
    private int gridColor;
    /**
     * dp15 in pixels; onDraw divides the view size by it into column and row counts.
     */
    private int tickSpacing;

    public HrCountView(Context context) {
        super(context);
        initPaints();
    }

    public HrCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();

    }

    public HrCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    /**
     * Listeners are removed before cancel because cancelling a running animator still calls
     * onAnimationEnd, which would set progress to 1 from the old run. The property name
     * "ObjectAnimatorProgress" is resolved by reflection to setObjectAnimatorProgress, so renaming
     * that method stops the animation.
     */
    private void startAnimation() {
        // 1. 确保上次动画已被清理
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }

        // 2. 创建新动画实例
        progressAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 1);
        progressAnimator.setDuration(1000);

        // 3. 动画结束时确保进度为1
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    // Pins the final frame at exactly 1, so the whole curve and the full fill
                    // alpha are shown after the run.
                    progress = 1f; // 确保最终状态
                    postInvalidate(); // 线程安全的刷新方法
            }
        });

        progressAnimator.start();
        }
    /**
     * Called by every constructor. It configures all paints, reads the colours and sizes from
     * resources, derives the vertical paddings, and creates the handler that builds the paths.
     */
    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setStyle(Paint.Style.STROKE);
        antiAliasPaint = new Paint();
        antiAliasPaint.setAntiAlias(true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp1half));
        // Overwritten on every frame by onDraw, which scales the alpha with progress.
        fillPaint.setAlpha(150);
        textColor = getResources().getColor(R.color.toast_text_color);
        linePaint.setColor(textColor);
        linePaint.setStrokeWidth(1);
        gridColor = getResources().getColor(R.color.text_gray);
        tickSpacing = getResources().getDimensionPixelOffset(R.dimen.dp15);
        // Replaces the width of 1 set a few lines earlier; the paddings below are derived from
        // this final value.
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp1half));
        accentPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp3));
        accentPaint.setColor(Color.parseColor("#7f8cf0"));

        gradientStartColor = getResources().getColor(R.color.text_gray);
        gradientEndColor = getResources().getColor(R.color.tran);

        // For example, a stroke of 3 px gives top and bottom paddings of 9 px.
        topPadding = linePaint.getStrokeWidth() * 3;
        bottomPadding = linePaint.getStrokeWidth() * 3;

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With no size or no primary data there is nothing to scale against. A later
                // setData, setCurverList or onMeasure posts the message again.
                if(viewWidth == 0 || viewHeight == 0 || primaryCounts.size() == 0){
                    return;
                }

                if(!pathsBuilt){
                    // The bounds start at opposite extremes, so the first primary point sets both
                    // the minimum and the maximum.
                    minX = Integer.MAX_VALUE;
                    maxX = Integer.MIN_VALUE;
                    minY = Float.MAX_VALUE;
                    maxY = Float.MIN_VALUE;

                    float scaleX, scaleY;

                    //获取最大最小值
                    for (int i = 0; i < primaryCounts.size(); i++) {
                        Movement.HeartRateCount hearRate = primaryCounts.get(i);
                        maxY = Math.max(hearRate.getY(), maxY);
                        minY = Math.min(hearRate.getY(), minY);
                        maxX = Math.max((float) hearRate.getX(), maxX);
                        minX = Math.min((float) hearRate.getX(), minX);
                    }

                    // Example: width 320, paddings 30 and 30, X from 0 to 260 gives 260 / 260 = 1
                    // px per unit. If all X values are equal, the divisor is 0 and float division
                    // gives infinity or NaN.
                    scaleX = (viewWidth - leftPadding - rightPadding) / (maxX- minX);
                    scaleY = (viewHeight - topPadding   - bottomPadding) / (maxY - minY);

                    boolean startFlag = false;
                    linePath.reset();
                    for (int i = 0; i < primaryCounts.size(); i++) {
                        Movement.HeartRateCount heartRate = primaryCounts.get(i);
                        // Points with X equal to 0 are skipped, both for the line and for the span
                        // start.
                        if (heartRate.getX() != 0) {
                            float x = ((float) heartRate.getX() - minX) * scaleX + leftPadding;
                            // The Y axis is flipped so that larger values sit higher. For example,
                            // with height 200 and paddings 9, maxY maps to y = 9 and minY maps to
                            // y = 191.
                            float y = topPadding + (viewHeight - topPadding - bottomPadding) - (heartRate.getY() - minY) * scaleY;
                            if (!startFlag) {
                                linePath.moveTo(x, y);
                                firstX = x;
                                rangeStartX = heartRate.getX();
                                startFlag = true;
                            } else {
                                linePath.lineTo(x, y);
                            }
                            // The span end is taken only from the list's last element. If that
                            // element has X 0, lastX and rangeEndX keep their earlier values.
                            if (i == primaryCounts.size() - 1) {
                                lastX = x;
                                rangeEndX = heartRate.getX();
                            }
                        }
                    }
                    startFlag = false;
                    curvePath.reset();
                    fillPath.reset();
                    float firstY = 0;
                    float lastY = 0, lastDPX = 0, firstDPX = 0;
                    boolean fillStartFlag = false;
                    // Secondary points use the primary minX, minY and scales, so values outside
                    // the primary bounds land outside the padded area. Their y is also shifted up
                    // by one more bottomPadding.
                    for (int i = 0; i < secondaryCounts.size(); i++) {
                        Movement.HeartRateCount heartRate = secondaryCounts.get(i);
                        if (heartRate.getX() != 0) {
                            final float dataPointX = heartRate.getX();
                            float x = (heartRate.getX() - minX) * scaleX + leftPadding;
                            float y = topPadding + (viewHeight - topPadding - bottomPadding) - (heartRate.getY() - minY) * scaleY  - bottomPadding;
                            if (!startFlag) {
                                curvePath.moveTo(x, y);
                                startFlag = true;
                            } else {
                                curvePath.lineTo(x, y);
                            }

                            // Only secondary points whose raw X lies in the primary span, bounds
                            // included, join the filled area.
                            if (dataPointX >= rangeStartX && dataPointX <= rangeEndX) {
                                if (!fillStartFlag) {
                                    fillPath.moveTo(x, y);
                                    firstY = y;
                                    firstDPX = x;
                                    fillStartFlag = true;
                                } else {
                                    fillPath.lineTo(x, y);
                                    // These stay 0 unless at least two secondary points fall in
                                    // the span, so a single in-range point closes the fill against
                                    // x = 0.
                                    lastY = y;
                                    lastDPX = x;
                                }
                            }
                        }
                    }

                    // Drops to the view's bottom edge under the last and first in-range points,
                    // then closes the path, giving the area under the curve.
                    fillPath.lineTo(lastDPX, viewHeight);
                    fillPath.lineTo(firstDPX, viewHeight);
                    fillPath.close();

                    // 创建渐变效果
                    float gradientStartY = Math.min(firstY, lastY);
                    float gradientCenterX = (firstDPX + lastDPX) / 2;
                    LinearGradient gradient = new LinearGradient(
                            gradientCenterX, gradientStartY,
                            gradientCenterX, viewHeight,
                            gradientStartColor,
                            gradientEndColor,
                            Shader.TileMode.CLAMP);
                    fillPaint.setShader(gradient);
                    pathsBuilt = true;
                }
                // Runs for every message once the guards pass, so each setData or setCurverList
                // call replays the animation.
                startAnimation();
            }
        };
    }



    /** The counts the line is drawn from (and scaled by); the paths are built again. */
    public void setData(List<Movement.HeartRateCount> counts) {
        primaryCounts = counts;
        pathsBuilt = false;
        // Pending rebuilds are merged, so calling both setters in a row costs a single build.
        requestPathUpdate();
    }

    /** The counts of the second curve, drawn on the first one's scale. */
    public void setCurverList(List<Movement.HeartRateCount> counts) {
        secondaryCounts = counts;
        pathsBuilt = false;
        requestPathUpdate();
    }

    public void requestPathUpdate() {
        if(handler != null) {
            // Dropping any pending message 0 first means a burst of calls leaves only one message
            // queued.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Cancelling still runs the end listener, which sets progress to 1. The pending rebuild
     * message is also dropped so it cannot fire after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if(handler != null) {
            handler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ( viewWidth == 0 || viewHeight == 0) {
            return;
        }
        linePaint.setColor(gridColor);

        int columns = viewWidth / tickSpacing;
        int rows = viewHeight / tickSpacing;

        //绘制填充色
        fillPaint.setAlpha((int)(128 * progress));
        canvas.drawPath(fillPath, fillPaint);

        // Measures the secondary curve, which the build makes as a single contour. getSegment then
        // copies its first progress-fraction of length into a fresh path, starting with a moveTo.
        PathMeasure pathMeasure = new PathMeasure(curvePath, false);
        Path currentPath = new Path();
        float dst = pathMeasure.getLength() * progress;
        pathMeasure.getSegment(0, dst, currentPath, true);

        // 绘制当前进度的路径
        canvas.drawPath(currentPath, linePaint);

    }


    /**
     * The first measure that finds a non-zero size and unbuilt paths triggers the build, which
     * covers data set before layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        if (!pathsBuilt && viewWidth != 0 && viewHeight != 0) {
            requestPathUpdate();
        }
    }

    /**
     * Reflection target of the animator; postInvalidate lets it redraw from any thread.
     */
    public void setObjectAnimatorProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }


}
