/*
 * Plain view whose touch handling is a switch: while needIntercept is true it reports every touch
 * event as handled, otherwise it declines them. It never calls the base handler, so click
 * listeners on it do not fire.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InterceptTouchView extends View {
    public InterceptTouchView(Context context) {
        super(context);
    }

    public InterceptTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private boolean needIntercept = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return needIntercept;
    }
    public void setNeedIntercept(boolean intercept) {
        this.needIntercept = intercept;
    }
}
