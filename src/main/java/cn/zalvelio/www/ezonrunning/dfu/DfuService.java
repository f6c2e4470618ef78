/*
 * Runs the Nordic DFU firmware update service with two app settings: which activity its
 * notification opens and whether debug output is on.
 */
package cn.zalvelio.www.ezonrunning.dfu;

import android.app.Activity;

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;

import com.cyrorio.lib.base.app.LibApplication;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The firmware update (Nordic DFU) service that the OTA helpers start; its notification opens the
 * home screen.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return AbsRunningApplication.getInstance().getHomeActivityClass();
    }

    @Override
    protected boolean isDebug() {
        // Follows the app's own debug flag from LibApplication.
        return LibApplication.isDebug();
    }
}
