/*
 * Gives each reading an equal-width slot and scales every bar to the joint minimum and maximum of
 * all readings, with a tenth of the range as margin. It draws the axis, the labels and a selection
 * line. setData and the style setters each invalidate, so onDraw rescales from the current list
 * every time. Touch handling maps an x position to a slot index, and the up event decides whether
 * the gesture was a tap.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of readings with a low and a high value each (BPInfo dbpValue and sbpValue): a blood
 * pressure chart draws each bar from the diastolic to the systolic value, an oxygen chart (setBPChart
 * false) a dot at dbpValue. A dbpValue of 0 is no reading. Labels of entries without hideText run
 * under the bars. Moving a finger over the chart reports the bar under it to the move callback and
 * highlights it; a tap also goes to the touch callback.
 */
public class BloodPresureChartView extends View {

    private static final int DEFAULT_UP_COLOR = 0xFFE53935;
    private static final int DEFAULT_DOWN_COLOR = 0xFF1E88E5;
    private static final int OXYGEN_COLOR = 0xFF2196F3;
    private static final int AXIS_COLOR = 0xFFE0E0E0;
    private static final int TEXT_COLOR = 0xFF9E9E9E;

    /**
     * The view's own copy of the caller's list. getData hands out this live list, so edits made
     * through it appear at the next redraw.
     */
    private final List<BPInfo> data = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean bpChart = true;
    private int chartAlpha = 255;
    private int upColor = DEFAULT_UP_COLOR;
    private int downColor = DEFAULT_DOWN_COLOR;
    /**
     * -1 means nothing is selected, and every bar is then drawn at full chartAlpha.
     */
    private int selectedIndex = -1;
    private ChartMoveListener mMoveCallback;
    private ChartTouchListener mTouchCallback;
    private float downX;
    private boolean moved;
    private final int touchSlop;

    public BloodPresureChartView(Context context) {
        this(context, null);
    }

    public BloodPresureChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodPresureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Round caps round the bar ends and make drawPoint draw a round dot as wide as the stroke.
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(AXIS_COLOR);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public List<BPInfo> getData() {
        return data;
    }

    public void setData(List<BPInfo> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // Cleared because the old index could point past the end of the new list or at a different
        // reading.
        selectedIndex = -1;
        invalidate();
    }

    public void setBPChart(boolean bpChart) {
        this.bpChart = bpChart;
        invalidate();
    }

    public void setChartAlpha(int chartAlpha) {
        this.chartAlpha = chartAlpha;
        invalidate();
    }

    /**
     * Colours of a bar's top (high value) and bottom (low value).
     */
    public void setRangeColor(int upColor, int downColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        invalidate();
    }

    public ChartMoveListener getMMoveCallback() {
        return mMoveCallback;
    }

    public void setMMoveCallback(ChartMoveListener mMoveCallback) {
        this.mMoveCallback = mMoveCallback;
    }

    public void setMTouchCallback(ChartTouchListener mTouchCallback) {
        this.mTouchCallback = mTouchCallback;
    }

    private float labelHeight() {
        // The text height plus a 4 dp gap, reserved under the axis for the labels.
        return textPaint.descent() - textPaint.ascent() + getResources().getDisplayMetrics().density * 4;
    }

    private float slotWidth() {
        // Example: 300 px of width between the paddings and 10 readings give 30 px slots and, in
        // onDraw, 15 px bars.
        return data.isEmpty() ? 0 : (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) data.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty() || getWidth() == 0) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (BPInfo info : data) {
            if (info.getDbpValue() == 0) {
                continue;
            }
            min = Math.min(min, info.getDbpValue());
            // The maximum uses the larger of sbp and dbp, so a reading whose sbp is below its dbp
            // still gets a bar of non-negative length.
            max = Math.max(max, bpChart ? Math.max(info.getSbpValue(), info.getDbpValue()) : info.getDbpValue());
        }
        float top = getPaddingTop() + textPaint.getTextSize();
        float bottom = getHeight() - getPaddingBottom() - labelHeight();
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, linePaint);
        float slot = slotWidth();
        // Half a slot wide but at least 2 px, so crowded charts still show their bars.
        float barWidth = Math.max(2f, slot * 0.5f);
        barPaint.setStrokeWidth(barWidth);
        boolean hasValues = min != Integer.MAX_VALUE;
        // a margin of a tenth of the range above and below the readings
        float range = hasValues ? Math.max(1, max - min) : 1;
        float low = min - range / 10f;
        float high = max + range / 10f;
        for (int i = 0; i < data.size(); i++) {
            BPInfo info = data.get(i);
            float x = getPaddingLeft() + slot * (i + 0.5f);
            if (!info.getHideText() && info.getText() != null) {
                canvas.drawText(info.getText(), x, getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
            }
            if (!hasValues || info.getDbpValue() == 0) {
                continue;
            }
            // While a bar is selected, every other bar fades to a third of chartAlpha.
            int alpha = i == selectedIndex || selectedIndex < 0 ? chartAlpha : chartAlpha / 3;
            // Example: dbp 80 with low 64, high 136, bottom 200 and top 20 gives 200 - 16/72*180 =
            // 160.
            float yLow = bottom - (info.getDbpValue() - low) / (high - low) * (bottom - top);
            if (bpChart) {
                float yHigh = bottom - (Math.max(info.getSbpValue(), info.getDbpValue()) - low) / (high - low) * (bottom - top);
                // Each bar gets a new gradient, running from upColor at the high end to downColor
                // at the low end.
                barPaint.setShader(new LinearGradient(x, yHigh, x, yLow, upColor, downColor, Shader.TileMode.CLAMP));
                barPaint.setAlpha(alpha);
                // The bar is at least 1 px long, so equal values still show as a capped dot.
                canvas.drawLine(x, yHigh, x, Math.max(yLow, yHigh + 1), barPaint);
                barPaint.setShader(null);
            } else {
                // setColor resets the alpha, which is why setAlpha has to come after it.
                barPaint.setColor(OXYGEN_COLOR);
                barPaint.setAlpha(alpha);
                canvas.drawPoint(x, yLow, barPaint);
            }
        }
        if (selectedIndex >= 0 && selectedIndex < data.size()) {
            float x = getPaddingLeft() + slot * (selectedIndex + 0.5f);
            canvas.drawLine(x, getPaddingTop(), x, bottom, linePaint);
        }
    }

    private int indexAt(float x) {
        float slot = slotWidth();
        if (slot <= 0) {
            return -1;
        }
        // Example: x 95 with no left padding and 30 px slots gives index 3. The clamp maps a
        // finger past either edge to the first or the last bar.
        int index = (int) ((x - getPaddingLeft()) / slot);
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    private void select(float x) {
        int index = indexAt(x);
        if (index < 0) {
            return;
        }
        // The move callback fires only when the index changes, so sliding within one bar reports
        // that bar once.
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
            if (mMoveCallback != null) {
                mMoveCallback.onSingleChartMove(index, data.get(index));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = false;
                // Stops a scrolling parent from taking over while the finger moves across the
                // bars.
                getParent().requestDisallowInterceptTouchEvent(true);
                select(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                // moved stays true until the next down, so moving back to the starting point still
                // does not count as a tap.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    moved = true;
                }
                select(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && mTouchCallback != null) {
                    int index = indexAt(event.getX());
                    if (index >= 0) {
                        mTouchCallback.onSingleChartTouch(index);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
