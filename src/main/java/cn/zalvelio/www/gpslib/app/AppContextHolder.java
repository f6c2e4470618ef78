/*
 * Static holder for the Application: setApplication stores it, getApplication returns it, and it
 * is null until set.
 */
package cn.zalvelio.www.gpslib.app;

import android.app.Application;

public class AppContextHolder {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }
}
