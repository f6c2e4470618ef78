/*
 * Added to the SvgView's ViewTreeObserver, it removes itself before starting, so startAnimation
 * runs once even though global layout fires repeatedly.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.view.ViewTreeObserver;

/**
 * Starts the SvgView's arrow animation on its first layout, when its size is known, and then
 * stops listening.
 */
class SvgViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final SvgView view;

    SvgViewLayoutListener(SvgView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.startAnimation();
    }
}
