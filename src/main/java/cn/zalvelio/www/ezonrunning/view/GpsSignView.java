/*
 * Draws a signal-strength meter of five vertical round-capped bars that rise from left to right.
 * The lowest bars get the active color and the rest a gray read from a theme attribute. setSign
 * stores the level and requests a redraw, and onDraw turns the level into a count of active bars.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.ResourceUtil;

public class GpsSignView extends View {
    private Paint paint;
    private int backgroundColor,activeColor;
    private Path barPath = new Path();
    private int signLevel = 0;
    private int leftMargin =0,rightMargin = 0,topMargin = 0,bottomMargin = 0,barGap = 0;
    public GpsSignView(Context context) {
        super(context);
        initPaints();
    }

    public GpsSignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GpsSignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        backgroundColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_bg_system_gray);
        activeColor = getResources().getColor(R.color.green_sport);
        topMargin = 3;
        bottomMargin = 3;
        barGap = getResources().getDimensionPixelSize(R.dimen.dp5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a measure pass has given the view a height.
        if (getMeasuredHeight() == 0) {
            return;
        }

        float width = getMeasuredWidth() - leftMargin - rightMargin;
        float height = getMeasuredHeight() - topMargin - bottomMargin - barGap;

        float barH = height / 5;
        float barW = width / 5;
        // Bar i is active when i <= signLevel - 1, so level 0 lights none, level 3 lights bars 0
        // to 2, and any level of 6 or more lights all five.
        int activeLevel = Math.min(5, signLevel - 1);

        // Each bar gets a fifth of the width as its slot and a stroke of 0.6 slot, and the x
        // offset of 0.3 slot puts the first stroke's left edge on leftMargin; for a width of 100
        // that gives slots of 20, a stroke of 12 and bars at x 6, 26, 46, 66 and 86.
        float totalBarW = barW * 3;
        float strokeWidth = totalBarW / 5;
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < 5; i++) {
            int x = (int) (i * barW + totalBarW / 10 + leftMargin);
            // Each higher index raises the bar's top by one fifth of the usable height, while
            // every bar ends at the same bottom, a stroke width above bottomMargin.
            int y = (int) (height - (i + 1) * barH + topMargin + strokeWidth - 1);

            barPath.reset();
            barPath.moveTo(x, y);
            barPath.lineTo(x, getMeasuredHeight() - bottomMargin - strokeWidth);
            paint.setColor(i <= activeLevel ? this.activeColor : this.backgroundColor);
            canvas.drawPath(this.barPath, this.paint);
        }
    }

    public void setSign(int level) {
        signLevel = level;
        this.postInvalidate();
    }
}
