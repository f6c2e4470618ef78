/*
 * Draws a line under each list row in one of two styles: a normal line, or a highlight color and
 * width for chosen adapter positions. It also reserves a one-dp bottom offset per item. The
 * constructor copies the given positions into its own Vector, so later changes to the caller's
 * collection do not reach it. onDrawOver walks the attached children and, because one Paint is
 * shared, sets color and stroke width again before every line.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;

import java.util.Vector;

/**
 * 选中分节线
 */
public class SectionDividerDecoration extends RecyclerView.ItemDecoration {
    private int startX;
    private int normalColor; // 普通线颜色
    private int highlightColor; // 突出线颜色
    /**
     * These defaults are replaced by the constructor arguments; the widths are stroke widths in
     * pixels.
     */
    private int normalWidth = 1;
    private int highlightWidth = 2;

    /**
     * A child whose adapter position is unknown (RecyclerView.NO_POSITION, -1) matches only if -1
     * is in this list.
     */
    private Vector<Integer> highlightPositions = new Vector<>();
    private Paint paint;

    public SectionDividerDecoration(int startX, int normalColor, int highlightColor, int normalWidth, int highlightWidth, Vector<Integer> highlightPositions) {
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.normalWidth = normalWidth;
        this.highlightWidth = highlightWidth;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(normalWidth);

        this.highlightPositions.clear();
        this.highlightPositions.addAll(highlightPositions);
        this.startX = startX;

    }

    public void drawSections(Canvas c, RecyclerView parent) {
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The last attached child gets no line.
            if (i + 1 >= childCount) {
                continue;
            }

            // The match is against the adapter position of the attached child.
            boolean isSection = highlightPositions.contains(parent.getChildAdapterPosition(parent.getChildAt(i)));

            final View child = parent.getChildAt(i);
            // With highlightPositions holding 2, the child bound to adapter position 2 gets
            // highlightColor at highlightWidth, and every other child gets the normal style.
            if (isSection) {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                final int bottom = child.getBottom() + params.bottomMargin;
                paint.setColor(highlightColor);
                paint.setStrokeWidth(highlightWidth);
                c.drawLine(startX, bottom, right, bottom, paint);

            } else {
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                final int bottom = child.getBottom() + params.bottomMargin;
                paint.setColor(normalColor);
                paint.setStrokeWidth(normalWidth);
                c.drawLine(startX, bottom, right, bottom, paint);
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, view.getContext().getResources().getDimensionPixelSize(R.dimen.dp1));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawSections(c, parent);
    }

}
