/*
 * Draws an animated ring chart whose slices come from a list of entries, each worth a share out of
 * 1000 of the full circle. onDraw paints a background disc, an optional icon and text in the
 * middle, the slice arcs clipped to the current show progress, and then percentage labels. A
 * selected slice is painted last, thicker and with an enlarged label. Two ObjectAnimators drive
 * the state through setters found by property name: the show animation moves progress from 0 to 1,
 * and the click animation grows the selected slice. selectedIndex of -2 means nothing is selected,
 * and the setters that replace entries or colours force progress to 1 so the ring appears
 * complete.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.CircleUtils;

import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieView extends View {

    private Paint textPaint;
    private Paint arcPaint;
    private Paint fillPaint;
    private Paint centerTextPaint;
    private Paint centerFillPaint;
    private Paint shadowPaint;
    private int shadowRadius;
    private int centerValueTextSize;
    private int centerSubTextSize;
    /**
     * -2 means no slice is selected. onDraw, drawSelectedArc and drawLabels all compare against
     * this exact value.
     */
    private int selectedIndex = -2;
    private int titleTextColor;
    private int labelTextColor;
    private int bottomSpacing;
    private int lineSpacing;

    private float strokeWidth;
    private float clickStrokeExtra;
    private float labelTextSize;
    private float bandPadding;
    /**
     * Fraction of the ring revealed, from 0 to 1. drawPieArcs and drawSelectedArc turn it into
     * degrees, so 0.5 gives 180.
     */
    private float progress;
    /**
     * Click animation value, from 0 to 1.1. It scales the extra stroke, the gap overlap and the
     * label growth of the selected slice.
     */
    private float clickScale = 1f;
    private ObjectAnimator clickAnimator;

    /**
     * Applied as a canvas rotation around the centre for the arcs and added to the label angles,
     * so labels stay on their slices.
     */
    private int rotationDegrees;
    private List<Path> paths;

    private OnPieProgressListener progressListener;

    private boolean needDefaultText = true;
    private String centerText;
    /** Value text with an icon above it, drawn in the middle of the ring (setDrawValueText). */
    private String valueText;
    private int valueTextColor;
    private Bitmap valueIcon;
    private int valueIconSize;

    /**
     * Only stores the value; it becomes visible on the next redraw.
     */
    public void setRatatingDegress(int degrees) {
        rotationDegrees = degrees;
    }

    public PieView(Context context) {
        super(context);
        paths = Collections.synchronizedList(new ArrayList<Path>());
        initPaints(context);
    }

    public PieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paths = Collections.synchronizedList(new ArrayList<Path>());
        initPaints(context);
    }

    public PieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paths = Collections.synchronizedList(new ArrayList<Path>());
        initPaints(context);
    }

    private List<PieEntry> pieEntries = Collections.synchronizedList(new ArrayList<PieEntry>());

    /**
     * value is per mille of the full circle, so 250 is 90 degrees. When the entry is selected, its
     * title, the last space-separated word of its label and its subtitle form the centre text.
     */
    public static class PieEntry {
        public PieEntry(int v, int c, String l, String t, String s) {
            value = v;
            color = c;
            label = l;
            title = t;
            subtitle = s;
        }

        /** rate is the slice's fraction of the circle (0.25 is a quarter). */
        public PieEntry(float rate, int c) {
            // The rate is rounded to per mille: 0.25 becomes 250 and 0.3333 becomes 333.
            this(Math.round(rate * 1000), c, null, null, null);
        }

        int value;
        int color;
        String label;
        String title;
        String subtitle;

        public int getValue() {
            return value;
        }
    }

    /**
     * Reads colours from theme attributes and sizes from dimension resources. The ring stroke is
     * dp40 wide, and bottomSpacing (dp15) keeps its outer edge away from the view border. The
     * later setLayerType call replaces the earlier one, so the view ends up on a hardware layer.
     */
    private void initPaints(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        labelTextColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);
        titleTextColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);

        centerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerFillPaint.setStyle(Paint.Style.FILL);
        centerFillPaint.setAntiAlias(true);
        centerFillPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowRadius = getResources().getDimensionPixelSize(R.dimen.dp6);
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER));
        shadowPaint.setColor(getResources().getColor(R.color.shadow_color));

        centerValueTextSize = getResources().getDimensionPixelSize(R.dimen.dp20);
        centerSubTextSize = getResources().getDimensionPixelSize(R.dimen.dp14);

        ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color));
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.dp10);
        textPaint.setTextSize(labelTextSize);


        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dp40);
        bandPadding = getResources().getDimensionPixelSize(R.dimen.dp5);
        clickStrokeExtra = getResources().getDimensionPixelSize(R.dimen.dp5);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp14));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp10));

        lineSpacing = getResources().getDimensionPixelSize(R.dimen.dp2);

        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        centerTextPaint.setStrokeWidth(1);
        centerTextPaint.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.dp18));
        bottomSpacing = getResources().getDimensionPixelSize(R.dimen.dp15);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
    }

    /**
     * Gates the percentage labels in drawLabels, not the icon text drawn by the method of the same
     * name. The show animation hides the labels and restores them from the backup when it ends.
     */
    private boolean drawValueText = true;
    private boolean drawValueTextBackup = true;

    private void clearSelection() {
        selectedIndex = -2;
        postInvalidate();
    }

    /**
     * Selecting the current slice again plays the click animation backwards and clears the
     * selection once it ends. With no animator, as after detach, it clears at once. Any other
     * position becomes selected and the grow animation restarts from 0.
     */
    public void selectItem(int position) {
        if (selectedIndex == position) {
            if (clickAnimator != null) {
                // This listener stays on the animator, but startClickAnimation removes all
                // listeners before the next selection, so it cannot clear a later one.
                clickAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        clearSelection();
                    }
                });
                clickAnimator.reverse();
            } else {
                clearSelection();
            }
        } else {
            selectedIndex = position;
            startClickAnimation();
        }
    }

    /** The middle shows the icon (size x size px, may be null) with text under it, in the text colour. */
    public void setDrawValueText(String text, int color, Bitmap icon, int size) {
        valueText = text;
        valueTextColor = color;
        valueIcon = icon;
        valueIconSize = size;
        postInvalidate();
    }

    /**
     * Runs on every draw while valueText is set. With an icon, the square icon ends lineSpacing
     * above the centre and the text baseline sits lineSpacing plus one font height below it.
     * Without an icon, the baseline is lowered by half a font height so the text looks vertically
     * centred.
     */
    private void drawValueText(Canvas canvas, int centerX, int centerY) {
        if (valueText == null) {
            return;
        }
        centerTextPaint.setColor(valueTextColor);
        centerTextPaint.setTextSize(centerSubTextSize);
        float textHeight = TypeFaceUtils.getFontHeight(centerTextPaint);
        if (valueIcon != null) {
            RectF iconRect = new RectF(centerX - valueIconSize / 2f, centerY - valueIconSize - lineSpacing,
                    centerX + valueIconSize / 2f, centerY - lineSpacing);
            canvas.drawBitmap(valueIcon, null, iconRect, null);
            canvas.drawText(valueText, centerX - centerTextPaint.measureText(valueText) / 2, centerY + lineSpacing + textHeight, centerTextPaint);
        } else {
            canvas.drawText(valueText, centerX - centerTextPaint.measureText(valueText) / 2, centerY + textHeight / 2, centerTextPaint);
        }
    }

    /**
     * Only the text is kept. Any non-null value enables the selected entry's title, value and
     * subtitle block in onDraw.
     */
    public void setCenterText(String text, int index) {
        centerText = text;
    }

    /**
     * ObjectAnimator finds setObjectAnimatorProgress from the property name, so renaming that
     * setter breaks this animation. Labels stay hidden through the 200 ms delay and the 1 s run,
     * then are restored and redrawn.
     */
    public void startShowAnimation() {
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(this, "ObjectAnimatorProgress", 0f, 1f);
        objAnim.setDuration(1000);
        objAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                drawValueTextBackup = drawValueText;
                drawValueText = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                drawValueText = drawValueTextBackup;
                postInvalidate();
            }
        });
        objAnim.setStartDelay(200);
        objAnim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the current progress so the view is redrawn once attached.
        setObjectAnimatorProgress(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling and dropping the click animator stops it from calling into a detached view.
        // After this, selectItem clears a repeated selection immediately.
        if (clickAnimator != null) {
            clickAnimator.cancel();
            clickAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0 || height == 0) {
            return;
        }

        int centerX = width / 2;
        int centerY = height / 2;

        drawBackgroundCircles(canvas, centerX, centerY);
        drawValueText(canvas, centerX, centerY);

        if (centerText != null && needDefaultText) {

            centerTextPaint.setColor(titleTextColor);
            // With no selection, entry 0 is looked up, but the text below is drawn only when
            // something is selected.
            int curSelIndex = selectedIndex == -2 ? 0 : selectedIndex;
            if(curSelIndex < pieEntries.size()) {
                String title = pieEntries.get(curSelIndex).title;
                String value = pieEntries.get(curSelIndex).label;
                try {
                    // Keeps only the last space-separated word of the label, so "Run 45min" shows
                    // "45min". A null label throws here; value then stays null and the isEmpty
                    // check skips it.
                    String[] valueSplit = pieEntries.get(curSelIndex).label.split(" ");
                    value = valueSplit[valueSplit.length - 1];
                } catch (Exception e) {
                }
                String score = pieEntries.get(curSelIndex).subtitle;
                // Raises the first baseline by one lineSpacing, or by two when a subtitle line
                // follows, so the block stays near the centre. Each following line steps down by
                // one font height plus lineSpacing.
                float start = centerY - TypeFaceUtils.getFontHeight(centerTextPaint) / 3 / 2
                        - lineSpacing * (TextUtils.isEmpty(score) ? 1 : 2);
                if (selectedIndex != -2) {
                    if (!TextUtils.isEmpty(title)) {
                        centerTextPaint.setTextSize(centerValueTextSize);
                        canvas.drawText(title, centerX - centerTextPaint.measureText(title) / 2,
                                start, centerTextPaint);
                    }
                    if (!TextUtils.isEmpty(value)) {
                        centerTextPaint.setTextSize(centerSubTextSize);
                        canvas.drawText(value, centerX - centerTextPaint.measureText(value) / 2,
                                start + TypeFaceUtils.getFontHeight(centerTextPaint) + lineSpacing, centerTextPaint);
                    }
                    if (!TextUtils.isEmpty(score)) {
                        canvas.drawText(score, centerX - centerTextPaint.measureText(score) / 2,
                                start + TypeFaceUtils.getFontHeight(centerTextPaint) + lineSpacing + TypeFaceUtils.getFontHeight(centerTextPaint) + lineSpacing, centerTextPaint);
                    }
                }
            }
        }

        // Radius of the stroke's centre line. Half the stroke is subtracted so the ring's outer
        // edge sits bottomSpacing inside the shorter half-side. For example, a 400x400 view with a
        // 45 px spacing and a 120 px stroke gives 200 - 45 - 60 = 95.
        float radius = Math.min(centerX, centerY) - bottomSpacing - strokeWidth / 2;

        drawPieArcs(canvas, centerX, centerY, radius);
        drawLabels(canvas, radius, centerX, centerY, false);

        if (selectedIndex != -2) {
            drawSelectedArc(canvas, centerX, centerY, radius);
            drawLabels(canvas, radius, centerX, centerY, true);
        }
    }

    private void startClickAnimation() {
        if (clickAnimator != null) {
            clickAnimator.removeAllListeners();
            clickAnimator.cancel();
        }
        clickAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorClickProgress", 0f, 1.1f);
        clickAnimator.setDuration(300);
        clickAnimator.start();
    }

    /**
     * The filled disc stops bandPadding*2 + lineSpacing inside the ring's inner edge (min -
     * bottomSpacing - strokeWidth). A 1 px outline is drawn bandPadding*2 inside that edge,
     * leaving a thin band between the disc and the outline.
     */
    private void drawBackgroundCircles(Canvas canvas, int centerX, int centerY) {
        centerFillPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY,
                Math.min(centerX, centerY) - strokeWidth - bottomSpacing - bandPadding * 2 - lineSpacing,
                centerFillPaint);
        centerFillPaint.setStyle(Paint.Style.STROKE);
        centerFillPaint.setStrokeWidth(1);
        canvas.drawCircle(centerX, centerY,
                Math.min(centerX, centerY) - strokeWidth - bottomSpacing - bandPadding * 2,
                centerFillPaint);
    }

    /**
     * Draws the unselected slices in order until the revealed angle runs out, then reports the
     * entry reached to the listener. This happens on every redraw, not only while animating, and
     * an empty list reports 0.
     */
    private void drawPieArcs(Canvas canvas, int centerX, int centerY, float radius) {

        canvas.save();
        canvas.rotate(rotationDegrees, centerX, centerY);

        // With several slices, each sweep loses 1 degree (half of offsetAngle) to leave a gap. A
        // single slice keeps the full circle.
        float offsetAngle = pieEntries.size() == 1 ? 0 : 2;
        float totalAngle = progress * 360;
        float accumulatedAngle = 0;
        float start = 0;
        // index of the entry reached by the show animation; the last entry once everything is drawn
        int reportedPosition = 0;

        paths.clear();
        for (int position = 0; position < pieEntries.size(); position++) {
            PieEntry item = pieEntries.get(position);
            arcPaint.setColor(item.color);
            // For example, value 250 among several entries gives 90 - 1 = 89 degrees.
            float sweepAngle = (item.value / 1000f) * 360 - offsetAngle / 2;
            accumulatedAngle += sweepAngle;
            // The selected slice is skipped here; drawSelectedArc paints it later, on top.
            if (position != selectedIndex) {
                arcPaint.setStrokeWidth(strokeWidth);
                shadowPaint.setStrokeWidth(strokeWidth - 1);
            }
            // For example, progress 0.5 (180 degrees) with entries 250 and 500 accumulates 89,
            // then 268. The second slice is cut to 179 - 88 = 91 degrees and the loop stops.
            if (accumulatedAngle > totalAngle) {
                if (position != selectedIndex) {
                    canvas.drawArc(
                            new RectF(centerX - radius, centerY - radius,
                                    centerX + radius, centerY + radius),
                            start * 360, sweepAngle - (accumulatedAngle - totalAngle),
                            false, arcPaint);
                }
                reportedPosition = position;
                break;
            } else {
                if (position != selectedIndex) {
                    canvas.drawArc(
                            new RectF(centerX - radius, centerY - radius,
                                    centerX + radius, centerY + radius),
                            start * 360, sweepAngle,
                            false, arcPaint);
                }
                start += (item.value / 1000f) + (offsetAngle / 2);
                reportedPosition = position;
            }
        }
        canvas.restore();
        if (progressListener != null) {
            progressListener.onProgress(reportedPosition);
        }
    }

    /**
     * Repeats the angle walk of drawPieArcs so the selected slice gets the same start and clip. It
     * then thickens the slice by 2 * clickStrokeExtra * clickScale and extends it by offsetAngle *
     * clickScale on each side, covering the gaps to its neighbours. At clickScale 1.1 with a 5 px
     * extra, the stroke grows 11 px and each side extends by 2.2 degrees.
     */
    private void drawSelectedArc(Canvas canvas, int centerX, int centerY, float radius) {
        canvas.save();
        canvas.rotate(rotationDegrees, centerX, centerY);

        float offsetAngle = pieEntries.size() == 1 ? 0 : 2;
        float totalAngle = progress * 360;
        float accumulatedAngle = 0;
        float start = 0;

        paths.clear();
        for (int position = 0; position < pieEntries.size(); position++) {
            PieEntry item = pieEntries.get(position);
            arcPaint.setColor(item.color);
            float sweepAngle = (item.value / 1000f) * 360 - offsetAngle / 2;
            accumulatedAngle += sweepAngle;
            if (position == selectedIndex) {
                float extraClickStroke = clickStrokeExtra * clickScale;
                arcPaint.setStrokeWidth(strokeWidth + extraClickStroke * 2);
                shadowPaint.setStrokeWidth(strokeWidth + extraClickStroke * 2 - 1);
            }
            if (accumulatedAngle > totalAngle) {
                if (position == selectedIndex) {
                    canvas.drawArc(
                            new RectF(centerX - radius, centerY - radius,
                                    centerX + radius, centerY + radius),
                            start * 360 - offsetAngle * clickScale, sweepAngle - (accumulatedAngle - totalAngle) + offsetAngle * 2 * clickScale,
                            false, arcPaint);
                }
                break;
            } else {
                if (position == selectedIndex) {
                    canvas.drawArc(
                            new RectF(centerX - radius, centerY - radius,
                                    centerX + radius, centerY + radius),
                            start * 360 - offsetAngle * clickScale, sweepAngle + offsetAngle * 2 * clickScale,
                            false, arcPaint);
                }
                start += (item.value / 1000f) + (offsetAngle / 2);
            }
        }
        canvas.restore();
    }

    /**
     * Called twice per draw. With sel false it draws every unselected label at base size; with sel
     * true it draws only the selected label, scaled by 1 + 0.5 * clickScale, which is 1.55 times
     * at the end of the click animation. Each label sits at the middle angle of its slice on the
     * ring's centre line.
     */
    private void drawLabels(Canvas canvas, float arcRadius, float ox, float oy, boolean sel) {
        if (!drawValueText) {
            return;
        }
        float sum = 0;
        PointF pointF = new PointF();
        PointF centerPoint = new PointF(ox, oy);

        float angle = rotationDegrees;
        for (int i = 0; i < pieEntries.size(); i++) {

            PieEntry item = pieEntries.get(i);
            sum += (item.value / 1000f);
            // The slice midpoint is the running total minus half this slice, converted to degrees
            // and rotated like the arcs. For example, entries 250 then 500 put the second label at
            // (0.75 - 0.25) * 360 = 180 degrees.
            CircleUtils.pointOnCircle(centerPoint, arcRadius, (sum - (item.value / 1000f / 2)) * 360 + angle, pointF);
            String text = NumberUtils.getPercent(item.getValue()) + "%";
            textPaint.setColor(labelTextColor);
            if (sel) {
                if (selectedIndex == i) {
                    textPaint.setTextSize(labelTextSize + clickScale * 0.5f * labelTextSize);
                } else {
                    continue;
                }
            } else {
                if (selectedIndex != i) {
                    textPaint.setTextSize(labelTextSize);
                } else {
                    continue;
                }
            }
            // Unselected slices under 5% (value below 50) get no label. The selected slice is
            // labelled whatever its size.
            if (!((item.value / 1000f < 0.05) && (i != selectedIndex))) {
                canvas.drawText(text, pointF.x - textPaint.measureText(text) / 2, pointF.y, textPaint);
            }
        }
    }

    /**
     * Takes a colour value, not a resource id, and forces progress to 1 so the change shows on a
     * full ring.
     */
    public void setCenterBgColor(int colorId) {
        centerFillPaint.setColor(colorId);
        setObjectAnimatorProgress(1f);
    }

    /**
     * No redraw is requested. If this is called during the show animation, the backup taken at its
     * start overwrites the value when the animation ends.
     */
    public void setIsDrawValueText(boolean isDraw) {
        drawValueText = isDraw;
    }

    public void setNeedDefaultText(boolean needDefaultText) {
        this.needDefaultText = needDefaultText;
        setObjectAnimatorProgress(1f);
    }

    /**
     * The click ObjectAnimator calls this setter by name. postInvalidate allows calls from any
     * thread.
     */
    public void setObjectAnimatorClickProgress(float progress) {
        clickScale = progress;
        postInvalidate();
    }

    /**
     * Values above 1 are capped. invalidate, unlike postInvalidate, must be called on the UI
     * thread.
     */
    public void setObjectAnimatorProgress(float progress) {
        this.progress = Math.min(1f, progress);
        invalidate();
    }

    public void setOnPieShowProgressListener(OnPieProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Replaces the previous entries in the synchronized list and shows the ring fully. Values that
     * sum to 1000 fill the circle.
     */
    public void setPieEntryList(List<PieEntry> entries) {
        pieEntries.clear();
        pieEntries.addAll(entries);
        setObjectAnimatorProgress(1f);
    }

    /**
     * Receives the index of the last slice reached, whether drawn fully or partly, on each
     * drawPieArcs pass.
     */
    public interface OnPieProgressListener {
        void onProgress(int position);
    }
}
