// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush), which no registry serves: push is not received here.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /**
     * In the MiPush SDK, onReceive hands the broadcast on to the receiver's message callbacks;
     * this empty body calls none of them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
