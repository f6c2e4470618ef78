/*
 * Animation listener whose start and repeat callbacks do nothing, so subclasses implement only
 * onAnimationEnd, which stays abstract.
 */
package cn.zalvelio.www.ezonrunning.common;

import android.view.animation.Animation;

import org.jetbrains.annotations.Nullable;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public abstract void onAnimationEnd(@Nullable Animation animation);

    @Override
    public void onAnimationRepeat(@Nullable Animation animation) {

    }

    @Override
    public void onAnimationStart(@Nullable Animation animation) {

    }

}
