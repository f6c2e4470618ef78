/*
 * Holds the SDK's application context and its WristbandManager in static fields set by init.
 */
package com.garmetor.wristband2;

import android.app.Application;
import android.content.Context;

import com.garmetor.wristband2.utils.WristbandLog;

/**
 * Entry of the wristband SDK: init once from the application, then use the one WristbandManager.
 */
public class WristbandApplication {

    private static Context context;
    private static WristbandManager wristbandManager;

    public static synchronized void init(Application application) {
        // Only the first init takes effect; until then getContext and getWristbandManager return
        // null.
        if (context == null) {
            context = application.getApplicationContext();
            wristbandManager = new WristbandManager();
        }
    }

    /**
     * Works before or without init.
     */
    public static void setDebugEnable(boolean enable) {
        WristbandLog.setDebugEnable(enable);
    }

    public static Context getContext() {
        return context;
    }

    public static WristbandManager getWristbandManager() {
        return wristbandManager;
    }
}
