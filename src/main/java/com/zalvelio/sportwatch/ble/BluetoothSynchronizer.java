/*
 * Starts a BLE data sync only when the isSyncing flag is clear, and fans the sync's reports out to
 * registered callbacks. Callers chain getInstance().prepare(device, force).requestSync(callback).
 * The first request raises the flag, posts a start notice and submits this Runnable to the cached
 * pool; while the flag is set, later requests only attach their callbacks. run picks a syncer from
 * the device's type checks, drives it, then clears the syncer and the flag. Reports are posted to
 * the main thread, and a connection failure reported by BLEManager cancels the active syncer and
 * ends the run.
 */
package com.zalvelio.sportwatch.ble;

import android.os.Handler;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.callback.ConnectListener;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.entity.DeviceEntity;

import com.zalvelio.sportwatch.ble.sync.BaseBleSyncer;
import com.zalvelio.sportwatch.ble.sync.DaFitServiceSyncer;
import com.zalvelio.sportwatch.ble.sync.AbsBleSyncer;
import com.zalvelio.sportwatch.ble.sync.Fit829Syncer;
import com.zalvelio.sportwatch.ble.sync.NewProtoBufSyncer;
import com.zalvelio.sportwatch.ble.sync.Rope712Syncer;
import com.zalvelio.sportwatch.ble.sync.VpoFitSyncTask;
import com.zalvelio.sportwatch.ble.sync.WeightSyncer;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BluetoothSynchronizer implements Runnable {

    private static BluetoothSynchronizer instance = null;
    private static Object INSTANCE_LOCK = new Object();
    private DeviceEntity deviceEntity;
    private boolean forceSync;
    /**
     * Null until initSyncer chooses one, and set back to null by onSyncDone, so the connection
     * listener and requestSync check it before use.
     */
    private AbsBleSyncer syncer;
    /**
     * Copy-on-write, so the main-thread loops in the notify methods iterate a snapshot while
     * requestSync may add callbacks from another thread.
     */
    private List<com.zalvelio.sportwatch.ble.callback.SyncCallback> callbacks = new CopyOnWriteArrayList<>();

    private ConnectListener connectListener = new ConnectListener() {

        @Override
        public void onConnect(int conStatus, BLEDeviceScanResult result) {
            // -1: connection failed
            if (conStatus == -1) {
                EZLog.dFile("isSyncing :" + isSyncing() + ",syncer :" + syncer);
                EZLog.d("OnDeviceConnectListener DEVICE_CONNECT_FAIL lyq isSyncing :" + isSyncing());
                if (syncer == null) {
                    EZLog.d("OnDeviceConnectListener DEVICE_CONNECT_FAIL lyq _syncer == null **");
                }
                // endSync runs even when no syncer exists, so a failure before initSyncer still
                // clears the flag. Registered callbacks are left in the list.
                if (isSyncing() && syncer != null) {
                    syncer.cancel();
                }
                endSync();
            }
        }
    };

    private BluetoothSynchronizer() {
        BLEManager.getInstance().addConnectListener(connectListener);
    }

    public static synchronized BluetoothSynchronizer getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new BluetoothSynchronizer();
                }
            }
        }
        return instance;
    }

    /**
     * The first matching check wins, so a type accepted by both isInDeviceDb and is819Type gets
     * NewProtoBufSyncer. The second check reads getType_id, not getType. With no device prepared,
     * syncer is left unchanged, and run only uses it when it is non-null.
     */
    private void initSyncer() {
        if (deviceEntity == null) {
            return;
        }
        EZLog.d("initSyner deviceEntity : " + deviceEntity);
        if (EzonWatchUtils.isInDeviceDb(deviceEntity.getType())) {
            EZLog.d("** lyq NewDeviceProtocol deviceEntity.getType: " + deviceEntity.getType());
            syncer = new NewProtoBufSyncer(this, deviceEntity);
        } else if (EzonWatchUtils.isCodeSuccess(deviceEntity.getType_id())) {
            syncer = new WeightSyncer(this, deviceEntity);
        } else if (EzonWatchUtils.is819Type(deviceEntity.getType())) {
            syncer = new Fit829Syncer(this, deviceEntity);
        } else if (EzonWatchUtils.isEz918Type(deviceEntity.getType())) {
            syncer = new DaFitServiceSyncer(this, deviceEntity);
        } else if (EzonWatchUtils.isT8SeriesType(deviceEntity.getType())) {
            syncer = new VpoFitSyncTask(this, deviceEntity);
        } else if (EzonWatchUtils.is712Type(deviceEntity.getType())) {
            syncer = new Rope712Syncer(this, deviceEntity);
        } else {
            syncer = BaseBleSyncer.createSyncer(this, deviceEntity);
        }

        EZLog.d("initSyner  _syncer : " + syncer);
    }

    /**
     * Reached after every run, whether or not a syncer was chosen. It posts nothing, so callbacks
     * hear the outcome only through the notify methods.
     */
    private void onSyncDone() {
        BleLog.info("syncDone .....");
        syncer = null;
        endSync();
    }

    private synchronized void endSync() {
        synchronized (syncLock) {
            BleLog.info("syncEnd......");
            BleLog.info("lyq 同步 结束同步 isSyncing设成false");
            isSyncing = false;
        }
    }

    private Object syncLock = new Object();


    private synchronized void startSync() {
        synchronized (syncLock) {
            BleLog.info("syncStart......");
            BleLog.info("lyq 同步 开始同步 isSyncing设成true");
            // The flag is raised before requestSync submits the task, so a request arriving before
            // run starts only attaches its callback.
            isSyncing = true;
        }
        // If requestSync runs on the main thread, this post cannot run before requestSync returns,
        // so the callback added after startSync still gets the start notice.
        notifySyncProgress(1, 0, "start");
    }

    private Handler mainHandler = new Handler(LibApplication.requireApplication().getMainLooper());

    /**
     * Each callback gets onSyncFail and then the list is emptied, so later reports from this run
     * reach nobody. isSyncing is not changed here.
     */
    public void notifySyncFail(final int progress, final String msg) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                for (com.zalvelio.sportwatch.ble.callback.SyncCallback callback : callbacks) {
                    callback.onSyncFail(progress, msg);
                }
                EZLog.d("Syncer callbackSyncFail");
                if (callbacks != null) {
                    callbacks.clear();
                }
            }
        });
    }

    /**
     * Only a state 0 report empties the list; the start notice (state 1) and other states keep
     * callbacks registered.
     */
    public void notifySyncProgress(final int state, final int intProgress, final String msg) {

        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                for (com.zalvelio.sportwatch.ble.callback.SyncCallback callback : callbacks) {
                    callback.onSyncProgress(state, intProgress, msg);
                }
                EZLog.d("Syncer callbackSyncProgress state :" + state + ",intProgress :" + intProgress);
                // state 0: sync done
                if (state == 0) {
                    if(callbacks != null){
                        EZLog.d("Syncer callbackSyncProgress OnSyncProgressListener.SYNC_STATE_DONE");
                        callbacks.clear();
                    }
                }
            }
        });
    }

    /**
     * During a run, a new callback is added and at once given the current syncer's state and
     * progress with a null message, on the caller's thread rather than the main one. If no syncer
     * exists yet, it waits for posted reports. A callback already in the list gets nothing.
     */
    public synchronized void requestSync(com.zalvelio.sportwatch.ble.callback.SyncCallback callback) {
        if (isSyncing()) {
            if (syncer != null) {
                EZLog.d("BluetoohSynchronizer", "lyq 同步 _syncer != null isSyncing = true return **");
            } else {
                EZLog.d("BluetoohSynchronizer", "lyq 同步 _syncer == null isSyncing = true return **");
            }
            if(!callbacks.contains(callback)){
                callbacks.add(callback);
                AbsBleSyncer current = syncer;
                if (current != null) {
                    callback.onSyncProgress(current.getState(), current.getProgress(), null);
                }
            }
            return;
        }
        startSync();
        callbacks.add(callback);
        ThreadPoolManager.getInstance().submitCached(this);
    }

    private boolean isSyncing = false;

    public boolean isSyncing() {
        return isSyncing;
    }

    /**
     * Returns this for chaining. run reads these values when it starts, so call prepare before
     * requestSync.
     */
    public BluetoothSynchronizer prepare(DeviceEntity deviceEntity, boolean forceSync) {
        this.deviceEntity = deviceEntity;
        this.forceSync = forceSync;
        return this;
    }

    @Override
    public void run() {
        initSyncer();
        if (syncer != null) {
            syncer.setRunning(forceSync);
            BleLog.innerInfo("lyq 同步 BluetoothSynchronizer run() _syncer.doSync() 同步中 start **");
            syncer.reset();
            BleLog.innerInfo("lyq 同步 BluetoothSynchronizer run() _syncer.doSync() 同步中 end **");
        }
        onSyncDone();
    }
}
