/*
 * Requests step data from the watch as up to 80 numbered packets, stores each packet's payload
 * under its number and asks again for any numbers still missing. readyWrite empties the store
 * before the first request, and buildRequest writes the opening command. parseResponse files each
 * 'P' packet and reports progress. When all 80 have arrived, or on a second-stage timeout,
 * callbackToSecondTimeout either re-requests the gaps through PacketBuilder or hands over to the
 * base class. notifyResult merges userInfo into the store and publishes it.
 */
package com.zalvelio.sportwatch.ble.command.sync;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.filedata.FileIndexCache;
import com.zalvelio.sportwatch.ble.filedata.FileStepSummary;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class MisStepSync extends BaseAction<FileIndexCache> {

    /**
     * Number of distinct packet numbers received, kept in step with the store's size; 80 means
     * complete.
     */
    private int packageCount = 0;
    private boolean fullSync = false;
    private FileIndexCache store;
    private FileStepSummary userInfo;
    /**
     * Re-requests sent since the last reset, used to detect a request that keeps repeating without
     * progress.
     */
    private int retryCount = 0;
    /**
     * Copy of the last re-request, compared byte by byte with the next one to spot a stalled sync.
     */
    private byte[] lastPacket;

    private MisStepSync() {
        setTimeoutSeconds(4);
        store = new FileIndexCache();
    }

    @Override
    public void callbackToSecondTimeout() {
        // Collect up to 18 of the 80 package numbers that have not been received yet
        int byteCount = 0;
        // The payload has room for 18 numbers, so any further gaps wait for a later round; for
        // example, if only 3 and 7 are missing, data becomes {3, 7, 0, ...}.
        byte[] data = new byte[18];
        for (int i = 0; i < 80; i++) {
            List<Integer> item = store.getEntries().get("" + i);
            if (item == null) {
                BleLog.innerError("misStepPkg :" + i);
                data[byteCount++] = ByteUtils.toByte(i);
            }
            if (byteCount >= 18) {
                break;
            }
        }
        if (byteCount != 0) {
            byte[] packet = PacketBuilder.buildPacket(fullSync, data);
            // Give up once the same request has been sent repeatedly without progress
            if (lastPacket != null && retryCount > 3) {
                int diffCount = 0;
                for (int i = 0; i < lastPacket.length; i++) {
                    if (packet[i] != lastPacket[i])
                        diffCount++;
                }
                if (diffCount == 0) {
                    BleLog.innerError("misStepPkg retry :" + retryCount + ", fail");
                    notifyFailure();
                    return;
                }
                // The request changed, so progress was made and the retry budget starts over
                // before this send counts as 1.
                retryCount = 0;
            }
            lastPacket = new byte[packet.length];
            System.arraycopy(packet, 0, lastPacket, 0, packet.length);
            writeCommand(packet);
            retryCount++;
        } else {
            // No gaps remain, so the base class handles the timeout.
            super.callbackToSecondTimeout();
        }
    }

    @Override
    public boolean isMultileResult() {
        return true;
    }

    public static MisStepSync create(FileStepSummary userInfo, boolean fullSync) {
        MisStepSync misStepSync = new MisStepSync();
        misStepSync.userInfo = userInfo;
        misStepSync.fullSync = fullSync;
        return misStepSync;
    }

    @Override
    public boolean isValidResultCode(byte[] data) {
        // An error reply spells this name in its first 13 bytes; otherwise only frames starting
        // with 'P' are accepted.
        String errorStr = ByteUtils.bytesToAsciiLimited(data, 13);
        if ("FILENAMEERROR".equals(errorStr)) {
            return false;
        }
        String prefix = ByteUtils.bytesToAsciiLimited(data, 1);
        return "P".equals(prefix);
    }

    @Override
    protected void notifyResult() {
        store.handleSummary(userInfo);
        setResult(store);
    }

    @Override
    public void parseResponse(byte[] data) {
        String prefix = ByteUtils.bytesToAsciiLimited(data, 1);
        BleLog.innerInfo("prefix :" + prefix);
        if ("P".equals(prefix)) {
            int packageNo = ByteUtils.byteToInt(data[1]);
            // A repeated packet number is ignored, so duplicates neither overwrite data nor
            // inflate the count.
            if (!store.hasKey("" + packageNo)) {
                List<Integer> values = new ArrayList<Integer>(18);
                // The payload runs from byte 2 to the end of the frame, after the prefix and the
                // packet number.
                for (int i = 2; i < data.length; i++) {
                    values.add(ByteUtils.byteToInt(data[i]));
                }
                store.put("" + packageNo, values);
                packageCount = store.getEntries().size();
                BleLog.innerInfo("packageSum :" + packageCount + ", packageNo:" + packageNo);
                // Progress is a whole percentage of 80 packets; for example, 40 packets gives 40 *
                // 100 / 80 = 50.
                notifyProgress(packageCount * 100 / 80);
            }
        }
        // Once every packet is in, the gap check runs at once and finds nothing missing, so it
        // hands over to the base class without waiting for a timeout.
        if (packageCount == 80) {
            callbackToSecondTimeout();
        }
    }

    @Override
    public void buildRequest(byte[] cmdData) {
        cmdData[0] = (byte) 0x43;
        // The first request uses mode 0x02 or 0x12, while re-requests built by PacketBuilder use
        // 0x03 or 0x13.
        cmdData[1] = fullSync ? (byte) 0x02 : (byte) 0x12;
        // Copies five name-code bytes to offsets 2 to 6, so cmdData needs at least 7 bytes.
        System.arraycopy(userInfo.getNameCode(), 0, cmdData, 2, 5);
    }

    @Override
    public void readyWrite() {
        packageCount = 0;
        // Clearing before each write lets a repeated run start from zero packets instead of
        // reusing old ones.
        store.clear();
        super.readyWrite();
    }

}
