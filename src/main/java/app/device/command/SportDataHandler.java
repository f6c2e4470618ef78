/*
 * Downloads sport-mode records one day at a time and reports each day's header and detail items.
 * start resets the day counter and requests day 0. onResponse then buffers each reply packet, and
 * processData reports progress; on the last packet it calls parseSportBlocks. That method decodes
 * a 42-byte header from the first three packets and one item from each later packet, then calls
 * readNextDay. readNextDay clears the buffer and requests the next day until dayCount days are
 * done. client, address and callback must be set by start before any reply arrives, because
 * readNextDay reuses them for every request.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.MeasureListener;
import app.devicesettings.DeviceFeatures;
import app.health.DateUtil;
import app.health.HexUtils;
import app.health.Logger;
import app.health.MotionMath;
import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.datas.u0;
import com.veepoo.protocol.model.datas.v0;
import com.veepoo.protocol.model.datas.x0;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动数据处理类
 */
public class SportDataHandler extends BaseCommand {


    BluetoothClient client;
    String address;
    com.inuker.bluetooth.library.i.j.f_2 callback;
    MeasureListener listener;

    /**
     * Holds the raw packets of the current day only. readNextDay clears it before each new
     * request, so packets from different days never mix.
     */
    private List<byte[]> packets = new ArrayList<>();

    /**
     * A value of -1 means no day has been requested yet. readNextDay increments it before use, so
     * the first request is for day 0.
     */
    int currentDay = -1;
    int dayCount = -1;
    private float progress = 0;

    private void parseSportBlocks() {
        Logger.logInfo("origin sport model handler one block");

        //不足三包头部数据，直接读下一天
        if (packets.size() < 3) {
            readNextDay();
            return;
        }

        //每包跳过前6个字节，取14个字节拼接成头部
        byte[] head = new byte[14 * 3];
        System.arraycopy(packets.get(0), 6, head, 14 * 0, 14);
        System.arraycopy(packets.get(1), 6, head, 14 * 1, 14);
        System.arraycopy(packets.get(2), 6, head, 14 * 2, 14);

        //解析头部
        u0 sModelHead = parseSportHead(head);
        Logger.logInfo("origin sport model head:" + sModelHead.toString());
        // Both the start and end times must be valid. Otherwise the whole day is skipped and
        // nothing is reported for it.
        if (!DateUtil.isValidDateTime(sModelHead.j().f())) {
            readNextDay(); //无效时间数据
            return;
        }
        if (!DateUtil.isValidDateTime(sModelHead.l().f())) {
            readNextDay(); //无效时间数据
            return;
        }

        //解析每条详情数据
        List<v0> items = new ArrayList<>();
        int bpmCount = 0;
        int bpmSum = 0;
        int slowExerciseCount = 0;
        // Packets from index 3 onward are detail items. Each is parsed against the header start
        // time and count, with a time offset of 3.
        for (int index = 3; index < packets.size(); index++) {
            byte[] data = packets.get(index);
            v0 sModelItem = parseSportItem(data, sModelHead.j(),
                    sModelHead.b(), 3);
            // Only values from 30 to 200 count toward the average. For example, item values 0, 90
            // and 110 give a sum of 200 over 2 items, so the average is 100; the integer division
            // truncates.
            if (sModelItem.c() >= 30 && sModelItem.c() <= 200) {
                bpmCount++;
                bpmSum += sModelItem.c();
            }
            // Any item value of 120 or less is counted, zeros included, and each counted item adds
            // 60 to the header's n value below.
            if (sModelItem.c() <= 120) {
                slowExerciseCount++;
            }
            items.add(sModelItem);
            Logger.logInfo("origin sport model item:" + sModelItem.toString());
        }

        //根据详情数据修正头部数值
        if (bpmCount != 0) {
            sModelHead.m(bpmSum / bpmCount);
        }
        sModelHead.n(slowExerciseCount * 60);
        listener.onMeasureResult(sModelHead);
        listener.onMeasureList(items);
        items.clear();

        //读取下一天数据
        readNextDay();
    }

    private void readNextDay() {
        Logger.logInfo("origin sport model read day=" + currentDay);
        // When the counter reaches dayCount, completion is signalled through onMeasureStart and no
        // further request is sent.
        currentDay++;
        if (currentDay >= dayCount) {
            Logger.logInfo("origin sport model completeRead");
            if (listener != null) {
                listener.onMeasureStart();
            }
        } else {
            clearPackets();
            super.sendCommand(
                    buildReadCmd(currentDay),
                    client, address, callback);
        }
    }

    private void clearPackets() {
        if(!packets.isEmpty()) packets.clear();
    }


    /**
     * Each day gets an equal share of 1/dayCount, filled in by the fraction of packets received.
     * For example, with 2 days, currentDay 1 and packet 5 of 10: 0.5 + (5/10 × 0.5) = 0.75. If
     * either count is zero, the full share for the day is added.
     */
    private float computeProgress(float originPackageNumber, int allPackage) {
        float dayAverage = (float) (1) / dayCount;
        float oneDayProgress = dayAverage;
        if (allPackage != 0 && originPackageNumber != 0) {
            oneDayProgress = (originPackageNumber / allPackage) * dayAverage;
        }
        float progress = (dayAverage * (float) currentDay) + oneDayProgress;
        Logger.logInfo("originPackageNumber=" + originPackageNumber
                + ",allPackage=" + allPackage
                + ",progress=" + progress);
        return progress;
    }


    /**
     * Subtracts count from totalSecond, divides by stepDouble and truncates the result; a
     * stepDouble of zero gives 0. For example, 600, 0 and 2.5 give 240.
     */
    private int calcInterval(int totalSecond, int count, double stepDouble) {
        int interval;
        if (stepDouble == 0) {
            interval = 0;
        } else {
            interval = (int) ((totalSecond - count) / stepDouble);
        }
        return interval;
    }


    /**
     * The result is the absolute difference, so argument order does not matter. A parse failure
     * leaves it at 0.
     */
    private static int diffSeconds(x0 start, x0 end) {
        long diff = 0;
        try {
            Date _end = parseDateTime(end);
            Date _start = parseDateTime(start);
            diff = (_end.getTime() - _start.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) Math.abs(diff);
    }


    /**
     * 解析每条数据对象
     */
    private v0 parseSportItem(byte[] data, x0 dateTimeOrigin,
                                                 int countOrigin, int offset) {
        // Multi-byte fields join their hex pairs with the higher index first and parse them in
        // base 16, so they are read little-endian.
        String[] datass = HexUtils.bytesToHexPairs(data);
        int[] datas = HexUtils.bytesToIntArray(data);

        int step = datas[6];
        int speed = datas[15];

        String timeStartStr = datass[2] + datass[1];
        String timeEndStr = datass[4] + datass[3];

        String stepStr = datass[8] + datass[7];
        String calorieStr = datass[10] + datass[9];
        String distanceStr = datass[12] + datass[11];
        String stepFrequencyStr = datass[14] + datass[13];

        // Both time fields are reduced by offset, which the caller passes as 3.
        int timeStart = Integer.valueOf(timeStartStr, 16) - offset;
        int timeEnd = Integer.valueOf(timeEndStr, 16) - offset;
        int stepV = Integer.valueOf(stepStr, 16);
        int calorieV = Integer.valueOf(calorieStr, 16);
        int distanceV = Integer.valueOf(distanceStr, 16);
        int stepFrequencyV = Integer.valueOf(stepFrequencyStr, 16);

        v0 dataItem = new v0(dateTimeOrigin.g(),
                dateTimeOrigin, timeStart, timeEnd,
                step, calorieV, stepV, stepFrequencyV,
                distanceV, speed, countOrigin);
        return dataItem;
    }

    /**
     * 解析具体头部内容
     */
    private u0 parseSportHead(byte[] data) {
        Logger.logInfo("SportModelHead Bytes:" + HexUtils.bytesToHex(data));
        String[] datass = HexUtils.bytesToHexPairs(data);
        int[] datas = HexUtils.bytesToIntArray(data);

        // Start date and time sit in bytes 1 to 7 with a two-byte year, and the end time in bytes
        // 8 to 14. Four-byte totals follow in bytes 15 to 30, and two-byte fields after those.
        String yearStr = datass[2] + datass[1];
        String endYearStr = datass[9] + datass[8];
        String stepStr = datass[18] + datass[17] + datass[16] + datass[15];
        String distanceStr = datass[22] + datass[21] + datass[20] + datass[19];
        String calorieStr = datass[26] + datass[25] + datass[24] + datass[23];
        String stepFrequencyStr = datass[30] + datass[29] + datass[28] + datass[27];
        String countOriginStr = datass[32] + datass[31];
        String bpmAverageStr = datass[35] + datass[34];
        String slowExerciseDurationStr = datass[37] + datass[36];

        int serialNumber = datas[0];
        int year = Integer.valueOf(yearStr, 16);
        int month = datas[3];
        int day = datas[4];
        int hour = datas[5];
        int minute = datas[6];
        int second = datas[7];
        int endYear = Integer.valueOf(endYearStr, 16);
        int endMonth = datas[10];
        int endDay = datas[11];
        int endHour = datas[12];
        int endMinute = datas[13];
        int endSecond = datas[14];
        int slowExerciseDuration = datas[38];
        int step = Integer.valueOf(stepStr, 16);
        int distance = Integer.valueOf(distanceStr, 16);
        int calorie = Integer.valueOf(calorieStr, 16);
        int stepFrequency = Integer.valueOf(stepFrequencyStr, 16);
        int countOrigin = Integer.valueOf(countOriginStr, 16);
        int bpmAverage = Integer.valueOf(bpmAverageStr, 16);
        int slowExerciseCount = Integer.valueOf(slowExerciseDurationStr, 16);


        // Distance and calorie are divided by 1000 and rounded by MotionMath.roundTo, to 2 and 1
        // places respectively.
        double stepDouble = MotionMath.roundTo((double) distance / 1000, 2);
        double speed = MotionMath.roundTo((double) calorie / 1000, 1);

        x0 sMHTimeStart = new x0(year, month, day, hour, minute, second);
        x0 sMHTimeEnd = new x0(endYear, endMonth, endDay, endHour, endMinute, endSecond);
        // count is the number of seconds between the start and end times.
        int count = diffSeconds(sMHTimeEnd, sMHTimeStart);


        int bpmAverageOrigin = datas[33];
        // The bpmAverage value is subtracted from the duration in seconds and the result is
        // divided by stepDouble. The result is stored in the header's sportDistance slot.
        int sportDistance = calcInterval(count, bpmAverage, stepDouble);

        u0 sModelHead = new u0(sMHTimeStart.g(),
                sMHTimeStart, sMHTimeEnd,
                step, count, stepFrequency, stepDouble, speed, countOrigin, bpmAverageOrigin,
                bpmAverage, slowExerciseCount, sportDistance, 0, 0, slowExerciseDuration);
        return sModelHead;
    }


    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * calls.
     */
    private static Date parseDateTime(x0 dateTimeStr) throws ParseException {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.parse(dateTimeStr.f());
    }


    /**
     * The progress and day counter are reset before the first request, so a second call restarts
     * the download from day 0.
     */
    public void start(BluetoothClient client, String address, com.inuker.bluetooth.library.i.j.f_2 callback, MeasureListener listener) {
        dayCount = DeviceFeatures.getInstance(context).getSportModelDays();
        this.listener = listener;
        this.client = client;
        this.address = address;
        currentDay = -1;
        this.callback = callback;
        progress = 0;
        readNextDay();
    }


    /**
     * Builds a 20-byte frame: byte 0 is 0xD4, byte 1 holds HexUtils.lowByte of the day index, and
     * all other bytes are zero.
     */
    public byte[] buildReadCmd(int day) {
        Logger.logInfo("getReadCmd=" + day);
        int dayT = day;
        byte dayByte = HexUtils.lowByte((short) dayT);
        byte[] data = new byte[20];
        data[0] = ((byte) Integer.parseInt("D4", 16));
        data[1] = dayByte;
        return data;
    }


    @Override
    public void onResponse(byte[] recvBytes, ResponseMarker listener) {
        this.listener = (MeasureListener) listener;

        // The marker argument is checked, not the field. A null marker means the packet is neither
        // buffered nor processed.
        if (listener != null) {
            //收集数据包
            packets.add(recvBytes);
            processData(recvBytes);
        }
    }

    @Override
    public void processData(byte[] recvBytes) {
        super.processData(recvBytes);

        // Bytes 1 to 4 are read in two ways: as single bytes for the last-packet test, and as two
        // 16-bit little-endian counts for progress.
        byte number = recvBytes[1];
        byte subNumber = recvBytes[2];
        byte allPackage = recvBytes[3];
        byte allSubPackage = recvBytes[4];
        String[] datasMore = HexUtils.bytesToHexPairs(recvBytes);
        String subPackageNumberStr = datasMore[2] + datasMore[1];
        String allSubPackageStr = datasMore[4] + datasMore[3];
        int subPackageNumber = Integer.valueOf(subPackageNumberStr, 16);
        int allSubPackageCount = Integer.valueOf(allSubPackageStr, 16);

        progress = computeProgress(subPackageNumber, allSubPackageCount);

        // A progress of exactly 1 is not reported here; the end of the download is signalled
        // through readNextDay instead.
        if (progress != 1) {
            listener.onMeasureProgress(progress);
        }

        //发现最后一包了
        if (number == allPackage && subNumber == allSubPackage) {
            parseSportBlocks();
        }
    }
}
