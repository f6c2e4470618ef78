/*
 * Reacts to the ACTION_TAKE_PHOTO broadcast. If a listener is registered it is told to take a
 * photo; without one, TakePhotoActivity is opened unless it is already the top activity. A trigger
 * arriving less than three seconds after the last accepted one is dropped. register and unregister
 * must be called in pairs on the context that holds the receiver.
 */
package cn.zalvelio.www.ezonrunning.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.zalvelio.www.ezonrunning.ui.TakePhotoActivity;

import com.cyrorio.lib.base.app.ActivityStack;

public class TakePhotoManager {
    private static TakePhotoManager mInstance;
    private long lastClick;
    private OnTakePhotoListener mOnTakePhotoListener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long currTime = System.currentTimeMillis();
            // Debounce: after a broadcast is accepted at 10 000 ms, one at 12 500 ms is ignored (2
            // 500 is less than 3 000), and one at 13 000 ms goes through.
            if (currTime - lastClick < 3000) {
                return;
            }
            // Only accepted broadcasts move the window, so triggers arriving every second fire
            // once every three seconds.
            lastClick = currTime;
            if (mOnTakePhotoListener != null) {
                mOnTakePhotoListener.onTakePhoto();
            } else {
                if (!ActivityStack.getInstance().isTopActivity(TakePhotoActivity.class)) {
                    context.startActivity(new Intent(context, TakePhotoActivity.class));
                }
            }
        }
    };

    private TakePhotoManager() {
    }

    public static synchronized TakePhotoManager getInstance() {
        if (mInstance == null) {
            mInstance = new TakePhotoManager();
        }
        return mInstance;
    }

    public void register(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 (TIRAMISU), a receiver registered at runtime must say whether it is
            // exported; not exported limits delivery to broadcasts from this app.
            context.registerReceiver(receiver, new IntentFilter("com.zalvelio.sportwatch.ble.ACTION_TAKE_PHOTO"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter("com.zalvelio.sportwatch.ble.ACTION_TAKE_PHOTO"));
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(receiver);
    }

    /**
     * Null clears the listener, so broadcasts open the camera screen instead.
     */
    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        mOnTakePhotoListener = listener;
    }


    public interface OnTakePhotoListener {
        void onTakePhoto();
    }
}
