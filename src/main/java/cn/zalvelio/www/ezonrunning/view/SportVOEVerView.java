/*
 * Draws a horizontal-style bar turned upright. The stroke is the view width, with round caps. A
 * light grey track runs from top to bottom, and the foreground colour is drawn from the bottom
 * upward. setFgArcColor and setNewProgress only store a value and redraw.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical bar of the aerobic or anaerobic stamina left, filled from the bottom to the percentage
 * (0 to 100) in the foreground colour.
 */
public class SportVOEVerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fgArcColor = 0xFF2DBE60;
    private int progress;

    public SportVOEVerView(Context context) {
        this(context, null);
    }

    public SportVOEVerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportVOEVerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFgArcColor(int color) {
        this.fgArcColor = color;
        invalidate();
    }

    /**
     * Values outside 0 to 100 are held at the ends.
     */
    public void setNewProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getWidth();
        // Nothing is drawn unless the view is taller than it is wide.
        if (stroke <= 0 || getHeight() <= stroke) {
            return;
        }
        paint.setStrokeWidth(stroke);
        float x = getWidth() / 2f;
        // The ends are inset by half the stroke so the caps stay inside the view: in a 20 by 200
        // view the track runs from y 10 to 190.
        float top = stroke / 2f;
        float bottom = getHeight() - stroke / 2f;
        paint.setColor(0xFFE0E0E0);
        canvas.drawLine(x, top, x, bottom, paint);
        if (progress > 0) {
            paint.setColor(fgArcColor);
            // The fill grows upward: at 25 it ends at 190 - 180 * 0.25 = 145.
            canvas.drawLine(x, bottom, x, bottom - (bottom - top) * progress / 100f, paint);
        }
    }
}
