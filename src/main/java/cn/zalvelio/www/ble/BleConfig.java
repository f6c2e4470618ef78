/*
 * Static configuration: init stores the Application and initializes BLEManager. registerService
 * maps string keys to Service classes that getServiceClass returns later, or null for an unknown
 * key.
 */
package cn.zalvelio.www.ble;

import android.app.Application;
import android.app.Service;

import com.garmetor.wristband2.WristbandApplication;

import java.util.HashMap;
import java.util.Map;

public class BleConfig {
    private static Application application;
    private static Map<String, Class<? extends Service>> serviceMap = new HashMap<>();

    /**
     * Returns null until init runs; BLEService reads it in a static initializer.
     */
    public static Application getApplication() {
        return application;
    }

    public static Class<? extends Service> getServiceClass(String key) {
        return serviceMap.get(key);
    }

    public static void registerService(String key, Class<? extends Service> clz) {
        // A repeated key replaces the previously registered class.
        serviceMap.put(key, clz);
    }

    public static void init(Application app, boolean isOpenLogWrite) {
        application = app;
        BLEManager.init(app);
        // The wristband library is initialized, with debug enabled, only when log writing is
        // requested.
        if (isOpenLogWrite) {
            WristbandApplication.init(app);
            WristbandApplication.setDebugEnable(true);
        }

    }

}
