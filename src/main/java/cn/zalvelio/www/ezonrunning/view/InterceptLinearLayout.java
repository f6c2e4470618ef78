/*
 * A LinearLayout that logs each touch event and asks its ancestors not to intercept before
 * dispatching normally, so gestures stay with its own children.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.cyrorio.lib.base.utils.EZLog;

public class InterceptLinearLayout extends LinearLayout {
    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EZLog.d("InterceptViewPager :dispatchTouchEvent ev :" + ev);
        // Runs for every event before super, so a scrolling parent never takes over a gesture that
        // reaches this layout.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
