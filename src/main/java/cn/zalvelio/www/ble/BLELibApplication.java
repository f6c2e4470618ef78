/*
 * Keeps a process-wide Application reference and a map from string keys to Service classes, both
 * in static fields.
 */
package cn.zalvelio.www.ble;

import android.app.Application;
import android.app.Service;

import java.util.HashMap;
import java.util.Map;

public class BLELibApplication {
	private static Application mApplication;
	/**
	 * A repeated key replaces the earlier class, and getService returns null for a key never
	 * added.
	 */
	private static Map<String, Class<? extends Service>> serviceMap = new HashMap<>();

	/**
	 * Call this before getApplication, which returns null until then.
	 */
	public static void setApplication(Application application) {
		mApplication = application;
		BLEManager.init(mApplication);
	}

	public static Application getApplication() {
		return mApplication;
	}

	public static void putService(String key, Class<? extends Service> service) {
		serviceMap.put(key, service);
	}

	public static Class<? extends Service> getService(String key) {
		return serviceMap.get(key);
	}

}
