/*
 * Draws dividers for a RecyclerView. getItemOffsets reserves a bottom gap of thickness under every
 * item. onDrawOver calls drawDividers, which draws a horizontal line from startX to the parent's
 * right padding edge through each gap. The optional filter narrows which attached children get a
 * line.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This draws a line of the given thickness in the gap below each attached child except the last.
 */
public class ThicknessDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int startX;
    private Paint paint;
    private int thickness;
    private DrawFilter filter;

    public ThicknessDividerItemDecoration(int startX, int color, int thickness) {
        // Stroke width is set to thickness because drawLine uses the stroke width as the line's
        // height.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(thickness);
        this.startX = startX;
        this.thickness = thickness;
    }

    public void drawDividers(Canvas c, RecyclerView parent) {
        // The line ends at the parent's right padding edge but starts at startX, with no left
        // padding added.
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // This skips the last attached child, which on a scrolled list is the last visible
            // view and not necessarily the last adapter item.
            if (i + 1 >= childCount) {
                continue;
            }

            if (filter != null) {
                // When a filter is set, only child indexes it accepts get a line. Without a
                // filter, every child but the last is drawn.
                if (i + 1 < childCount && filter.shouldDraw(i)) {
                } else {
                    continue;
                }
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int bottom = child.getBottom();
            // The line is centred in the reserved gap. For example, with thickness 4 and a child
            // bottom of 100, the line is drawn at y = 102.
            final int y = bottom + thickness / 2;
            c.drawLine(startX, y, right, y, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The reserved bottom gap equals the stroke thickness, so the line fills it exactly.
        outRect.set(0, 0, 0, thickness);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    /**
     * This receives the child index among attached views, not the adapter position.
     */
    public interface DrawFilter {
        boolean shouldDraw(int position);
    }
}
