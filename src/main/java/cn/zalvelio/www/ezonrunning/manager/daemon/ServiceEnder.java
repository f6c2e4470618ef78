/*
 * Static helpers that send the three daemon control broadcasts. ACTION_ALIVE is a ping that
 * SportDemonService counts in order to keep running. ACTION_END is the signal both daemon services
 * listen for to stop without restarting. ACTION_RESTART is the third action. A null context sends
 * nothing.
 */
package cn.zalvelio.www.ezonrunning.manager.daemon;

import android.content.Context;
import android.content.Intent;

public class ServiceEnder {
    public static final String ACTION_ALIVE = "cn.zalvelio.www.ezonrunning.ACTION_ALIVE";
    public static final String ACTION_END = "cn.zalvelio.www.ezonrunning.ACTION_END";
    public static final String ACTION_RESTART = "cn.zalvelio.www.ezonrunning.ACTION_RESTART";


    /**
     * Built once and reused for every alive ping, since the intent never changes.
     */
    private static Intent aliveIntent = null;

    public static final void sendAlive(Context context) {
        if (aliveIntent == null) {
            aliveIntent = new Intent(ServiceEnder.ACTION_ALIVE);
        }
        if (context != null) {
            context.sendBroadcast(aliveIntent);
        }
    }

    /**
     * SportDemonService and SportDemonServiceBind both set isEnd on this action, so their
     * onDestroy no longer restarts them.
     */
    public static final void sendStopDeamon(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(ServiceEnder.ACTION_END));
        }
    }

    private static Intent restartIntent = null;

    public static final void sendLockScreenRestart(Context context) {
        if (restartIntent == null) {
            restartIntent = new Intent(ServiceEnder.ACTION_RESTART);
        }
        if (context != null) {
            context.sendBroadcast(restartIntent);
        }
    }
}
