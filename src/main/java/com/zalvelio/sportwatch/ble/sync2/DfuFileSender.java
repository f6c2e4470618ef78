/*
 * Uploads one or more firmware files to the connected watch through DfuManager and reports each
 * stage through FileTransmissionHelper. run drives the work on the calling thread. It announces
 * the file count, checks the files and the device, and sends the files in list order while failed
 * stays false. It then confirms completion with a retried device-flag request and calls
 * finishUpload. The DfuManager is built on the main looper by the handler, and its callbacks
 * (onError, onSuccess, onProgressChanged) write the shared failed and failText state that run and
 * the send loop read. The result callback fires at most once, with code 0 or -1.
 */
package com.zalvelio.sportwatch.ble.sync2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.device.EzonWatchUtils;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.request.BleRequests;
import com.zalvelio.sportwatch.ble.util.FileTransmissionHelper;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.garmetor.wristband2.dfu.DfuCallback;
import com.garmetor.wristband2.dfu.DfuManager;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * OTA 升级
 */
public class DfuFileSender extends SyncTask implements DfuCallback {

    /**
     * Private copy of the caller's paths; fileIndex indexes into it and its size is the task's
     * file count.
     */
    private List<String> filePaths = new ArrayList<>();
    /**
     * Read in parallel with filePaths, so it needs at least as many entries; an entry of 0 passes
     * true as the second argument of DfuManager.start.
     */
    private int[] fileFlags;
    private ResultCallback<String> callback;
    /**
     * Index of the file in flight; the send loop advances it and every transmission report carries
     * it.
     */
    private int fileIndex = 0;

    private DfuManager dfuManager;

    /**
     * Bound to the main looper so the DfuManager is created and initialised on the main thread;
     * only message 0 is acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                dfuManager = new DfuManager(LibApplication.requireApplication());
                EZLog.d("NewFit829DfuRunnable checkFilesAndDevice done.... new DfuManager ");
                dfuManager.setDfuCallback(DfuFileSender.this);
                EZLog.d("NewFit829DfuRunnable checkFilesAndDevice done.... setDfuCallback ");
                dfuManager.init();
                EZLog.d("NewFit829DfuRunnable checkFilesAndDevice done.... init ");
                // Paired with the onAttemptSucceeded call that follows posting this message in
                // checkFilesAndDevice.
                onAttemptDone();
            }
            return false;
        }
    });

    /**
     * Keeps the callback and flag array as given but copies the paths into its own list, so later
     * changes to the caller's list do not reach the task.
     */
    public DfuFileSender(List<String> filePaths, int[] fileFlags, ResultCallback<String> callback) {
        this.callback = callback;
        this.fileFlags = fileFlags;
        this.filePaths.addAll(filePaths);
    }

    private void reportFileState(boolean failed) {
        FileTransmissionHelper.sendTransmissionEnd(BleConfig.getApplication(), fileIndex, failed);
    }

    private void reportProgress(int progress) {
        FileTransmissionHelper.sendTransmissionProgress(BleConfig.getApplication(), fileIndex, progress);
    }

    private void setFileIndex(int index) {
        this.fileIndex = index;
        FileTransmissionHelper.sendTransmissionStart(BleConfig.getApplication(), fileIndex);
    }

    private void reportDfuState(boolean failed) {
        FileTransmissionHelper.sendTaskEnd(BleConfig.getApplication(), failed);
    }

    private void reportFileCount() {
        FileTransmissionHelper.sendTaskStart(BleConfig.getApplication(), filePaths.size());
    }

    /**
     * Releases the manager if setup ran, reports the task outcome, then passes 0 on success or -1
     * on failure with failText; clearing the field afterwards keeps a repeat call from notifying
     * again.
     */
    private void finishUpload() {
        if (dfuManager != null) {
            dfuManager.release();
        }
        reportDfuState(failed);
        if (callback != null) {
            callback.onCallback(failed ? -1 : 0, failText);
        }
        callback = null;
    }

    /**
     * False for an empty list or as soon as one path does not exist, so every file is checked
     * before any is sent.
     */
    private boolean checkFilesExist() {
        if (filePaths.isEmpty()) {
            return false;
        }
        for (int i = 0; i < filePaths.size(); i++) {
            String filePath = filePaths.get(i);
            File file = new File(filePath);
            if (!file.exists()) {
                EZLog.d("文件 " + filePath + "不存在");
                return false;
            }
        }
        return true;
    }

    /**
     * Setup is only scheduled when the device is ready. Otherwise nothing fails here, and run
     * skips the loop only if failed is already set.
     */
    private void checkFilesAndDevice() {
        if (!checkFilesExist()) {
            fail("File not exist");
            return;
        }
        // isDeviceDisconnected is also true once failed is set, so an earlier recorded failure
        // skips setup too.
        if (!isDeviceDisconnected()) {
            // Only devices for which is819Result holds are accepted; any other device fails the
            // task before a DfuManager exists.
            if (!EzonWatchUtils.is819Result(BLEManager.getInstance().getCurrentDevice())) {
                fail("Not support Device");
                return;
            }
            handler.sendEmptyMessage(0);
            onAttemptSucceeded();
        }
        EZLog.d("NewFit829DfuRunnable checkFilesAndDevice done.... dfuManager : " + dfuManager);
    }

    private boolean isFailed() {
        return failed;
    }

    private boolean isDeviceDisconnected() {
        return !BLEManager.getInstance().isCurrentReady() || failed;
    }

    private void sendFile(int index) {
        String filePath = filePaths.get(index);
        EZLog.d("NewFit829DfuRunnable sendFileData index : " + index + " , file :" + filePath);
        // The connection check covers only the first file; a failure flagged later stops the loop
        // in run instead.
        if (isDeviceDisconnected() && index == 0) {
            EZLog.d("NewFit829DfuRunnable sendFileData isBreakOrFail .....");
            fail("Device disconnect");
            return;
        }
        setFileIndex(index);
        // dfuManager must already exist here; it is assigned by the main-looper handler posted
        // from checkFilesAndDevice.
        dfuManager.start(filePath, fileFlags[index] == 0);
        EZLog.d("NewFit829DfuRunnable sendFileData DfuManager start .....");
        onAttemptSucceeded();
        EZLog.d("NewFit829DfuRunnable sendFileData DfuManager done .....");
        // Reports this file's end with the failed value at this moment, which onError or onSuccess
        // may have changed during the attempt.
        reportFileState(failed);
    }

    private void notifySendDone() {
        // Skipped after any failure, so the device-flag confirmation only follows a full send.
        if (isFailed()) return;
        EZLog.dFile("NewFit829DfuRunnable sendFileFinish");
        RetryTask publishTask = new RetryTask(DfuFileSender.this) {
            @Override
            protected void doWork() {
                EZLog.dFile("NewFit829DfuRunnable fileTransmissionDone");
                // Result code 0 counts as success; any other code lets RetryTask try again, two
                // retries by default, before onFinalFailure.
                BleRequests.requestDeviceFlag((code, data) -> onResult(code == 0));
            }
        };
        publishTask.execute();
    }

    @Override
    public void onFinalFailure() {
        // failed already being set means the connection dropped; otherwise the retries ran out.
        fail(isFailed() ? "设备连接断开" : "重试失败");
    }

    @Override
    public void onError(int errorType, int errorCode) {
        // failText is set before failed so the final callback carries this message.
        failText = "Upload Fail errorType :" + errorType + ", errorCode :" + errorCode;
        EZLog.d("NewFit829DfuRunnable DfuManager onError " + " errorType:" + errorType + ", errorCode :" + errorCode);
        EZLog.d("NewFit829DfuRunnable DfuManager DFU_PROCESS ：4, NOT_READY :2147483646, STARTUP_FAILED :2147483645");
        failed = true;
        onAttemptDone();
    }

    @Override
    public void onProgressChanged(int progress) {
        reportProgress(progress);
    }

    @Override
    public void onStateChanged(int state, boolean success) {
        EZLog.d("NewFit829DfuRunnable DfuManager onStateChanged :" + state);
    }

    @Override
    public void onSuccess() {
        EZLog.d("NewFit829DfuRunnable DfuManager onSuccess ");
        failed = false;
        onAttemptDone();
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        reportFileCount();
        checkFilesAndDevice();
        EZLog.d("NewFit829DfuRunnable sendFileData start ..... failed :" + failed);
        // Files go strictly in list order; an error reported through onError sets failed and stops
        // the loop before the next file.
        while (!isFailed() && fileIndex < filePaths.size()) {
            sendFile(fileIndex);
            fileIndex++;
        }
        EZLog.d("NewFit829DfuRunnable sendFileData done .....");
        // The success message is set before notifySendDone, so finishUpload reports it unless the
        // confirmation step records a failure.
        if (!isFailed()) {
            failText = "发送成功";
            notifySendDone();
        }
        EZLog.d("useTime :" + (System.currentTimeMillis() - startTime));
        // Runs on both paths, so the manager is released and the callback invoked whether or not
        // the upload succeeded.
        finishUpload();
    }
}
