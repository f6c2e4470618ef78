/*
 * Draws a line under list rows and reserves room for it below every item. getItemOffsets adds a
 * one-dp bottom offset to each item, and onDrawOver then draws, over the children, a line from
 * startX to the parent's inner right edge at each child's bottom margin edge, leaving out the last
 * attached child and one chosen child index.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Index among the currently attached children, not an adapter position; the default -1 matches
     * no index, so no line is left out.
     */
    private int skipPosition = -1;
    private int startX;
    private Paint paint;

    public DividerItemDecoration(int startX, int color) {
        this(startX, color, -1);
    }

    public DividerItemDecoration(int startX, int color, int skipPosition) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The stroke is 2 raw pixels, whatever the screen density.
        paint.setStrokeWidth(2);
        this.skipPosition = skipPosition;
        this.startX = startX;
    }

    public void drawDividers(Canvas c, RecyclerView parent) {
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The last attached child gets no line, so nothing is drawn under the final visible
            // row.
            if (i + 1 >= childCount) {
                continue;
            }

            if (i == skipPosition) {
                continue;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int bottom = child.getBottom() + params.bottomMargin;
            c.drawLine(startX, bottom, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, view.getContext().getResources().getDimensionPixelSize(R.dimen.dp1));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

}
