/*
 * Draws a horizontal rounded bar whose length is a percentage of the space between a left label
 * column and a right text column. It can also draw a striped band that compares a second value
 * with the bar. setData fixes the bar colour, label and length; showProgressText adds the compared
 * value and right-hand text and turns on the striped drawing in onDraw. animProgress runs from 0
 * to 1 and scales the growth of the background, bar and band; an ObjectAnimator drives it, or it
 * is set straight to 1. onMeasure derives maxBarWidth from the current text widths, so widths set
 * later only apply at the next measure.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

public class CornerRectView extends View {

    private Context context;

    private float startOffset;

    private int padding;

    /**
     * Together with stripeGap this gives a stripe pitch of 6 + 10 = 16 px, the spacing drawStripes
     * uses between its diagonal lines.
     */
    private float strokeWidth = 6;
    private float stripeGap = 10;

    /**
     * minTextWidth starts as the width of "23:59" in textPaint, and rightTextWidth copies it; both
     * reserve room beside the bar in maxBarWidth.
     */
    private float minTextWidth, rightTextWidth;
    private float barStartX, barEndX;
    private GradientDrawable background;
    /**
     * Compared value in percent, stored by showProgressText with 5 added; onDraw picks its branch
     * by comparing it with targetProgress.
     */
    private float progress = 0;
    /**
     * While true, the background and bar widths are multiplied by animProgress; showProgressText
     * sets it false and nothing here sets it back.
     */
    private boolean scaleEnabled = true;

    /**
     * 底部背景的颜色
     */
    private int barBgColor;

    /**
     * 运动background color
     */
    private int sportBgColor;

    /**
     * 底部进度条的颜色
     */
    private int barColor;
    private Paint barPaint;
    private Paint textPaint, timePaint;
    private Paint progressPaint;

    private Paint strokePaint;

    /**
     * 绘制的文字
     */
    private String label, rightText = "";

    /**
     * 进度条最大的宽度
     */
    private float maxBarWidth;

    /**
     * 显示Label
     */
    private boolean showLabel;

    /**
     * view的宽和高
     */
    private int viewWidth, viewHeight;

    /**
     * 文字的大小
     */
    private int textSize;

    /**
     * 圆角矩形的半径
     */
    private int cornerRadius;

    /**
     * 进度条圆角矩形的半径
     */
    float[] cornerRadii;

    /**
     * 目标值
     */
    private int targetProgress;

    /**
     * A new animator is created by each startAnimation call and dropped on detach;
     * reverseAnimation only plays back while one exists.
     */
    private ObjectAnimator animator;

    /**
     * Set by showProgressText and cleared by reverseAnimation; while false, onDraw draws only the
     * plain bar, with no stripes and no right text.
     */
    private boolean hasProgress = false;

    private RectF clipRect = new RectF();

    /**
     * Animation fraction from 0 to 1, written by setObjectAnimatorProgress; it survives detach so
     * onAttachedToWindow can redraw at the same point.
     */
    private float animProgress = 0;

    public CornerRectView(Context context) {
        super(context);
        init(context);
    }

    public CornerRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CornerRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The property name makes ObjectAnimator call setObjectAnimatorProgress by reflection, moving
     * animProgress from 0 to 1 over 1000 ms; the label is turned on only when the run ends.
     */
    public void startAnimation() {
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 1.0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showLabel = true;
                postInvalidate();
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Clearing the compared value makes onDraw fall back to the plain bar, then the last animator
     * plays backwards toward 0; after a detach the animator is null and only the reset happens.
     */
    public void reverseAnimation() {
        this.progress = 0;
        hasProgress = false;

        if (animator != null) {
            animator.reverse();
        }
    }

    public void showProgressText(float progress, String time, boolean animator) {
        // Example: 40 is stored as 45, matching the 5 that setData adds to the target; with
        // animator false, animProgress jumps straight to 1.
        this.progress = progress + 5;
        this.rightText = time;
        hasProgress = true;

        if (animator) {
            startAnimation();
        } else {
            setObjectAnimatorProgress(1f);
        }
        this.scaleEnabled = false;
    }

    public void setData(int color, String title, int progress) {
        this.barColor = color;
        this.label = title;
        // Clamps to 95 before adding 5, so 30 gives 35, 120 gives 100, and a negative value stays
        // below 5.
        this.targetProgress = Math.min(95, progress) + 5;
        showLabel = true;
        setObjectAnimatorProgress(1f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setObjectAnimatorProgress(animProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景
        drawBackground(canvas);

        if (hasProgress) {
            // When the compared value is larger, the striped band is drawn first from the left
            // padding to the compared position, then the solid bar over it, so only the stripes
            // beyond the bar end stay visible.
            if (progress > targetProgress) {
                barStartX = padding;
                barEndX = startOffset + minTextWidth + padding *
                        1f + maxBarWidth * progress * animProgress / 100f;
                // Stops the band before the right text column.
                barEndX = Math.min(barEndX, viewWidth - rightTextWidth - padding);
                clipRect.left = barStartX;
                clipRect.top = 0;
                clipRect.right = barEndX;
                clipRect.bottom = viewHeight;
                drawStripes(canvas, clipRect);
                drawBar(canvas, targetProgress, barColor);
            } else if (progress < targetProgress) {
                drawBar(canvas, targetProgress, barColor);
                barEndX = startOffset + minTextWidth + padding + (float) (maxBarWidth * targetProgress / 100.0);
                int startX = (int) (barEndX - (int) (barEndX - (int) (startOffset + minTextWidth + padding / 2f + maxBarWidth * progress / 100f)) * animProgress);
                clipRect.left = Math.max(startX, startOffset + minTextWidth);
                clipRect.top = 0;
                clipRect.right = barEndX;
                clipRect.bottom = viewHeight;
                drawStripes(canvas, clipRect);
            } else {
                // When the values are equal, the clip rect collapses to zero width at the compared
                // position, so no stripes are drawn and the right text is placed from that point.
                barStartX = barEndX = startOffset + minTextWidth + padding + maxBarWidth * progress / 100f;
                clipRect.left = barEndX;
                clipRect.top = 0;
                clipRect.right = barEndX;
                clipRect.bottom = viewHeight;
                drawBar(canvas, targetProgress, barColor);
            }

            // Right text appears only once animProgress reaches 1; its x is the larger of the
            // label column plus 1.5 padding and the band end plus padding/3, which is integer
            // division.
            if (animProgress == 1.0f && !TextUtils.isEmpty(rightText)) {
                canvas.drawText(rightText, Math.max((startOffset + minTextWidth + padding * 1.5f), clipRect.right + padding / 3), viewHeight / 2 + TypeFaceUtils.getFontHeight(timePaint) / 3, timePaint);
            }
        } else {
            drawBar(canvas, targetProgress, barColor);
        }

        if (showLabel) {
            // The baseline sits a third of the font height below the vertical middle.
            canvas.drawText(label, startOffset, viewHeight / 2 + TypeFaceUtils.getFontHeight(textPaint) / 3, textPaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawColor(sportBgColor);
        barPaint.setColor(barBgColor);

        RectF bgRectF;
        if (scaleEnabled) {
            bgRectF = new RectF(0, 0, viewWidth * animProgress, viewHeight);
        } else {
            bgRectF = new RectF(0, 0, viewWidth, viewHeight);
        }
        canvas.drawRoundRect(bgRectF, cornerRadius, cornerRadius, barPaint);
    }

    private void drawStripes(Canvas canvas, RectF rect) {
        // The offscreen layer makes the SRC_ATOP stripes combine only with the band drawn inside
        // it, not with the bar already on the canvas.
        int saveLayer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
                Canvas.ALL_SAVE_FLAG
        );

        Path path = new Path();
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        canvas.drawPath(path, progressPaint);

        // SRC_ATOP keeps stroke pixels only where the band already has pixels, so the lines take
        // the band's shape.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // 计算最多可以画多少条线
        int stripeCount = (int) (viewWidth / (stripeGap + strokeWidth));
        // 画线
        path.reset();
        for (int i = 0; i < stripeCount; i++) {
            // Line i runs from startOffset + 16i at the top to 16(i + 6) at the bottom, so all
            // lines are parallel.
            path.moveTo(startOffset + i * (stripeGap + strokeWidth), 0);
            path.lineTo((stripeGap + strokeWidth) * (i + 6), viewHeight);
        }
        canvas.drawPath(path, strokePaint);

        strokePaint.setXfermode(null);
        canvas.restoreToCount(saveLayer);
    }

    private void drawBar(Canvas canvas, float value, int barColor) {
        // Right edge is startOffset + minTextWidth + padding + maxBarWidth * value / 100; at value
        // 100 it equals viewWidth - rightTextWidth, and while scaling the whole width is
        // multiplied by animProgress.
        RectF targetRect = new RectF(0, 0, (startOffset + minTextWidth + padding + (float) (maxBarWidth * value / 100.0)) * (scaleEnabled ? animProgress : 1.0f), viewHeight);
        barPaint.setColor(barColor);
        canvas.drawRoundRect(targetRect, cornerRadius, cornerRadius, barPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        int centerX = 0, centerY = 0;
        // With a zero dimension, maxBarWidth keeps its previous value.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // Width of a 100 percent bar: the view width less the label offset, both text columns and
        // one padding.
        maxBarWidth = viewWidth - startOffset - minTextWidth - rightTextWidth - padding;
    }

    private void init(Context context) {
        this.context = context;
        textSize = getResources().getDimensionPixelSize(R.dimen.dp16);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(getResources().getColor(R.color.bg_white));
        barBgColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.bar_bg_color);
        sportBgColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.white));

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));
        timePaint.setColor(getResources().getColor(R.color.title_color));

        minTextWidth = textPaint.measureText("23:59");
        rightTextWidth = minTextWidth;

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//新建一个画笔
        progressPaint.setAntiAlias(true);//设置画笔为抗锯齿
        progressPaint.setStrokeWidth(0);//线宽
        progressPaint.setStyle(Paint.Style.FILL);//设置画笔风格
        progressPaint.setColor(Color.parseColor("#60D4D7e1"));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//新建一个画笔
        strokePaint.setAntiAlias(true);//设置画笔为抗锯齿
        strokePaint.setStrokeWidth(strokeWidth);//线宽
        strokePaint.setStyle(Paint.Style.STROKE);//设置画笔风格
        strokePaint.setColor(Color.parseColor("#ff888888"));

        background = new GradientDrawable();

        background.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp24));
        setBackground(background);

        startOffset = context.getResources().getDimensionPixelSize(R.dimen.dp15);
        padding = context.getResources().getDimensionPixelSize(R.dimen.dp14);

        //圆角半径
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp50);

        // Radii go as x,y pairs clockwise from top-left, so only the top-right and bottom-right
        // corners are rounded.
        cornerRadii = new float[]{0, 0, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, 0, 0};

        this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_AUTO);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Only stored; the bar width changes at the next onMeasure.
     */
    public void setMinTextWidth(float minTextWidth) {
        this.minTextWidth = minTextWidth;
    }

    public void setRightTextWidth(float rightTextWidth) {
        this.rightTextWidth = rightTextWidth;
    }

    /**
     * Sets the compared value directly, without the 5 that showProgressText adds and without
     * turning on the striped drawing.
     */
    public void setShadow(float progress) {
        this.progress = progress;
    }

    /**
     * Reached by name from the ObjectAnimator as well as called directly; postInvalidate allows
     * calls from any thread.
     */
    public void setObjectAnimatorProgress(float progress) {
        this.animProgress = progress;
        postInvalidate();
    }
}
