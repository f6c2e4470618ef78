/*
 * Forwards session lifecycle changes to the watch as SportAction commands. pause posts
 * SportAction(2), resume and restart post SportAction(1), and stop posts SportAction(0) only when
 * the sport did not finish. Each action goes through a main-looper handler that calls
 * BLEManagerProxy.sendSportAction, so sends happen on the main thread in posting order. init must
 * run first because every other method uses the handler it creates. reset drops actions that are
 * still queued.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.ble.connect.data.SportAction;
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.ezonrunning.manager.entity.UserParams;
import cn.zalvelio.www.ezonrunning.manager.sport.BaseSportManager;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.utils.EZLog;

public class SportActionSender extends BaseSportManager {

    private Handler handler;
    /**
     * Used only to obtain the main looper for the handler.
     */
    private Context context = AbsRunningApplication.getInstance();

    /**
     * Starting a session sends no command.
     */
    @Override
    public void start() {

    }

    @Override
    public void pause() {
        handler.obtainMessage(0, new SportAction(2)).sendToTarget();
    }

    @Override
    public void resume() {
        handler.obtainMessage(0, new SportAction(1)).sendToTarget();
    }

    @Override
    public void restart() {
        handler.obtainMessage(0, new SportAction(1)).sendToTarget();
    }

    @Override
    public void init(int sportType, UserParams userParams) {
        super.init(sportType, userParams);
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 0 is the only kind posted; its obj always carries the SportAction to
                    // send.
                    case 0: {
                        SportAction sportAction = (SportAction) msg.obj;
                        EZLog.d("checkStop SportActionSenderIntercepter sendSportAction>>>"+System.currentTimeMillis());
                        BLEManagerProxy.getInstance().sendSportAction(sportAction, null);
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void stop(boolean isSportFinish) {
        // When the sport finished on its own, no stop command is sent.
        if (!isSportFinish) {
            handler.obtainMessage(0, new SportAction(0)).sendToTarget();
        }
    }

    @Override
    public void reset() {
        // Discards queued actions that have not been delivered yet; an action already being sent
        // is unaffected.
        handler.removeMessages(0);
    }
}
