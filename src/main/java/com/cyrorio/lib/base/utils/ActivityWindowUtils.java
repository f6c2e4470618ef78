/*
 * Adjusts the status bar of an activity's window: transparentStatusBar lets the content extend
 * under it, and setStatusBarLightIcons picks the icon colour. Both merge their flags into the
 * decor view's current system UI flags, so they can be combined.
 */
package com.cyrorio.lib.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar settings of an activity's window.
 */
public class ActivityWindowUtils {

    /**
     * Lets the content draw under a transparent status bar. Must run before setContentView.
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would lay a scrim over the colour set below; drawing the bar
            // backgrounds is what lets setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // The flags are ORed into the current ones so that flags set elsewhere, such as the
            // light status bar, survive.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Older versions have no status bar colour, so the translucent flag is the only way to
            // reach under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * White icons on the status bar when lightIcons is true, dark ones otherwise (Android M and
     * up; older versions keep white icons).
     */
    public static void setStatusBarLightIcons(Activity activity, boolean lightIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (lightIcons) {
            // The light status bar flag asks for dark icons, so light icons mean clearing it.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
