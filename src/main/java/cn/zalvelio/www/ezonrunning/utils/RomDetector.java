/*
 * Each check compares Build.MANUFACTURER ignoring case, so "HUAWEI" and "Huawei" both match.
 * isCustomRom is true for any of the four. showGodModeTips puts up a MessageDialog on MIUI phones
 * only, with its title and text taken from resources.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.os.Build;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;

/**
 * Tells which vendor ROM the phone runs, from the manufacturer name; those ROMs keep their own
 * background and permission settings.
 */
public class RomDetector {

    public static boolean isEmui() {
        // Honor phones count as EMUI as well.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isCustomRom() {
        return isEmui() || isMiui() || isVivo() || isOppo();
    }

    /**
     * On MIUI, asks the user to let the app run in the background (the power keeper's settings);
     * the listener opens that page. Other ROMs show nothing.
     */
    public static void showGodModeTips(Context context, ActionListener listener) {
        if (!isMiui()) {
            return;
        }
        MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(context.getString(R.string.rom_god_mode_title));
        dialog.setMessage(context.getString(R.string.rom_god_mode_tip));
        // The dialog's actions go to the caller's listener unchanged.
        dialog.setListener(listener);
        dialog.show();
    }
}
