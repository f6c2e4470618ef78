/*
 * A ScrollView that snaps to either 0 or indicatorHeight on release when the scroll position is
 * inside the indicator, and reports every scroll position to a listener. A quick tap is handled by
 * replaying the stored down event right before the up, so children still get the click. With
 * interception on, events below the indicator go to the view's own scrolling while the indicator
 * is partly shown.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private ScrollPositionListener positionListener;
    private int indicatorHeight;
    private int scrollY;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean interceptTouchEvent = false;

    MotionEvent downEvent;

    /**
     * A tap means under 500 ms and under 50 px of movement on each axis.
     */
    private boolean isClick(MotionEvent upEvent, MotionEvent downEvent) {
        if (upEvent.getEventTime() - downEvent.getEventTime() < 500 && Math.abs(upEvent.getY() - downEvent.getY()) < 50 && Math.abs(upEvent.getX() - downEvent.getX()) < 50) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isClick = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downEvent = MotionEvent.obtain(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            isClick = isClick(ev, downEvent);
            if (isClick) {
                // Replays the down event before the up so the child under the finger sees a
                // complete tap.
                super.dispatchTouchEvent(downEvent);
                return super.dispatchTouchEvent(ev);
            } else if (scrollY > indicatorHeight / 2 && scrollY < indicatorHeight) {
                animateScrollTo(scrollY, indicatorHeight);
            } else if (scrollY < indicatorHeight)
                animateScrollTo(scrollY, 0);
        }

        // While the indicator is partly visible, touches below it drive this view's own scrolling
        // instead of reaching the children.
        if (interceptTouchEvent && scrollY < indicatorHeight && ev.getY() >= indicatorHeight) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE || (!isClick))
                return onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollY = t;
        if (null != positionListener) {
            positionListener.onScrolled(t);
        }
    }

    public void setOnScrollSizeListener(ScrollPositionListener listenter) {
        this.positionListener = listenter;
    }

    public interface ScrollPositionListener {
        void onScrolled(int scrollY);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    /**
     * ObjectAnimator drives the property "ObjectAnimatorMove" through this setter, found by
     * reflection.
     */
    public void setObjectAnimatorMove(int y) {
        scrollTo(0, y);
    }

    private void animateScrollTo(int currentY, int endY) {
        int[] yInt = {currentY, endY};
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "ObjectAnimatorMove", yInt);
        objectAnimator.setDuration(200).start();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }
}
