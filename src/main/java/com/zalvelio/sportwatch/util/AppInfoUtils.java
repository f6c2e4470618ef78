/*
 * Reads the app's version name from the PackageManager and never returns null.
 */
package com.zalvelio.sportwatch.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Information about the installed app.
 */
public class AppInfoUtils {

    /**
     * The app's version name, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
