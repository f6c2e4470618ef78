/*
 * Fixes the order of a lock-screen refresh: bind writes the elapsed time through
 * PaceUtils.formatTime and the sporting flag, then calls bindFigures so each subclass adds its own
 * figures. Subclasses pick the layout by the BaseLockScreenData they pass to the constructor, and
 * screenData keeps it for every later bind.
 */
package cn.zalvelio.www.ezonrunning.ui.sportdata;

import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.ui.viewh.BaseLockScreenData;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

/**
 * The lock screen's workout figures for one kind of sport; it writes into the lock-screen data
 * views of ui.viewh (outdoor: pace, distance, time, status; indoor: time and status).
 */
public abstract class SportDataView {
    protected final BaseLockScreenData screenData;

    protected SportDataView(BaseLockScreenData screenData) {
        this.screenData = screenData;
    }

    public void bind(AppSportDataInfo data) {
        screenData.viewTime(PaceUtils.formatTime(data.getTime()));
        screenData.viewStatus(data.isSporting());
        bindFigures(data);
    }

    /**
     * Writes the figures that depend on the sport.
     */
    protected abstract void bindFigures(AppSportDataInfo data);
}
