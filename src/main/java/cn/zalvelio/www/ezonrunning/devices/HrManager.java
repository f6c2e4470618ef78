/*
 * Tracks whether heart-rate data is available from the connected watch and passes results to
 * registered OnHeartRateListener objects through one lazily created shared instance. Reporting
 * calls queue delayed work on mHandler: either a state check that tells listeners online or
 * offline, or a request to BLEManagerProxy to sync its connect state. Because the constructor
 * registers this object for BLEManagerProxy connection events, each event triggers an immediate
 * check. Values passed to callbackHeartRateValue go through the same handler, so every listener
 * callback runs on that handler's thread.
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
 * 检测心率广播使用
 */

public class HrManager implements BLEManagerProxy.OnConnectListener {

    private static final int MSG_HR_VALUE = 0;
    private static final int MSG_HR_CHECK_STATE = 1;
    private static final int MSG_HR_SYNC_STATE = 2;
    private static HrManager mInstance;

    /**
     * The first call creates the instance, and with it mHandler. mHandler uses the no-argument
     * Handler constructor, so it binds to the Looper of whichever thread makes that first call.
     */
    public static HrManager getInstance() {
        if (mInstance == null) {
            synchronized (HrManager.class) {
                if (mInstance == null) {
                    mInstance = new HrManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Unregisters from connection events and drops the shared instance. The next getInstance()
     * builds a new instance that registers again with an empty listener list; listeners added to
     * the old instance are not carried over.
     */
    public void destory() {
        BLEManagerProxy.getInstance().removeOnConnectListener(this);
        mInstance = null;
    }

    /**
     * Instance field initializers run before this body, so mHandler and heartRateList already
     * exist by the time connection callbacks can arrive.
     */
    private HrManager() {
        //注册watch连接状态
        BLEManagerProxy.getInstance().addOnConnectListener(this);
    }

    public void reportHeartRate() {
        // Pending sync and check messages are cleared first, so repeated calls do not stack up
        // steps, and the queued step fires 4000 ms after the latest call.
        clearMessage();
        if (!BLEManagerProxy.getInstance().isConnect()) {
            //如果没有连接手表，开始搜索设备
            BLEManagerProxy.getInstance().startBackgroundSearch();
            // This gives the search 4000 ms before checkState reports online or offline to
            // listeners.
            mHandler.sendEmptyMessageDelayed(MSG_HR_CHECK_STATE, 4000);
        } else {
            //开始同步状态
            mHandler.sendEmptyMessageDelayed(MSG_HR_SYNC_STATE, 4000);
        }
    }

    /**
     * 仅广播，不发送
     */
    public void reportHeartRateOnly() {
        // Unlike reportHeartRate, this queues nothing when disconnected, so listeners get no
        // offline callback from this call.
        clearMessage();
        if (BLEManagerProxy.getInstance().isConnect()) {
            //手表已连接状态下，才需要同步。
            mHandler.sendEmptyMessage(MSG_HR_SYNC_STATE);
        }
    }

    private void clearMessage() {
        //清除之前的消息
        mHandler.removeMessages(MSG_HR_SYNC_STATE);
        mHandler.removeMessages(MSG_HR_CHECK_STATE);
    }

    /**
     * 检测心率状态
     */
    private void checkState() {
        BLEDeviceScanResult device = BLEManagerProxy.getInstance().getLastConnectDevice();
        // Online requires both a live connection and a last-connected device that reports
        // heart-rate support; a null device counts as offline.
        if (BLEManagerProxy.getInstance().isConnect() && (device != null && device.isSupportHeartRata())) {
            callbackOnline();
        } else {
            callbackOffline();
        }
    }

    protected void callbackHeartRateValue(int hrValue) {
        // The value travels as arg1 (arg2 repeats it), so callbackValue runs on mHandler's thread
        // rather than on the caller's.
        mHandler.obtainMessage(MSG_HR_VALUE, hrValue, hrValue).sendToTarget();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HR_VALUE:
                    callbackValue(msg.arg1);
                    break;
                case MSG_HR_SYNC_STATE:
                    BLEManagerProxy.getInstance().syncConnectState();
                    break;
                case MSG_HR_CHECK_STATE:
                    checkState();
                    break;
            }
        }
    };

    @Override
    public void onConnect(int state, BLEDeviceScanResult device) {
        // state and device are ignored; checkState rereads both from BLEManagerProxy.
        mHandler.sendEmptyMessage(MSG_HR_CHECK_STATE);
    }

    public void addOnHeartRateListener(OnHeartRateListener listener) {
        // Duplicates are ignored, so a listener added twice is still called once per event.
        if (!heartRateList.contains(listener)) {
            heartRateList.add(listener);
        }
    }

    public void removeOnHeartRateListener(OnHeartRateListener listener) {
        if (heartRateList.contains(listener)) {
            heartRateList.remove(listener);
        }
    }

    /**
     * 心率回调监听列表
     */
    private List<OnHeartRateListener> heartRateList = Collections.synchronizedList(new ArrayList<OnHeartRateListener>());

    private void callbackOffline() {
        for (int i = 0; i < heartRateList.size(); i++) {
            heartRateList.get(i).onHeartRateOffline();
        }
    }

    private void callbackOnline() {
        for (int i = 0; i < heartRateList.size(); i++) {
            heartRateList.get(i).onHeartRateOnline();
        }
    }

    private void callbackValue(int hrValue) {
        for (int i = 0; i < heartRateList.size(); i++) {
            heartRateList.get(i).onHeartRate(hrValue);
        }
    }


    /**
     * 监听心率数据回调接口
     */
    public interface OnHeartRateListener {
        void onHeartRate(int hrValue);

        void onHeartRateOffline();

        void onHeartRateOnline();
    }

}
