/*
 * A LinearLayout that takes part in nested scrolling to collapse its top part: as a child is
 * dragged up, the container takes the motion into scrollOffset (0 to scrollRange), scrolls its own
 * contents up by that amount and lengthens the registered content view to fill the freed space.
 * onNestedPreScroll changes the offset before the child scrolls, updateLayout applies it and
 * reports the fraction to the listener, and onStopNestedScroll snaps a partial offset to either
 * end with a short animation. setScrollTarget must be called before any scroll reaches
 * updateLayout, because contentView is used there.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

/**
 * <h1>实现嵌套滚动的父容器类(NestParent)</h1>
 **/
public class NestParent extends LinearLayout implements NestedScrollingParent {

    /** 可滑动范围 */
    private int scrollRange = 200;

    /** 滑动偏移量 */
    private int scrollOffset = 0;

    /**
     * Child whose height is recomputed on every offset change; null until setScrollTarget is
     * called.
     */
    private View contentView;

    private OnScrollingListener scrollListener;

    public NestParent(@NonNull Context context) {
        super(context);
    }

    public NestParent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestParent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shifts the contents up by scrollOffset and sets the content height to measured height minus
     * the part of the range not yet collapsed; e.g. height 1000, range 200, offset 50 gives 850,
     * and the listener receives 50 / 200 = 0.25.
     */
    private void updateLayout() {
        scrollTo(0, scrollOffset);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                getMeasuredHeight() - (scrollRange - scrollOffset));
        contentView.setLayoutParams(params);

        // 给控件滚动一个回调
        if (scrollListener != null) {
            scrollListener.onScrolling((float) scrollOffset / scrollRange);
        }
    }

    private void animateScrollTo(int endY) {
        // ObjectAnimator derives the setter setObjectAnimatorScroll from this property name and
        // drives it from the current offset to endY over 100 ms, each step passing through
        // updateLayout.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "ObjectAnimatorScroll",
                scrollOffset, endY);
        animator.setDuration(100);
        animator.start();
    }

    // 这是一个辅助属性, 可以对这个属性设置动画.
    // 属性动画通过它的 set 方法更新偏移量.
    @SuppressWarnings("unused")
    private void setObjectAnimatorScroll(int y) {
        scrollOffset = y;
        updateLayout();
    }

    /**
     * 设置可滑动范围和随滚动调整高度的 view
     *
     * @param range 可滑动范围
     * @param view  内容 view
     */
    public void setScrollTarget(int range, View view) {
        // Only stores the values; the layout changes at the next scroll or animation.
        scrollRange = range;
        contentView = view;
    }


    /**
     * ****************************************************************************************
     * ***************************************** 嵌套滚动 **************************************
     * ****************************************************************************************
     */
    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    /**
     * Returning false from both fling hooks leaves flings to the child, so the container moves
     * through drags and the snap animation.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Horizontal motion is always reported as consumed; vertical handling depends on whether
        // scrollOffset has reached scrollRange.
        consumed[0] = dx;
        if (scrollOffset < scrollRange) {

            // Fully expanded, child scrolled away from its top and finger moving down: the child
            // scrolls back first and the offset stays unchanged.
            if (scrollOffset == 0 && target.getScrollY() > 0 && dy < 0) return;

            // Downward drag with the child at its top: the offset shrinks toward 0 only if the
            // child cannot scroll further up, and the method returns either way so the branch
            // below does not also apply dy.
            if (target.getScrollY() == 0 && dy < 0) {
                if (scrollOffset > 0 && !ViewCompat.canScrollVertically(target, -1)) {
                    scrollOffset = Math.max(scrollOffset += dy, 0);
                    consumed[1] = dy;
                    updateLayout();
                }
                return;
            }

            // Upward drag, or child not at its top: dy is added and clamped to scrollRange, e.g.
            // offset 150, range 200, dy 80 gives 200.
            scrollOffset = Math.min(scrollOffset += dy, scrollRange);
            // If the offset went below 0, dy is cut by the overshoot so only the distance used is
            // reported, e.g. offset 10, dy -30 gives offset 0 and consumed -10.
            if (scrollOffset < 0) {
                dy += Math.abs(scrollOffset);
                scrollOffset = 0;
            }
            consumed[1] = dy;
        } else {
            // Fully collapsed: only a downward drag with the child at its top and unable to scroll
            // up reopens the header; any other motion is left to the child.
            if (target.getScrollY() == 0 && dy < 0) {
                if (scrollOffset > 0 && !ViewCompat.canScrollVertically(target, -1)) {
                    // Clamps at 0 and reports only the distance used, e.g. offset 200, dy -250
                    // gives dy -200 and offset 0.
                    if (scrollOffset + dy < 0) {
                        dy = -Math.abs(scrollOffset);
                        scrollOffset = 0;
                    } else {
                        scrollOffset = scrollOffset + dy;
                    }
                    consumed[1] = dy;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        updateLayout();
    }

    /**
     * Distance the child did not use is not taken up here.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        if (scrollListener != null)
            scrollListener.onTouching(true);
    }

    /**
     * The test is equality, so an axes mask that also includes the horizontal axis is rejected.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        //只处理垂直方向滚动
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    /**
     * 在child view 取消滑动后最后跳转位置
     */
    @Override
    public void onStopNestedScroll(View child) {
        // The touch-end callback fires before the early return, so listeners hear it even when no
        // snap is needed.
        if (scrollListener != null)
            scrollListener.onTouching(false);
        if (scrollOffset == 0 || scrollOffset == scrollRange)
            return;
        // Half is found by integer division, e.g. range 200 sends offset 99 to 0 and 100 to 200.
        if (scrollOffset < scrollRange / 2) {
            // down滑出
            animateScrollTo(0);
        } else {
            // up滑出（回弹）
            animateScrollTo(scrollRange);
        }
    }


    //***************************************滚动回调************************************************
    public interface OnScrollingListener {
        /**
         * Receives scrollOffset / scrollRange, 0 when fully expanded and 1 when fully collapsed.
         */
        void onScrolling(float dy);

        /** A nested scroll (finger on the content) starts (true) or ends (false). */
        default void onTouching(boolean touch) {
        }
    }

    public void setOnScrollingListener(OnScrollingListener listener) {
        this.scrollListener = listener;
    }
}
