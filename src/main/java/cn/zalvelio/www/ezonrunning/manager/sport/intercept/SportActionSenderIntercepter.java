/*
 * Relays sport lifecycle events to the connected device as SportAction commands through
 * BLEManagerProxy. Each callback posts a message carrying the action to a main-looper handler,
 * which performs the send, so sends go out in the order the callbacks ran. init must run first,
 * because every other callback uses the handler it creates. readyCountDown and resumeSport send
 * the same action code, and startSport sends nothing.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.intercept;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.ble.connect.data.SportAction;
import cn.zalvelio.www.ezonrunning.devices.BLEManagerProxy;

/**
 * 命令发送器
 */
public class SportActionSenderIntercepter implements IControlIntercepter {
    private Context context;

    public SportActionSenderIntercepter(Context context) {
        this.context = context;
    }

    private Handler deviceActionHandler;
    private final int MSG_DEVICE_SEND_SPORT_ACTION = 0;

    @Override
    public void init() {
        deviceActionHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DEVICE_SEND_SPORT_ACTION:
                        SportAction sportAction = (SportAction) msg.obj;
                        BLEManagerProxy.getInstance().sendSportAction(sportAction, null);
                        break;
                }
            }
        };
    }

    @Override
    public void readyCountDown() {
        // The action is built now and carried in msg.obj, which is what the cast in handleMessage
        // relies on.
        deviceActionHandler.obtainMessage(MSG_DEVICE_SEND_SPORT_ACTION, new SportAction(1)).sendToTarget();
    }

    @Override
    public void startSport() {

    }

    @Override
    public void resumeSport() {
        deviceActionHandler.obtainMessage(MSG_DEVICE_SEND_SPORT_ACTION, new SportAction(1)).sendToTarget();
    }

    @Override
    public void pauseSport() {
        deviceActionHandler.obtainMessage(MSG_DEVICE_SEND_SPORT_ACTION, new SportAction(2)).sendToTarget();
    }

    @Override
    public void canotSaveConfirm() {
        deviceActionHandler.obtainMessage(MSG_DEVICE_SEND_SPORT_ACTION, new SportAction(3)).sendToTarget();
    }

    @Override
    public void stopSport() {
        deviceActionHandler.obtainMessage(MSG_DEVICE_SEND_SPORT_ACTION, new SportAction(0)).sendToTarget();
    }

    @Override
    public void reset() {
        // Drops only sends that are still queued; a send the handler has already run is not
        // undone.
        deviceActionHandler.removeMessages(MSG_DEVICE_SEND_SPORT_ACTION);
    }
}
