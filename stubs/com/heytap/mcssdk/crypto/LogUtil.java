// Stand-in for the HeyTap push SDK's log helper, which no registry serves: only what CipherUtil calls
// (an error line to Android's log).
package com.heytap.mcssdk.crypto;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "mcssdk";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
