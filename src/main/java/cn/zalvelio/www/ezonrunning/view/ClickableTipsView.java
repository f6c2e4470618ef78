/*
 * Draws a pulsing circular hint in the title colour. startAnim drives the progress property from 0
 * to 1 through setProgress. onDraw then paints a fixed circle that flickers in size and an outer
 * circle that grows and fades as progress rises. A negative progress hides the drawing, which is
 * both the starting state and the state set when the animation ends.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.zalvelio.www.ezonrunning.R;

public class ClickableTipsView extends View {

    private Paint mPaint;
    private float progress = -1;
    private float cirw;
    private ObjectAnimator animator;
    private float cirOffset;

    public ClickableTipsView(Context context) {
        super(context);
        init();
    }

    public ClickableTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickableTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.title_color));
        cirw = getResources().getDimensionPixelSize(R.dimen.dp10);
        cirOffset = getResources().getDimensionPixelSize(R.dimen.dphalf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        if (w == 0 || h == 0 || progress < 0) {
            return;
        }
        mPaint.setAlpha(125);
        // The inner radius alternates every tenth of progress. At 0.25, (int)25/10 = 2 is even, so
        // the radius is cirw; at 0.35 the result is 3, odd, so cirOffset is added.
        canvas.drawCircle(w / 2, h / 2, cirw + ((int) (progress * 100) / 10 % 2 == 0 ? 0 : cirOffset), mPaint);
        // The outer circle fades from alpha 80 at progress 0 to 5 at progress 1, while its radius
        // grows by up to a sixth of the width.
        mPaint.setAlpha(80 - (int)(75 * progress));
        canvas.drawCircle(w / 2, h / 2, cirw + w / 6 * progress, mPaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void startAnim() {
        _startAnim();
    }

    private void _startAnim() {
        // The property name "progress" makes the animator call setProgress each frame. A repeat
        // count of 5 means six runs of 2000 ms, about 12 s in total.
        animator = ObjectAnimator.ofFloat(ClickableTipsView.this, "progress", 0f, 1f);
        animator.setRepeatCount(5);
        animator.setDuration(2000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setProgress(-1);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners are removed first so the onAnimationEnd fired by cancel() does not call
            // setProgress on the detached view.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
