/*
 * Lets the user drag the layout's content upward and dismiss it past a threshold. Every touch goes
 * straight to its own onTouchEvent, so child views receive none. Moving the finger up scrolls and
 * fades the content; on release past dragThreshold the listener's onFiling runs, otherwise an
 * animator scrolls back to zero and alpha returns to 1.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cyrorio.lib.base.utils.DeviceUtils;

public class FilingFrameLayout extends FrameLayout {
    private float totalDrag;
    private int dragThreshold = 400;
    private MotionEvent lastEvent;

    public FilingFrameLayout(Context context) {
        super(context);
        initThreshold();
    }

    public FilingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThreshold();
    }

    public FilingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThreshold();
    }

    private void initThreshold() {
        // The 400 px default is replaced by 200 dp converted to pixels for the device.
        dragThreshold = DeviceUtils.dip2px(getContext(), 200);
    }

    private void animateScroll(int value1, int value2) {
        ObjectAnimator.ofInt(this, "ObjectAnimatorMove", value1, value2).setDuration(200).start();
        setAlpha(1.0f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDrag = 0.0f;
                // A copy is kept because the framework reuses MotionEvent objects after dispatch.
                lastEvent = MotionEvent.obtain(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; scrolling stops at scrollY 0, so the content
                // cannot be dragged below its resting place.
                float deltaY = lastEvent.getY() - event.getY();
                if (getScrollY() + deltaY > 0) {
                    totalDrag += deltaY;
                    scrollBy(0, (int) deltaY);
                    if (totalDrag > 0 && dragThreshold > 0) {
                        // Alpha falls linearly with the accumulated drag: with a 400 px threshold,
                        // 100 px gives 0.75 and 400 px gives 0.
                        setAlpha(Math.min((dragThreshold - totalDrag) / dragThreshold, 1.0f));
                    }
                }
                lastEvent = MotionEvent.obtain(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel and up share this path; without a listener the content always springs
                // back.
                if (totalDrag > dragThreshold && listener != null) {
                    listener.onFiling();
                } else {
                    animateScroll(getScrollY(), 0);
                }
                return true;
        }
        return true;
    }

    /**
     * Driven by animateScroll through the property name ObjectAnimatorMove.
     */
    public void setObjectAnimatorMove(int value) {
        scrollTo(0, value);
    }

    private OnFilingListener listener;

    public void setOnFilingListener(OnFilingListener listener) {
        this.listener = listener;
    }

    public interface OnFilingListener{
        void onFiling();
    }
}
