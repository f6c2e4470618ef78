/*
 * Draws a 240-degree tick gauge that is open at the bottom, with the current number and a caption
 * in the middle. Each frame draws a full ring of grey ticks first, then redraws a share of the
 * ticks in a data colour and recolours them with a sweep gradient. setData stores the final value
 * and colour. startAnimator runs an ObjectAnimator that calls setObjectAnimatorProgress from 0 to
 * 100, so each frame redraws with a larger share of the value. onMeasure must run before drawing,
 * since it sets the centre and radius that every drawing step uses.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

public class RunPowerView extends View {

    private int sweepAngle = 240;// 绘制的角度
    private float tickLength = 20;// 刻度的长度
    private float strokeWidth = 6;// 圆圈的宽度
    private int tickCount = 40;//刻度的个数
    //半径
    private float radius;

    private int minSize;//控件的宽高最小的一边
    private int viewWidth;
    private int viewHeight;

    private int centerX;
    private int centerY;
    private Paint arcPaint, textPaint;
    private int bgColor;
    private float[] gradientPositions;
    private int[] gradientColors;

    private int valueTextSize;//数字的文字大小
    private int tickMargin;
    private float titleTextSize;//占位文字的字体大小
    /**
     * Animation position from 0 to 100; both the drawn number and the tick count use maxValue *
     * progress / 100.
     */
    private float progress;//当前的进度
    private ObjectAnimator animator;
    /**
     * Target value the animation climbs to; onDraw shows it unchanged once progress is exactly
     * 100, instead of the computed product.
     */
    private float maxValue;
    private String placeholderText = "---";//占位符
    private String colorHex;
    private boolean hasData = false;
    private boolean isGomore = false;//gomore模式下 不显示占位文字

    public RunPowerView(Context context) {
        super(context);
        initPaints();
    }

    public RunPowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RunPowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void drawProgressArc(Canvas canvas) {
        // The layer keeps the progress ticks apart from the grey ticks drawn earlier in onDraw, so
        // the SRC_ATOP step below only sees this layer's pixels.
        int layerId = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
        if (hasData) {
            float pace;
            boolean isBeyound55 = false;
            // Progress ticks scale against a full-scale value of 55. An animated value of 27.5
            // gives pace 0.5 and Math.round(40 * 0.5) = 20 ticks, while any value of 55 or more
            // gives 40 + 1 = 41, the same count as the grey ring.
            if ((pace = maxValue * progress / 100) >= 55) {
                pace = 1;
                isBeyound55 = true;
            } else {
                pace = pace / 55;
            }
            int completeCount = Math.round(tickCount * pace + (isBeyound55 ? 1 : 0));
            //只画进度
            drawTicks(canvas, completeCount, Color.parseColor(colorHex));
        }
        // SRC_ATOP keeps the layer's alpha, so the gradient only tints pixels the progress ticks
        // already drew; with no data the layer is empty and nothing from it shows.
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        SweepGradient shader = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
        arcPaint.setShader(shader);
        canvas.save();
        // The same 150-degree rotation as drawTicks turns the gradient's zero position onto the
        // first tick, so the colours run along the ticks from the start of the gauge.
        canvas.rotate(150, centerX, centerY);
        RectF oval = new RectF(-viewWidth, -viewHeight, viewWidth * 2, viewHeight * 2);
        canvas.drawArc(oval, 130, sweepAngle, false, arcPaint);
        canvas.restore();
        // Shader and mode are cleared because drawTicks reuses arcPaint for the grey ring on the
        // next frame.
        arcPaint.setShader(null);
        arcPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    private void drawValueText(Canvas canvas, float value) {
        String text = NumberUtils.formatKeepOneNumber(value);
        textPaint.setTypeface(TypeFaceUtils.getTypeface(getContext(),"font/text_main.otf"));
        textPaint.setTextSize(titleTextSize);
        if (!isGomore) {
            // The caption sits below the centre by radius / sqrt(2), about 0.71 of the radius; in
            // gomore mode it is left out and only the number is drawn.
            canvas.drawText(placeholderText, centerX - textPaint.measureText(placeholderText) / 2, centerY + (float) (radius / Math.sqrt(2) * 1), textPaint);
        }
        textPaint.setTextSize(valueTextSize);
        // The baseline is lowered by a third of the font height so the number sits near the
        // gauge's centre.
        canvas.drawText(text, centerX - textPaint.measureText(text) / 2, centerY + TypeFaceUtils.getFontHeight(textPaint) / 3, textPaint);
        // The typeface is reset so later uses of textPaint start from the default face.
        textPaint.setTypeface(null);
    }

    private void drawTicks(Canvas canvas, int shineIndex, int greenColor) {
        //先重置画笔颜色
        arcPaint.setColor(Color.TRANSPARENT);

        canvas.save();
        canvas.rotate(150, centerX, centerY);
        canvas.translate(centerX, centerY);
        // sweepAngle / tickCount is integer division, 240 / 40 = 6 degrees; with tickCount + 1 =
        // 41 ticks the last one lands at 240, closing both ends of the arc.
        float rotateStep = sweepAngle / tickCount;
        arcPaint.setColor(greenColor);
        for (int i = 0; i < shineIndex; ++i) {
            // Each tick is a radial segment along the rotated x axis, starting tickMargin inside
            // the radius and running tickLength further inward.
            canvas.drawLine(radius - tickMargin, 0, radius - tickLength - tickMargin, 0, arcPaint);
            canvas.rotate(rotateStep);
        }
        canvas.restore();
    }

    private void initPaints() {
        bgColor = getResources().getColor(R.color.bg_gray);
        tickLength = getResources().getDimensionPixelSize(R.dimen.dp20);
        strokeWidth = (float) getResources().getDimensionPixelSize(R.dimen.dp2);
        titleTextSize = (float) getResources().getDimensionPixelSize(R.dimen.dp18);
        valueTextSize = getResources().getDimensionPixelSize(R.dimen.dp30);
        tickMargin = getResources().getDimensionPixelSize(R.dimen.dp10);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setDither(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(Color.argb(255, 92, 98, 115));
        textPaint.setFakeBoldText(true);
        gradientColors = new int[]{0xFF44E185, 0xFF44E185, 0xFF8DE02D, 0xFFFFB637,
                0xFFEC3251, 0xFFB2001E, 0xFF60004D, 0xFF44E185};
        gradientPositions = new float[]{0, 0.15f, 0.25f, 0.35f, 0.40f, 0.50f, 0.9f, 1.0f};
        // ObjectAnimator finds setObjectAnimatorProgress by reflection from this property name, so
        // renaming that setter stops the animation.
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 100);
        animator.setDuration(800);
    }

    /**
     * 设置数据
     *
     * @param placeholderText 占位的字符
     * @param dataText        进度颜色（不含#）
     * @param value           显示的数值
     */
    public void setData(String placeholderText, String dataText, float value) {
        // Storing the value and setting progress to 1 of 100 shows one hundredth of it, for
        // example 0.5 for 50, until startAnimator runs the climb.
        this.maxValue = value;
        hasData = true;
        this.placeholderText = TextUtils.isEmpty(placeholderText) ? LibApplication.getString(R.string.com_gen_text347) : placeholderText;
        // colorHex is later passed to Color.parseColor, which throws for text that is not a valid
        // colour, so dataText must be hex digits without the leading #.
        colorHex = TextUtils.isEmpty(dataText) ? "#7fa9ef" : "#" + dataText;
        setObjectAnimatorProgress(1.0f);
        postInvalidate();
    }

    public void startAnimator() {
        // A running animation is cancelled so start replays it from 0; a null animator, left by
        // onDetachedFromWindow, is rebuilt with the same settings.
        if (animator != null)
            animator.cancel();
        else {
            animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 100);
            animator.setDuration(800);
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            // After detach animator is null; startAnimator creates it again when called afterwards.
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0)
            return;
        // The drawing order matters: grey ring first, the progress layer over it, and the text
        // last.
        drawTicks(canvas, tickCount + 1, bgColor);
        drawProgressArc(canvas);
        drawValueText(canvas, progress == 100 ? maxValue : progress * maxValue / 100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // A zero size leaves the centre and radius unchanged; onDraw checks the same case and
        // skips drawing.
        if (viewWidth == 0 || viewHeight == 0)
            return;
        minSize = Math.min(viewWidth, viewHeight);
        // minSize / 2 is integer division, so an odd size of 101 gives a radius of 50.
        radius = minSize / 2;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
    }


    public void setIsGomore(boolean gomore) {
        isGomore = gomore;
    }

    public void setObjectAnimatorProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

}
