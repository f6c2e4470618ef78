/*
 * Brings a watch's assisted-GPS data up to date over BLE through one sequence in run(): time sync,
 * a firmware-state query, reading the device's stored timestamps, an optional location write,
 * chunked pushes of the main data file and, on capable devices, a calibration file, then a
 * device-status query. Most steps send one request and block in onAttemptSucceeded until the reply
 * callback calls onAttemptDone, so those steps never overlap. Earlier steps fill deviceScanResult,
 * locationData and deviceAgpsTime for later ones, and a failed write sets the shared failed flag,
 * which stops the push steps. The outcome reaches the callback as a status and resultCode.
 */
package com.zalvelio.sportwatch.ble.sync2;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BleDataHolder;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.entity.LocationData;

import com.zalvelio.sportwatch.agps.AgpsFileInfo;
import com.zalvelio.sportwatch.agps.AgpsFileManager;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.AgpsTimestampEntity;
import com.zalvelio.sportwatch.ble.entity.ParserConfig;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.cyrorio.lib.base.utils.EZLog;

public class AgpsSyncTask extends SyncTask {

    private BLEDeviceScanResult deviceScanResult;
    private LocationData locationData;
    private AgpsTimestampEntity deviceAgpsTime;
    /**
     * Starts at -11 and is only overwritten in four places: -14 in run() when there is no
     * location, 1 when the device already holds the current data file, and 0 after every chunk of
     * a data or calibration file is written.
     */
    private int resultCode = -11;
    private ResultCallback<Integer> callback;

    public AgpsSyncTask(ResultCallback<Integer> callback) {
        this.callback = callback;
    }

    /**
     * Writes the stored location only when isSpecialResult accepts the device; for other devices
     * no request is sent and the call returns without blocking. A non-zero status sets failed,
     * which makes pushAgpsData and syncAgpsCal return at once.
     */
    private void writeAgpsLocation() {
        if (EzonWatchUtils.isSpecialResult(deviceScanResult)) {
            EZLog.d("AgpsSyncRunnable Syncer writeAGPSLocation  写定位信息  locationData :" + locationData);
            BleRequestSender.setLocation(locationData.getLatitude(), locationData.getLongitude(), locationData.getAltitude(), locationData.getTimeZone(), new ResultCallback<Boolean>() {
                @Override
                public void onCallback(int status, Boolean aBoolean) {
                    EZLog.d("AgpsSyncRunnable Syncer writeAGPSLocation status ：" + (status == 0) + ", aBoolean :" + aBoolean);
                    failed = status != 0;
                    onAttemptDone();
                }
            });
            // Blocks this thread until the callback above calls onAttemptDone, so the next step
            // starts only after the reply.
            onAttemptSucceeded();
        }
    }

    /**
     * Sends the data header (file time, package count, byte length and CRC) through
     * setTrainingLoad and blocks for the reply; a non-zero status sets failed, which pushAgpsData
     * checks before the first chunk.
     */
    private void writeAgpsTimestamp(int time, int packageNum, int length, int crc16) {
        BleRequestSender.setTrainingLoad(time, packageNum, length, crc16, (status, result) -> {
            EZLog.d("AgpsSyncRunnable Syncer writeAGPSTimestamp result ：" + (status == 0) + ", result :" + result);
            failed =  status != 0;
            onAttemptDone();
        });
        onAttemptSucceeded();
    }

    /**
     * Reports status -1 with value -1 when failed, otherwise status 0 with resultCode; e.g. a push
     * skipped because the times match gives (0, 1). With the callback cleared, later calls here or
     * to reportStatus return without effect.
     */
    private void notifyResult() {
        if (callback != null) {
            callback.onCallback(failed ? -1 : 0, !failed ? resultCode : -1);
        }
        callback = null;
    }

    /**
     * 向连接器发送解析配置，超时单位为秒
     */
    private void reportStatus(int timeoutS) {
        // Sends the parser configuration only while a callback is set, so a task built with a null
        // callback never changes it.
        if (callback == null) {
            return;
        }
        BLEManager.getInstance().sendEntityToConnector(new ParserConfig.ParserConfigBuilder()
                .withRetryCount(3)
                .withTimeoutMs(timeoutS * 1000)
                .build());
    }

    /**
     * 获取 agpsTime 时间戳
     */
    private void getAgpsTimestamp() {
        // Reads the device's stored data and calibration timestamps; on a non-zero status or null
        // entity deviceAgpsTime stays null, so pushAgpsData and syncAgpsCal skip their work
        // without setting failed.
        BleRequestSender.getSportConfig((status, deviceAgpsTimeEntity) -> {
            EZLog.dFile("AgpsSyncRunnable Syncer getAGPSTimestamp result ：" + (status == 0) + ", deviceAgpsTimeEntity :" + deviceAgpsTimeEntity);
            if (status == 0 && deviceAgpsTimeEntity != null) {
                deviceAgpsTime = deviceAgpsTimeEntity;
            } else {
            }
            onAttemptDone();
        });
        onAttemptSucceeded();
    }

    private void writeAgpsDone() {
        // The reply status is ignored; this only waits for the reply before run() reports the
        // result.
        BleRequestSender.queryDeviceStatus((status, result) -> {
            onAttemptDone();
        });
        onAttemptSucceeded();
    }

    private void writeAgpsCalDone() {
        // The reply status is ignored, so this query never sets failed.
        BleRequestSender.queryFirmwareState((status, result) -> {
            onAttemptDone();
        });
        onAttemptSucceeded();
    }

    /**
     * 推送agps 数据
     */
    private void pushAgpsData() {
        // Returns once an earlier write failed; without a device timestamp nothing is sent and
        // resultCode keeps its value.
        if (failed) return;
        if (deviceAgpsTime != null) {
            String currentDeviceModel = BLEManager.getInstance().getCurrentDeviceModel();
            AgpsFileManager agpsFileManager = AgpsFileManager.getInstance();
            agpsFileManager.setWatchVersion(BLEManager.getInstance().getCurrentDevice(), currentDeviceModel);
            AgpsFileInfo fileInfo = agpsFileManager.loadCurrentFileInfo();
            // Missing file info, like missing data below, returns with resultCode unchanged and
            // failed unset.
            if (fileInfo == null) {
                EZLog.d("AgpsSyncRunnable Syncer fileInfo == null return");
                return;
            }
            int agpsTime = (int) fileInfo.downloadTime;
            int deviceAgpsTime = this.deviceAgpsTime.getAgpsTime();
            EZLog.d("AgpsSyncRunnable Syncer agpsTime :" + agpsTime + " , deviceAgpsTime :" + deviceAgpsTime);
            // Equal timestamps mean the device already holds this file: resultCode becomes 1 and
            // no header or chunk is sent.
            if (deviceAgpsTime == agpsTime) {
                EZLog.d("AgpsSyncRunnable Syncer time == agpsTime return");
                resultCode = 1;
                return;
            }
            // The device's timestamp, held in the local variable that shadows the field, is what
            // is passed in to fetch the data.
            byte[] agpsData = AgpsFileManager.getInstance().getAgpsData(deviceAgpsTime);
            EZLog.d("AgpsSyncRunnable Syncer pushAGPSData Device agpsTime :" + deviceAgpsTime
                    + ", agpsTime:" + agpsTime + ",agpsData is null :" + (agpsData == null));

            if (agpsData == null) {
                return;
            }
            //数据长度
            int dataSize = agpsData.length;
            // Chunks are 256 bytes, or 512 for devices matching isSpecialLegacyResult, which also
            // get a CRC in the header while others send 0.
            int limit = 256;
            if (EzonWatchUtils.isSpecialLegacyResult(deviceScanResult)) {
                limit = 512;
            }
            // Ceiling division: 600 bytes at 256 gives 600 % 256 = 88, so 1 + 2 = 3 packages.
            int packageCount = agpsData.length % limit == 0 ? agpsData.length / limit : 1 + agpsData.length / limit;
            //写入 AGPS 同步头
            writeAgpsTimestamp(agpsTime, packageCount, dataSize, EzonWatchUtils.isSpecialLegacyResult(deviceScanResult) ? ByteUtils.crc16Wrapped(agpsData) : 0);
            // A rejected header stops the push before any chunk goes out.
            if (failed) return;
            //按序号一包一包的向设备发送数据
            int startDataIndex = 0;
            int startFileIndex = 0;

            while (startDataIndex < dataSize) {
                //最多为 limit 字节， 文件末尾时，取剩余长度和 limit 中的较小值
                int readLen = Math.min(limit, dataSize - startDataIndex);

                // Each chunk is a full limit-sized array; for the last one only readLen bytes are
                // copied and the rest stay zero, e.g. the third chunk of 600 bytes carries 88
                // bytes plus 168 zero bytes.
                byte[] sendByte = new byte[limit];
                EZLog.e("AgpsSyncRunnable Syncer pushAGPSData  sendFileIndex :" + startFileIndex + ",sendDataIndex :" + startDataIndex + ",allLength :"
                        + dataSize + ",agpsTime:" + agpsTime
                        + ",readLen :" + readLen);
                System.arraycopy(agpsData, startDataIndex, sendByte, 0, readLen);
                //写入索引数据
                BleRequestSender.setFileChunk(startFileIndex, sendByte,(writeStatus, writeResult) -> {
                    EZLog.e("AgpsSyncRunnable Syncer writeAGPSData result ：" + (writeStatus == 0));
                    failed = writeStatus != 0;
                    onAttemptDone();
                });
                onAttemptSucceeded();
                if (failed) return;

                startDataIndex += readLen;
                startFileIndex++;
            }
            // Reached only after every chunk was accepted.
            resultCode = 0;
        }
    }

    /**
     * 推送 agps Cal 数据
     */
    private void syncAgpsCal() {
        // Runs only if no earlier write failed and the device passes the capability check for
        // calibration data.
        if (failed) return;
        String currentDeviceModel = BLEManager.getInstance().getCurrentDeviceModel();
        if (!(EzonWatchUtils.isSonyAgpsCapable(deviceScanResult, currentDeviceModel))) {
            return;
        }
        if (deviceAgpsTime != null) {
            AgpsFileManager agpsFileManager = AgpsFileManager.getInstance();
            agpsFileManager.setWatchVersion(deviceScanResult, currentDeviceModel);
            AgpsFileInfo fileInfo = agpsFileManager.loadSonyCalFileInfo();
            if (fileInfo == null) {
                EZLog.d("AgpsSyncRunnable Syncer agpsCalFile fileInfo == null return");
                return;
            }
            int agpsCalTime = (int) fileInfo.downloadTime;
            int deviceAgpsCalTime = deviceAgpsTime.getAgpsCalTime();
            EZLog.d("AgpsSyncRunnable Syncer agpsCalTime :" + agpsCalTime + " , deviceAgpsCalTime :" + deviceAgpsCalTime);
            // Unlike pushAgpsData, the timestamps are only logged here: whenever calibration data
            // loads it is pushed, always with 512-byte chunks and a crc16Short checksum.
            byte[] agpsData = AgpsFileManager.getInstance().getSonyCalData();
            EZLog.d("AgpsSyncRunnable Syncer syncAgpsCal Device deviceAgpsCalTime :" + deviceAgpsCalTime
                    + ", agpsCalTime:" + agpsCalTime + ",agpsData is null :" + (agpsData == null));

            if (agpsData == null) {
                return;
            }
            //数据长度
            int dataSize = agpsData.length;
            //数据包总数
            int packageCount = agpsData.length % 512 == 0 ? agpsData.length / 512 : 1 + agpsData.length / 512;

            //写入 Cal 同步头
            writeAgpsCalTimestamp(agpsCalTime, packageCount, dataSize, ByteUtils.crc16Short(agpsData));
            if (failed) return;
            //按序号一包一包的向设备发送数据
            int startDataIndex = 0;
            int startFileIndex = 0;

            while (startDataIndex < dataSize) {
                //最多为 512 字节， 文件末尾时，取剩余长度和 512 中的较小值
                int readLen = Math.min(512, dataSize - startDataIndex);

                byte[] sendByte = new byte[512];
                EZLog.e("AgpsSyncRunnable Syncer writeAGPSCalData  sendFileIndex :" + startFileIndex + ",sendDataIndex :" + startDataIndex + ",allLength :"
                        + dataSize + ",agpsCalTime:" + agpsCalTime
                        + ",readLen :" + readLen);
                System.arraycopy(agpsData, startDataIndex, sendByte, 0, readLen);
                //写入索引数据
                BleRequestSender.setFileChunk(startFileIndex, sendByte,(writeStatus, writeResult) -> {
                    EZLog.e("AgpsSyncRunnable Syncer writeAGPSCalData result ：" + (writeStatus == 0));
                    failed = writeStatus != 0;
                    onAttemptDone();
                });
                onAttemptSucceeded();
                if (failed) return;

                startDataIndex += readLen;
                startFileIndex++;
            }
            // A completed calibration push sets 0 even when pushAgpsData had set 1.
            resultCode = 0;
        }
    }

    /**
     * Runs the time sync inside a RetryTask with this task as its listener; onResult receives
     * whether the status was 0.
     */
    private void syncTime() {
        EZLog.dFile("AgpsSyncRunnable Syncer 同步时间");
        new RetryTask(this) {
            @Override
            protected void doWork() {
                BleRequestSender.syncTimeFormat((status, result) -> {
                    onResult(status == 0);
                });
            }
        }.execute();
    }

    /**
     * Sends the calibration header through setWorkoutTarget and blocks for the reply; a non-zero
     * status sets failed, which syncAgpsCal checks before sending chunks.
     */
    private void writeAgpsCalTimestamp(int cal_time, int cal_package_num, int cal_total_length, int crc16) {
        BleRequestSender.setWorkoutTarget(cal_time, cal_package_num, cal_total_length, crc16, (status, result) -> {
            EZLog.d("Syncer writeAGPSCalTimestamp result ：" + (status == 0) + ", result :" + result);
            failed =  status != 0;
            onAttemptDone();
        });
        onAttemptSucceeded();
    }

    @Override
    public void run() {
        // Gives the parser 5-second timeouts and 3 retries for the requests below, if a callback
        // is set.
        reportStatus(5);
        EZLog.dFile("AgpsSyncRunnable 同步AGPS");
        // Captured once here; later steps read these fields instead of querying again.
        deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        locationData = BleDataHolder.getInstance().getLocationData();
        EZLog.dFile("AgpsSyncRunnable 同步AGPS locationData :" + locationData);
        // Without a location nothing is sent: failed is set with resultCode -14, and since
        // notifyResult sees failed the callback receives (-1, -1).
        if (locationData != null) {
            this.syncTime();
            this.writeAgpsCalDone();
            // Must run before pushAgpsData and syncAgpsCal, which both need deviceAgpsTime.
            this.getAgpsTimestamp();
            this.writeAgpsLocation();
            // A failed location write makes this and syncAgpsCal return immediately.
            this.pushAgpsData();
            this.syncAgpsCal();
            EZLog.dFile("AgpsSyncRunnable 同步AGPS getDataEnd");
            this.writeAgpsDone();
        } else {
            failed = true;
            resultCode = -14;
        }
        notifyResult();
        reportStatus(3);
        EZLog.dFile("AgpsSyncRunnable 同步AGPS 完成 isFail :" + failed + " , resultInt:" + resultCode);
    }
}
