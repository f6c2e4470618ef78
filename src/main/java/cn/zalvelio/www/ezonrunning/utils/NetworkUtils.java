/*
 * Queries ConnectivityManager for the active network. One check reports whether it is connected,
 * and the others whether its type is Wi-Fi or mobile. Each returns false when the system service
 * or the active NetworkInfo is null.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static boolean isNetActivie(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();
            result = mobNetInfo != null && mobNetInfo.isConnected();
        }
        return result;
    }

    public static boolean isWifiActive(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();
            // 1 is ConnectivityManager.TYPE_WIFI; only the network type is tested here, not
            // whether it is connected.
            result = mobNetInfo != null && mobNetInfo.getType() == 1;
        }
        return result;
    }

    public static boolean isMobileActive(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();
            // 0 is ConnectivityManager.TYPE_MOBILE; only the network type is tested here, not
            // whether it is connected.
            result = mobNetInfo != null && mobNetInfo.getType() == 0;
        }
        return result;
    }
}
