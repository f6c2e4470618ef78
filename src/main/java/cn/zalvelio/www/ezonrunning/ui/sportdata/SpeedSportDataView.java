/*
 * Binds the same outdoor lock-screen layout as the distance view but puts a speed where the pace
 * goes. bindFigures turns the record's pace into a speed through PaceUtils.paceToSpeed and writes
 * it with one decimal. The distance is divided by 1000 and written with two decimals.
 */
package cn.zalvelio.www.ezonrunning.ui.sportdata;

import android.app.Activity;
import android.view.View;

import com.cyrorio.lib.base.utils.NumberUtils;

import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.ui.viewh.OutDoorLockScreenDataImpl;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

/**
 * Cycling: speed in km/h in the pace field, and distance.
 */
public class SpeedSportDataView extends SportDataView {

    public SpeedSportDataView(Activity activity, View view) {
        super(new OutDoorLockScreenDataImpl(activity, view));
    }

    @Override
    protected void bindFigures(AppSportDataInfo data) {
        screenData.viewPace(NumberUtils.formatKeepOneNumber(PaceUtils.paceToSpeed(data.getPace())));
        screenData.viewDistance(NumberUtils.formatKeepTwoNumber(data.getDistance() / 1000f));
    }
}
