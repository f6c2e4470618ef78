/*
 * Adds one flag to ViewPager that both touch hooks check before handing the event to the base
 * class.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be blocked (setIntercept(true)); the pages then change only in code.
 */
public class InterceptViewPager extends ViewPager {

    private boolean intercept;

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With intercept set, the base call is skipped, so the pager never starts a drag and its
        // children keep their touches.
        return !intercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !intercept && super.onTouchEvent(ev);
    }
}
