/*
 * Reports whether a view's bottom edge, in screen coordinates, lies at or above the default
 * display's height.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class CheckViewUtils {

    public static boolean isShowedInWindow(Context context, View view){
        int[] location = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight();

        view.getLocationOnScreen(location);

        // Example: a top at 1800 plus a height of 200 gives 2000; with a 1920 display this returns
        // false.
        if (location[1] + view.getHeight() <= h) {
            return true;
        }

        return false;
    }
}
