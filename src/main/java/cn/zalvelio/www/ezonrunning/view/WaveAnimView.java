/*
 * Draws two concentric radial-gradient circles at the view centre to give a pulsing radar look.
 * onMeasure supplies the centre, and onDraw paints only once that centre is known.
 * setObjectAnimatorProgress takes a phase p and derives both radii and alphas from it. Its name
 * fits ObjectAnimator's setter lookup for a property named "ObjectAnimatorProgress".
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cyrorio.lib.base.utils.EZLog;

/**
 * 雷达动画
 */
public class WaveAnimView extends View {

    private ObjectAnimator animator;
    private int centerX;
    private int centerY;
    private int innerRadius;
    private int outerRadius;

    private Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set when either radius changes, which is what triggers postInvalidate at the end of
     * setObjectAnimatorProgress.
     */
    private boolean dirty = false;

    public WaveAnimView(Context context) {
        super(context);
        initView(context, null);
    }

    public WaveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WaveAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setFocusable(false);
        setFocusableInTouchMode(false);
        innerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDetachedFromWindow() {
        //移除动画
        if (animator != null) {
            // Listeners are removed and the animation cancelled before super, so no callback
            // reaches a detached view.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre values stay 0 until a positive measure, so nothing is drawn before layout.
        if (centerX > 0 && centerY > 0) {
            canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);
            canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;
            EZLog.d("widthHalf :" + centerX + ",heightHalf ： " + centerY);
        }
    }

    public void setObjectAnimatorProgress(float p) {
        // The inner radius grows with p up to half the shorter side. With centre (100, 80) and p
        // 0.25, the radius is 20 and the alpha is 255 × 0.75, truncated to 191.
        int temp = (int) (Math.min(centerX, centerY) * p);
        // Skipping a zero radius avoids building a RadialGradient with no size, and an unchanged
        // radius reuses the current shader.
        if (temp > 0 && innerRadius != temp) {
            innerRadius = temp;
            innerPaint.setAlpha((int) (255d * (1d - p)));
            // The gradient runs from fully transparent at the centre to half-transparent cyan at
            // the rim.
            innerPaint.setShader(new RadialGradient(centerX, centerY, innerRadius, 0, Color.argb(128, 49, 215, 255), Shader.TileMode.CLAMP));
            dirty = true;
        }

        // Offsets the outer ring by half a cycle, wrapped into 0 to 1. p 0.25 gives 0.75 and p
        // 0.75 gives 0.25, so one ring is large while the other is small.
        float outerTemp = p > 0.5f ? (p - 0.5f) : (p + 0.5f);
        temp = (int) (outerTemp * Math.min(centerX, centerY));
        if (temp > 0 && this.outerRadius != temp) {
            this.outerRadius = temp;
            // The alpha works out to 255 × (1 − outerTemp) in both branches, so each ring fades as
            // it grows. With p 0.25 and min side 80, the radius is 60 and the alpha is 63.
            outerPaint.setAlpha((int) (255d * ((p > 0.5f ? 1.5d : 0.5d) - p)));
            outerPaint.setShader(new RadialGradient(centerX, centerY, outerRadius, 0, Color.argb(128, 49, 215, 255), Shader.TileMode.CLAMP));
            dirty = true;
        }

        // postInvalidate lets this setter be driven from a non-UI thread.
        if (dirty) postInvalidate();
    }
}
