/*
 * Draws an animated ring-shaped pie chart, with an optional icon and a two-line caption in the
 * centre. Callers supply PieEntry fractions and colours through setPieEntryList. They may then
 * call anim() to sweep the ring from empty to full by animating progress, and animSegClick to
 * widen one segment through clickProgress. Each onDraw paints, in order: the centre disc, the icon
 * and caption, the segments up to progress, a blurred shadow on the selected segment, white
 * dividers at segment boundaries, and percentage labels. Entry fractions are treated as shares of
 * 360 degrees.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.utils.CircleUtils;

import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 画饼图
 */
public class PieView2 extends View {

    private Context context;
    private Paint paint;
    private Bitmap drawable;
    private int darwableWidth;
    private float circleWidth;
    private float circleDividerWidth;
    private float circleOffsetWidth;
    private Paint whitePaint;
    private int topOffset, bottomOffset;
    private Paint textPaint;
    private List<Path> mPaths = Collections.synchronizedList(new ArrayList<Path>());
    private ObjectAnimator animator;
    /**
     * -2 means no segment is selected. It is -2 rather than -1 so that currSegIndex + 1 in
     * drawWhiteScale never equals index 0.
     */
    private int currSegIndex = -2;
    /**
     * Fraction of the full 360-degree sweep that is drawn; setProgress caps it at 1.
     */
    private float progress;
    private List<PieEntry> pieEntryList = Collections.synchronizedList(new ArrayList<PieEntry>());
    /**
     * Scales the selected segment's extra width. animSeg drives it from 0 to 1.1, so each side of
     * that segment ends up 1.1 times circleOffsetWidth wider.
     */
    private float clickProgress = 1.0f;
    private Paint centerTextPaint;
    private Paint centerBgPaint;
    private String drawText;
    private int centerOffset;
    private int dp2;
    private Paint shadowPaint;
    private OnPieShowProgressListener listener;
    /**
     * Clockwise rotation in degrees applied to the segment arcs and to the label positions.
     */
    private int ratatingDegress;
    private int centerTextColor;

    public PieView2(Context context) {
        super(context);
        init(context);
    }

    public PieView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // A software layer is needed because BlurMaskFilter, used by shadowPaint, is not drawn on
        // hardware-accelerated canvases.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        centerBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerBgPaint.setStyle(Paint.Style.FILL);
        centerBgPaint.setAntiAlias(true);
        centerBgPaint.setColor(getResources().getColor(R.color.bg_white));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        dp2 = getResources().getDimensionPixelSize(R.dimen.dp6);
        // OUTER blur paints only outside the stroke, so the shadow pass shows a glow around the
        // selected segment without covering it.
        shadowPaint.setMaskFilter(new BlurMaskFilter(dp2, BlurMaskFilter.Blur.OUTER));
        shadowPaint.setColor(getResources().getColor(R.color.shadow_color));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(getResources().getColor(R.color.text_gray));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp10));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        circleWidth = getResources().getDimensionPixelSize(R.dimen.dp40);
        circleDividerWidth = getResources().getDimensionPixelSize(R.dimen.dp5);
        circleOffsetWidth = getResources().getDimensionPixelSize(R.dimen.dp5);
        paint.setStrokeWidth(circleWidth);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp10));

        centerOffset = getResources().getDimensionPixelSize(R.dimen.dp2);
        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        centerTextPaint.setStrokeWidth(1);
        centerTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp20));
        centerTextPaint.setFakeBoldText(true);

        // Margin between the view edge and the outer edge of the ring.
        bottomOffset = topOffset = getResources().getDimensionPixelSize(R.dimen.dp15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width == 0 || height == 0) {
            return;
        }
        int w = width / 2;
        int h = height / 2;
        drawBgCircle(canvas, w, h);

        if (drawable != null) {
            // Centres the icon horizontally with its bottom edge on the vertical centre; the
            // inverse translate restores the canvas for the later steps.
            canvas.translate(w - darwableWidth / 2, h - darwableWidth);
            canvas.drawBitmap(drawable, null, new RectF(0, 0, darwableWidth, darwableWidth), null);
            canvas.translate(-(w - darwableWidth / 2), -(h - darwableWidth));
        }

        if (this.drawText != null) {
            centerTextPaint.setColor(centerTextColor);
            centerTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp20));
            // drawText is split on spaces. The first word is drawn at 20dp above the centre and
            // the second at 12dp below it, so the text must contain at least one space.
            canvas.drawText(drawText.split(" ")[0], w - centerTextPaint.measureText(drawText.split(" ")[0]) / 2f, h - TypeFaceUtils.getFontHeight(centerTextPaint) + centerOffset, centerTextPaint);
            centerTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp12));
            canvas.drawText(drawText.split(" ")[1], w - centerTextPaint.measureText(drawText.split(" ")[1]) / 2f, h + TypeFaceUtils.getFontHeight(centerTextPaint) + centerOffset, centerTextPaint);
        }

        // Radius of the ring's stroke centre line. With half-sizes of 150 and 100 px, topOffset 15
        // px and circleWidth 40 px, it is 100 - 15 - 20 = 65, which puts the outer edge 15 px
        // inside the shorter half.
        float radius = Math.min(w, h) - topOffset - circleWidth / 2;
        drawCircle(canvas, w, h, radius, false);
        // The second pass draws only the selected segment's shadow, on top of the segments from
        // the first pass.
        drawCircle(canvas, w, h, radius, true);
        drawWhiteScale(canvas, w, h);

        drawText(canvas, radius, w, h);
    }

    private void drawBgCircle(Canvas canvas, int w, int h) {
        centerBgPaint.setStyle(Paint.Style.FILL);
        // A filled disc plus a 1px outline, both sized from half the width; the outline is
        // centerOffset larger than the disc.
        canvas.drawCircle(w, h, w - circleWidth - topOffset - circleDividerWidth * 2 - centerOffset - 0, centerBgPaint);
        centerBgPaint.setStyle(Paint.Style.STROKE);
        centerBgPaint.setStrokeWidth(1);
        canvas.drawCircle(w, h, w - circleWidth - topOffset - circleDividerWidth * 2 - 0, centerBgPaint);
    }

    private void drawWhiteScale(Canvas canvas, int w, int h) {
        float start = 0;
        // Each loop step rotates the canvas by the entry's sweep, so the same line drawn at the
        // top of the view lands on each entry's start boundary. restore() undoes the accumulated
        // rotation.
        canvas.save();

        for (int i = 0; i < pieEntryList.size(); i++) {
            PieEntry entry = pieEntryList.get(i);
            paint.setColor(Color.WHITE);
            start = entry.progress * 360;
            // Skips the boundaries touching the selected segment: its start (i) and its end (i +
            // 1), with the end of the last segment wrapping to index 0. Example with three entries
            // and segment 1 selected: only the line at index 0 is drawn.
            if (i != currSegIndex
                    && i != currSegIndex + 1
                    && !((currSegIndex == pieEntryList.size() - 1) && i == 0)
                    && !((currSegIndex == 0) && i == 0)) {
                paint.setStrokeWidth(circleDividerWidth);
                canvas.drawLine(w,
                        topOffset, w, topOffset + circleWidth + circleOffsetWidth
                        , paint);
            }
            canvas.rotate(start, w, h);
        }
        paint.setStrokeWidth(circleWidth);

        canvas.restore();
    }

    private void drawCircle(Canvas canvas, int w, int h, float radius, boolean withShadow) {
        canvas.save();
        float start = 0;
        // accumulated fraction of the pie already drawn
        float startAngle = 0;
        canvas.rotate(ratatingDegress, w, h);

        // drawAng accumulates segment ends in degrees. The first segment whose end passes
        // drawProgress is drawn only up to drawProgress, and the loop then stops.
        float drawProgress = progress * 360;
        float drawAng = 0;
        int index = 0;
        mPaths.clear();
        for (int i = 0; i < pieEntryList.size(); i++) {
            PieEntry entry = pieEntryList.get(i);
            paint.setColor(entry.fillColor);
            RectF rectF;
            float dp5;

            start = entry.progress * 360;
            drawAng += start;
            index = i;
            if (drawAng > drawProgress) {
                if (i == currSegIndex) {
                    dp5 = circleOffsetWidth * clickProgress;
                    // The selected segment's stroke grows by dp5 on both sides at the same radius.
                    // With circleOffsetWidth 5 px and clickProgress 1.1 it becomes circleWidth +
                    // 11 px; the shadow stroke is 1 px narrower.
                    paint.setStrokeWidth(circleWidth + 2 * dp5);
                    shadowPaint.setStrokeWidth(circleWidth + 2 * dp5 - 1);
                    rectF = new RectF(w - radius, h - radius, w + radius, h + radius);
                } else {
                    paint.setStrokeWidth(circleWidth);
                    shadowPaint.setStrokeWidth(circleWidth - 1);
                    rectF = new RectF(w - radius, h - radius, w + radius, h + radius);
                }

                if (!withShadow) {
                    float and = 0.25f;
                    // Example: entries 0.5 and 0.5 with progress 0.75 give drawProgress 270. The
                    // second segment ends at 360, so its sweep is 180 - (360 - 270) = 90 degrees,
                    // plus the small overlap.
                    canvas.drawArc(rectF, startAngle * 360, start + and - (drawAng - drawProgress), false, paint);
                } else if (i == currSegIndex) {
                    float and = 0.5f;
                    canvas.drawArc(rectF, startAngle * 360, start + and - (drawAng - drawProgress), false, shadowPaint);
                }
                break;
            }

            if (i == currSegIndex) {
                dp5 = circleOffsetWidth * clickProgress;
                paint.setStrokeWidth(circleWidth + 2 * dp5);
                shadowPaint.setStrokeWidth(circleWidth + 2 * dp5 - 1);
                rectF = new RectF(w - radius, h - radius, w + radius, h + radius);
            } else {
                paint.setStrokeWidth(circleWidth);
                shadowPaint.setStrokeWidth(circleWidth - 1);
                rectF = new RectF(w - radius, h - radius, w + radius, h + radius);
            }
            if (!withShadow) {
                // Each full arc is extended by 0.25 degrees (0.5 for the shadow) so that it
                // overlaps the next one.
                canvas.drawArc(rectF, startAngle * 360, start + 0.25f, false, paint);
            } else if (i == currSegIndex) {
                canvas.drawArc(rectF, startAngle * 360, start + 0.5f, false, shadowPaint);
            }
            startAngle += entry.progress;
        }
        canvas.restore();
        // Reported once per frame, after the non-shadow pass, with the index of the last segment
        // reached.
        if (listener != null && !withShadow) {
            listener.onProgress(index);
        }
    }

    public interface OnPieShowProgressListener {
        void onProgress(int index);
    }

    private void drawText(Canvas canvas, float radius, float w, float h) {
        // Labels sit on the ring centre line at each segment's middle angle, offset by
        // ratatingDegress. With fractions 0.25 and 0.75 the middles are 45 and 225 degrees.
        if (drawValueText) {
            float start = 0;

            PointF outputPoint = new PointF();
            PointF centerPoint = new PointF(w, h);
            float startAngle = ratatingDegress;
            for (int i = 0; i < pieEntryList.size(); i++) {
                PieEntry entry = pieEntryList.get(i);
                start += entry.progress;
                float ang = (start - entry.progress / 2f) * 360;
                CircleUtils.pointOnCircle(centerPoint, radius, ang + startAngle, outputPoint);
                String drawText = String.valueOf(NumberUtils.formatKeepOneNumberF(entry.progress * 100) + "%");
                int r = Color.red(entry.fillColor);
                int g = Color.green(entry.fillColor);
                int b = Color.blue(entry.fillColor);
                // The label colour is the RGB inverse of the fill, so it contrasts with the
                // segment: fill (255, 200, 0) gives text (0, 55, 255).
                textPaint.setColor(Color.rgb(255 - r, 255 - g, 255 - b));
                canvas.drawText(drawText, outputPoint.x - textPaint.measureText(drawText) / 2f, outputPoint.y, textPaint);
            }
        }
    }

    public void setPieEntryList(List<PieEntry> data) {
        pieEntryList.clear();
        // Entries are copied into the synchronized list and shown fully drawn at once; anim()
        // restarts the sweep from 0.
        pieEntryList.addAll(data);
        setProgress(1);
    }

    private void reset() {
        currSegIndex = -2;
        postInvalidate();
    }

    public static class PieEntry {
        float progress;
        int fillColor;

        public PieEntry(float progress, int fillColor) {
            this.progress = progress;
            this.fillColor = fillColor;
        }
    }

    public void animSegClick(int index) {
        // Tapping the selected segment again reverses the widening and clears the selection once
        // the reverse finishes. Tapping another segment selects it and animates it from narrow.
        if (currSegIndex == index) {
            if (animator != null) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        reset();
                    }
                });
                animator.reverse();
            } else {
                reset();
            }
        } else {
            currSegIndex = index;
            animSeg();
        }
    }

    private void animSeg() {
        if (animator != null) {
            // Removing listeners before cancelling stops a pending reset() from an earlier
            // deselect from clearing the new selection.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(this, "clickProgress", 0f, 1.1f);
        animator.setDuration(300);
        animator.start();
    }

    public void setClickProgress(float clickProgress) {
        this.clickProgress = clickProgress;
        postInvalidate();
    }

    public void anim() {
        // Uses a local animator rather than the field, so animSegClick never reverses or cancels
        // this sweep.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                drawValueText = srcdrawValueText;
                postInvalidate();
            }

            // Value labels are hidden while the ring sweeps, and the caller's setting is restored
            // when the sweep ends.
            @Override
            public void onAnimationStart(Animator animation) {
                srcdrawValueText = drawValueText;
                drawValueText = false;
            }
        });
        animator.setStartDelay(200);
        animator.start();
    }

    private boolean drawValueText = true;
    /**
     * Holds the drawValueText setting across anim() so it can be restored afterwards.
     */
    private boolean srcdrawValueText = true;

    public void setIsDrawValueText(boolean isDarwValueText){
        this.drawValueText = isDarwValueText;
    }

    /**
     * This setter does not invalidate, so the caption and icon appear on the next redraw.
     * drawTextAnd2 needs two space-separated words.
     */
    public void setDrawValueText(String drawTextAnd2, int centerTextColor, Bitmap drawable, int darwableWidth) {
        this.drawText = drawTextAnd2;
        this.centerTextColor = centerTextColor;
        this.drawable = drawable;
        this.darwableWidth = darwableWidth;
    }


    public void setProgress(float progress) {
        // Only the upper bound is clamped. invalidate() must run on the UI thread, unlike the
        // postInvalidate used by the other setters.
        this.progress = Math.min(1f, progress);
        invalidate();
    }

    public void setRatatingDegress(int ratatingDegress) {
        this.ratatingDegress = ratatingDegress;
    }

    public void setOnPieShowProgressListener(OnPieShowProgressListener listener) {
        this.listener = listener;
    }
}
