/*
 * Adds the same spacing, in pixels, on all four sides of every item in both getItemOffsets
 * overloads, so neighbouring items sit twice the spacing apart.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public LinearSpacingItemDecoration(int orientation, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(spacing, spacing, spacing, spacing);
    }

    /**
     * The rectangle is identical for every item, so position and count do not change the result.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getAdapter().getItemCount();
        final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        outRect.set(spacing, spacing, spacing, spacing);
    }

}
