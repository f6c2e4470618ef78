package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Round dial preview of the data shown while running: one slot per data name, set round the dial.
 * While enabled, tapping a slot selects it and tells the SelectCallback its data name;
 * exchangeValue then puts another data name into the selected slot.
 */
public class DashboardView extends View {

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> datas = new ArrayList<>();
    private final List<float[]> slotCenters = new ArrayList<>();
    private SelectCallback callback;
    private boolean enable;
    private int selectedIndex = -1;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dialPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * The data names of the slots; the list is copied.
     */
    public void setDatas(List<String> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Turns slot selection on or off; turning it off clears the selection.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) {
            selectedIndex = -1;
        }
        invalidate();
    }

    /**
     * Puts value into the selected slot; without a selection nothing changes.
     */
    public void exchangeValue(String value) {
        if (selectedIndex >= 0 && selectedIndex < datas.size()) {
            datas.set(selectedIndex, value);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        if (radius <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        dialPaint.setStrokeWidth(2 * density);
        dialPaint.setColor(0xFFBDBDBD);
        canvas.drawCircle(cx, cy, radius, dialPaint);
        slotCenters.clear();
        int count = datas.size();
        for (int i = 0; i < count; i++) {
            // the first slot sits in the middle, the others round it
            float x = cx;
            float y = cy;
            if (i > 0) {
                double angle = -Math.PI / 2 + 2 * Math.PI * (i - 1) / Math.max(1, count - 1);
                x = cx + (float) (Math.cos(angle) * radius * 0.6);
                y = cy + (float) (Math.sin(angle) * radius * 0.6);
            }
            slotCenters.add(new float[]{x, y});
            boolean selected = i == selectedIndex;
            textPaint.setColor(selected ? 0xFF1E88E5 : 0xFF333333);
            textPaint.setFakeBoldText(selected);
            canvas.drawText(datas.get(i), x, y - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || slotCenters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int nearest = -1;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < slotCenters.size(); i++) {
                float dx = event.getX() - slotCenters.get(i)[0];
                float dy = event.getY() - slotCenters.get(i)[1];
                float distance = dx * dx + dy * dy;
                if (distance < best) {
                    best = distance;
                    nearest = i;
                }
            }
            selectedIndex = nearest;
            invalidate();
            if (callback != null && nearest >= 0) {
                callback.callback(datas.get(nearest));
            }
        }
        return true;
    }

    public interface SelectCallback {
        void callback(String type);
    }
}
