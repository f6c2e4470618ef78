package cn.zalvelio.www.ezonrunning.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cn.zalvelio.www.ezonrunning.view.wheel.adapters.WheelViewAdapter;

/**
 * Vertical wheel picker: the items of a WheelViewAdapter roll past a centre band, the item in the
 * band is the current item. Dragging and flinging roll the wheel; when it stops it settles on the
 * nearest item and tells the scrolling listeners. A cyclic wheel wraps around its ends.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int SCROLLING_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int SHADOW_COLOR_EDGE = 0xCCFFFFFF;
    private static final int SHADOW_COLOR_MIDDLE = 0x00FFFFFF;
    private static final int CENTER_LINE_COLOR = 0xFFCCCCCC;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private final int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    private boolean isCyclic = false;

    /** The item views drawn around the current item; rebuilt on each draw. */
    private final LinearLayout itemsLayout;
    private int firstItem;

    /** How far the items are moved from the resting position; > 0 shows earlier items. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;
    private float lastTouchedY;
    private boolean justifying;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{SHADOW_COLOR_EDGE, SHADOW_COLOR_MIDDLE});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{SHADOW_COLOR_EDGE, SHADOW_COLOR_MIDDLE});

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                justifying = false;
                scrollingOffset = 0;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                justifying = false;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                startScrolling();
                postOnAnimation(scrollStep);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        centerPaint.setColor(CENTER_LINE_COLOR);
        centerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    //// adapter and items

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        refresh();
    }

    /**
     * Rebuilds the items from the adapter and redraws the wheel.
     */
    public void refresh() {
        itemHeight = 0;
        scrollingOffset = 0;
        if (viewAdapter != null && !isCyclic && currentItem >= viewAdapter.getItemsCount()) {
            setCurrentItem(viewAdapter.getItemsCount() - 1, false);
        }
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item; animated rolls the wheel there (and tells the scrolling
     * listeners), else it jumps. An index outside the items wraps on a cyclic wheel and is
     * ignored on the others.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index == currentItem) {
            return;
        }
        if (animated && getItemHeight() > 0) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (scroll < Math.abs(itemsToScroll)) {
                    itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                }
            }
            scroll(itemsToScroll * getItemHeight() + scrollingOffset);
        } else {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    //// listeners

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    //// measuring and drawing

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        return getHeight() / visibleItems;
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    private View getItemView(int index) {
        View view = null;
        if (isValidItemIndex(index)) {
            int count = viewAdapter.getItemsCount();
            while (index < 0) {
                index += count;
            }
            view = viewAdapter.getItem(index % count, null, itemsLayout);
        }
        if (view == null) {
            view = viewAdapter.getEmptyItem(null, itemsLayout);
        }
        return view;
    }

    /**
     * Fills the items layout with the visible items around the current one, one more on each side
     * for the rolling, and measures it to the given width.
     */
    private void buildItems(int width) {
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        if (scrollingOffset > 0) {
            first -= scrollingOffset / Math.max(1, getItemHeight()) + 1;
        } else if (scrollingOffset < 0) {
            last += -scrollingOffset / Math.max(1, getItemHeight()) + 1;
        }
        for (int i = first; i <= last; i++) {
            View view = getItemView(i);
            if (view != null) {
                itemsLayout.addView(view);
            }
        }
        firstItem = first;
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : widthSize;
        buildItems(width - getPaddingLeft() - getPaddingRight());
        if (widthMode != MeasureSpec.EXACTLY) {
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int wanted = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, wanted) : wanted;
            buildItems(width - getPaddingLeft() - getPaddingRight());
        }
        itemHeight = 0;
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            buildItems(getWidth() - getPaddingLeft() - getPaddingRight());
            itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
            int h = getItemHeight();
            canvas.save();
            int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
            canvas.translate(getPaddingLeft(), -top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
            drawCenterLines(canvas, h);
        }
        int shadowHeight = getHeight() / 3;
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    private void drawCenterLines(Canvas canvas, int h) {
        float center = getHeight() / 2f;
        float half = h / 2f;
        canvas.drawLine(0, center - half, getWidth(), center - half, centerPaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, centerPaint);
    }

    //// scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                justifying = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getY() - lastTouchedY);
                if (distance != 0) {
                    startScrolling();
                    doScroll(distance);
                    lastTouchedY += distance;
                }
                break;
            default:
                break;
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta pixels; each item height passed makes the neighbour current.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int h = getItemHeight();
        if (h <= 0 || viewAdapter == null) {
            return;
        }
        int count = scrollingOffset / h;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % h;
        if (Math.abs(fixPos) <= h / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * h;
        if (!isCyclic) {
            // past the first or last item the wheel gives at most half its height
            int limit = getHeight() / 2;
            if ((currentItem == 0 && scrollingOffset > limit)
                    || (currentItem == itemCount - 1 && scrollingOffset < -limit)) {
                scrollingOffset = scrollingOffset > 0 ? limit : -limit;
                scroller.forceFinished(true);
            }
        }
    }

    /**
     * Rolls the items by distance pixels (> 0 towards later items).
     */
    private void scroll(int distance) {
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        lastScrollY = 0;
        justifying = false;
        scroller.startScroll(0, 0, 0, distance, SCROLLING_DURATION);
        startScrolling();
        postOnAnimation(scrollStep);
    }

    /**
     * Rolls the wheel to rest on the nearest item, then finishes the scrolling.
     */
    private void justify() {
        if (viewAdapter == null) {
            return;
        }
        int offset = scrollingOffset;
        int h = getItemHeight();
        int itemCount = viewAdapter.getItemsCount();
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < itemCount - 1;
        if ((isCyclic || canMove) && Math.abs((float) offset) > h / 2f) {
            if (offset < 0) {
                offset += h;
            } else {
                offset -= h;
            }
        }
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            justifying = true;
            removeCallbacks(scrollStep);
            postOnAnimation(scrollStep);
        } else {
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
    }
}
