/*
 * Runs circular reveal animations. show or hide make a VisibleBuilder that gathers an optional
 * trigger view and interpolator. go computes the circle's centre and radii, starts the animation,
 * sets the final visibility and reports start and end to the listener. The duration is a static
 * value shared by all builders, so init changes every animation started afterwards. Without reveal
 * support or a window, the visibility is set at once and both callbacks run straight away.
 */
package com.cyrorio.lib.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Interpolator;

/**
 * Shows or hides a view with a circle growing from, or shrinking to, the centre of a trigger view
 * (the view's own centre when there is none).
 */
public class CircularAnim {

    /**
     * Duration in milliseconds for every builder, changed only by init.
     */
    private static long perfectMills = 618;

    public interface OnAnimationEndListener {
        /**
         * Called when the reveal starts (or at once, before onAnimationEnd, when there is no
         * animation).
         */
        default void onAnimationStart() {
        }

        void onAnimationEnd();
    }

    /**
     * Sets the duration of the view animations. The full-page duration and colour belong to page
     * transitions, which this class doesn't do.
     */
    public static void init(long perfectMills, long fullActivityPerfectMills, int colorOrImageRes) {
        CircularAnim.perfectMills = perfectMills;
    }

    public static VisibleBuilder show(View view) {
        return new VisibleBuilder(view, true);
    }

    public static VisibleBuilder hide(View view) {
        return new VisibleBuilder(view, false);
    }

    public static class VisibleBuilder {
        private final View animView;
        private final boolean isShow;
        private View triggerView;
        private Interpolator interpolator;

        VisibleBuilder(View animView, boolean isShow) {
            this.animView = animView;
            this.isShow = isShow;
        }

        public VisibleBuilder triggerView(View triggerView) {
            this.triggerView = triggerView;
            return this;
        }

        public VisibleBuilder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public void go() {
            go(null);
        }

        public void go(final OnAnimationEndListener listener) {
            // The reveal needs API 21 and throws for a view not attached to a window, so in those
            // cases the animation is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !animView.isAttachedToWindow()) {
                animView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                if (listener != null) {
                    listener.onAnimationStart();
                    listener.onAnimationEnd();
                }
                return;
            }
            int centerX = animView.getWidth() / 2;
            int centerY = animView.getHeight() / 2;
            float triggerRadius = 0;
            if (triggerView != null) {
                int[] triggerLocation = new int[2];
                int[] animLocation = new int[2];
                triggerView.getLocationInWindow(triggerLocation);
                animView.getLocationInWindow(animLocation);
                // Subtracting the two window positions gives the trigger's place inside animView;
                // adding half its size gives its centre in animView's coordinates.
                centerX = triggerLocation[0] - animLocation[0] + triggerView.getWidth() / 2;
                centerY = triggerLocation[1] - animLocation[1] + triggerView.getHeight() / 2;
                // The circle starts or ends at the size of the trigger's inscribed circle instead
                // of a point, so it meets the trigger's edge.
                triggerRadius = Math.min(triggerView.getWidth(), triggerView.getHeight()) / 2f;
            }
            // The corner farthest from the centre sets the full radius: animView 1080 by 1920 with
            // its centre at (100, 200) gives hypot(980, 1720), about 1980.
            int maxX = Math.max(centerX, animView.getWidth() - centerX);
            int maxY = Math.max(centerY, animView.getHeight() - centerY);
            float fullRadius = (float) Math.hypot(maxX, maxY);

            Animator animator = ViewAnimationUtils.createCircularReveal(animView, centerX, centerY,
                    isShow ? triggerRadius : fullRadius, isShow ? fullRadius : triggerRadius);
            animator.setDuration(perfectMills);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // Made visible before starting so that a growing circle can be seen; a view being
            // hidden stays visible until its circle has shrunk.
            animView.setVisibility(View.VISIBLE);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isShow) {
                        // Hiding takes effect only after the shrink ends, since an invisible view
                        // would show no animation.
                        animView.setVisibility(View.INVISIBLE);
                    }
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
            animator.start();
        }
    }
}
