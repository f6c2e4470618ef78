/*
 * Broadcast receiver that, for whatever action it receives, starts both keep-alive services when
 * ResumeSportChecker reports a sport session waiting to be resumed. Otherwise it does nothing.
 */
package cn.zalvelio.www.ezonrunning.manager.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zalvelio.www.ezonrunning.manager.sport.ResumeSportChecker;

import com.cyrorio.lib.base.utils.EZLog;

public class ServiceCall extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EZLog.d("ServiceTest ServiceCall onReceive action :"+intent.getAction());
        if (ResumeSportChecker.getInstance().isHaveResumeSport(context)) {
            EZLog.d("ServiceTest ServiceCall startService SportDemonService SportDemonServiceBind");
            Intent sportIntent = new Intent(context, SportDemonService.class);
            // Both services are started here; each one also starts and binds the other in its own
            // onCreate.
            context.startService(sportIntent);
            Intent bindIntent = new Intent(context, SportDemonServiceBind.class);
            context.startService(bindIntent);
        }
    }
}
