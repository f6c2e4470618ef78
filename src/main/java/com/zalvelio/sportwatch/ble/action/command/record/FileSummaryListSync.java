/*
 * Collects the step day-file list from one reply per file; the sub-command chosen at create time
 * is used both in the request and to accept replies. Each packet updates the file count, adds a
 * summary dated from its name code unless an equal one is listed, and reports progress. Once the
 * list reaches the count, callbackToSecondTimeout is called. readyWrite clears the list and count
 * so the action can be sent again.
 */
package com.zalvelio.sportwatch.ble.action.command.record;

import com.zalvelio.sportwatch.ble.filedata.FileStepSummary;
import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 获取计步文件概要列表
 * Request "C" 0x0A, or 0x1A for the other mode (like 0x02/0x12 and 0x07/0x17 of the step
 * commands). The watch answers one packet per day file: "C", the same sub-command, file count,
 * file index, the 5-byte name code (yy MM dd and two more bytes) and the timezone in minutes as a
 * little-endian short at offset 9. A count of 0 means no files.
 */
public class FileSummaryListSync extends BaseAction<List<FileStepSummary>> {

    private List<FileStepSummary> summaries = new ArrayList<FileStepSummary>();
    /**
     * Fixed by create; it selects the sub-command for both the request and reply matching.
     */
    private boolean betweenUtcTime = false;
    private int fileCount = -1;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US);

    private FileSummaryListSync() {
    }

    public static FileSummaryListSync create(boolean betweenUtcTime) {
        FileSummaryListSync sync = new FileSummaryListSync();
        sync.betweenUtcTime = betweenUtcTime;
        return sync;
    }

    private byte subCommand() {
        // true gives 0x0A and false gives 0x1A.
        return betweenUtcTime ? (byte) 0x0A : (byte) 0x1A;
    }

    @Override
    public boolean isMultileResult() {
        return true;
    }

    @Override
    public boolean isValidResultCode(byte[] data) {
        // Replies with the other sub-command fail this check and are not parsed here.
        return "C".equals(ByteUtils.bytesToAsciiLimited(data, 1)) && data[1] == subCommand();
    }

    @Override
    protected void notifyResult() {
        setResult(summaries);
    }

    @Override
    public void parseResponse(byte[] data) {
        fileCount = ByteUtils.toUnsignedByte(data[2]);
        // A count of 0 skips parsing and, since 0 >= 0, ends the wait at once with an empty list.
        if (fileCount > 0) {
            byte[] nameCode = new byte[5];
            // The index byte at offset 3 is skipped; the name code fills offsets 4 to 8, and the
            // timezone follows at 9.
            System.arraycopy(data, 4, nameCode, 0, nameCode.length);
            FileStepSummary summary = new FileStepSummary();
            summary.setNameCode(nameCode);
            summary.setTimezone(ByteOrderUtils.readShortLittleEndian(data, 9));
            try {
                // Only yy, MM and dd form the date; the other two name bytes are kept in the
                // summary only.
                Date date = sdf.parse(String.format(Locale.US, "%02d%02d%02d", nameCode[0], nameCode[1], nameCode[2]));
                summary.setDate(sdf, date);
            } catch (Exception e) {
                BleLog.innerError("FileSummaryListSync invalid name code :" + ByteUtils.toHexString(nameCode));
                // A bad code drops this packet before the count check, so it neither adds a
                // summary nor ends the wait.
                return;
            }
            // Duplicates are judged by FileStepSummary's equals; a repeated packet still reports
            // progress.
            if (!summaries.contains(summary)) {
                summaries.add(summary);
            }
            // With 5 files, the third distinct one reports 3 * 100 / 5 = 60.
            notifyProgress(summaries.size() * 100 / fileCount);
        }
        if (summaries.size() >= fileCount) {
            callbackToSecondTimeout();
        }
    }

    @Override
    public void buildRequest(byte[] cmdData) {
        cmdData[0] = (byte) 0x43;
        cmdData[1] = subCommand();
    }

    @Override
    public void readyWrite() {
        // Cleared first, so a resend does not keep the previous run's summaries or count.
        summaries.clear();
        fileCount = -1;
        super.readyWrite();
    }
}
