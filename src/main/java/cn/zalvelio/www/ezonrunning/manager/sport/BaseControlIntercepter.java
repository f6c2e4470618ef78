/*
 * Abstract base for control interceptors that keeps a ControlCenter and gives subclasses helpers
 * to pause or resume the sport and to read the center's last pause-location and step-time
 * snapshots. Pausing and resuming act only after the sport has started, and the base
 * canotSaveConfirm does nothing.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.ezonrunning.manager.sport.intercept.IControlIntercepter;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

/**
 * 拦截器中间件基础实现类
 */

public abstract class BaseControlIntercepter implements IControlIntercepter {
    protected ControlCenter controlCenter;

    public BaseControlIntercepter(ControlCenter controlCenter) {
        this.controlCenter = controlCenter;
    }

    /**
     * 暂停运动
     */
    protected void performPause() {
        // Before the sport starts this is a no-op. Otherwise the pause is applied to the center
        // before its pause callback runs, and performSport keeps the same order.
        if (!controlCenter.isNotStart()) {
            controlCenter.pauseSport();
            controlCenter.callbackPause();
        }
    }

    /**
     * 继续运动
     */
    protected void performSport() {
        if (!controlCenter.isNotStart()) {
            controlCenter.resumeSport();
            controlCenter.callbackSport();
        }
    }

    protected LocationHolder getLastPauseLocationHolderSnap() {
        return controlCenter.getLastPauseLocationHolderSnap();
    }

    protected StepTimeData getLastStepTimeDataSnap() {
        return controlCenter.getLastStepTimeDataSnap().copy();
    }

    @Override
    public void canotSaveConfirm() {

    }
}
