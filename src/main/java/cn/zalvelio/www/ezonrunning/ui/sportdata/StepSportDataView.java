/*
 * Uses the indoor lock-screen layout and adds no figures of its own, so each bind shows just the
 * time and status that SportDataView writes.
 */
package cn.zalvelio.www.ezonrunning.ui.sportdata;

import android.app.Activity;
import android.view.View;

import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.ui.viewh.IndoorLockScreenDataImpl;

/**
 * Indoor and other sports without a route: the elapsed time is the large figure.
 */
public class StepSportDataView extends SportDataView {

    public StepSportDataView(Activity activity, View view) {
        super(new IndoorLockScreenDataImpl(activity, view));
    }

    @Override
    protected void bindFigures(AppSportDataInfo data) {
    }
}
