package cn.zalvelio.www.ezonrunning.view.utils;

/**
 * Told when a track renderer has finished working out the route to draw, or has failed to.
 */
public interface CalResultListener {
    void onCalEnd();

    void onCalFail();
}
