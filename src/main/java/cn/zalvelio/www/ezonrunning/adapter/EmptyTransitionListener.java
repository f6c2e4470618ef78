/*
 * No-op implementation of every Transition.TransitionListener callback, so a subclass or anonymous
 * instance can override only the events it needs instead of all five.
 */
package cn.zalvelio.www.ezonrunning.adapter;

import android.transition.Transition;

import org.jetbrains.annotations.Nullable;

public class EmptyTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(@Nullable Transition transition) {

    }

    @Override
    public void onTransitionEnd(@Nullable Transition transition) {

    }

    @Override
    public void onTransitionCancel(@Nullable Transition transition) {

    }

    @Override
    public void onTransitionPause(@Nullable Transition transition) {

    }

    @Override
    public void onTransitionResume(@Nullable Transition transition) {

    }
}
