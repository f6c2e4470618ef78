/*
 * Forwards a chart animator's start and end to the owning view's status listener, as true and
 * false.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Tells MultiLineChartView's status listener when the drawing animation starts and ends. */
class AnimationListener extends AnimatorListenerAdapter {

    private final MultiLineChartView view;

    AnimationListener(MultiLineChartView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The listener is read at each event, so a listener set or cleared during the animation
        // applies from the next callback.
        if (view.animListener != null) {
            view.animListener.onStatusChanged(true);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.animListener != null) {
            view.animListener.onStatusChanged(false);
        }
    }
}
