/*
 * Sends a list of files to the connected watch in order over BLE, on the thread that calls run().
 * For each file it opens it for reading, sends a summary with type, name, a four-character version
 * from the file head, package size, package count and byte size, then sends packages from 0 or
 * from an index the reply names, followed by a check request. A failed or missing check reply
 * leads to one more round, and a second one fails the task. Start, progress and end events go out
 * through FileTransmissionHelper, and per-file fields are cleared between files.
 */
package com.zalvelio.sportwatch.ble.sync2;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.ByteOrderUtils;
import cn.zalvelio.www.ble.device.EzonWatchUtils;

import com.zalvelio.protocbuf.entity.FileTrans;
import com.zalvelio.sportwatch.ble.action2.ActionDefaults;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.ParserConfig;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.request.BleRequests;
import com.zalvelio.sportwatch.ble.util.FileTransmissionHelper;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileSendTask extends SyncTask {
    private List<String> filePaths = new ArrayList<>();
    private File file;
    private RandomAccessFile randomAccessFile;
    private byte[] packageData;
    private FileTrans.FileTransmissionSummaryPull summaryPull;
    private FileTrans.FileTransmissionCheckPull checkPull;

    private int fileType;
    private int fileIndex = 0;
    private int progress = 0;

    //每个数据包大小
    private int packageSize = 360;
    /**
     * Index of the next package to send; set from the summary or check reply and advanced by
     * sendAllPackages.
     */
    private int packageIndex = 0;
    /**
     * Counts send-and-check rounds for the current file; reaching 2 ends the loop in sendFileData,
     * either on success or after fail.
     */
    private int retryCount = 0;
    private ResultCallback<String> callback;
    private int[] fileTypes;

    /**
     * The paths are copied into this task's own list; fileTypes is read at the same index as each
     * path, so it needs at least as many entries.
     */
    public FileSendTask(List<String> filePath, int[] fileTypes, ResultCallback<String> callback) {
        this.callback = callback;
        this.fileTypes = fileTypes;
        this.filePaths.addAll(filePath);
    }

    /**
     * Clears per-file state after each file so the next file's summary, check and packages start
     * fresh; file and fileType are overwritten by initRaf instead.
     */
    private void resetTransfer() {
       closeRaf();
       summaryPull = null;
       checkPull = null;
       packageIndex = 0;
       packageData = null;
    }

    private void closeRaf() {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            randomAccessFile = null;
        }
    }

    private void initRaf(String filePath) {
        try {
            // A fileTypes array shorter than the path list throws here, and the catch turns that
            // into a task failure just like an unreadable file.
            fileType = fileTypes[fileIndex];
            file = new File(filePath);
            randomAccessFile = new RandomAccessFile(file, "r");
            EZLog.d("Syncer initRaf  :file :" + file);
        } catch (Exception e) {
            e.printStackTrace();
            fail(e.getLocalizedMessage());
        }
    }


    private boolean isDisconnected() {
        return !BLEManager.getInstance().isCurrentReady();
    }

    /**
     * Every loop in this class checks this between requests, so a disconnect or any fail() stops
     * the transfer after the current request.
     */
    private boolean shouldStop() {
        return isDisconnected() || failed;
    }

    private void sendAllPackages() {
        //每增加一包，便会减少相应的长度。所以只需要剩余文件长度 与 packageSize 比较， 大于即可传
        while ((packageIndex * packageSize) < file.length()) {
            // With 1000 bytes and 360-byte packages, indices 0, 1 and 2 are sent (offsets 0, 360,
            // 720) and 3 * 360 = 1080 ends the loop; an empty file sends nothing.
            sendPackage(packageIndex);
            if (shouldStop()) break;
            packageIndex++;
        }
    }

    /**
     * 检查文件传输结果
     */
    private void sendFileCheck() {
        // Cleared first so checkRetry never reads the reply from the previous round; if the
        // request fails it stays null and counts as a failed round.
        checkPull = null;
        if (isDisconnected()) return;
        EZLog.dFile("Syncer sendFileCheck");
        new RetryTask(this) {
            @Override
            protected void doWork() {
                EZLog.dFile("Syncer fileTransmissionCheck ");
                BleRequests.requestFileCheck((status, result) -> {
                    if (status == 0) {
                        checkPull = result;
                    }
                    onResult(status == 0);
                });
            }
        }.execute();
        EZLog.dFile("Syncer sendFileCheck checkPull :" + checkPull);
    }

    private void sendFileData() {
        EZLog.dFile("Syncer sendFileData file :" + file + " , summaryPull :" + summaryPull);
        // Packages are sent only when the summary reply asks for FULL or PART; with no reply or
        // any other type this file sends nothing and failed is not set here.
        if (summaryPull != null) {
            EZLog.dFile("Syncer sendFileData summaryPull type:" + summaryPull.getSendFileType());
            if (summaryPull.getSendFileType() == FileTrans.SFT.FULL
                    || summaryPull.getSendFileType() == FileTrans.SFT.PART) {
                if (summaryPull.getSendFileType() == FileTrans.SFT.PART) {
                    byte[] bytes = summaryPull.getPartIndexs().toByteArray();
                    EZLog.dFile("Syncer sendFileData summaryPull getPartIndexs bytes:" + BleUtils.bytesToHexSpaced(bytes));
                    // The first four bytes of the part list are read little-endian as the start
                    // index; fewer than four bytes start at 0.
                    packageIndex = bytes.length >= 4 ? ByteOrderUtils.readInt32LE(bytes, 0) : 0;
                } else {
                    packageIndex = 0;
                }
                retryCount = 0;
                EZLog.d("Syncer sendFileData  allPackageNum : " + (file.length() % packageSize != 0 ? (file.length() / packageSize) + 1 : file.length() / packageSize));
                // At most two rounds: each sends from packageIndex to the end, asks for a check,
                // and lets checkRetry decide whether to stop.
                while (retryCount < 2 && !shouldStop()) {
                    sendAllPackages();
                    sendFileCheck();
                    checkRetry();

                }
            }
        }
    }

    /**
     * 发送文件结束
     */
    private void sendFileFinish() {
        if (isDisconnected()) return;
        EZLog.dFile("Syncer sendFileFinish");
        new RetryTask(this) {
            @Override
            protected void doWork() {
                EZLog.dFile("Syncer fileTransmissionDone");
                BleRequests.requestDeviceFlag((status, result) -> {
                    onResult(status == 0);
                });
            }
        }.execute();
    }

    /**
     * 发送文件信息
     */
    private void sendFileSummary() {
        // Without an open file (initRaf failed) or a connection no summary is sent; summaryPull
        // then stays null and sendFileData skips the file.
        if (randomAccessFile == null || isDisconnected()) {
            return;
        }
        EZLog.dFile("Syncer sendFileSummary file :" + file + ",file.len : " + file.length());
        EZLog.dFile("Syncer sendFileSummary RetryRunner");
        new RetryTask(this) {
            @Override
            protected void doWork() {
                byte[] versionByte = new byte[4];
                long thisFileLen = file.length();
                try {
                    //读取文件版本 最初的四个字节
                    randomAccessFile.seek(0);
                    // A failed read is only printed; the summary is still sent.
                    randomAccessFile.read(versionByte);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    // Each of the first four bytes becomes one char, so the version string is
                    // always four characters long.
                    sb.append((char) versionByte[i]);
                }
                EZLog.dFile("Syncer sendFileSummary version sb :" + sb.toString());

                // Ceiling division: 1000 bytes at 360 gives 1000 % 360 = 280, so 2 + 1 = 3
                // packages; the same count fills both the package index and package length fields.
                long allPackageNum = thisFileLen % packageSize != 0 ? (thisFileLen / packageSize) + 1 : thisFileLen / packageSize;
                FileTrans.FileTransmissionSummaryPush push = FileTrans.FileTransmissionSummaryPush.newBuilder()
                        .setFileTypeValue(fileType)
                        .setFileName(file.getName())
                        .setFileVersion(sb.toString())
                        .setFilePackageSize(packageSize)
                        .setFilePackageIndex((int) allPackageNum)
                        .setFilePackageLength((int) allPackageNum)
                        .setFileSize((int) thisFileLen)
                        .build();
                EZLog.dFile("Syncer fileTransmissionSummary data:" + push);
                BleRequests.requestFileSummary(push, (status, result) -> {
                    if (status == 0) {
                        summaryPull = result;
                    }
                    onResult(status == 0);
                });
            }
        }.execute();
    }


    private void sendPackage(int packageIndex) {
        // The last package is cut to the remainder, e.g. index 2 of a 1000-byte file gives (2 + 1)
        // * 360 = 1080 > 1000 and a 280-byte array; a file that is an exact multiple of
        // packageSize keeps full packages.
        if ((packageIndex + 1) * packageSize > file.length()) {
            packageData = new byte[(int) (file.length() % packageSize)];
        } else {
            packageData = new byte[packageSize];
        }
        try {
            randomAccessFile.seek(packageSize * packageIndex);
            randomAccessFile.read(packageData);
            // The bytes just read go out with their index inside a RetryTask; progress is reported
            // after execute returns, and an IOException skips both.
            new RetryTask(this) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer fileTransmissionData packageNo:" + packageIndex + " ,sendSinglePackageData.len :" + packageData.length);
                    BleRequests.requestFileData(packageData, packageIndex, (status, result) -> {
                        onResult(status == 0);
                    });
                }
            }.execute();
            reportProgress(packageIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开启、关闭高速模式
     */
    private void setHighSpeedMode(boolean enable) {
        // Turning the mode on while disconnected fails the task; turning it off while disconnected
        // returns without a failure.
        if (isDisconnected()) {
            if (enable) {
                fail("设备未连接");
            }
            return;
        }
        EZLog.dFile("Syncer " + (enable ? "开启" : "关闭") + "高速模式");
        new RetryTask(this) {
            @Override
            protected void doWork() {
                BleRequestSender.getDeviceInfo(enable, (status, result) -> {
                    EZLog.dFile("Syncer " + (enable ? "开启" : "关闭") + "高速模式 result ：" + (status == 0));
                    onResult(status == 0);
                });
            }
        }.execute();
    }

    private void reportSendState(boolean success) {
        FileTransmissionHelper.sendTransmissionEnd(BleConfig.getApplication(), fileIndex, success);
    }

    /**
     * 传输进度
     */
    private void reportProgress(int packageIndex) {
        // Percentage of bytes sent up to and including this package, multiplied as a long: index 0
        // of a 1000-byte file gives 360 * 100 / 1000 = 36, index 2 gives (720 + 280) * 100 / 1000
        // = 100.
        progress = (int) (((packageIndex * packageSize + packageData.length) * 100L) / file.length());
        FileTransmissionHelper.sendTransmissionProgress(BleConfig.getApplication(), fileIndex, progress);
    }

    private void setCurrentFile(int aFileIndex) {
        fileIndex = aFileIndex;
        progress = 0;
        FileTransmissionHelper.sendTransmissionStart(BleConfig.getApplication(), fileIndex);
    }

    private void reportResult(boolean isSuccess) {
        FileTransmissionHelper.sendTaskEnd(BleConfig.getApplication(), isSuccess);
    }

    /**
     * 传输文件总个数
     */
    private void reportFileCount() {
        FileTransmissionHelper.sendTaskStart(BleConfig.getApplication(), filePaths.size());
    }

    private void finishSend() {
        // Passes the success flag, as reportSendState does.
        reportResult(!failed);
        if (callback != null) {
            callback.onCallback(failed ? -1 : 0, failText);
        }
        callback = null;
    }

    private boolean checkFilesExist() {
        // An empty path list counts as missing files and fails the task with the same message.
        if (filePaths.isEmpty()) {
            return false;
        }
        for (int i = 0; i < filePaths.size(); i++) {
            String s = filePaths.get(i);
            File file = new File(s);
            if (!(file.exists())) {
                EZLog.d("文件 " + s + "不存在");
                return false;
            }
        }
        return true;
    }

    private void checkDevice() {
        if (!checkFilesExist()) {
            fail("文件不存在");
            return;
        }
        if (isDisconnected()) {
            return;
        }
        BLEDeviceScanResult currentDevice = BLEManager.getInstance().getCurrentDevice();
        // An unsupported device fails the task, but the package size step below still runs; run()
        // then sends no file because shouldStop is true.
        if (!EzonWatchUtils.is818Result(currentDevice)
                && !EzonWatchUtils.is937FamilyResult(currentDevice)
                && !EzonWatchUtils.isSupportedResult(currentDevice)
                && !EzonWatchUtils.isSeriesAResult(currentDevice)) {
            fail("不支持的设备类型");
        }
        //包大小按单元对齐，最大 512，再预留 30 字节
        if (EzonWatchUtils.is818Result(currentDevice)) {
            int limit = ActionDefaults.defaultLimit;
            // Rounds 512 down to a multiple of the unit and subtracts 30: a unit of 20 gives 512 /
            // 20 * 20 = 500, then 470.
            packageSize = Math.min(512, (512 / limit * limit)) - 30;
        }
    }

    private void checkRetry() {
        // A successful check sets retryCount to 2, which ends the loop in sendFileData without
        // failing. A failed check restarts from the index in its part list, while a missing reply
        // leaves packageIndex unchanged. Either way the second unsuccessful round fails the file.
        if (checkPull != null) {
            if (checkPull.getIsSuc()) {
                retryCount = 2;
            } else {
                byte[] lossingPackage = checkPull.getPartIndexs().toByteArray();
                EZLog.dFile("Syncer sendLossingPartPackage lossingPackage :" + lossingPackage.length);
                packageIndex = lossingPackage.length >= 4 ? ByteOrderUtils.readInt32LE(lossingPackage, 0) : 0;
                if (++retryCount < 2) {
                    return;
                }
                fail("单个文件重试超过2次");
            }
        } else {
            if (++retryCount < 2) {
                return;
            }
            fail("单个文件重试超过2次");
        }
    }

    @Override
    public void onFinalFailure() {
        // Called through the RetryListener interface; the message records whether the connection
        // had dropped.
        fail(isDisconnected() ? "设备连接断开" : "重试失败");
    }

    @Override
    public void run() {
        // Requests in this task use a 5-second timeout with no parser retries; the block before
        // finishSend restores 3 retries.
        BLEManager.getInstance().sendEntityToConnector(new ParserConfig.ParserConfigBuilder()
                .withRetryCount(0)
                .withTimeoutMs(5 * 1000)
                .build());
        long currentTimeMillis = System.currentTimeMillis();
        reportFileCount();
        // checkDevice may fail the task or shrink packageSize, so it must run before any summary
        // uses packageSize.
        checkDevice();
        this.setHighSpeedMode(true);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Each file runs summary, data and reset in order; a failure or disconnect stops the loop
        // before the next file, and reportSendState still reports the file that just ended.
        for (int i = 0; i < filePaths.size(); i++) {
            String filePath = filePaths.get(i);
            if (shouldStop()) {
                break;
            }
            setCurrentFile(i);
            initRaf(filePath);
            sendFileSummary();
            sendFileData();
            resetTransfer();
            // Passes the success flag.
            reportSendState(!failed);
        }
        // A disconnect replaces any earlier failure text; only a run without failure sets the
        // success text and sends the finish request.
        if (isDisconnected() || failed) {
            if (isDisconnected()) {
                fail("设备已断开");
            }
        } else {
            failText = "发送成功";
            sendFileFinish();
        }
        // Turned off in every outcome; while disconnected this returns without adding a failure.
        setHighSpeedMode(false);

        EZLog.d("useTime :" + (System.currentTimeMillis() - currentTimeMillis));

        BLEManager.getInstance().sendEntityToConnector(new ParserConfig.ParserConfigBuilder()
                .withRetryCount(3)
                .withTimeoutMs(5000)
                .build());
        // Reports and calls back last, after the parser config is restored; the callback is then
        // cleared so it fires once.
        finishSend();
    }
}
