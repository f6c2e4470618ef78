/*
 * Decodes raw BLE notification payloads for heart rate, running speed and cadence, location and
 * speed, and sport actions. Only parseHeartRate passes its result on, as a HeartRateData broadcast
 * through BroadcastSender; the other parsers just log their decoded fields. Multi-byte fields are
 * little-endian and read through ByteOrderUtils, single bytes are read as unsigned through
 * BleUtils, and flag bits choose which optional fields follow.
 */
package cn.zalvelio.www.ble.parser;

import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.ByteOrderUtils;
import cn.zalvelio.www.ble.entity.HeartRateData;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.TimeUtils;

public class SportChannelParser {
    private static SportChannelParser instance;
    private static Object lock = new Object();

    private SportChannelParser() {
    }

    /**
     * Creates the single shared parser on first use; the second null check inside the lock stops
     * two threads that both saw null from each building one.
     */
    public static SportChannelParser getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SportChannelParser();
                }
            }
        }
        return instance;
    }

    private boolean hasFlag(int flag, int targetFlag) {
        // With a single-bit target this is true when that bit is set, so flag 0x05 with target 4
        // gives 4, which is true.
        return (flag & targetFlag) > 0;
    }


    private void notifyHeartRate(BLEDeviceScanResult result, int heartRate) {
        long time = TimeUtils.getStartupTime();
        BroadcastSender.sendHeartRate(new HeartRateData(time, heartRate, result));
    }

    public void parseHeartRate(BLEDeviceScanResult result, byte[] bytes) {
        try {
            // Heart rate is the unsigned byte at index 1, so 0x48 gives 72. Payloads under 2 bytes
            // and zero readings send nothing, and any exception, including one from null input, is
            // caught and printed.
            if (bytes.length >= 2) {
                int heartRate = BleUtils.toUnsignedInt(bytes[1]);
                if (heartRate > 0) {
                    notifyHeartRate(result, heartRate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseSpeedAndCadence(byte[] bytes) {
        EZLog.d("Running SpeedAndCadenceChannel data :" + BleUtils.bytesToHexSpaced(bytes));
        // Expects flags at byte 0, speed at bytes 1–2, cadence at byte 3 and, when bit 0 is set,
        // stride length at bytes 4–5; fewer than 4 bytes makes bytes[3] throw.
        int flags = BleUtils.toUnsignedInt(bytes[0]);
        int speed = ByteOrderUtils.readInt16LE(bytes, 1);
        int cadence = BleUtils.toUnsignedInt(bytes[3]);
        int strideLength = 0;
        if(hasFlag(flags,1)){
            strideLength = ByteOrderUtils.readInt16LE(bytes, 4);
        }
        EZLog.d("Running SpeedAndCadenceChannel speed :" + speed + " , cadence :" + cadence + ",stepLen:" + strideLength);
    }

    public void parseLocationAndSpeed(byte[] bytes) {
        short flag = ByteOrderUtils.readInt16LE(bytes, 0);
        EZLog.d("Running LocationAndSpeedChannel data :" + BleUtils.bytesToHexSpaced(bytes) + ",flag :" + flag);
        // A 9-byte payload is read as a date-time record rather than as flag-driven fields: the
        // year sits at bytes 2–3, then month through second take one byte each.
        if (bytes.length == 9) {//时间序列
            short fullYear = ByteOrderUtils.readInt16LE(bytes, 2);
            int month = BleUtils.toUnsignedInt(bytes[4]);
            int day = BleUtils.toUnsignedInt(bytes[5]);
            int hour = BleUtils.toUnsignedInt(bytes[6]);
            int minute = BleUtils.toUnsignedInt(bytes[7]);
            int second = BleUtils.toUnsignedInt(bytes[8]);
            boolean hasTask = ((flag & 0x40) > 0);
            EZLog.d("Running LocationAndSpeedChannel time support :" + hasTask + " , year :" + fullYear + ",m:" + month + ",day :" + day + ",h:" + hour + ",min:" + minute + ",sec:" + second);
        } else {
            int speed = 0;
            // Optional fields start after the 2-byte flag, and each one present advances offset;
            // flag 0x05 puts speed at bytes 2–3, latitude at 4 and longitude at 8.
            int offset = 2;
            if ((hasFlag(flag, 1))) {
                speed = ByteOrderUtils.readInt16LE(bytes, offset);
                offset += 2;
            }
            int totalDistance = 0;
            if ((hasFlag(flag, 2))) {
                totalDistance = ByteOrderUtils.readInt24LE(bytes, offset);
                offset += 3;
            }
            // -999 marks a missing position, since it lies outside the valid range of degrees.
            double lat = -999;
            double lon = -999;
            if ((hasFlag(flag, 4))) {
                // Coordinates are signed int32 in units of 1e-7 degrees. For example, 314159265
                // becomes 31.4159265. The offset depends on which of speed and distance are
                // present.
                lat = ByteOrderUtils.readInt32LE(bytes, offset) / 10000000.0;
                lon = ByteOrderUtils.readInt32LE(bytes, offset + 4) / 10000000.0;
            }
            EZLog.d("Running LocationAndSpeedChannel speed :" + speed + " , totalDistance :" + totalDistance + ",lat:" + lat + ",lng :" + lon);
        }
    }


    public void parseSportAction(byte[] bytes) {
        // Only logs the payload as hex; nothing is decoded or broadcast.
        EZLog.d("Running isSportActionChannel data :" + BleUtils.bytesToHexSpaced(bytes));
    }

}
