/*
 * Draws a ring that fills clockwise to show progress and, once full, a filled disc with an
 * animated check mark. setProgress turns a 0–1 fraction into degrees and posts it to a main-looper
 * Handler, whose message 0 runs animateAngle; an ObjectAnimator then drives setObjectAnimatorAngle
 * and onDraw renders the arc. When an animation ends at 360, the listener gets onProgressDone and,
 * if needAnimEnd is set, startCheckPulse animates the check path through setObjectAnimatorEnd,
 * after which a delayed message 1 delivers onCheckPulse. Geometry computed in onMeasure is shared
 * by all drawing.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

public class CircleProgressView extends View {

    private Paint progressPaint, fillPaint,checkPaint;
    //渐变色
    private int[] gradientColors;
    /**
     * Both gradient fields must be non-null for onMeasure to build the sweep shader; without it
     * the solid progressColor is used.
     */
    private float[] gradientPositions;
    private SweepGradient gradient;
    private OnProgressDoneListener progressDoneListener;
    //进度条颜色
    private int progressColor = Color.GREEN;

    //背景颜色
    private int bgColor = Color.GRAY;
    //圆半径
    private float radius;
    //View的宽高 圆心坐标
    private int viewWidth, viewHeight, centerX, centerY;
    //进度条中线的外切矩形
    private RectF arcRect;
    //动画
    private ObjectAnimator animator;
    //进度完成后是否播放对钩动画
    private boolean needAnimEnd = true;
    /**
     * Set by the first message 0; until then onDraw draws nothing while progress is 0, and the
     * setters skip their redraw.
     */
    private boolean started = false;
    //开始角度
    private int startAngle = -90;
    //绘制线宽度
    private int lineWidth = 5;
    //进度
    private int progress = 0;
    //对钩的路径
    private Path checkPath = new Path();
    /**
     * Created only in startCheckPulse, so setObjectAnimatorEnd must not run before it.
     */
    private PathMeasure pathMeasure;
    private Handler handler;
    /**
     * True while the check animation is current; a new angle animation or a reset clears it so a
     * delayed message 1 is ignored.
     */
    private boolean checkAnimating = false;
    /**
     * Becomes true at the first check frame and false only on setProgress(0).
     */
    private boolean checkDrawn = false;
    private Path checkSegment = new Path();

    public interface OnProgressDoneListener {
        /**
         * 进度完成通知
         */
        void onProgressDone();

        /**
         * 对钩动画结束
         * */
        void onCheckPulse();

    }

    public CircleProgressView(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == 0 && !started) return;

        //先画背景
        progressPaint.setColor(bgColor);
        // Clears the shader left from the previous frame so the background ring uses plain
        // bgColor.
        progressPaint.setShader(null);
        // Drawn with the stroke paint, so this is a full ring; lineWidth / 2 is integer division,
        // for example 5 gives 2.
        canvas.drawCircle(centerX, centerY, radius - lineWidth/2, progressPaint);

        //再画进度
        if (gradient != null) {
            progressPaint.setShader(gradient);
        } else {
            progressPaint.setColor(progressColor);
        }
        // progress is the sweep in degrees from startAngle, which defaults to -90 (12 o'clock);
        // 180 draws the right half of the ring.
        canvas.drawArc(arcRect, startAngle, progress,false, progressPaint);

        // The check appears only while the ring is full and after the check animation has produced
        // at least one frame.
        if (checkDrawn && progress == 360) {
            //画填充
            canvas.drawCircle(centerX, centerY, radius - lineWidth, fillPaint);

            //画对钩
            canvas.drawPath(checkSegment, checkPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        //最大半径
        radius = Math.min(viewWidth, viewHeight) / 2;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // Inset by half the line width so the stroke, centred on this rectangle, stays inside the
        // view.
        arcRect = new RectF(centerX - radius + lineWidth/2, centerY - radius + lineWidth/2, centerX + radius - lineWidth/2,
                centerY + radius - lineWidth/2);

        if (gradientColors != null && gradientPositions != null) {
            gradient = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
        }

        //对钩路径按视图宽高比例确定
        checkPath.reset();
        // Points are fractions of the view size; a 100×100 view gives (29,51), (42,65), (67,40).
        checkPath.moveTo(viewWidth * 29 / 100, viewHeight * 51 / 100);
        checkPath.lineTo(viewWidth * 42 / 100, viewHeight * 65 / 100);
        checkPath.lineTo(viewWidth * 67 / 100, viewHeight * 40 / 100);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (started) postInvalidate();
    }

    public void setColor(int color) {
        this.progressColor = color;
        if (started) postInvalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        // The paint changes at once; the arc rectangle picks up the new width only at the next
        // measure.
        progressPaint.setStrokeWidth(lineWidth);
        if (started) postInvalidate();
    }

    public void setNeedAnimEnd(boolean needAnimEnd) {
        this.needAnimEnd = needAnimEnd;
    }

    /**
     * Called by name through ObjectAnimator's "ObjectAnimatorAngle" property, so renaming it stops
     * the ring animation.
     */
    public void setObjectAnimatorAngle(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Called through the "ObjectAnimatorEnd" property; copies the first length pixels of the check
     * path into checkSegment, so the tick grows from its left end.
     */
    public void setObjectAnimatorEnd(float length) {
        checkDrawn = true;
        checkSegment.reset();
        pathMeasure.getSegment(0, length, checkSegment, true);
        postInvalidate();
    }

    public void setOnProgressDoneListener(OnProgressDoneListener progressDoneListener) {
        this.progressDoneListener = progressDoneListener;
    }

    public void setProgress(float progressSec) {
        // Zero cancels the animator and any pending pulse message and clears the check, but
        // started stays set, so the background ring is still drawn.
        if (progressSec == 0) {
            //重置到默认状态
            checkDrawn = false;
            progress = 0;
            checkAnimating = false;
            if (animator != null) {
                animator.cancel();
            }
            handler.removeMessages(1);
            postInvalidate();
            return;
        }
        // Fraction to degrees, truncated: 0.5 gives 180, 1.0 gives 360.
        int animAngle = (int)(progressSec*360);
        // Posted to the main looper so the animator starts on that thread wherever this is called
        // from; the angle travels in arg1.
        handler.obtainMessage(0, animAngle, animAngle).sendToTarget();
    }

    public void setStartAngle(int angle) {
        // Adds to the current angle instead of replacing it: two calls with 90 move the start from
        // -90 to 90.
        this.startAngle += angle;
    }

    /**
     * 动画加载
     *
     * @param from 开始角度
     * @param to   目标角度
     */
    private void animateAngle(final int from, final int to) {
        // Invalidates any pulse still pending from an earlier completion.
        checkAnimating = false;

        if (animator != null) {
            // Listeners are removed first because cancel delivers onAnimationEnd, which would
            // otherwise report completion or start the check for the interrupted run.
            animator.removeAllListeners();
            animator.cancel();
        }
        handler.removeMessages(1);

        // One full turn takes 1000 ms: from 90 to 270 gives 500 ms.
        long duration = (long) ((to - from) * 1000.0f / 360.0f);
        // Lower progress jumps straight to the new angle; equal angles give 0 ms and still run the
        // animator, so a repeated 360 fires the end listener again.
        if (duration < 0) {
            //本次进度比当前小
            progress = to;
            postInvalidate();
            return;
        }
        // Starts from the current progress, so a new value continues from where the ring is.
        animator = ObjectAnimator.ofInt(this, "ObjectAnimatorAngle", from, to);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                //到达360度时通知完成，并按需播放对钩动画
                if (to == 360 && progress > 0) {
                    if (progressDoneListener != null) {
                        progressDoneListener.onProgressDone();
                    }
                    if (needAnimEnd) startCheckPulse();
                }
            }
        });
        animator.start();
    }

    /**
     * 完成动画
     * */
    private void startCheckPulse() {
        // The angle animator has just ended; dropping its listeners means cancelling it triggers
        // nothing.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        checkAnimating = true;
        // Measured afresh each time so the length matches the current check path.
        pathMeasure = new PathMeasure(checkPath, false);
        checkSegment = new Path();
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorEnd", 0, pathMeasure.getLength());
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (checkAnimating) {
                    // After the tick finishes, waits another second before reporting onCheckPulse,
                    // unless a reset or new progress has cleared checkAnimating.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });
        animator.start();
    }

    private void initView(Context context, AttributeSet attrs) {
        // Bound to the main looper; what 0 carries a target angle in arg1, what 1 is the delayed
        // pulse notice.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    started = true;
                    animateAngle(progress, msg.arg1);
                } else if (msg.what == 1 && checkAnimating) {
                    if (progressDoneListener != null) {
                        progressDoneListener.onCheckPulse();
                    }
                }
            }
        };
        //画笔抗锯齿
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //样式
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(lineWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp4));
        checkPaint.setColor(getResources().getColor(R.color.green_sport));
        checkPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.bg_white));

        // Runs once after the first layout and removes itself; it sets radius 2.5 px smaller than
        // onMeasure does and adds the check segments without resetting checkPath.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();

                //最大半径
                radius = Math.min(viewWidth, viewHeight) / 2 - 2.5f;
                centerX = getMeasuredWidth() / 2;
                centerY = getMeasuredHeight() / 2;

                //对钩路径按视图宽高比例确定
                checkPath.moveTo(viewWidth * 29 / 100, viewHeight * 51 / 100);
                checkPath.lineTo(viewWidth * 42 / 100, viewHeight * 65 / 100);
                checkPath.lineTo(viewWidth * 67 / 100, viewHeight * 40 / 100);
            }
        });

        //XML布局属性
        if (attrs != null) {
            // XML values override the field defaults; the stroke width is pushed to the paint
            // again because it was set before these were read.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
            bgColor = typedArray.getColor(R.styleable.CircleProgressView_background_progress_color, Color.GRAY);
            progressColor = typedArray.getColor(R.styleable.CircleProgressView_progress_color, Color.GREEN);
            lineWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressView_progress_width, 5);
            progressPaint.setStrokeWidth(lineWidth);

            typedArray.recycle();
        }
    }
}
