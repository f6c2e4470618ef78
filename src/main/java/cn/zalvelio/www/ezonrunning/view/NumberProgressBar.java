/*
 * The view draws itself in onDraw from two ints, progress and max, using three paints set up once
 * in the constructor; the setters only store a value and invalidate. The reached line is scaled
 * into the width left after the label and its two gaps, so at full progress the label ends one gap
 * short of the right padding.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part: a coloured
 * line up to the progress, the number, then a grey line to the end.
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = 0xFF2DBE60;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;

    private int max = 100;
    private int progress = 0;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The gap in pixels on each side of the label.
     */
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(REACHED_COLOR);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(UNREACHED_COLOR);
        unreachedPaint.setStrokeWidth(1 * density);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textOffset = 3 * density;
    }

    public int getMax() {
        return max;
    }

    /**
     * A zero or negative max is ignored, which keeps the division in onDraw away from zero;
     * progress is left as it is.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // A value outside 0..max is dropped and the old progress stays; it is not clamped.
        if (progress <= max && progress >= 0) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the taller of one text line and the reached stroke, plus the vertical padding;
        // resolveSize lets an exact or smaller parent spec win. Width always takes the spec's
        // size.
        int wanted = (int) (Math.max(textPaint.descent() - textPaint.ascent(), reachedPaint.getStrokeWidth()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division floors the percentage: progress 2 of max 3 gives 200 / 3 = 66%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // Example: width 300 px, label 30 px, offset 6 px and progress 50 of 100 give left + (300
        // - 30 - 12) * 0.5 = left + 129.
        float reachedEnd = left + (width - textWidth - 2 * textOffset) * progress / max;
        if (progress > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        }
        // With no progress, no reached line is drawn and the label starts flush at the left
        // padding.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Ascent is negative, so shifting the baseline by half of descent plus ascent centres the
        // glyphs on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At full progress, unreachedStart works out to exactly left + width, so no grey line is
        // drawn.
        if (unreachedStart < left + width) {
            canvas.drawLine(unreachedStart, centerY, left + width, centerY, unreachedPaint);
        }
    }
}
