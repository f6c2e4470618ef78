/*
 * Reads weighing history from a scale. onBodyData supplies a fixed 11-byte request with a checksum
 * at index 9. parseResponse decodes each reply frame into a serial byte and two dated readings of
 * weight and impedance, and appends one entity per frame to entries. When exactly 50 frames have
 * been collected, the list is published through setResult.
 */
package com.zalvelio.sportwatch.ble.command.sync;

import android.util.Log;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.entity.ScaleHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class ScaleHistorySync extends BaseAction<List<ScaleHistoryEntity>> {

    /**
     * Never cleared here, so frames keep adding to the same list on every call.
     */
    List<ScaleHistoryEntity> entries = new ArrayList<>();

    private ScaleHistorySync() {
    }


    private static byte checksum(byte[] data) {
        int total = 0;
        // Skips the last two bytes, which hold the checksum and the trailing marker.
        for (int i = 0; i < data.length - 2; i++) {
            total += (int) data[i];
        }
        // Adding signed bytes and keeping the low 8 bits gives the same result as an unsigned sum
        // mod 256; for example, 0xcd (-51) plus 0x52 (82) gives 31, which is 0x1F, the same as
        // (205 + 82) & 0xFF.
        return (byte) (total & 0xFF);
    }

    public static ScaleHistorySync create() {
        ScaleHistorySync stepSummarySync = new ScaleHistorySync();
        return stepSummarySync;
    }


    @Override
    public boolean isMultileResult() {
        return true;
    }

    @Override
    public boolean isValidResultCode(byte[] data) {
        return false;
    }

    @Override
    protected void notifyResult() {

    }

    @Override
    public void parseResponse(byte[] data) {
        // Masking with toUnsigned keeps bytes above 0x7F from turning negative; the frame must be
        // at least 19 bytes long.
        int szor = toUnsigned(data[0]);
        int year1 = toUnsigned(data[1]);
        int month1 = toUnsigned(data[2]);
        int day1 = toUnsigned(data[3]);
        int hour1 = toUnsigned(data[4]);
        int minute1 = toUnsigned(data[5]);
        // Two-byte values are stored low byte first; for example, data[6] = 0x10 and data[7] =
        // 0x02 give 16 + 2 * 256 = 528.
        int weight1 = toUnsigned(data[6]) + toUnsigned(data[7]) * 16 * 16;
        int rom1 = toUnsigned(data[8]) + toUnsigned(data[9]) * 16 * 16;

        int year2 = toUnsigned(data[10]);
        int month2 = toUnsigned(data[11]);
        int day2 = toUnsigned(data[12]);
        int hour2 = toUnsigned(data[13]);
        int minute2 = toUnsigned(data[14]);
        int weight2 = toUnsigned(data[15]) + toUnsigned(data[16]) * 16 * 16;
        int rom2 = toUnsigned(data[17]) + toUnsigned(data[18]) * 16 * 16;

        int calcheck = checksum(data);


        Log.d("GetScaleAllHistory", " 序列号 ：" + szor + " 年 ：" + year1 + " 月 ： " + month1 + " 日 ：" + day1 + " 时 ： " + hour1 + " 分 ：" + minute1 + " 体重 ： " + weight1 + " 阻抗 ：" + rom1 + " 第二包："
                + " 年 ：" + year2 + " 月 ： " + month2 + " 日 ：" + day2 + " 时 ： " + hour2 + " 分 ：" + minute2 + " 体重 ： " + weight2 + " 阻抗 ：" + rom2);

        ScaleHistoryEntity scaleHistoryEntity = new ScaleHistoryEntity(szor, year1, month1, day1, hour1, minute1, weight1, rom1, year2, month2, day2, hour2, minute2, weight2, rom2);
        entries.add(scaleHistoryEntity);
        int size = entries.size();
        // The check is for exactly 50, so frames after the 50th are stored but never published
        // again.
        if (size == 50) {
            setResult(entries);
        }
    }

    private int toUnsigned(byte b) {
        return b & 0xFF;
    }


    @Override
    public byte[] onBodyData() {
        byte[] data = new byte[11];
        data[0] = (byte) 0xcd;
        data[1] = (byte) 0x52;
        data[2] = (byte) 0x01;
        data[3] = (byte) 0x56;
        data[4] = (byte) 0x05;
        data[5] = (byte) 0x01;
        data[6] = (byte) 0x02;
        data[7] = (byte) 0x01;
        data[8] = (byte) 0x00;
        // At this point bytes 9 and 10 are still zero and are excluded from the sum anyway, so the
        // checksum covers bytes 0 to 8.
        data[9] = checksum(data);
        data[10] = (byte) 0xdb;
        return data;
    }

    @Override
    public void buildRequest(byte[] cmdData) {
    }

}
