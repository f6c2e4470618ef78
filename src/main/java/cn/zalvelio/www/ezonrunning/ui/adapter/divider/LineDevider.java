/*
 * Reserves and paints a divider strip. getItemOffsets adds lineHeight below each item whose layout
 * position comes before the adapter's last. onDraw paints a rectangle of that height under the
 * same children, starting below each child's bottom margin. Both methods test positions against
 * the adapter's item count.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and height under every item but the last, indented from the left by
 * marginLeft.
 */
public class LineDevider extends RecyclerView.ItemDecoration {

    private final int marginLeft;
    private final int lineHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineDevider(int marginLeft, int color, int lineHeight) {
        this.marginLeft = marginLeft;
        this.lineHeight = lineHeight;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position is used, so the check follows the laid-out order. With no adapter, the
        // rect stays as it was passed in.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != null && position < adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, lineHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            // With a count of 5, positions 0 to 3 get a line and position 4 is skipped. With no
            // adapter the count is 0, so every child is skipped.
            if (position >= count - 1) {
                continue;
            }
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + lineHeight, paint);
        }
    }
}
