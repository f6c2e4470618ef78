/*
 * Spaces grid items apart and paints the gaps in a fill color. getItemOffsets reads the item's
 * layout position and the span count from a GridLayoutManager or StaggeredGridLayoutManager. It
 * splits the horizontal spacing across the columns so that every item reserves the same total
 * width. onDraw paints rectangles below and to the right of each attached child before the
 * children draw. A debug log line is written on every offset pass.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrorio.lib.base.utils.EZLog;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Serves as the column gap in getItemOffsets and as the thickness of both painted strips in
     * drawGaps.
     */
    private int horizontalSpacing;
    /**
     * Feeds only the top and bottom offsets; drawGaps does not read it.
     */
    private int verticalSpacing;

    /**
     * Fill paint for the gap rectangles; its color comes from the constructor.
     */
    private Paint paint;

    public GridSpaceDecoration(int spacing, @ColorInt int filling) {
        this(spacing, spacing, filling);
    }

    public GridSpaceDecoration(int horizontalSpacing, int verticalSpacing, @ColorInt int filling) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(filling);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Paints two rectangles per attached child, each horizontalSpacing thick. One lies under the
     * child and spans its width. The other lies to its right and runs from the child's top to
     * horizontalSpacing past its bottom, which also covers the corner below and to the right.
     */
    private void drawGaps(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // In this first rectangle, top and bottom hold the x bounds and left and right hold
            // the y bounds, matching drawRect's argument order.
            int top = child.getLeft();
            int bottom = child.getRight();

            int left = child.getBottom() + params.bottomMargin;
            int right = left + horizontalSpacing;
            if (paint != null) {
                canvas.drawRect(top, left, bottom, right, paint);
            }

            top = child.getTop();
            bottom = child.getBottom() + horizontalSpacing;
            left = child.getRight() + params.rightMargin;
            right = left + horizontalSpacing;
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }

        }
    }

    /**
     * Returns the span count of a grid or staggered grid manager, or -1 for any other layout
     * manager.
     */
    private int resolveSpanCount(RecyclerView parent) {
        int spanCount = -1;//列数
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * For a GridLayoutManager the row count is the item count divided by spanCount and rounded up.
     * With 7 items and 3 spans that is 3 rows, and position 6 gives 6/3+1 = 3, so it counts as
     * last. childCount here is the adapter item count.
     */
    private boolean isLastRow(RecyclerView parent, int itemPosition, int spanCount, int childCount) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int b = childCount % spanCount;
            int rowCount = b == 0 ? childCount / spanCount : childCount / spanCount + 1;
            if (itemPosition / spanCount + 1 == rowCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Vertical staggered grid: positions from the last full row onward count as last;
                // with 7 items and 3 spans that is 7-1 = 6 and up.
                if (itemPosition >= childCount - childCount % spanCount)
                    return true;
            } else {
                // Horizontal staggered grid: every spanCount-th item counts, e.g. positions 2, 5
                // and 8 with 3 spans.
                if ((itemPosition + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int itemPosition, int spanCount, int childCount) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int b = childCount % spanCount;
            childCount = b == 0 ? childCount / spanCount : childCount / spanCount + 1;
            // Rows are numbered from 1, so in a grid only positions below spanCount fall in row 1.
            final int nowRow = itemPosition / spanCount + 1;
            if (nowRow == 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (itemPosition >= childCount - childCount % spanCount)
                    return true;
            } else {
                if ((itemPosition + 1) % spanCount == 0)
                    return true;
            }
        }

        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        final int spanCount = resolveSpanCount(parent);
        // Needs an adapter set on the parent.
        final int childCount = parent.getAdapter().getItemCount();
        EZLog.d("itemPosition :" + itemPosition + ", spanCount :" + spanCount + ", childCount :" + childCount);
        final boolean isLastRow = isLastRow(parent, itemPosition, spanCount, childCount);
        final boolean isFirstRow = isFirstRow(parent, itemPosition, spanCount, childCount);

        // The total gap in a row is horizontalSpacing times the number of gaps between columns.
        // Each item gets an equal share, avgWidth, split between its left and right. With spacing
        // 9 and 3 spans, allWidth is 18 and avgWidth is 6.
        final int allWidth = horizontalSpacing * (spanCount - 1);
        final int avgWidth = allWidth / spanCount;
        final int column = itemPosition % spanCount;
        // left grows by spacing minus share per column and right shrinks to match. Columns 0, 1
        // and 2 get 0/6, 3/3 and 6/0, so each neighbouring pair sums to a full gap: 6+3 = 3+6 = 9.
        // Integer division truncates when allWidth is not a multiple of spanCount.
        final int left = (horizontalSpacing - avgWidth) * column;
        final int right = avgWidth - left;

        // The vertical share is also divided by spanCount, and the same value goes above and below
        // every item; verticalSpacing 9 with 3 spans gives 6 on each side.
        final int allHeight = verticalSpacing * (spanCount - 1);
        final int avgHeight = allHeight / spanCount;

        int top = avgHeight;
        int bottom = avgHeight;

        outRect.set(left, top, right, bottom);
    }

    /**
     * onDraw runs before the children draw, so the gap rectangles sit beneath the item content.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        drawGaps(canvas, parent);
    }

}
