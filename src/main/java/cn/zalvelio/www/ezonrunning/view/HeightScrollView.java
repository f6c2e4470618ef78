package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical position while it scrolls and once it has come to rest.
 */
public class HeightScrollView extends ScrollView {

    /** Time without movement after which the scroll counts as stopped. */
    private static final int STOP_DELAY = 100;

    private OnScrollHeightListener listener;
    private boolean touching;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (!touching && listener != null) {
                listener.onScrollStop();
            }
        }
    };

    public HeightScrollView(Context context) {
        super(context);
    }

    public HeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollHeightListener(OnScrollHeightListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_DELAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }

    public interface OnScrollHeightListener {
        /**
         * @param top the scroll position in pixels from the top
         */
        void onScroll(int top);

        void onScrollStop();
    }
}
