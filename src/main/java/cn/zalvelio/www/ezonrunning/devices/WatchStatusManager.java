/*
 * Reports whether a watch is connected to registered OnWatchStatusListener objects through one
 * lazily created shared instance. reportWatchStatus clears pending work and, after 2000 ms, either
 * asks BLEManagerProxy to sync its connect state or, when no watch is connected, first starts a
 * background search and then checks state. Each connection event from BLEManagerProxy triggers an
 * immediate check. checkState passes the last connected device to listeners on the handler's
 * thread.
 */
package cn.zalvelio.www.ezonrunning.devices;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 检测手表广播使用
 */

public class WatchStatusManager implements BLEManagerProxy.OnConnectListener {

    /**
     * Message codes local to this handler; they only need to differ from each other.
     */
    private static final int MSG_WATCH_SYNC_STATE = 0;
    private static final int MSG_WATCH_CHECK_STATE = 1;
    private static WatchStatusManager mInstance;

    public static WatchStatusManager getInstance() {
        if (mInstance == null) {
            synchronized (WatchStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new WatchStatusManager();
                }
            }
        }
        return mInstance;
    }

    private WatchStatusManager() {
        //注册watch连接状态
        BLEManagerProxy.getInstance().addOnConnectListener(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WATCH_SYNC_STATE:
                    //开始同步状态
                    BLEManagerProxy.getInstance().syncConnectState();
                    break;
                case MSG_WATCH_CHECK_STATE:
                    //检测手表状态
                    checkState();
                    break;
            }
        }
    };

    private void clearMessage() {
        handler.removeMessages(MSG_WATCH_SYNC_STATE);
        handler.removeMessages(MSG_WATCH_CHECK_STATE);
    }

    public void reportWatchStatus() {
        // Clearing both pending messages first means repeated calls leave only the step from the
        // latest call, due 2000 ms after it.
        clearMessage();
        if (!BLEManagerProxy.getInstance().isConnect()) {
            //如果没有连接手表，开始搜索设备
            BLEManagerProxy.getInstance().startBackgroundSearch();
            // Unlike the connected branch, this one ends in a check, so listeners hear online or
            // offline 2000 ms after the search starts unless another reportWatchStatus call clears
            // it first.
            handler.sendEmptyMessageDelayed(MSG_WATCH_CHECK_STATE, 2000);
        } else
            //开始同步状态
            handler.sendEmptyMessageDelayed(MSG_WATCH_SYNC_STATE, 2000);
    }

    /**
     * 检测手表状态，并回调在线或离线
     */
    private void checkState() {
        BLEDeviceScanResult device = BLEManagerProxy.getInstance().getLastConnectDevice();
        // Only a live connection together with a known last device counts as online; offline
        // listeners receive a null device when getLastConnectDevice() returns null.
        if (BLEManagerProxy.getInstance().isConnect() && device != null) {
            callbackOnline(device);
        } else {
            callbackOffline(device);

        }
    }

    @Override
    public void onConnect(int state, BLEDeviceScanResult device) {
        // state and device are ignored; checkState rereads both from BLEManagerProxy.
        handler.sendEmptyMessage(MSG_WATCH_CHECK_STATE);
    }

    public void destory() {
        BLEManagerProxy.getInstance().removeOnConnectListener(this);
        // A later getInstance() creates a fresh instance that registers again with an empty
        // listener list.
        mInstance = null;
    }

    public void addOnWatchStatusListener(OnWatchStatusListener listener) {
        // Adding the same listener twice has no effect, so each listener is called once per check.
        if (!watchStatusListeners.contains(listener)) {
            watchStatusListeners.add(listener);
        }
    }

    public void removeOnWatchStatusListener(OnWatchStatusListener listener) {
        if (watchStatusListeners.contains(listener)) {
            watchStatusListeners.remove(listener);
        }
    }

    /**
     * 手表状态回调监听列表
     */
    private List<OnWatchStatusListener> watchStatusListeners = Collections.synchronizedList(new ArrayList<OnWatchStatusListener>());

    private void callbackOffline(BLEDeviceScanResult device) {
        for (int i = 0; i < watchStatusListeners.size(); i++) {
            watchStatusListeners.get(i).onWatchStatusOffline(device);
        }
    }

    private void callbackOnline(BLEDeviceScanResult device) {
        for (int i = 0; i < watchStatusListeners.size(); i++) {
            watchStatusListeners.get(i).onWatchStatusOnline(device);
        }
    }


    /**
     * 监听手表状态变化
     */
    public interface OnWatchStatusListener {
        void onWatchStatusOffline(BLEDeviceScanResult device);

        void onWatchStatusOnline(BLEDeviceScanResult device);
    }

}
