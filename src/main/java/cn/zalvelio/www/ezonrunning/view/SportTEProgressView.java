/*
 * Draws two round-capped lines through the vertical centre: a light grey track over the full width
 * and, on top, a green line up to the progress. The stroke equals the view height, so both ends
 * are semicircles.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar of the stamina left during a sport, from 0 to 100.
 */
public class SportTEProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public SportTEProgressView(Context context) {
        this(context, null);
    }

    public SportTEProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportTEProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Values outside 0 to 100 are held at the ends.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getHeight();
        // The view must be wider than it is tall; otherwise nothing is drawn.
        if (stroke <= 0 || getWidth() <= stroke) {
            return;
        }
        paint.setStrokeWidth(stroke);
        float y = getHeight() / 2f;
        // The ends are inset by half the stroke so the round caps stay inside the view: in a 200
        // by 20 view the track runs from 10 to 190.
        float start = stroke / 2f;
        float end = getWidth() - stroke / 2f;
        paint.setColor(0xFFE0E0E0);
        canvas.drawLine(start, y, end, y, paint);
        if (progress > 0) {
            paint.setColor(0xFF2DBE60);
            // At 50 the green part ends at 10 + 180 * 0.5 = 100.
            canvas.drawLine(start, y, start + (end - start) * progress / 100f, y, paint);
        }
    }
}
