/*
 * Draws two bars side by side, a left bar in green and a right bar in red, with their values as
 * text and captions beside or under them, plus an optional average and center figure. setValues or
 * setValuesWithMax clamp the new values to a ceiling and start one reused 400 ms animator, which
 * feeds setObjectAnimatorProgress; each frame interpolates heights and numbers from the previous
 * values toward the new ones. When the animator ends, finishAnimation copies the new values into
 * the previous ones, so the next change animates from there. setVertical switches between a layout
 * with labels beside the bars and one with labels beneath.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

/**
 * 训练效果
 */
public class ExerciseEffectView extends View {
    private Paint arcPaint, textPaint;
    private int width,height;
    private float strokeWidth,barHeight;
    private int centerX;
    private float padding, bottomMargin;
    private int grayColor,redColor,greenColor,titleColor,valueColor,textGrayColor;
    /**
     * avgTe starts at Float.MIN_VALUE, which marks the average as not set and keeps it hidden.
     */
    private float leftValue,rightValue,centerValue=0, avgTe=Float.MIN_VALUE;
    private float animProgress;
    private boolean vertical = true, showCenterValue = false;
    private ObjectAnimator animator;
    private String defaultValue = "0.0";
    private float valueTextSize, verticalTextSize, labelTextSize;
    /**
     * Values shown before the current animation; bars and numbers move from these toward leftValue
     * and rightValue.
     */
    private float prevLeftValue, prevRightValue;
    private float labelGap;
    private int decimalPlaces = 1;

    /**
     * Scale ceiling: both values are clamped to it, and a value equal to it fills the whole bar
     * height.
     */
    private float maxValue=5.9f;

    public ExerciseEffectView(Context context) {
        this(context, null);
    }

    public ExerciseEffectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExerciseEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 绘制效果
     */
    private void drawEffect(Canvas canvas) {
        // 非竖直模式时数值字号改为大号
        valueTextSize = vertical ? valueTextSize : verticalTextSize;
        textPaint.setTextSize(labelTextSize);
        float bottom = height - bottomMargin - TypeFaceUtils.getFontHeight(textPaint); // bottom 表示柱状图最底端位置。
        // Raised by padding and half the stroke so the round cap at the bar foot stays clear of
        // the text below.
        bottom = bottom - padding - (strokeWidth / 2);
        // Vertical mode uses half the view height; otherwise the bar runs from bottom up to
        // padding plus half a stroke below the top edge.
        barHeight = vertical ? height * 0.50f : bottom - padding - (strokeWidth / 2);
        // The two bars stand apart by one caption width plus labelGap, centered on centerX, so the
        // caption under each bar has room.
        float textWidth = labelGap + textPaint.measureText(LibApplication.getString(R.string.com_gen_text457));
        float leftPos = centerX - (textWidth / 2);
        float rightPos = centerX + (textWidth / 2);

        // 有氧，无氧刻度线
        arcPaint.setColor(grayColor);
        // Gray tracks at full bar height are drawn first; the colored bars are drawn over them.
        canvas.drawLine(leftPos, bottom, leftPos, bottom - barHeight, arcPaint);
        canvas.drawLine(rightPos, bottom, rightPos, bottom - barHeight, arcPaint);
        arcPaint.setColor(greenColor);

        // 按比例计算柱状图高度
        float maxValue = Math.max(Math.max(leftValue, prevLeftValue),this.maxValue);
        // The scale is the largest of the left value, the previous left value and the ceiling, and
        // heights are y coordinates measured down from the top. With a ceiling of 5.9, a left
        // value of 2.95 and barHeight 200, the left bar top lands 100 px above bottom.
        float leftHeight = bottom - (leftValue / maxValue) * barHeight;
        float prevLeftHeight = bottom - (prevLeftValue / maxValue) * barHeight;
        float rightHeight = bottom - (rightValue / maxValue) * barHeight;
        // Each bar top is eased from its previous height to its new one by animProgress, so at
        // progress 0.5 a bar going from 1.0 to 3.0 shows the height for 2.0.
        float prevRightHeight = bottom - (prevRightValue / maxValue) * barHeight;
        // 有氧
        canvas.drawLine(leftPos, bottom, leftPos, prevLeftHeight + ((leftHeight - prevLeftHeight) * animProgress), arcPaint);

        // 无氧
        arcPaint.setColor(redColor);
        canvas.drawLine(rightPos, bottom, rightPos, prevRightHeight + ((rightHeight - prevRightHeight) * animProgress), arcPaint);

        // 总训练效果
        String centerStr = defaultValue;
        // The center figure is drawn only when showCenterValue is true, at 1.5 times the label
        // size on the bottom line; a zero centerValue shows defaultValue instead.
        if(showCenterValue) {
            textPaint.setColor(titleColor);
            textPaint.setTextSize(labelTextSize * 1.5f);
            if(centerValue != 0) {
                centerStr = NumberUtils.keepNumber(centerValue,decimalPlaces);
            }
            canvas.drawText(centerStr, centerX - (textPaint.measureText(centerStr) / 2), height - bottomMargin, textPaint);
        }
        // 左右值
        textPaint.setColor(valueColor);
        textPaint.setTextSize(valueTextSize);

        float textMargin = TypeFaceUtils.getFontHeight(textPaint) / 2;
        // Value texts are centered one stroke plus half a "99.99" width outside each bar, so the
        // slot is the same whatever number is shown.
        float longx = leftPos - strokeWidth - (textPaint.measureText("99.99") / 2);
        float rightX = rightPos + strokeWidth + (textPaint.measureText("99.99") / 2);
        // textY, used for the captions, sits just below the bar's middle; ty, used for the values,
        // sits just above it in vertical mode and at the middle otherwise.
        float textY = bottom - (barHeight / 2) + textMargin + padding;
        float ty = vertical ? bottom - (barHeight / 2) - textMargin - padding : bottom - (barHeight / 2);

        // The shown numbers follow the same interpolation as the bar heights, rounded to
        // decimalPlaces.
        String leftValue1 = NumberUtils.keepNumber(prevLeftValue+(leftValue-prevLeftValue) * animProgress,decimalPlaces);
        String rightValue1 = NumberUtils.keepNumber(prevRightValue+(rightValue-prevRightValue) * animProgress,decimalPlaces);

        // The left text is kept at least padding from the left edge and the right text at least
        // padding from the right edge.
        canvas.drawText(leftValue1, Math.max(padding, longx - (textPaint.measureText(leftValue1) / 2)), ty + (TypeFaceUtils.getFontHeight(textPaint)/6) + (strokeWidth / 2), textPaint);
        canvas.drawText(rightValue1, Math.min(width - textPaint.measureText(rightValue1) - padding, rightX - (textPaint.measureText(rightValue1) / 2)), ty + (TypeFaceUtils.getFontHeight(textPaint)/6) + (strokeWidth / 2), textPaint);
        textPaint.setTextSize(labelTextSize);

        // 有氧/无氧
        textPaint.setColor(textGrayColor);

        // In non-vertical mode each caption gets a TE suffix and is centered under its bar using
        // the width of a separate resource string, one font height plus half a stroke below
        // bottom.
        leftValue1 = LibApplication.getString(R.string.com_have_oxy) + (vertical ? "" : "TE");
        Paint textPaint = this.textPaint;
        float prefixWidth = vertical ? textPaint.measureText(LibApplication.getString(R.string.com_have_oxy)) : textPaint.measureText(LibApplication.getString(R.string.com_gen_text457));
        longx = vertical ? longx : leftPos;

        canvas.drawText(leftValue1, Math.max(5f, longx - prefixWidth / 2), vertical ? textY : bottom + TypeFaceUtils.getFontHeight(textPaint) + (strokeWidth / 2), textPaint);

        String rightLabel = LibApplication.getString(R.string.com_no_oxy) + (vertical ? "" : "TE");
        prefixWidth = vertical ? textPaint.measureText(LibApplication.getString(R.string.com_no_oxy)) : textPaint.measureText(LibApplication.getString(R.string.com_gen_text458));

        rightX = vertical ? rightX : rightPos;
        canvas.drawText(rightLabel, Math.min(width - textPaint.measureText(rightValue1) - padding, rightX - (prefixWidth / 2)), vertical ? textY : bottom + TypeFaceUtils.getFontHeight(textPaint) + (strokeWidth / 2), textPaint);

        // Shown only in vertical mode once setAvg_te has stored a value other than the
        // Float.MIN_VALUE mark, at the bottom center with one decimal.
        if(vertical && Float.MIN_VALUE!=avgTe) {
            // 均值
            String avg = NumberUtils.formatKeepOneNumber(avgTe);
            canvas.drawText(avg, centerX - (textPaint.measureText(avg) / 2), height - padding, textPaint);
        }
        // Restores the color init gave the paint.
        textPaint.setColor(titleColor);
    }

    private void init(Context context){
        labelGap = ResourceUtil.getDimens(context, R.dimen.dp10 );
        labelTextSize = ResourceUtil.getDimens(context, R.dimen.dp14);

        strokeWidth = ResourceUtil.getDimens(context, R.dimen.dp14);
        verticalTextSize = ResourceUtil.getDimens(context, R.dimen.dp30);
        padding = ResourceUtil.getDimens(context, R.dimen.dp5 );
        bottomMargin = ResourceUtil.getDimens(context, R.dimen.dp2);
        valueTextSize = ResourceUtil.getDimens(context, R.dimen.dp16);
        grayColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_bg_system_gray);
        textGrayColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
        titleColor = ResourceUtil.getColor(context, R.color.title_color);
        valueColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);

        greenColor = ResourceUtil.getColor(context, R.color.green_sport);
        redColor = ResourceUtil.getColor(context, R.color.red_hr);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(grayColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(titleColor);

        // Built once here and reused by every startAnimation; the property name resolves by
        // reflection to setObjectAnimatorProgress.
        animator = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0, 1f);
        animator.setDuration(400);
        // When a run ends the new values become the previous ones and progress stays at 1.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishAnimation();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Uses the default ceiling of 5.9.
     */
    public void setValues(float longValue, float rightValue){
        setValuesWithMax(longValue,rightValue,5.9f);
    }
    public void setValuesWithMax(float longValue, float rightValue,float maxValue){
        this.maxValue = maxValue;
        // Values above the ceiling are clamped. A negative value skips the animation and draws the
        // new values at once, and a pair equal to the previous one starts nothing. With a ceiling
        // of 5.9, (7.0, 2.0) stores 5.9 and 2.0 and animates from the last pair.
        this.leftValue = Math.min(longValue, maxValue);
        this.rightValue = Math.min(rightValue, maxValue);
        if(leftValue<0||rightValue<0){
            finishAnimation();
        }else if(prevLeftValue != leftValue || prevRightValue != rightValue) {
            startAnimation();
        }
    }

    /**
     * Does nothing once onDetachedFromWindow has cleared the animator; a running animation is
     * cancelled before the restart from progress 0.
     */
    public void startAnimation(){
        if(null!=animator){
            if(animator.isRunning()){
                animator.cancel();
            }
            animator.setDuration(400);
            animator.start();
        }
    }


    /**
     * Jumps to the final frame and records the values so later changes interpolate from here;
     * postInvalidate allows calls from any thread.
     */
    private void finishAnimation() {
        animProgress = 1;
        prevLeftValue = leftValue;
        prevRightValue = rightValue;
        postInvalidate();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null!=animator){
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawEffect(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // centerX is the axis both bars are placed around.
        centerX = width/2; int centerY = height/2;
    }

    /**
     * Stores the average only; it appears on the next redraw.
     */
    public void setAvg_te(float avg_te) {
        this.avgTe = avg_te;
    }

    public void setObjectAnimatorProgress(float progress) {
        this.animProgress = progress;
        postInvalidate();
    }

    /**
     * Switching mode changes bar height, text positions and caption suffixes while the bars keep
     * their current values.
     */
    public void setVertical(boolean vertical){
        this.vertical = vertical;
        postInvalidate();
    }
}
