/*
 * Draws one filled circle centred on the midpoint of the top edge, so only its lower half falls
 * inside the view. setObjectAnimatorRaduis sets the radius and fits ObjectAnimator's lookup for a
 * property named "ObjectAnimatorRaduis". getCenterPoint and getRadius report the current geometry.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

public class WaveView extends View {
    private float radius;
    private Paint paint;
    private int[] center;

    public WaveView(Context context) {
        super(context);
        initPaint();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    void initPaint() {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(getResources().getColor(R.color.bg_white));
    }

    public Point getCenterPoint() {
        // Recomputed from the measured width on each call, so it is only meaningful after measure.
        // A width of 300 gives (150, 0).
        center = new int[]{getMeasuredWidth() / 2, 0};
        return new Point(center[0], center[1]);
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division of the width places the centre on whole pixels, at y = 0 on the top
        // edge.
        canvas.drawCircle(getMeasuredWidth() / 2, 0, radius, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        postInvalidate();
    }

    /**
     * postInvalidate allows the radius to be driven from a non-UI thread.
     */
    public void setObjectAnimatorRaduis(float raduis) {
        this.radius = raduis;
        postInvalidate();
    }
}
