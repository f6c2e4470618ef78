/*
 * Wraps runtime permission checks and recognises the phone maker from Build.MANUFACTURER. It also
 * sends the user to the system pages where permissions, notifications and battery optimisation are
 * set. The navigation methods try a maker-specific or request page first and fall back to a
 * generic settings screen when no activity handles the first intent.
 */
package com.cyrorio.lib.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission checks, the phone maker, and the system pages where the user grants permissions.
 */
public class PermissionUIUtils {

    public static boolean isGranted(Context context, String permission) {
        // Goes through ContextCompat, so the check works on all API levels and is true below
        // runtime permissions when the permission is in the manifest.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGrantedPermission(Context context, String permission) {
        return isGranted(context, permission);
    }

    /**
     * Whether every result of a permission request is a grant; false for none.
     */
    public static boolean isGranted(int[] grantResults) {
        // An empty result array arrives when the permission request was interrupted, so it counts
        // as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkNotificationIsEnable(Context context) {
        // Reports the app-wide notification switch, not any single channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isMIUI() {
        // Compares only the maker string, ignoring case, with no check of the system version.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        // Either of the two maker strings counts.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * MIUI's permission page for this app; the app's details page on other phones or when MIUI's
     * is missing.
     */
    public static void gotoMiuiPermission(Activity activity) {
        if (isMIUI()) {
            // The vendor action takes the package name in an extra. If no activity resolves it,
            // the catch logs and falls through to the standard details page.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                EZLog.d("gotoMiuiPermission no MIUI permission page: " + e);
            }
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" data uri tells the details page which app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * The system page where the app is let off battery optimisation.
     */
    public static void gotoBatteryManagerPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // Asks directly to exempt this package. When no activity handles that request, the
        // fallback opens the general battery optimisation list, whose startActivity is not
        // guarded.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        }
    }
}
