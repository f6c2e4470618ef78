/*
 * Animates a tap hint: a gray dot at the center, a hand image that slides onto the dot and back,
 * and two rings that spread and fade after each touch. On the first layout an endless linear
 * animator sweeps progress from 0 to 2 every 1.5 s through setObjectAnimatorProgress. Each onDraw
 * derives the hand's offset and the ring sizes from that one value. Leaving the window cancels the
 * animator.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

public class HandView extends View {
    private Paint circlePaint,ringPaint,handPaint;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private Rect srcRect = null;
    private Bitmap handBitmap = null;
    private Rect dstRect = null;
    private int centerX = 25;
    private int centerY = 20;
    /**
     * Fixed radius in pixels; it also sets the ring sizes and the hand's left edge.
     */
    private int circleRadius = 30;
    private float handScale = 1f;
    /**
     * Offset in pixels on both axes of the hand from the dot when handScale is 0.
     */
    private int handOffsetX = 30;
    private int handOffsetY = 30;
    private float progress = 0f;
    private ObjectAnimator animator;


    public HandView(Context context) {
        this(context, null);
    }

    public HandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void startAnimation() {
        // The property name maps by reflection to setObjectAnimatorProgress.
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 2);
        animator.setDuration(1500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


    private void drawCenterCircle(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, circleRadius, circlePaint);
    }

    private void drawHand(Canvas canvas) {
        // All three draws share circlePaint, so restoring full opacity here after the rings also
        // makes the next frame's center dot opaque.
        circlePaint.setAlpha(255);
        // The hand fills a fixed 230 by 300 px box whose left edge is one radius left of the
        // translated origin.
        dstRect = new Rect(-circleRadius, 0, 200, 300);
        canvas.drawBitmap(handBitmap, srcRect, dstRect, circlePaint);
    }

    private void drawRing(Canvas canvas, float scale, int alpha) {
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAlpha(alpha);
        circlePaint.setStrokeWidth(5);
        canvas.drawCircle(0, 0, scale, circlePaint);
    }

    private void initView(Context context) {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#d6d6d6"));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.parseColor("#d6d6d6"));

        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handPaint.setStyle(Paint.Style.FILL);

        handBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.right_hand);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that later layouts don't start more
                // animators.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startAnimation();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        drawCenterCircle(canvas);
        // First ring, for progress 1 to 1.6: with r = 30 the radius 2r(p - 0.6) grows from 24 to
        // 60 px while alpha falls from 153 to 0.
        if (progress >= 1 && progress <= 1.6f) {
            float ringSize = circleRadius * 2 * (progress - 0.6f);
            int ringAlpha = (int) (255 * (1.6 - progress));
            drawRing(canvas, ringSize, ringAlpha);
        }
        // The second ring trails the first: the radius 1.8r(p - 0.8) grows from about 22 to 54 px
        // between 1.2 and 1.8, and alpha again falls from 153 to 0.
        if (progress > 1.2 && progress <= 1.8f) {
            float ringSize = circleRadius * 1.8f * (progress - 0.8f);
            int ringAlpha = (int) (255 * (1.8 - progress));
            drawRing(canvas, ringSize, ringAlpha);
        }
        canvas.restore();

        // handScale is a triangle wave, 0 at progress 0, 1 at 1 and 0 again at 2. At 1 the offset
        // is zero and the hand rests on the dot just as the rings begin. At 0 and 2 the hand sits
        // 30 px down and to the right.
        handScale = progress > 1 ? 2 - progress : progress;
        canvas.save();
        float dx = handOffsetX * (1 - handScale);
        float dy = handOffsetY * (1 - handScale);
        canvas.translate(centerX + dx, centerY + dy);
        drawHand(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Both values come from the measured width, so the center is (w/2, w/2) and the bitmap
        // region drawn is a w by w square.
        viewHeight = getMeasuredWidth();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        srcRect = new Rect(0, 0, viewWidth, viewHeight);
    }

    public void setObjectAnimatorProgress(float f) {
        progress = f;
        postInvalidate();
    }
}
