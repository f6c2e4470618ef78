/*
 * The content child moves only through translationX, between 0 (closed) and minus the menu width
 * (open); the menu itself is not moved. onInterceptTouchEvent watches each gesture and takes it
 * over once it is a horizontal move beyond the touch slop. onTouchEvent then drags the content
 * and, on release, snaps it open or closed at the halfway point. open and close both report to the
 * static Manager, which holds weak references to open rows and closes the others when one opens.
 * Touch handling stays inert until bindMenu has found both children.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Row whose content view slides left by hand (or by open()) to uncover a menu view behind its right
 * end. bindMenu names the two children. Only one row is open at a time: opening one closes the
 * others, and manager.closeAll() closes them all.
 */
public class SlideLayout extends FrameLayout {

    /** Keeps the open rows so that only one stays open. */
    public static final Manager manager = new Manager();

    private static final int ANIMATION_DURATION = 200;

    private View contentView;
    private View menuView;
    private boolean slideable = true;
    private float downX;
    private float downY;
    /**
     * The translation at the start of a gesture, so a drag continues from wherever an open row
     * sits.
     */
    private float startTranslation;
    /**
     * True once a gesture has moved the content; only then does a release snap the row.
     */
    private boolean dragging;
    private final int touchSlop;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Names the child that slides and the menu child it uncovers at the right end.
     */
    public void bindMenu(int contentId, int menuId) {
        contentView = findViewById(contentId);
        menuView = findViewById(menuId);
        // Only FrameLayout params carry gravity, so other params are left untouched; END with
        // vertical centre pins the menu to the right edge.
        if (menuView != null && menuView.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) menuView.getLayoutParams();
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            menuView.setLayoutParams(params);
        }
        if (contentView != null) {
            // Drawn above the menu, the content hides it until slid, and the reset translation
            // starts the row closed.
            contentView.bringToFront();
            contentView.setTranslationX(0);
        }
    }

    public boolean isSlideable() {
        return slideable;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
        // Turning sliding off animates the row shut and removes it from the manager.
        if (!slideable) {
            close();
        }
    }

    public void open() {
        if (contentView == null || menuView == null) {
            return;
        }
        // The manager closes every other open row first, then records this one.
        manager.onOpen(this);
        // Open means shifted left by exactly the menu width; a menu that has not been laid out has
        // width 0, so the row does not move.
        contentView.animate().translationX(-menuView.getWidth()).setDuration(ANIMATION_DURATION).start();
    }

    public void close() {
        manager.onClose(this);
        if (contentView != null) {
            contentView.animate().translationX(0).setDuration(ANIMATION_DURATION).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding off or either child missing, the layout acts as a plain FrameLayout.
        if (!slideable || contentView == null || menuView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Down is never intercepted, so children still get taps; the values recorded here
                // serve the drag that may follow.
                startTranslation = contentView.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a slop of 8 px, a move 12 px right and 5 px down is taken, while a move 12
                // px right and 15 px down is left to the parent's vertical scroll.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // After the take-over, the parent list cannot steal the rest of the gesture to
                    // scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideable || contentView == null || menuView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child consumed the down event, so the start is recorded
                // here and a drag also works on bare areas of the row.
                downX = ev.getX();
                startTranslation = contentView.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The translation is clamped between minus the menu width and 0: with a 160 px
                // menu, dragging 200 px left from closed stops at -160, and dragging right from
                // closed stays at 0.
                float translation = Math.max(-menuView.getWidth(), Math.min(0, startTranslation + ev.getX() - downX));
                contentView.setTranslationX(translation);
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without movement leaves the row as it is.
                if (dragging) {
                    // Past half the menu width the row snaps open, otherwise closed: with a 160 px
                    // menu, -90 opens and -70 closes.
                    if (contentView.getTranslationX() < -menuView.getWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * The open rows.
     */
    public static class Manager {
        /**
         * Weak references keep detached rows from being held alive by this static list.
         */
        private final List<WeakReference<SlideLayout>> openLayouts = new ArrayList<>();

        void onOpen(SlideLayout layout) {
            // The loop works on a copy because close() calls onClose, which removes entries from
            // openLayouts; iterating the list itself would throw ConcurrentModificationException.
            for (SlideLayout other : snapshot()) {
                if (other != layout) {
                    other.close();
                }
            }
            // Removing this row first keeps it from being listed twice when an already open row is
            // opened again.
            onClose(layout);
            openLayouts.add(new WeakReference<>(layout));
        }

        void onClose(SlideLayout layout) {
            Iterator<WeakReference<SlideLayout>> iterator = openLayouts.iterator();
            while (iterator.hasNext()) {
                SlideLayout item = iterator.next().get();
                // Cleared references are pruned on the same pass.
                if (item == null || item == layout) {
                    iterator.remove();
                }
            }
        }

        private List<SlideLayout> snapshot() {
            List<SlideLayout> layouts = new ArrayList<>();
            for (WeakReference<SlideLayout> reference : openLayouts) {
                SlideLayout item = reference.get();
                if (item != null) {
                    layouts.add(item);
                }
            }
            return layouts;
        }

        public void closeAll() {
            // This also uses a copy, since each close removes its row from openLayouts.
            for (SlideLayout layout : snapshot()) {
                layout.close();
            }
        }
    }
}
