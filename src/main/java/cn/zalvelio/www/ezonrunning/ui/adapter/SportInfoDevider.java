/*
 * Adds a dp20 bottom gap below the items at layout positions 0 to lineCount - 1 and leaves all
 * later items without an offset, for example below the first row of a grid.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.zalvelio.www.ezonrunning.R;

public class SportInfoDevider extends RecyclerView.ItemDecoration {

    private int lineCount = 0;

    public SportInfoDevider(int lineCount) {
        this.lineCount = lineCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position from the item's LayoutParams rather than the adapter position.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (position < lineCount) {
            outRect.set(0, 0, 0, view.getContext().getResources().getDimensionPixelSize(R.dimen.dp20));
        }
    }

}
