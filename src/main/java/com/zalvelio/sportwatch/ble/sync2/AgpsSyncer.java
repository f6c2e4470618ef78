/*
 * Pushes the GPS assistance file and then a calendar file to the connected watch in 200-byte
 * packets, wrapped in a "high-speed" device-info request that opens and closes the session. run
 * drives the sequence: optional time sync, device info, a check for empty packets, at most two
 * AGPS rounds, at most two calendar rounds, then the closing request. Both push methods share
 * dataIndex, fileIndex, fileSendLoop and attempt, and they read the deviceInfoPull fetched at the
 * start. A round that gets a full-file checksum error raises attempt so the do-while in the caller
 * runs once more, while markFinished ends the loop.
 */
package com.zalvelio.sportwatch.ble.sync2;

import android.text.TextUtils;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BleDataHolder;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.entity.LocationData;
import cn.zalvelio.www.database.CodeTokenSaver;

import com.zalvelio.protocbuf.entity.Agps;
import com.zalvelio.protocbuf.entity.DeviceInfo;
import com.zalvelio.sportwatch.agps.AgpsFileInfo;
import com.zalvelio.sportwatch.agps.AgpsFileManager;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.ParserConfig;
import com.zalvelio.sportwatch.ble.listener.ProgressListener;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.cyrorio.lib.base.common.digest.HashUtils;
import com.cyrorio.lib.base.log.SyncLoger;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.EZLog;

/**
 * AGPS同步
 */
public class AgpsSyncer extends SyncTask {
    /**
     * Cleared in notifyResult, so the result reaches this callback at most once.
     */
    private ResultCallback<Integer> callback;
    // 同步AGPS结果
    private int result = 0;
    /**
     * Built once from the held location and sent with each AGPS packet; calendar packets carry
     * null instead.
     */
    private Agps.AGPSLocationInfo locationInfo = null;
    // 第几次同步AGPS Data 0:第一次同步 1:第二次同步 2:结束
    private int attempt = 0;
    /**
     * Set back to true before each round; a full-file checksum error sets it false, which stops
     * the packet loop and makes the round count as a retry.
     */
    private boolean fileSendLoop = true;
    // 实时更新进度
    private int progress = 0;
    // 是否需要发送空包
    private boolean needSendEmptyData = false;
    /**
     * When true, run skips the parser settings, logging, time sync and the final result callback,
     * and reports only through the progress listener.
     */
    private boolean quiet;
    private SyncLoger logger;
    private ProgressListener progressListener;

    /**
     * 构造方法
     *
     * @param callback     同步结果回调
     */
    public AgpsSyncer(ResultCallback<Integer> callback) {
        this(false, callback);
    }

    public AgpsSyncer(boolean quiet, ResultCallback<Integer> callback) {
        this(quiet,callback,null);
    }

    /**
     * The quiet flag arrives as the parameter named quite; the two shorter constructors pass false
     * and a null listener.
     */
    public AgpsSyncer(boolean quite, ResultCallback<Integer> callback, ProgressListener progressListener) {
        this.quiet = quite;
        this.callback = callback;
        this.progressListener = progressListener;
    }

    /**
     * Uses "no name" as the log name when the connected device reports an empty name.
     */
    private void startLog() {
        logger = SyncLoger.getInstance();
        String userId = CodeTokenSaver.getInstance().getUserId();
        BLEDeviceScanResult scanResult = BLEManager.getInstance().getCurrentDevice();
        logger.start(ConstantValue.DIR_LOG_CACHES, userId, TextUtils.isEmpty(scanResult.getName()) ? "no name" : scanResult.getName(), false);
    }

    private void stopLog() {
        if (logger != null) {
            logger.finishFiles(false);
            logger = null;
        }
    }

    /**
     * 同步AGPS
     *
     * @param isFirst true:请求设备信息标志开启高速模式,否则关闭
     */
    private void syncAgps(boolean isFirst) {
        EZLog.dFile("Syncer syncAGPS " + (isFirst ? "开启" : "关闭") + "高速模式");
        // The same request both opens (isFirst true) and closes (false) the high-speed mode;
        // onResult reports whether the code was 0.
        new RetryTask(2, this, false) {
            @Override
            protected void doWork() {
                BleRequestSender.getDeviceInfo(isFirst, (code, response) -> {
                    // Only the opening call stores the device info, so the closing call leaves the
                    // times read at the start in place.
                    if (isFirst)
                        deviceInfoPull = response;
                    EZLog.dFile("Syncer syncAGPS " + (isFirst ? "开启" : "关闭") + "高速模式 result ：" + (code == 0));
                    onResult(code == 0);
                });
            }
        }.execute();

        // Runs after the request: on opening it calls onStart; on closing it calls onFinish with
        // !failed, which reflects the whole sync.
        notifyStateChange(isFirst);
    }

    // 同步设备信息步骤
    private DeviceInfo.DeviceInfoPull deviceInfoPull;

    // 按200字节分包推送AGPS文件, 失败时由外层循环重试
    private void pushAgpsData() {
        int round = attempt + 1;
        EZLog.dFile("Syncer syncAGPS " + "同步AGPS 第 " + round + " 次");
        // Without device info, or on a watch that reports no AGPS support, the round ends at once
        // and no retry follows.
        if (deviceInfoPull == null || !deviceInfoPull.getIsSupportAgps()) {
            markFinished();
            EZLog.dFile("Syncer syncAGPS " + "同步AGPS 第 " + round + " 次结束");
            return;
        }
        int time = deviceInfoPull.getAgpsUpdateTime();
        EZLog.dFile("Syncer syncAGPS pushAGPSData deviceInfoPull :" + deviceInfoPull + ",time :" + time);
        BLEDeviceScanResult scanResult = BLEManager.getInstance().getCurrentDevice();
        String deviceModel = BLEManager.getInstance().getCurrentDeviceModel();
        AgpsFileManager.getInstance().setWatchVersion(scanResult, deviceModel);

		AgpsFileInfo fileInfo = AgpsFileManager.getInstance().loadCurrentFileInfo();
        if (fileInfo == null) {
            EZLog.dFile("Syncer syncAGPS pushAGPSData fileInfo is null");
            markFinished();
            return;
        } else if (fileInfo.downloadTime <= 0) {
            EZLog.dFile("Syncer syncAGPS pushAGPSData fileInfo.downloadTime :" + fileInfo.downloadTime);
        }
        // The download time is narrowed to int so it can be compared with the device's stored
        // update time and sent as the file's timestamp.
        final int agpsTime = (int) fileInfo.downloadTime;
        // Equal times mean the watch already holds this file, so nothing is pushed and result
        // becomes 1 ("already current").
        if (time == agpsTime) {
            EZLog.dFile("Syncer syncAGPS time == agpsTime return");
            // The empty packet (index 0, length 0, cache value 7, CRC 0) is sent only when
            // checkNeedSendEmptyData found that exactly one of the two files is current.
            if (EzonWatchUtils.isAgpsCapableResult(scanResult) && needSendEmptyData) {
                EZLog.dFile("Syncer syncAGPS 发送空包给设备 ");
                new RetryTask(2, this, false) {
                    @Override
                    protected void doWork() {
                        BleRequestSender.setAgpsData(0, 0, agpsTime, new byte[0], 7, 0, null, Agps.AgpsFileType.File_Type_AGPS, (code, response) -> {
                            EZLog.dFile("Syncer syncAGPS pushAGPSData 发送空包 onCallback status ：" + (code == 0));
                            EZLog.dFile("Syncer syncAGPS pushAGPSData 发送空包 onCallback result :" + response);
                            if (code == 0) {
                                onResult(response.getIsSuc());
                                return;
                            }
                            onResult(false);
                        });
                    }
                }.execute();
            }
            // The AGPS part owns progress 0..50, so a skipped file jumps straight to its end.
            setProgress(50);
            result = 1;
            markFinished();
            return;
        }

        // 组装位置信息
        readyLocationInfo();

        // The data is fetched using the device's current update time.
        byte[] agpsData = AgpsFileManager.getInstance().getAgpsData(time);
        EZLog.dFile("Syncer syncAGPS pushAGPSData deviceInfoPull deviceAgpsTime :" + time + ", agpsTime:" + agpsTime + ",agpsData is null :" + (agpsData == null));
        if (agpsData != null) {
            EZLog.dFile("Syncer syncAGPS pushAGPSData agpsData len : " + agpsData.length + ", md5 :" + HashUtils.md5(agpsData));

            int cacheDay = AgpsFileManager.getInstance().getAgpsFileType();

            // 为true 新算法
            int fullCrc = EzonWatchUtils.isVersionAtLeast65(BLEManager.getInstance().getCurrentDevice(), deviceModel) ? ByteUtils.crc16Wrapped(agpsData) : (int) ByteUtils.crc16Short(agpsData);
            // The indices are fields because the packet callbacks read them; they restart at zero
            // in every round.
            dataIndex = 0;
            fileIndex = 0;
            EZLog.dFile("Syncer syncAGPS pushAGPSData cacheDay : " + cacheDay + ", fullCrc :" + fullCrc);

            // Packet count rounded up: 450 bytes gives 450/200 = 2 with remainder 50, so 3 packets
            // of 200, 200 and 50 bytes.
            int FileLength = agpsData.length % 200 == 0 ? agpsData.length / 200 : agpsData.length / 200 + 1;
            // The loop stops when all bytes are sent or when a callback clears fileSendLoop.
            while (dataIndex < agpsData.length && fileSendLoop) {
                int readLen = Math.min(200, agpsData.length - dataIndex);
                byte[] AGPSPackage = new byte[readLen];

                EZLog.dFile("Syncer syncAGPS pushAGPSData  sendFileIndex :" + fileIndex + ",sendDataIndex :" + dataIndex + ",fileLength :" + FileLength + ",agpsTime:" + agpsTime + ",readLen :" + readLen);
                System.arraycopy(agpsData, dataIndex, AGPSPackage, 0, readLen);

                final int finalFullCrc = fullCrc;
                final int finalCacheDay = cacheDay;
                final int finalFileLength = FileLength;
                new RetryTask(2, this, false) {
                    @Override
                    protected void doWork() {
                        // fileIndex and dataIndex are read from the fields when the callback runs,
                        // so log lines and progress use the values current at that moment.
                        BleRequestSender.setAgpsData(fileIndex, finalFileLength, agpsTime, AGPSPackage, finalCacheDay, finalFullCrc, locationInfo, Agps.AgpsFileType.File_Type_AGPS, (code, response) -> {
                            EZLog.dFile("Syncer syncAGPS pushAGPSData onCallback status ：" + (code == 0) + ", sendFileIndex :" + fileIndex + ",sendDataIndex :" + dataIndex + ",fileLength :" + finalFileLength + ",agpsTime:" + agpsTime + ",readLen :" + readLen);
                            EZLog.dFile("Syncer syncAGPS pushAGPSData onCallback result :" + response);
                            if (code == 0) {
                                if (response.getIsSuc()) {
                                    updateAgpsProgress(finalFileLength);
                                    onResult(true);
                                    return;
                                } else if (response.getErrorTypeValue() == 2) {
                                    onResult(true);
                                    return;
                                } else if (response.getErrorTypeValue() == 1) {
                                    // 全文件校验错误, 停止本轮发送并重试
                                    EZLog.dFile("Syncer syncAGPS pushAGPSData 全文件校验错误");
                                    // Error type 1 rejects the whole file: clearing fileSendLoop
                                    // ends the packet loop, and stopRetry keeps this packet from
                                    // being resent.
                                    fileSendLoop = false;
                                    stopRetry();
                                }
                            } else {
                                stopRetry();
                            }
                            onResult(false);
                        });
                    }
                }.execute();
                // If failed is set once execute returns, the push stops, and markFinished ends the
                // outer loop with no second round.
                if (failed) {
                    fileSendLoop = false;
                    markFinished();
                    return;
                }
                dataIndex += readLen;
                fileIndex++;
            }
            // With fileSendLoop still true, every packet was accepted, so the round ends with
            // result 0; otherwise attempt grows by one and the caller runs one more round while
            // attempt is below 2.
            if (fileSendLoop) {
                EZLog.dFile("Syncer syncAGPS AGPS 正常结束");
                markFinished();
                result = 0;
            } else {
                EZLog.dFile("Syncer syncAGPS fileSendLoop = false 需要重试");
                attempt++;
            }
        } else {
            // No data to send ends the round without retrying.
            markFinished();
        }
        EZLog.dFile("Syncer syncAGPS " + "同步AGPS 第 " + round + " 次结束");
    }

    /**
     * The current byte offset and packet number in the file being pushed; both push methods share
     * them.
     */
    private int dataIndex;
    private int fileIndex;

    /**
     * Follows the same steps as pushAgpsData for the calendar file, compared against the device's
     * GPS calendar update time, and places progress in the 50..100 range.
     */
    private void pushCalendarData() {
        int round = attempt + 1;
        EZLog.dFile("Syncer syncSonyAgpsCal 同步年历文件 第 " + round + " 次");
        if (deviceInfoPull == null || !deviceInfoPull.getIsSupportAgps()) {
            markFinished();
            EZLog.dFile("Syncer syncSonyAgpsCal 同步年历文件 第 " + round + " 次结束");
            return;
        }
        int time = deviceInfoPull.getGpsCalUpdateTime();
        EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData deviceInfoPull :" + deviceInfoPull + ",time :" + time);
        String model = BLEManager.getInstance().getCurrentDeviceModel();
        BLEDeviceScanResult scanResult = BLEManager.getInstance().getCurrentDevice();
        AgpsFileManager.getInstance().setWatchVersion(scanResult, model);
        AgpsFileInfo fileInfo = AgpsFileManager.getInstance().loadSonyCalFileInfo();
        if (fileInfo == null) {
            EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData fileInfo is null");
            markFinished();
            return;
        } else if (fileInfo.downloadTime <= 0) {
            EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData fileInfo.downloadTime :" + fileInfo.downloadTime);
        }
        final int agpsTime = (int) fileInfo.downloadTime;
        if (time == agpsTime) {
            EZLog.dFile("Syncer syncSonyAgpsCal time == agpsTime return");
            if (EzonWatchUtils.isAgpsCapableResult(scanResult) && needSendEmptyData) {
                EZLog.dFile("Syncer syncSonyAgpsCal 发送空包给设备 ");
                new RetryTask(2, this, false) {
                    @Override
                    protected void doWork() {
                        BleRequestSender.setAgpsData(0, 0, agpsTime, new byte[0], 7, 0, null, Agps.AgpsFileType.File_Type_Calender, (code, response) -> {
                            EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData 发送空包 onCallback status ：" + (code == 0));
                            EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData 发送空包 onCallback result :" + response);
                            if (code == 0) {
                                onResult(response.getIsSuc());
                                return;
                            }
                            onResult(false);
                        });
                    }
                }.execute();
            }
            // The calendar part ends at 99 here; 100 is set only when the device needs no calendar
            // file.
            setProgress(99);
            result = 1;
            markFinished();
            return;
        }
        byte[] agpsData = AgpsFileManager.getInstance().getSonyCalData();
        EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData deviceInfoPull deviceAgpsTime :" + time + ", agpsTime:" + agpsTime + ",agpsData is null :" + (agpsData == null));
        if (agpsData != null) {
            EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData agpsData len : " + agpsData.length + ", sha256 :" + HashUtils.sha256(agpsData));
            int cacheDay = AgpsFileManager.getInstance().getAgpsFileType();
            // 仅记录是否为新算法, 年历文件始终使用新算法
            boolean isNewCrcMethon = EzonWatchUtils.isVersionAtLeast65(BLEManager.getInstance().getCurrentDevice(), model);
            EZLog.d("Syncer syncSonyAgpsCal isNewCrcMethon :" + isNewCrcMethon);
            // The version check above is only logged; the calendar checksum is always
            // crc16Wrapped.
            int fullCrc = ByteUtils.crc16Wrapped(agpsData);
            dataIndex = 0;
            fileIndex = 0;
            EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData cacheDay : " + cacheDay + ", fullCrc :" + fullCrc);
            int fileLength = agpsData.length % 200 == 0 ? agpsData.length / 200 : agpsData.length / 200 + 1;
            EZLog.dFile("BluetoothleConnector onCharacteristicWrite : syncSonyAgpsCal start agpsTime:" + agpsTime);
            while (dataIndex < agpsData.length && fileSendLoop) {
                int readLen = Math.min(200, agpsData.length - dataIndex);
                byte[] AGPSPackage = new byte[readLen];
                EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData  sendFileIndex :" + fileIndex + ",sendDataIndex :" + dataIndex + ",fileLength :" + fileLength + ",agpsTime:" + agpsTime + ",readLen :" + readLen);
                System.arraycopy(agpsData, dataIndex, AGPSPackage, 0, readLen);

                final int finalFullCrc = fullCrc;
                final int finalCacheDay = cacheDay;
                final int finalFileLength = fileLength;
                new RetryTask(2, this, false) {
                    @Override
                    protected void doWork() {
                        // Calendar packets carry no location info.
                        BleRequestSender.setAgpsData(fileIndex, finalFileLength, agpsTime, AGPSPackage, finalCacheDay, finalFullCrc, null, Agps.AgpsFileType.File_Type_Calender, (code, response) -> {
                            EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData onCallback status ：" + (code == 0) + ", sendFileIndex :" + fileIndex + ",sendDataIndex :" + dataIndex + ",fileLength :" + finalFileLength + ",agpsTime:" + agpsTime + ",readLen :" + readLen);
                            EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData onCallback result :" + response);
                            if (code == 0) {
                                if (response.getIsSuc()) {
                                    updateCalProgress(finalFileLength);
                                    onResult(true);
                                    return;
                                } else if (response.getErrorTypeValue() == 2) {
                                    onResult(true);
                                    return;
                                } else if (response.getErrorTypeValue() == 1) {
                                    // 全文件校验错误, 停止本轮发送并重试
                                    EZLog.dFile("Syncer syncSonyAgpsCal pushAGPSData 全文件校验错误");
                                    fileSendLoop = false;
                                    stopRetry();
                                }
                            } else {
                                stopRetry();
                            }
                            onResult(false);
                        });
                    }
                }.execute();
                if (failed) {
                    fileSendLoop = false;
                    markFinished();
                    return;
                }
                dataIndex += readLen;
                fileIndex++;
            }
            EZLog.dFile("BluetoothleConnector onCharacteristicWrite : syncSonyAgpsCal done agpsTime:" + agpsTime);
            // A clean calendar round sets progress to 99 and result 0.
            if (fileSendLoop) {
                setProgress(99);
                EZLog.dFile("Syncer syncSonyAgpsCal 年历文件 正常结束");
                markFinished();
                result = 0;
            } else {
                EZLog.dFile("Syncer syncSonyAgpsCal fileSendLoop = false 需要重试");
                attempt++;
            }
        } else {
            markFinished();
        }
        EZLog.dFile("Syncer syncSonyAgpsCal 同步年历文件 第 " + round + " 次结束");
    }

    // 同步时间
    private void syncTime() {
        EZLog.dFile("Syncer syncAGPS " + "同步时间");
        // Runs before the device-info request, and only when the syncer is not quiet.
        new RetryTask(0, this, false) {
            @Override
            protected void doWork() {
                BleRequestSender.syncTimeFormat((code, response) -> {
                    onResult(code == 0);
                });
            }
        }.execute();
    }

    // 年历文件进度: 在50之后累计, 最大100
    private void updateCalProgress(int fileLength) {
        // Calendar progress builds on the AGPS 50: in round 0, with 10 packets and fileIndex 4,
        // (5*40)/10 = 20 gives 70; in round 1 the same packet gives 5 + 40 + 50 = 95; the result
        // is capped at 100.
        if (deviceInfoPull == null || !deviceInfoPull.getIsSupportAgps()) {
            return;
        }
        int interval = attempt == 1 ? 10 : 40;
        int progress = (fileIndex + 1) * interval / fileLength;
        if (attempt == 1) progress += 40;
        progress += 50;
        setProgress(Math.min(progress, 100));
    }

    // AGPS文件进度: 最大50
    private void updateAgpsProgress(int fileLength) {
        if (deviceInfoPull == null || !deviceInfoPull.getIsSupportAgps()) {
            return;
        }
        // Round 0 spreads packets over 0..40 and round 1 over 40..50: with 10 packets and
        // fileIndex 4, round 0 gives 5*40/10 = 20 and round 1 gives 5*10/10 + 40 = 45, capped at
        // 50.
        int interval = attempt == 1 ? 10 : 40;
        int progress = (fileIndex + 1) * interval / fileLength;
        if (attempt == 1) progress += 40;
        setProgress(Math.min(progress, 50));
    }

    private void setProgress(final int progress) {
        // Notifies the listener only when the value changes, and remembers the last value sent.
        if (progressListener != null && this.progress != progress) {
            progressListener.onProgress(progress);
            this.progress = progress;
        }
    }

    private void notifyStateChange(boolean isFirst) {
        if (progressListener != null) {
            if (isFirst) {
                progressListener.onStart();
            } else {
                progressListener.onFinish(!failed);
            }
        }
    }

    private void notifyResult() {
        if (callback != null) {
            // A failed sync reports -1 for both code and value; otherwise the code is 0 and the
            // value is result (0 after a push, 1 if the last file was already current).
            callback.onCallback(failed ? -1 : 0, failed ? -1 : result);
        }
        // Dropping the callback and listener stops any later report from this instance.
        callback = null;
        progressListener = null;
    }

    private void checkNeedSendEmptyData() {
        if (deviceInfoPull != null && deviceInfoPull.getIsSupportAgps()) {
            BLEDeviceScanResult scanResult = BLEManager.getInstance().getCurrentDevice();
            String model = BLEManager.getInstance().getCurrentDeviceModel();
            AgpsFileManager.getInstance().setWatchVersion(scanResult, model);
            AgpsFileInfo fileInfo = AgpsFileManager.getInstance().loadCurrentFileInfo();
            AgpsFileInfo calFileInfo = AgpsFileManager.getInstance().loadSonyCalFileInfo();
            if (fileInfo != null && calFileInfo != null) {
                int fileUpdateTime = (int) fileInfo.downloadTime;
                int calFileInfoTime = (int) calFileInfo.downloadTime;
                // Exactly one of the two files matches the device's stored time, so
                // needSendEmptyData becomes true; if both match or neither matches, it stays
                // false.
                if ((fileUpdateTime == deviceInfoPull.getAgpsUpdateTime() && calFileInfoTime != deviceInfoPull.getGpsCalUpdateTime()) || (fileUpdateTime != deviceInfoPull.getAgpsUpdateTime() && calFileInfoTime == deviceInfoPull.getGpsCalUpdateTime())) {
                    needSendEmptyData = true;
                }
            }
        }
        EZLog.d("Syncer checkNeedSendEmptyData 是否需要发送空包 sendEmptyData :" + needSendEmptyData);
    }

    /**
     * 同步年历文件 最多两次，按设备判断是否执行
     */
    private void syncCalendarLoop() {
        BLEDeviceScanResult scanResult = BLEManager.getInstance().getCurrentDevice();
        String model = BLEManager.getInstance().getCurrentDeviceModel();
        // After a failure the calendar step is skipped entirely and progress is left as it is.
        if (!failed) {
            if (EzonWatchUtils.isSonyAgpsCapable(scanResult, model)) {
                attempt = 0;
                // Same retry scheme as the AGPS loop: a checksum rejection raises attempt to 1 for
                // one more round, and markFinished sets it to 2 to stop.
                do {
                    fileSendLoop = true;
                    pushCalendarData();
                } while (attempt < 2);
            } else {
                // 不需要年历文件时直接将进度设为100%
                setProgress(100);
            }
        }
    }

    // 最大两次 设置成其中一轮循环的终点
    private void markFinished() {
        // Both push loops run while attempt < 2, so setting it to 2 ends the current loop whatever
        // round it was in.
        attempt = 2;
    }

    private void readyLocationInfo() {
        LocationData locationData = BleDataHolder.getInstance().getLocationData();
        EZLog.dFile("Syncer syncAGPS readyLocationInfo locationData :" + locationData);
        // Built only once, on first use, and only if a location is held; otherwise packets go with
        // a null location.
        if (locationData != null && locationInfo == null) {
            // Degrees are the truncated whole part, and the fraction is scaled by 600000: latitude
            // 31.5 gives degree 31 and minute 300000; a negative value truncates toward zero, so
            // -31.5 gives -31 and -300000.
            locationInfo = Agps.AGPSLocationInfo.newBuilder().setLatDegree((int) locationData.getLatitude())
                    .setLatMinute((int) ((locationData.getLatitude() - ((int) locationData.getLatitude())) * 600000.0))
                    .setLonDegree((int) locationData.getLongitude())
                    .setLonMinute((int) ((locationData.getLongitude() - ((int) locationData.getLongitude())) * 600000.0))
                    .setTimezone(locationData.getTimeZone()).setCurrTime((int) locationData.getTime()).build();
        }
    }

    @Override
    public void run() {
        if (!quiet) {
            // Sends the connector a parser setting of retry count 3 and a 5000 ms timeout before
            // any request is made.
            BLEManager.getInstance().sendEntityToConnector(new ParserConfig.ParserConfigBuilder()
                    .withRetryCount(3).withTimeoutMs(5000).build());
            startLog();
            // 同步时间
            syncTime();
        }
        // 开启高速模式并获取设备信息
        syncAgps(true);
        // The device info fetched by syncAgps(true) must be present before this check and the push
        // loops, since they all read deviceInfoPull.
        checkNeedSendEmptyData();
        // 组装位置信息
        readyLocationInfo();
        // 同步AGPS文件, 最多两次
        attempt = 0;
        // attempt is reset first so each push loop gets its own two rounds.
        do {
            fileSendLoop = true;
            pushAgpsData();
        } while (attempt < 2);
        // The calendar step runs after the AGPS loop and reuses the shared fileSendLoop and
        // attempt.
        syncCalendarLoop();
        // 关闭高速模式
        syncAgps(false);
        // The log is closed and the result is reported only when not quiet; the listener was
        // already told via syncAgps(false).
        if (!quiet) {
            stopLog();
            notifyResult();
        }
    }
}
