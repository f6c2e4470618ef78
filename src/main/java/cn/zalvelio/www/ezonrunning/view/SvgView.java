/*
 * Draws a running figure between a forward arrow and a trailing arrow, all filled with a linear
 * gradient, and slides the two arrows apart in a loop. The three shapes are parsed once from SVG
 * path strings in init. After startAnimation is called, the ObjectAnimator drives progress from 0
 * to 1 through setObjectAnimatorProgress, and each frame invalidates the view. onDraw then offsets
 * the arrows by translateDistance scaled by progress. The animator is cancelled on detach and
 * started again on reattach.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.text.ParseException;

import cn.zalvelio.www.ezonrunning.utils.SvgPathParser;

/**
 * 动画
 */
public class SvgView extends View {

    private Paint paint;
    private SvgPathParser pathParser;
    private Path arrowPath;
    private Path arrowTailPath;
    private Path runnerPath;
    private int centerX;
    private int centerY;
    private String label = "";
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Largest arrow offset in path units, reached when progress is 1, before the 1.5 canvas scale
     * is applied.
     */
    private float translateDistance = 30;
    private String startColor = "#96BEFF";
    private String endColor = "#00ff00";
    private ObjectAnimator animator;
    /**
     * Current animation fraction in the range 0 to 1, written only by the animator setter.
     */
    private float progress = 0f;

    public SvgView(Context context) {
        this(context,null);
    }

    public SvgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SvgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    final void startAnimation() {
        // The animator finds the setter by reflection from the property name, adding "set" to give
        // setObjectAnimatorProgress, so renaming that method stops the animation.
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 1);
        animator.setDuration(1200);
        // Repeats forever, jumping back to 0 after each 1200 ms pass, so the arrows snap back to
        // their start and slide out again.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator exists only once startAnimation has run; this resumes it after a detach
        // cancelled it.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelling stops the infinite repeats, which would otherwise keep posting
            // invalidations for a view that is off screen.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 绘制动画
     */
    private void drawGradientPath(Canvas canvas, Path path, boolean isRight) {
        canvas.save();
        if (isRight) {
            // The gradient runs along the whole view diagonal, from startColor at the top left to
            // endColor at the bottom right.
            paint.setShader(new LinearGradient(0, 0, viewWidth, viewHeight, Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP));
        } else {
            paint.setShader(new LinearGradient(0, 0, viewWidth, viewHeight, Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP));
        }
        // Worked example: at progress 0.5 the offset is 30 × 0.5 = 15 path units, which becomes
        // 22.5 pixels under the 1.5 scale from onDraw.
        float canvasLeft = translateDistance * progress;
        // The forward arrow moves right and the tail moves left by the same amount.
        canvas.translate(canvasLeft * (isRight ? 1 : -1), 0);
        canvas.drawPath(path, paint);
        // Restoring drops this path's translation, so the next shape starts from the scaled but
        // unshifted canvas.
        canvas.restore();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        pathParser = new SvgPathParser(1, 1, 1, 1);
        try {
            arrowPath = pathParser.parsePath("M158.63,11l-15,-11l0,7l-36.85,0l0,8l36.85,0l0,7z");
            arrowTailPath = pathParser.parsePath("M67.96,8.47l-36.39,0l0,-6.91l-14.81,10.86l14.81,10.86l0,-6.91l36.39,0z");
            runnerPath = pathParser.parsePath("M123.73,40.74c8.49,-8.49 14.55,-24.75 11.31,-28.28c-3.24,-3.53 -7.62,-1.91 -10.6,0.71c-2.98,2.61 -6.39,8.89 -10.6,14.85c-6.25,8.83 -32.13,24.35 -38.88,30.4c-5.43,4.87 -17.26,2.53 -18.38,0c-1.12,-2.53 0.8,-10.4 1.41,-18.38c0.62,-7.98 3.77,-16.33 -1.41,-24.04c-3.46,-5.15 -10.95,-9.38 -10.6,-2.12c0.36,7.67 0.94,19.37 -7.07,32.52C30.88,59.55 22.51,79.99 19.09,90.24c-3.42,10.24 -8.01,18.46 -19.09,33.23l35.35,35.35c1.9,-1.48 7.89,-7.81 10.6,-14.85c45.26,-8.03 62.16,-24.3 65.05,-28.28c6.06,-8.35 5.25,-15.67 -2.12,-13.43c11,-4.76 7.05,-21.32 -3.02,-18.77c-0.4,0.14 -0.8,0.27 -1.22,0.38c0.42,-0.16 0.82,-0.28 1.22,-0.38c14.85,-5.11 12.56,-24.97 -6.87,-16.59C103.24,62.97 114.68,49.79 123.73,40.74z");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        getViewTreeObserver().addOnGlobalLayoutListener(new SvgViewLayoutListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, viewWidth / 2, viewHeight / 2, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, null, Shader.TileMode.CLAMP));
        canvas.save();
        // Everything drawn before the restore, including the arrow offsets, is enlarged by 1.5
        // from the top-left origin.
        canvas.scale(1.5f, 1.5f);
        drawGradientPath(canvas, arrowPath, true);
        drawGradientPath(canvas, arrowTailPath, false);
        // The runner is drawn without any translation, so it stays still while the arrows move.
        canvas.drawPath(runnerPath, paint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredWidth();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
    }

    public void setObjectAnimatorProgress(float progress) {
        this.progress = progress;
        // postInvalidate lets the setter be called off the UI thread; onDraw then reads the new
        // progress.
        postInvalidate();
    }
}
