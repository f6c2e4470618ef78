/*
 * Paints a light sheen band that sweeps diagonally across the view. A horizontal white gradient
 * that fades to transparent fills a rectangle on a canvas rotated by -45 degrees, and
 * setObjectAnimatorProgress moves it along that axis while widening and brightening it toward the
 * middle of the run. restart launches the sweep, and each finished run starts another until three
 * have played.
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
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class GlassCoverEffectView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float diagonal; // 最大角长
    private float alphaFactor; // 透明度
    private ObjectAnimator animator;
    // 颜色
    private int[] gradientColors = new int[]{
            Color.parseColor("#C0ffffff"),
            Color.parseColor("#A0ffffff"),
            Color.parseColor("#80ffffff"),
            Color.parseColor("#60ffffff"),
            Color.parseColor("#10ffffff"),
            Color.parseColor("#00ffffff")
    };
    /**
     * Stop positions for gradientColors, one per color.
     */
    private float[] gradientPositions = new float[]{
            0.0f,
            0.25f,
            0.35f,
            0.5f,
            0.75f,
            1.0f};
    private int offsetX = 0;

    /**
     * Half-width of the band at the middle of a sweep; minWidth is its 70 percent size at the
     * start and end.
     */
    private int baseWidth = 100;
    private float minWidth = 100 * 0.7f;
    private int currentWidth = 100;

    public GlassCoverEffectView(Context context) {
        super(context);
        initShader();
    }

    public GlassCoverEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShader();
    }

    public GlassCoverEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShader();
    }

    private void initShader(){

        // The gradient spans x from -100 to 100 in the rotated frame, matching the widest band;
        // CLAMP keeps the edge colors beyond that.
        Shader shader = new LinearGradient(-100,0, 100,0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
    }

    private int animationCount = 0;
    private AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animationCount++;
            // The counter persists across runs, so three runs play per restart call.
            if(animationCount < 3){
                startAnimation();
            }
        }
    };

    private void startAnimation(){
        // A running sweep is left alone, so restart during a run only resets the counter.
        if(null!=animator&&animator.isRunning()){
            return;
        }
        // Progress runs from -0.1 to 1.2 so the band begins and ends outside the view.
        animator = ObjectAnimator.ofFloat(this,"ObjectAnimatorProgress",-0.1f,1.2f);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(animationListener);
        animator.start();
    }
    public void restart(){
        animationCount = 0;
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        if(null!=animator&&animator.isRunning()){
            // Listeners are removed first because cancel also fires onAnimationEnd, which would
            // otherwise start another run.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rotation is around the view's top-left corner; the translation then moves along the
        // rotated x axis.
        canvas.rotate(-45);
        canvas.translate(offsetX,0);
        canvas.drawRect(-currentWidth, -50, currentWidth, diagonal, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(diagonal==0 && getMeasuredWidth() > 0){
            // Computed once from the first non-zero measure: the view's diagonal plus 100 px, so
            // the tilted band covers the corners.
            diagonal = (float) Math.sqrt(getMeasuredWidth() * getMeasuredWidth() + getMeasuredHeight() * getMeasuredHeight()) + 100;
            float startX = -diagonal/2;
            offsetX = (int) (startX - diagonal * 0.1f);
        }
    }

    public void setObjectAnimatorProgress(float progress){
        float startX = -diagonal/2;
        // alphaFactor rises from 0 at progress 0 to 1 at 0.5 and falls back to 0 at 1. At progress
        // 0.25 the factor is 0.5, the half-width 70 + 30 × 0.5 = 85 and the paint alpha 215 + 20 =
        // 235.
        offsetX = (int) (startX + diagonal * progress);
        if(progress<=0.5f){
            this.alphaFactor = progress * 2;
        }else{
            this.alphaFactor = (1-progress)*2;
        }
        currentWidth = (int) (minWidth + (baseWidth-minWidth)*alphaFactor);
        paint.setAlpha(215+(int)(alphaFactor*40));
        postInvalidate();
    }
}
