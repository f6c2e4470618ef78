/*
 * Gives empty bodies to all three Animation.AnimationListener callbacks, so a subclass overrides
 * only those it needs.
 */
package cn.zalvelio.www.ezonrunning.common;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener whose methods do nothing, for listeners that need only some of
 * them.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
