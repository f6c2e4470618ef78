/*
 * Callbacks for a new step count or a step change at a time.
 */
package cn.zalvelio.www.steplib.core;

public interface OnSensorChangeListener {
    void onNewStep(long time,int newStep);

    void onStepChange(long time);
}
