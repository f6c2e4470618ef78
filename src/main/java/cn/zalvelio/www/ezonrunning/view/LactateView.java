/*
 * Draws one curved line, an arc cut from an oval sized to the view, and marks two points on it at
 * 30% and 70% of its length with the first two list values, labelled "LT1" and "LT2". The
 * constructor loads theme colors and dimension sizes into three paints. onMeasure recomputes the
 * oval and rebuilds the shared Path on every measure pass, and setList swaps the values and
 * requests a redraw. onDraw then strokes the path, and drawLabel puts a dot, a small label and a
 * larger bold value above each point.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.common.R;

import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.List;

public class LactateView extends View {
    private Paint linePaint;
    private Paint textPaint;
    private Paint pointPaint;
    private int measuredWidth;
    private int measuredHeight;
    private float pointRadius;
    private float labelTextSize;
    private float valueTextSize;
    private float textOffset;
    private int textColor;
    private int valueColor;
    private float spacing;
    float innerWidth;
    float innerHeight;
    float arcLeft, arcTop, arcRight, arcBottom;
    /**
     * Built in the constructor while the arc fields are still 0; onMeasure then overwrites all
     * four sides in place.
     */
    private RectF arcRect;
    /**
     * Output arrays reused by every getPosTan call, so drawing allocates nothing.
     */
    private float[] position = new float[2];
    private float[] tangent = new float[2];
    private List<Float> values;
    private Path path;
    private PathMeasure pathMeasure = new PathMeasure();


    public LactateView(Context context) {
        this(context, null);
    }

    public LactateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LactateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcRect = new RectF(arcLeft, arcTop, arcRight, arcBottom);
        values = new ArrayList<>();
        initPaints();
    }


    /**
     * Reads values 0 and 1, so the list needs at least two entries, while onDraw only rules out an
     * empty list. The path is re-measured on each draw because onMeasure may have rebuilt it since
     * the last one.
     */
    private void drawContent(Canvas canvas) {

        canvas.drawPath(path, linePaint);
        pathMeasure.setPath(path, false);

        pathMeasure.getPosTan(pathMeasure.getLength() * 0.3f, position, tangent);
        drawLabel(canvas, values.get(0).intValue(), position, "LT1", path);

        pathMeasure.getPosTan(pathMeasure.getLength() * 0.7f, position, tangent);
        drawLabel(canvas, values.get(1).intValue(), position, "LT2", path);

    }

    /**
     * Each string is centred on the point by shifting it left by half its measured width, and its
     * baseline sits textOffset plus pointRadius above the point so the text clears the dot.
     */
    private void drawLabel(Canvas canvas, int value, float[] pos, String label, Path path) {

        textPaint.setColor(textColor);
        textPaint.setTextSize(labelTextSize);
        canvas.drawCircle(position[0], position[1], pointRadius, pointPaint);
        // Taken while the paint still has the label size; the value is drawn this much higher,
        // above the label.
        float top = TypeFaceUtils.getFontHeight(textPaint);
        canvas.drawText(label, pos[0] - textPaint.measureText(label) / 2, pos[1] - textOffset - pointRadius, textPaint);

        textPaint.setTextSize(valueTextSize);

        textPaint.setColor(valueColor);
        textPaint.setFakeBoldText(true);
        canvas.drawCircle(position[0], position[1], pointRadius, pointPaint);
        canvas.drawText(value + "", pos[0] - textPaint.measureText(value + "") / 2, pos[1] - textOffset - pointRadius - top, textPaint);
        // Cleared because textPaint is shared, so the next label starts plain.
        textPaint.setFakeBoldText(false);
    }

    private void initPaints() {
        int lineTypeColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_bg_system_gray);
        textColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray);
        valueColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_title_text_color);
        pointRadius = ResourceUtil.getDimens(getContext(), R.dimen.dp6);
        textOffset = ResourceUtil.getDimens(getContext(), R.dimen.dp5);
        labelTextSize = ResourceUtil.getDimens(getContext(), R.dimen.dp12);
        getResources().getDimensionPixelOffset(R.dimen.dp5);
        valueTextSize = ResourceUtil.getDimens(getContext(), R.dimen.dp18);
        spacing = ResourceUtil.getDimens(getContext(), R.dimen.dp20);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.color_card_line));
        // Raw pixels, unlike the density-based dimensions above.
        linePaint.setStrokeWidth(18);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ResourceUtil.getDimens(getContext(), R.dimen.dp24));

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.rusuan_point_solid));
        path = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values == null || values.size() == 0) {
            return;
        }
        drawContent(canvas);
    }

    /**
     * Example with width 1000, height 400, spacing 60 and textOffset 15: innerWidth is 820 and
     * innerHeight is 180, giving an oval with left -790, top -70, right 940 and bottom 290, so the
     * oval spills past the left edge. addArc starts at 90°, the oval's bottom, with angles
     * measured clockwise from 3 o'clock. It sweeps 85° counter-clockwise to 5°, so the curve rises
     * from about (75, 290) to about (937, 126).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        int diameter = Math.min(measuredHeight, measuredWidth) / 2;
        innerWidth = measuredWidth - spacing * 3;
        innerHeight = spacing * 3;
        arcLeft = (measuredWidth - innerWidth) / 2 - innerWidth - spacing;
        arcTop = (measuredHeight - innerHeight) / 2 - innerHeight;
        arcRight = (measuredWidth - innerWidth) / 2 + innerWidth + textOffset * 2;
        arcBottom = (measuredHeight - innerHeight) / 2 + innerHeight;
        arcRect.left = arcLeft;
        arcRect.right = arcRight;
        arcRect.top = arcTop;
        arcRect.bottom = arcBottom;
        // Reset first so repeated measure passes don't stack arcs.
        path.reset();
        path.addArc(arcRect, 90, -85);
    }

    /**
     * Takes a color resource id, not a color value; no redraw is requested, so the change shows at
     * the next draw.
     */
    public void setLineColor(int color) {
        if (linePaint != null) {
            linePaint.setColor(getResources().getColor(color));
        }
    }

    /**
     * Keeps the caller's list itself, not a copy; postInvalidate lets this be called off the main
     * thread.
     */
    public void setList(List<Float> list) {
        values = list;
        postInvalidate();
    }
}
