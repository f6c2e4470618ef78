/*
 * Each setter returns T, the subclass's own type obtained through self(), so subclasses can chain
 * the calls. The options are only stored until createPopup copies them into a new PopupWindow;
 * setOnDismissListener is the only one that also reaches a window that already exists.
 * showAtAnchorView builds the window on first use, measures the content at its natural size, and
 * shifts the offsets so that showAsDropDown, which starts at the anchor's bottom-left corner,
 * lands the popup where it was asked to go.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow builder: set the content layout and options, createPopup builds the window (calling
 * onPopupCreated, then onViewCreated with the content), and showAtAnchorView places it next to an
 * anchor by a YGravity and an XGravity plus offsets.
 */
public abstract class BasePopup<T extends BasePopup<T>> {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private boolean focusable = true;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** PopupWindow's animation style: -1 its default, 0 none. */
    private int animationStyle = -1;
    private PopupWindow.OnDismissListener dismissListener;

    public BasePopup() {
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        // The unchecked cast holds as long as the subclass names itself as T.
        return (T) this;
    }

    public T setContext(Context context) {
        this.context = context;
        return self();
    }

    public T setContentView(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // Dropping the old view makes the next createPopup inflate this layout.
        this.contentView = null;
        return self();
    }

    public T setFocusable(boolean focusable) {
        this.focusable = focusable;
        return self();
    }

    /** A width in px, or ViewGroup.LayoutParams.MATCH_PARENT (-1) / WRAP_CONTENT (-2). */
    public T setWidth(int width) {
        this.width = width;
        return self();
    }

    /** true: the popup opens and closes with the dialog animation; false: it shows without one. */
    public T setAnimationStyle(boolean animated) {
        this.animationStyle = animated ? android.R.style.Animation_Dialog : 0;
        return self();
    }

    public T setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
        return self();
    }

    /** The inflated content; null until createPopup. */
    public View getContentView() {
        return contentView;
    }

    /**
     * Builds the window; call it after the setters and before showing.
     */
    public T createPopup() {
        if (contentView == null) {
            // Inflated without a parent, so the window size comes from width and height, not from
            // the layout's root params. A second createPopup reuses this view in a new window.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        // The transparent background lets the outside-touch setting below dismiss the popup when
        // the user touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.setOnDismissListener(dismissListener);
        // onPopupCreated runs before onViewCreated, and the window already exists when it does.
        onPopupCreated();
        onViewCreated(contentView, self());
        return self();
    }

    protected abstract void onPopupCreated();

    protected abstract void onViewCreated(View contentView, T popup);

    /**
     * Shows the popup by the anchor: yGravity is a YGravity (CENTER, ABOVE, BELOW, ALIGN_TOP,
     * ALIGN_BOTTOM) and xGravity an XGravity (CENTER, LEFT, RIGHT, ALIGN_LEFT, ALIGN_RIGHT); x and
     * y move it further.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (popupWindow == null) {
            createPopup();
        }
        // UNSPECIFIED specs give the content's own size, whatever the width setting is.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        switch (xGravity) {
            case XGravity.LEFT:
                // LEFT puts the popup's right edge at the anchor's left edge. ALIGN_LEFT needs no
                // shift and falls to the default.
                x -= popupWidth;
                break;
            case XGravity.RIGHT:
                x += anchor.getWidth();
                break;
            case XGravity.ALIGN_RIGHT:
                // Matches the right edges: a 100 px popup beside a 200 px anchor moves 100 px to
                // the right.
                x -= popupWidth - anchor.getWidth();
                break;
            case XGravity.CENTER:
                // Integer division: a 200 px anchor and a 100 px popup give +50.
                x += (anchor.getWidth() - popupWidth) / 2;
                break;
            default:
                break;
        }
        // showAsDropDown puts the popup's top at the anchor's bottom
        switch (yGravity) {
            case YGravity.ABOVE:
                // ABOVE puts the popup's bottom at the anchor's top; BELOW needs no shift and
                // falls to the default.
                y -= anchor.getHeight() + popupHeight;
                break;
            case YGravity.ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case YGravity.ALIGN_BOTTOM:
                y -= popupHeight;
                break;
            case YGravity.CENTER:
                // Centres the popup on the anchor: a 100 px anchor and a 60 px popup give -80, so
                // the popup's top sits 20 px below the anchor's top.
                y -= (anchor.getHeight() + popupHeight) / 2;
                break;
            default:
                break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        // Before createPopup there is no window, so this call does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
