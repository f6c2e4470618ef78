// Stand-in for XRefreshLayout (com.lxj.xrefreshlayout), which no registry serves: only the names and
// members the program calls.
package com.lxj.xrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout whose content can be refreshed; the listener hears refresh and load-more requests. */
public class XRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Hears that the pull header has started to show, before the refresh itself. */
    public interface OnRefreshHeaderStartListener {
        void onNeedRefresh();
    }

    /** The refresh listener under its other name. */
    public interface b_2 extends OnRefreshListener {
    }

    private OnRefreshListener listener;
    private OnRefreshHeaderStartListener headerStartListener;
    private boolean refreshing;

    public XRefreshLayout(Context context) {
        super(context);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshHeaderStartListener(OnRefreshHeaderStartListener headerStartListener) {
        this.headerStartListener = headerStartListener;
    }

    /** Starts a refresh as if the user had pulled. */
    public void startRefresh() {
        // Only sets the flag and calls the listeners synchronously; no refresh header is shown or
        // animated, and completeRefresh only clears the flag. The library's layout shows its
        // header while refreshing.
        refreshing = true;
        if (headerStartListener != null) {
            headerStartListener.onNeedRefresh();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void completeRefresh() {
        refreshing = false;
    }

    /** Ends the refresh. */
    public void b() {
        completeRefresh();
    }
}
