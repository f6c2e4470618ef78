/*
 * Binds the outdoor lock-screen figures for distance sports. The constructor wraps the activity
 * and view in an OutDoorLockScreenDataImpl. bindFigures adds the ready-formatted pace text and the
 * distance divided by 1000, written with two decimals by NumberUtils, so 5234 becomes about 5.23.
 */
package cn.zalvelio.www.ezonrunning.ui.sportdata;

import android.app.Activity;
import android.view.View;

import com.cyrorio.lib.base.utils.NumberUtils;

import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.ui.viewh.OutDoorLockScreenDataImpl;

/**
 * Running and walking outdoors: pace and distance.
 */
public class DistanceSportDataView extends SportDataView {

    public DistanceSportDataView(Activity activity, View view) {
        super(new OutDoorLockScreenDataImpl(activity, view));
    }

    @Override
    protected void bindFigures(AppSportDataInfo data) {
        screenData.viewPace(data.getPaceFormatString());
        screenData.viewDistance(NumberUtils.formatKeepTwoNumber(data.getDistance() / 1000f));
    }
}
