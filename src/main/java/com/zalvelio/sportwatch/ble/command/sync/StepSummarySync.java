/*
 * Requests a distance and calorie summary for the user identified by userInfo's name code.
 * buildRequest sends a header byte, a mode byte and five name-code bytes. readyWrite loads
 * userInfo into the holder first. Only 'C' replies that echo the mode byte are accepted.
 * parseResponse fills in distance and calories and marks the holder successful, and notifyResult
 * publishes that holder.
 */
package com.zalvelio.sportwatch.ble.command.sync;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.filedata.FileStepCountDataHolder;
import com.zalvelio.sportwatch.ble.filedata.FileStepSummary;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class StepSummarySync extends BaseAction<FileStepCountDataHolder> {

    private FileStepCountDataHolder summary;
    private FileStepSummary userInfo;
    /**
     * Chooses the mode byte: 0x07 when true, 0x17 otherwise.
     */
    private boolean secondaryMode = false;

    private StepSummarySync() {
        setTimeoutSeconds(9);
        summary = new FileStepCountDataHolder();
    }

    public static StepSummarySync create(FileStepSummary userInfo, boolean secondaryMode) {
        StepSummarySync stepSummarySync = new StepSummarySync();
        stepSummarySync.userInfo = userInfo;
        stepSummarySync.secondaryMode = secondaryMode;
        return stepSummarySync;
    }

    @Override
    public boolean isValidResultCode(byte[] data) {
        String errorStr = ByteUtils.bytesToAsciiLimited(data, 13);
        if ("FILENAMEERROR".equals(errorStr)) {
            return false;
        }
        String prefix = ByteUtils.bytesToAsciiLimited(data, 1);
        // The second byte must echo the mode byte sent by buildRequest: 7 in secondary mode, 0x17
        // otherwise.
        return secondaryMode ? "C".equals(prefix) && data[1] == 7 : "C".equals(prefix) && data[1] == 0x17;
    }

    @Override
    protected void notifyResult() {
        setResult(summary);
    }

    @Override
    public void parseResponse(byte[] data) {
        String prefix = ByteUtils.bytesToAsciiLimited(data, 1);
        BleLog.innerInfo("prefix :" + prefix);
        if ("C".equals(prefix)) {
            // Distance is a little-endian 16-bit value at offset 2 and calories a 32-bit value at
            // offset 4, so the frame needs at least 8 bytes.
            int fl = ByteOrderUtils.readShortLittleEndian(data, 2);
            // Masking keeps the value in 0 to 65535 even if the read sign-extends; for example, a
            // raw -1 becomes 65535.
            int distance = fl & 0xffff;
            int kcal = ByteOrderUtils.readIntLittleEndian(data, 4);
            // The stored distance is the raw value times 100; for example, 123 becomes 12300.
            summary.setDistance(distance * 100);
            summary.setKcal(kcal);
            summary.setSuccess(true);
        }
    }

    @Override
    public void buildRequest(byte[] cmdData) {
        cmdData[0] = (byte) 0x43;
        cmdData[1] = secondaryMode ? (byte) 0x07 : (byte) 0x17;
        // The name code must supply five bytes, and cmdData must have room for indices 0 to 6.
        System.arraycopy(userInfo.getNameCode(), 0, cmdData, 2, 5);
    }

    @Override
    public void readyWrite() {
        summary.setSummary(userInfo);
    }


}
