/*
 * A scroll with no finger down moves the state from idle to settling. Each further scroll step
 * pushes back a 100 ms timer that returns the state to idle. Touch moves set dragging, and up or
 * cancel set idle. setScrollState is the one place the state changes, and it reports only real
 * changes. Apart from the base call, onScrollChanged does nothing while no listener is set.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.gzsll.jsbridge.WVJBWebView;

/**
 * JS-bridge web view that reports its scrolling to a listener: each scroll step with its deltas and the new
 * vertical position, and the drag state in RecyclerView's terms (0 idle, 1 dragging, 2 settling).
 */
public class NestedWebView extends WVJBWebView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private OnWebScrollListener scrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    /** Ends the settling state once the page has not moved for a while. */
    private final Runnable settleEnd = new Runnable() {
        @Override
        public void run() {
            if (scrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public NestedWebView(Context context) {
        super(context);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWebViewScrollListener(OnWebScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // A scroll that arrives while idle, with no finger down, counts as settling. While
            // dragging, the state stays dragging and no timer runs.
            if (scrollState == SCROLL_STATE_IDLE) {
                setScrollState(SCROLL_STATE_SETTLING);
            }
            if (scrollState == SCROLL_STATE_SETTLING) {
                // Removing the callback before posting keeps a single pending timer, so idle comes
                // 100 ms after the last step, not the first.
                removeCallbacks(settleEnd);
                postDelayed(settleEnd, 100);
            }
            // Deltas are new minus old: scrolling from t=100 to t=130 reports dy=30 and currY=130.
            scrollListener.onScrolled(this, l - oldl, t - oldt, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Every move event sets dragging, but setScrollState drops repeats, so the
                // listener hears it once per gesture.
                setScrollState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        // The event always goes on to the base view; tracking the state never consumes it.
        return super.onTouchEvent(event);
    }

    /** Called before the page is left (back or a new url): the old page's scroll ends here. */
    public void prepareNavigation() {
        // Dropping the pending timer keeps a callback left over from the old page from ending a
        // new page's settling early.
        removeCallbacks(settleEnd);
        setScrollState(SCROLL_STATE_IDLE);
    }

    /**
     * Only a real change reaches the listener, so repeated calls with the same state are silent;
     * without a listener the state still changes.
     */
    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public interface OnWebScrollListener {
        void onScrolled(NestedWebView nestedWebView, int dx, int dy, int currY);

        void onScrollStateChanged(NestedWebView nestedWebView, int newState);
    }
}
