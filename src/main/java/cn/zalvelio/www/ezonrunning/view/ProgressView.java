/*
 * Draws a vertical goal-progress track: a line down the view's center with evenly spaced dots,
 * painted over in the active color up to the dot at index percent, with white check marks on the
 * indexes listed as complete. onMeasure derives all geometry from the measured size. onDraw paints
 * the inactive track first, then the active part unless percent is -1. The active line's length is
 * scaled by animProgress, which startAnimation drives from 0 to 1 through
 * setObjectAnimatorProgress, and which attaching to a window sets straight to 1. The setters only
 * store values, so a redraw comes from the animation, finishProgress or the system.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 目标进度view
 * </pre>
 */
public class ProgressView extends View {

    private float viewWidth;
    private float viewHeight;
    private float centerX;
    /**
     * Dot radius; onMeasure replaces this default with half the measured width.
     */
    private float radius = 20.0F;
    /**
     * Line width of the track lines drawn with progressPaint.
     */
    private float strokeWidth = 10.0F;
    private float trackTop;
    private float trackLength;
    /**
     * Fraction from 0 to 1 of the active line that is shown; a dot turns active only once the
     * line's front reaches it.
     */
    private float animProgress = 0;
    /**
     * Index of the last dot to reach; -1 skips the active part entirely.
     */
    private int percent;
    /**
     * Sets dot spacing: consecutive dots are trackLength / max(1, totalPercent - 1) apart.
     */
    private int totalPercent = 5;
    private ObjectAnimator animator;
    /**
     * progressPaint draws the lines and active dots, and its color is switched on each pass;
     * checkPaint must stay a fill in inactiveColor outside drawCheckMark, because the inactive
     * dots are drawn with it.
     */
    private Paint progressPaint, checkPaint;
    /**
     * Both defaults are overwritten from theme attributes in initPaints.
     */
    private int activeColor = Color.parseColor("#FFff2e4a");
    private int inactiveColor = Color.parseColor("#FF2E3543");
    private List<Integer> completeIndexes = new ArrayList<>();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Dots are as wide as the view, and the track runs between the centers of dots touching
        // the top and bottom edges; e.g. a 40 x 300 view gives radius 20, trackTop 20 and
        // trackLength 260.
        radius = centerX = viewWidth/2f;
        trackLength = viewHeight-2*centerX;
        trackTop = centerX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawInactiveTrack(canvas);
        if(percent!=-1){
            drawActiveTrack(canvas);
        }
    }

    private void initPaints() {
        // 获取颜色值(动态取颜色)
        activeColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.train_pro);
        inactiveColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.train_pro_co);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(activeColor);
        progressPaint.setStrokeWidth(strokeWidth);
        checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint.setStyle(Paint.Style.FILL);
        checkPaint.setColor(inactiveColor);
    }

    /**
     * animProgress的setter, 供属性动画调用
     */
    public void setObjectAnimatorProgress(float progress) {
        animProgress = progress;
        postInvalidate();
    }

    /**
     * 外部调用
     */
    public void startAnimation() {
        if (null == animator) {
            // The property name resolves by reflection to setObjectAnimatorProgress; the animator
            // is built once and reused until the view is detached.
            animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0f, 1f).setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    public void finishProgress() {
        animProgress = 1;
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the full progress at once on attach; a later startAnimation replays it from 0.
        finishProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animator) {
            animator.cancel();
            // Cleared so that the next startAnimation builds a fresh animator.
            animator = null;
        }
    }

    // 绘制未完成的轨道
    private void drawInactiveTrack(Canvas canvas) {
        progressPaint.setColor(inactiveColor);
        canvas.drawLine(centerX, trackTop, viewWidth / 2, trackTop + trackLength, progressPaint);
        for (int j = 0; j <= totalPercent; j++) {
            // E.g. totalPercent 5 and trackLength 260 give a spacing of 65, so dot j sits 65 * j
            // below trackTop.
            final float cy = trackTop + (trackLength / Math.max(1, totalPercent - 1)) * j;
            canvas.drawCircle(centerX, cy, radius, checkPaint);
        }

    }

    // 绘制进度对钩
    private void drawCheckMark(Canvas canvas, float cx, float cy) {
        Path path = new Path();
        path.moveTo(cx - radius / 3 * 1.6F, cy);
        path.lineTo(cx - 3, cy + radius / 4 * 1.3F);
        path.lineTo(cx + radius / 3 * 1.6F, cy - radius / 4 * 1.5F);
        // Switches to a thin white stroke for the tick, then restores fill in inactiveColor,
        // because drawInactiveTrack reuses checkPaint for the gray dots.
        checkPaint.setColor(Color.WHITE);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(3);
        canvas.drawPath(path, checkPaint);
        checkPaint.setColor(inactiveColor);
        checkPaint.setStyle(Paint.Style.FILL);
        checkPaint.setStrokeWidth(0);
    }

    // 绘制已经完成的轨道
    private void drawActiveTrack(Canvas canvas) {
        progressPaint.setColor(activeColor);
        // E.g. spacing 65, percent 2 and animProgress 0.5 give cy = trackTop + 65, so the line and
        // dots 0 and 1 are drawn; dot 2 appears when animProgress reaches 1.
        float cy = trackTop + (trackLength / Math.max(1, totalPercent - 1)) * percent * animProgress;
        // 画线条
        canvas.drawLine(centerX, trackTop, centerX, cy, progressPaint);
        // 画点
        for (int i = 0; i <= percent; i++) {
            final float curCy = trackTop + (trackLength / Math.max(1, totalPercent - 1)) * i;
            // Only dots the growing line has already reached are painted active.
            if (cy >= curCy) {
                canvas.drawCircle(centerX, curCy, radius, progressPaint);
                if (completeIndexes.contains(i)) {
                    //画打钩
                    drawCheckMark(canvas, centerX, curCy);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void setPercent(int percent) {
        // No redraw is requested here; the value shows on the next draw.
        this.percent = percent;
    }

    @SuppressWarnings("unused")
    public void setTotalPercent(int totalPercent) {
        this.totalPercent = totalPercent;
    }

    @SuppressWarnings("unused")
    public void setCompleteIndexList(List<Integer> completeIndexes) {
        this.completeIndexes.clear();
        // Copies the entries, so later changes to the caller's list do not affect drawing.
        this.completeIndexes.addAll(completeIndexes);
    }

}
