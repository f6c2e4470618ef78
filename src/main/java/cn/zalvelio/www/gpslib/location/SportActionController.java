package cn.zalvelio.www.gpslib.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.zalvelio.www.gpslib.constv.ActionKey;

public class SportActionController {
    private static SportActionController instance;

    private SportActionController() {}

    public static synchronized SportActionController getInstance() {
        if (instance == null) {
            instance = new SportActionController();
        }
        return instance;
    }

    private SportListener listener;
    private Context context;

    /**
     * A broadcast without the extra falls back to ACTION_SPORT_DEFAULT and so triggers onInit;
     * values that match no case, and broadcasts arriving before a listener is set, are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 广播中携带的运动控制类型
            int flag = intent.getIntExtra("ACTION_SPORT_TYPE",ActionKey.ACTION_SPORT_DEFAULT);
            if (listener != null) {
                switch (flag) {
                    case ActionKey.ACTION_SPORT_DEFAULT:
                        listener.onInit();
                        break;
                    case ActionKey.ACTION_SPORT_START:
                        listener.onStart();
                        break;
                    case ActionKey.ACTION_SPORT_PAUSE:
                        listener.onPause();
                        break;
                    case ActionKey.ACTION_SPORT_STOP:
                        listener.onStop();
                        break;
                }
            }
        }
    };

    /**
     * Does nothing if register was never called, since the context is only set there.
     */
    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Keeps the context for unregister; senders must use this exact action string.
     */
    public void register(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter("cn.zalvelio.www.gpslib.ACTION_SPORT");
        // From Android 13 a runtime receiver must declare whether it is exported; this one accepts
        // only broadcasts from this app (before Android 13 through the app's own signature permission).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public void setListener(SportListener listener) {
        this.listener = listener;
    }

    public interface SportListener {
        void onStart();
        void onInit();
        void onPause();
        void onStop();
    }

}
