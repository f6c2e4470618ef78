/*
 * Reads display facts from the Context's resources, checks whether external storage is mounted,
 * and hands out a per-install machine code. The metrics come from the resources' current
 * DisplayMetrics, so they follow the configuration in force at the time of the call. The machine
 * code is created on the first request and read back from SPUtils after that.
 */
package com.cyrorio.lib.base.utils;

import android.content.Context;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Screen metrics and other facts about the phone.
 */
public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeigth(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28. For negative dp the cast truncates toward
        // zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The height of the status bar from the system dimension; 0 when there is none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no dimension of that name.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static float getFontHeight(Paint paint) {
        return TypeFaceUtils.getFontHeight(paint);
    }

    /**
     * The code the server knows this phone by: made once and kept in the preferences.
     */
    public static synchronized String getMechineCode(Context context) {
        // The class-wide lock stops two threads from each finding no code and each storing a
        // different one. The UUID with its dashes removed is 32 hex characters.
        String machineCode = SPUtils.getMachineCode();
        if (TextUtils.isEmpty(machineCode)) {
            machineCode = UUID.randomUUID().toString().replace("-", "");
            SPUtils.setMachineCode(machineCode);
        }
        return machineCode;
    }
}
