/*
 * Scroll view that takes over a touch gesture only when it moves clearly further vertically than
 * horizontally. A down event records the start point. Each move compares the distance from that
 * point against a fixed slop of 20. Other cases fall back to NestedScrollView's own decision.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import com.cyrorio.lib.base.utils.EZLog;

/**
 * description : 拦截
 */
public class InterceptScrollView extends NestedScrollView {


    private float downX;
    private float downY;
    private float deltaX;
    private float deltaY;
    private float touchSlop = 0f;

    public InterceptScrollView(Context context) {
        this(context, null);
    }

    public InterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

        // Overwrites the scaled system slop, so the threshold is always 20 pixels regardless of
        // screen density.
        touchSlop = 20;
        EZLog.d("Trace....." +
                "validX :" + touchSlop);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //按下时上次记录坐标，移动时计算偏移位移

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is stored in this view's own coordinates. All later moves in the
                // gesture are measured against it until the next down event.
                downX = ev.getX();

                downY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:

                deltaX = Math.abs(ev.getX() - downX);
                deltaY = Math.abs(ev.getY() - downY);


                // Both distances must exceed 20 before this view decides. For example, dx 30 and
                // dy 50 intercepts, while dx 50 and dy 30 leaves the gesture to the child. If
                // either distance is 20 or less, the decision falls through to super.
                if (deltaX > touchSlop && deltaY > touchSlop) {

                    return deltaX < deltaY;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
