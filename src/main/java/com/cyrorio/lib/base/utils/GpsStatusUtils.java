/*
 * Reads LocationManager provider switches to tell whether location is available, and opens the
 * system location settings screen so the user can turn it on.
 */
package com.cyrorio.lib.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Whether the phone's location is on, and the way to its settings.
 */
public class GpsStatusUtils {

    /**
     * Whether the GPS provider is on.
     */
    public static boolean isEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off rather than throwing.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether location is on at all, by GPS or by network.
     */
    public static boolean isGpsLocationTurnOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network location alone is enough for true, so this can be true while isEnable is false.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void showGpsSetting(Activity activity) {
        // The startActivity call is unguarded, so a phone without this settings screen throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
