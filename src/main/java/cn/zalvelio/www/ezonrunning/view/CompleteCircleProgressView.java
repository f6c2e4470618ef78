/*
 * Draws a 300° gauge ring with the percentage centred inside and animates it from 0 to a target
 * percentage. setProgress posts the target to a main-looper Handler, waiting for the first layout
 * if the view has no width yet; animateProgress then drives setObjectAnimatorEnd through an
 * ObjectAnimator, and each step cuts the matching share of the background arc into progressPath
 * and updates the text. onMeasure builds bgPath and the gradient shader that the animation and
 * onDraw rely on, and the listener hears onProgressDone when an animation ends.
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

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.Locale;

/**
 * @desc：完成度进度条
 */
public class CompleteCircleProgressView extends View {

    private Paint progressPaint, textPaint, completePaint;
    //渐变色
    private int[] gradientColors;
    /**
     * Used only when both are non-null, and only from the next onMeasure.
     */
    private float[] gradientPositions;
    //背景颜色
    private int bgColor = Color.GRAY;
    //进度条的线宽
    private int lineWidth = 5;
    //圆心坐标  绘制文字的颜色 绘制文字的大小
    private int centerX, centerY, textColor, textSize;
    //背景Path 进度条path
    private Path bgPath = new Path(), progressPath = new Path();
    private ObjectAnimator animator;
    //监听
    private CompleteProgressListener progressListener;
    //是否已开始绘制进度
    private boolean started = false;

    private Handler handler;

    /**
     * Rebuilt from bgPath at each animation start; setObjectAnimatorEnd relies on it.
     */
    private PathMeasure pathMeasure;

    //绘制文字
    private String progressText = "0%";
    /**
     * Last percentage drawn, used to skip repeated animator values.
     */
    private int progressValue = 0;


    public interface CompleteProgressListener {
        void onProgressDone();
    }

    public CompleteCircleProgressView(Context context) {
        super(context);
        initView(context, null);
    }

    public CompleteCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CompleteCircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Neither redraws nor re-measures; the shader is rebuilt from these arrays only when onMeasure
     * runs.
     */
    public void setGradient(int[] gradColor, float[] pos) {
        this.gradientColors = gradColor;
        this.gradientPositions = pos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //先画背景
        canvas.save();
        // Rotating 90° about the centre turns the 30°–330° arc into 120°–420°, so the 60° gap sits
        // at the bottom.
        canvas.rotate(90, centerX, centerY);
        progressPaint.setColor(bgColor);
        progressPaint.setShader(null);
        canvas.drawPath(bgPath, progressPaint);

        //再画进度
        if (started) canvas.drawPath(progressPath, completePaint);
        // Restored before the text so the label is not rotated.
        canvas.restore();
        //绘制文字
        canvas.drawText(progressText, centerX - textPaint.measureText(progressText) / 2,
                centerY + TypeFaceUtils.getFontHeight(textPaint) / 3, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //最大半径
        float radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // Set to null when no gradient is given, so completePaint falls back to its own colour.
        completePaint.setShader(gradientColors != null && gradientPositions != null ?
                new SweepGradient(centerX, centerY, gradientColors, gradientPositions) : null);

        bgPath.reset();
        // Inset by half the line width so the stroke stays inside the view; starts at 30° and
        // sweeps 300°.
        bgPath.addArc(new RectF(centerX - radius + lineWidth / 2, centerY - radius + lineWidth / 2, centerX + radius - lineWidth / 2,
                centerY + radius - lineWidth / 2), 30, 300);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        if (started) postInvalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        progressPaint.setStrokeWidth(lineWidth);
        // Both paints share the width so the coloured arc exactly covers the grey one.
        completePaint.setStrokeWidth(lineWidth);
        if (started) postInvalidate();
    }

    /**
     * Keep preserves this setter's name, which ObjectAnimator looks up at run time from the
     * "ObjectAnimatorEnd" property.
     */
    @Keep
    public void setObjectAnimatorEnd(int value) {
        // Integer animation can deliver the same value on several frames, so unchanged values skip
        // the path work.
        if (progressValue == value) return;
        progressPath.reset();
        progressValue = value;
        // Locale.US keeps ASCII digits; 50 gives "50%".
        this.progressText = String.format(Locale.US, "%d%%", value);
        // Takes the first value percent of the arc length, capped at the full length: length 600
        // with 50 gives 300, with 120 still 600.
        pathMeasure.getSegment(0, Math.min(pathMeasure.getLength() * value / 100f, pathMeasure.getLength()), progressPath, true);
        postInvalidate();
    }

    public void setOnProgressDoneListener(CompleteProgressListener progressDoneListener) {
        this.progressListener = progressDoneListener;
    }

    public void setProgress(int progress) {
        // Before layout bgPath is still empty, so the message waits for layout; the listener
        // removes itself after one use.
        if (getMeasuredWidth() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    handler.obtainMessage(0, progress, progress).sendToTarget();
                }
            });
        } else {
            handler.obtainMessage(0, progress, progress).sendToTarget();
        }
    }

    /**
     * 动画加载
     *
     * @param progress 进度 0-100
     */
    private void animateProgress(final int progress) {
        // Cancelling delivers onAnimationEnd to the previous run's listener, so its onProgressDone
        // still fires.
        if (animator != null) animator.cancel();
        // Each run restarts from 0% rather than from the last value.
        pathMeasure = new PathMeasure(bgPath, false);
        progressPath = new Path();
        progressValue = 0;
        progressText = "0%";
        // 1500 ms for a full 100%: 60 gives 900 ms.
        long duration = (long) (progress * 1500.0f / 100.0f);
        // Zero or negative targets show 0% at once and never call the listener.
        if (duration <= 0) {
            postInvalidate();
            return;
        }

        animator = ObjectAnimator.ofInt(this, "ObjectAnimatorEnd", 0, progress);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                //进度动画结束后通知
                if (progressListener != null) {
                    progressListener.onProgressDone();
                }
            }
        });
        animator.start();
    }

    private void initView(Context context, AttributeSet attrs) {
        // Bound to the main looper; message 0 carries the target percentage in arg1.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    started = true;
                    animateProgress(msg.arg1);
                }
            }
        };
        //画笔抗锯齿
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //样式
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        completePaint.setStyle(Paint.Style.STROKE);
        completePaint.setStrokeCap(Paint.Cap.ROUND);

        //XML布局属性
        textColor = Color.GRAY;
        // Default text size when no attributes are given; XML values override it below.
        textSize = getResources().getDimensionPixelSize(R.dimen.dp18);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CompleteCircleProgressView);
            bgColor = typedArray.getColor(R.styleable.CompleteCircleProgressView_ccp_bgline_color, Color.GRAY);

            lineWidth = typedArray.getDimensionPixelSize(R.styleable.CompleteCircleProgressView_ccp_line_width,
                    getResources().getDimensionPixelSize(R.dimen.dp5));
            textColor = typedArray.getColor(R.styleable.CompleteCircleProgressView_ccp_text_color, Color.GRAY);
            textSize = typedArray.getDimensionPixelSize(R.styleable.CompleteCircleProgressView_ccp_text_size,
                    getResources().getDimensionPixelSize(R.dimen.dp18));
            typedArray.recycle();
        }
        // Goes through the setter so both paints get the width; started is still false, so nothing
        // is redrawn.
        setLineWidth(lineWidth);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }
}
