/*
 * Decodes sleep records from raw packets and sends the ones that pass its checks to a
 * FirmwareCallback. decode needs at least 6 packets. It turns each packet into a SleepItem whose
 * content is bytes 4 to 19 as 32 hex characters. decodeSegments joins those contents and cuts them
 * into 96-byte records. parseSleepRecord reads each record's dates, quality and a bit string, with
 * some ranges masked out, and checkAndReport decides whether to send the result on.
 */
package app.sleep.parse;

import android.text.TextUtils;

import app.bean.SleepItem;
import app.data.callback.FirmwareCallback;
import app.health.DateUtil;
import app.health.HexUtils;

import com.veepoo.protocol.model.datas.p0;
import com.veepoo.protocol.model.datas.x0;

import java.util.ArrayList;
import java.util.List;

public class SleepDataDecoder implements SegmentDecoder {
    FirmwareCallback listener;

    public SleepDataDecoder(FirmwareCallback sleepListener) {
        this.listener = sleepListener;
    }

    /**
     * Masks only the ranges whose length is at most flag1. For example, start 10, end 13 and flag1
     * 5 turn characters 10 to 12 into '2'. An index past the string throws, and the caller catches
     * it.
     */
    private String applyMask(int durationCount, int[] startTimeArray, int[] endTimeArray, String firstBinary, int flag1) {
        for (int i = 0; i < durationCount; i++) {
            if (flag1 >= endTimeArray[i] - startTimeArray[i]) {
                firstBinary = maskString(firstBinary, startTimeArray[i], endTimeArray[i] - startTimeArray[i]);
            }
        }
        return firstBinary;
    }

    private String maskString(String firstBinary, int start, int length) {
        char[] list = firstBinary.toCharArray();
        for (int i = start; i < start + length; i++) {
            list[i] = '2';
        }
        return new String(list);
    }

    /**
     * A record whose a() is empty, whose times fail the minute-level check, or whose e() is 255 is
     * dropped. Other e() values outside 1 to 5 are still reported.
     */
    private void checkAndReport(p0 sleeps) {
        if (TextUtils.isEmpty(sleeps.a())) {
            return;
        }
        String sleepTime = sleeps.c().e();
        String wakeTime = sleeps.f().e();

        if (!DateUtil.isValidDateTimeMinute(sleepTime)) {
            String msg = "睡眠日期不合法，睡下：" + sleepTime;
            return;
        }
        if (!DateUtil.isValidDateTimeMinute(wakeTime)) {
            String msg = "睡眠日期不合法，起床：" + wakeTime;
            return;
        }
        if (sleeps.e() == 255) {
            String msg = "睡眠质量等级是FF=" + sleeps.e();
            return;
        }
        if (sleeps.e() > 5 || sleeps.e() < 1) {
            String msg = "睡眠质量等级不是1-5=" + sleeps.e();
        }
        listener.onFirmwareInfo(sleeps);
    }

    /**
     * Reads indexes up to 19, so every packet must hold at least 20 bytes.
     */
    private SleepItem parseSegment(byte[] data) {
        int[] array10 = HexUtils.bytesToIntArray(data);
        String[] array16 = HexUtils.bytesToHexPairs(data);
        int _sn = array10[1];
        int _segmentCount = array10[2];
        int _index = array10[3];
        String _content = "";
        for (int i = 4; i < 20; i++) {
            _content += array16[i];
        }
        SleepItem item = new SleepItem(_sn, _segmentCount, _index, _content);
        return item;
    }

    private p0 parseSleepRecord(String[] raw) {
        int[] raw10 = new int[raw.length];

        for (int j = 0; j < raw.length; ++j) {
            raw10[j] = Integer.valueOf(raw[j], 16);
        }

        // Bytes 1 to 4 and bytes 5 to 8 each make one time value. A record whose first e() string
        // sorts after the second is rejected.
        x0 sleepDate = new x0(raw10[1], raw10[2], raw10[3], raw10[4]);
        x0 wakeDate = new x0(raw10[5], raw10[6], raw10[7], raw10[8]);

        if (sleepDate.e().compareTo(wakeDate.e()) > 0) {
            String msg = "入睡时间大于起床时间,入睡=" + sleepDate.e() + ",起床=" + wakeDate.e();
            return new p0();
        } else {
            int baseSn = raw10[9];
            int snCount = raw10[10];
            int quality = raw10[11];
            String binString = "";

            int duration;
            int type;
            // Bytes 12 to 42 give 31 bytes, which is 248 bits. Byte 43 sets how many of those bits
            // to keep, so a value above 248 is rejected.
            for (duration = 12; duration < 43; ++duration) {
                binString = binString + raw[duration];
            }

            type = raw10[43];
            String stateBits = hexToBinary(binString);
            if (type > 248) {
                return new p0();
            }
            stateBits = stateBits.substring(0, type);
            duration = raw10[55];
            // The end times start at byte 57, so the count in byte 55 must leave room for them
            // within the record. In a 96-byte record the count can be at most 39.
            if (duration + 57 > raw10.length) {
                return new p0();
            }
            String startHex = "";

            for (int offset = 44; offset <= 54; ++offset) {
                startHex = startHex + raw[offset];
            }

            String endTime = "";
            for (int offset = 56; offset <= 66; ++offset) {
                endTime = endTime + raw[offset];
            }

            int[] startTimes = new int[duration];
            int[] endTimes = new int[duration];

            // The start times begin at byte 45, one past byte 44.
            for (int k = 0; k < duration; ++k) {
                startTimes[k] = raw10[k + 45];
            }

            for (int k = 0; k < duration; ++k) {
                endTimes[k] = raw10[k + 57];
            }

            if (baseSn != 0) {
                try {
                    stateBits = applyMask(duration, startTimes, endTimes, stateBits, snCount);
                } catch (Exception e) {
                    return new p0();
                }
            }
            // The count in byte 9, the count in byte 10 and the kept-bit count are multiplied by
            // 5.
            return new p0(0, quality, duration, baseSn * 5, snCount * 5, type * 5, stateBits, sleepDate, wakeDate);
        }
    }

    // every hex digit becomes four binary digits
    private String hexToBinary(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        String bString = "";

        for (int i = 0; i < hex.length(); ++i) {
            String tmp = "0000" + Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            bString = bString + tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    private void decodeSegments(List<SleepItem> sleepItemList) {
        StringBuffer builder = new StringBuffer();
        int existingLength = builder.length();
        if (existingLength != 0) {
            builder.setLength(0);
        }

        // The record count comes from the last item's count field. Each record is 96 bytes, which
        // is 192 hex characters, the content of 6 packets.
        int totalSegments = 1;
        for (SleepItem sg : sleepItemList) {
            totalSegments = sg.getSleepCount();
            builder.append(sg.getContent());
        }

        String[] splitSegments = new String[totalSegments];
        int i = 0;
        while (i < totalSegments) {
            int expected = i * 96 * 2;
            int cacheFirst = (i + 1) * 96 * 2;
            try {
                splitSegments[i] = builder.substring(expected, cacheFirst);
                String[] timeSegment = HexUtils.splitEveryTwoChars(splitSegments[i]);
                p0 tempSleep = parseSleepRecord(timeSegment);
                checkAndReport(tempSleep);
                i++;
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    public void decode(List<byte[]> segments) {
        // Fewer than 6 packets cannot fill even one 96-byte record.
        if (segments.size() < 6) {
            return;
        }

        List<SleepItem> sleepItemList = new ArrayList<>();
        sleepItemList.clear();
        for (int i = 0; i < segments.size(); i++) {
            SleepItem item = parseSegment(segments.get(i));
            sleepItemList.add(item);
        }
        decodeSegments(sleepItemList);
    }
}
