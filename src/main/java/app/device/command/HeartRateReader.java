/*
 * Reads raw records from a device one day at a time. startReading builds a 20-byte request, arms a
 * 35-second timeout and sends it; onPacket buffers each reply of at least 20 bytes in
 * originData3List until a packet whose bytes 1 and 2 are both 0xFF ends the day. dealSpo2Data then
 * copies the buffer, parses it with HealthDataParser, hands g0, s0, optional v lists and an i0
 * summary to the BatchListener, and either requests the next day or finishes. The timer,
 * readingDay and the buffer are shared between the packet path and the timer thread.
 */
package app.device.command;

import androidx.annotation.NonNull;

import com.inuker.bluetooth.library.BluetoothClient;

import app.bean.param.ReadOriginSetting;
import app.core.BaseCommand;
import app.data.callback.BatchListener;
import app.data.callback.TaskCallback;
import app.health.HeartRateAggregator;
import app.health.HexUtils;
import app.health.Logger;
import app.health.MotionMath;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeartRateReader extends BaseCommand {

    /**
     * Number of days to read, overwritten from the setting's read count on every startReading;
     * being static, it is shared by all instances.
     */
    private static int ORIGIN_DATA_DAY = 3;
    /**
     * Raw packets of the day being read; synchronized because onPacket and the timer thread both
     * reach it, and copyList locks it while cloning.
     */
    List<byte[]> originData3List = Collections.synchronizedList(new ArrayList<>());
    BatchListener batchCallback;
    Timer timer;
    /**
     * When true, dealSpo2Data finishes after the first saved day instead of requesting the next.
     */
    private boolean onlyReadOneDay = false;
    /**
     * Day taken from byte 7 of a day's first packet; set to -1 after each day ends so the last
     * packet can supply it when no first packet was seen.
     */
    int readingDay = 0;
    HealthDataParser mOriginData3Parser;

    /**
     * Called once the last requested day is saved: stops the timeout, reports progress 1.0, then
     * calls onStart.
     */
    private void finishReading() {
        if (timer != null) {
            timer.cancel();
        }
        Logger.logInfo("5分钟原始[心率]数据,全部正常读取结束");
        batchCallback.onProgress(1.0F);
        batchCallback.onStart();

    }

    /**
     * Joins the ten values of block start with commas and no trailing comma; start 2 reads arr[20]
     * to arr[29], so arr needs at least (start+1)*10 entries.
     */
    private String join(int[] arr,int start){
        String res = "";
        for (int i = start*(FIVE_ORIGIN_HALFHOUR); i < (start + 1)*(FIVE_ORIGIN_HALFHOUR); i++) {
            res += arr[i];
            if (i!=start*(FIVE_ORIGIN_HALFHOUR)+FIVE_ORIGIN_HALFHOUR-1){
                res +=",";
            }
        }
        return res;
    }

    /**
     * Expands one parsed record into one s0 per entry of the origin heart array, stamped one
     * minute apart from the record time; an empty list comes back when h() is null. The other
     * per-entry arrays are read with the same index, so each must be at least as long as the heart
     * array.
     */
    private List<com.veepoo.protocol.model.datas.s0> convertSpo2List(com.veepoo.protocol.model.datas.a1.a_2 s) {
        List<com.veepoo.protocol.model.datas.s0> res = new ArrayList<>();
        com.veepoo.protocol.model.datas.a1.c_2 sOrigin = s.h();
        if (sOrigin == null) {
            Logger.logError("数据DF读取处理，getSpo2hOrigin: null");
            return res;
        }

        com.veepoo.protocol.model.datas.x0 dateTime = s.j();

        int[] spo2Hours = s.e();
        int[] spo2sIohOriginals = s.c();
        int[] spo2sStepValues = s.b();
        // Stays null when d() is null, which leaves spo2HourII at 0 for every entry.
        int[] spo2Qualities = null;
        com.veepoo.protocol.model.datas.a1.b_2 alarmOrigin = s.d();
        if (alarmOrigin != null){
            spo2Qualities = alarmOrigin.a();
        }

        int[] spo2sHeartValues = s.g();
        int[] dataOriginHeartValue = sOrigin.f();
        int[] dataOriginSportError = sOrigin.a();
        int[] dataOriginSportRate = sOrigin.b();
        int[] dataOriginHRV = sOrigin.e();
        int[] dataOriginBloodOxLence = sOrigin.c();
        int[] dataOriginBloodType = sOrigin.d();


        for (int i = 0; i < dataOriginHeartValue.length; i++) {
            int bloodType = dataOriginBloodType[i];
            int bloodOxLence = dataOriginBloodOxLence[i];
            int heartValue = dataOriginHeartValue[i];
            int sportErr = dataOriginSportError[i];
            int sportRate = dataOriginSportRate[i];
            int hrv = dataOriginHRV[i];

            int spo2HourII = 0;
            if (spo2Qualities != null) {
                spo2HourII = spo2Qualities[i];
            }
            int spo2StepN = spo2sStepValues[i];
            int spo2Ioh = spo2sIohOriginals[i];

            int spo2Heart = 0;
            // A null or empty g() leaves spo2Heart at 0 instead of indexing it.
            if (spo2sHeartValues != null && spo2sHeartValues.length > 0) {
                spo2Heart = spo2sHeartValues[i];
            }
            // 超出30~200范围时改用另一组数值
            int spo2Hour = spo2Ioh;
            // Both ends are kept: 30 and 200 pass, while 29 is replaced by e()[i] at the same
            // index.
            if (spo2Hour < 30 || spo2Hour > 200) {
                spo2Hour = spo2Hours[i];
            }
            // Entry i lands i minutes after the record start, e.g. i = 3 gives start + 180
            // seconds.
            com.veepoo.protocol.model.datas.x0 dateTimeCurrent = offsetTime(dateTime, 60 * i);
            com.veepoo.protocol.model.datas.s0 mSpo2hOriginData = new com.veepoo.protocol.model.datas.s0();
            mSpo2hOriginData.g(dateTimeCurrent.g());
            mSpo2hOriginData.r(dateTimeCurrent);
            mSpo2hOriginData.l(heartValue);
            // Without detail mode only time and heart value are set; the other fields keep the
            // object's defaults.
            if (mDetail) {
                mSpo2hOriginData.h(spo2Hour);
                mSpo2hOriginData.n(spo2Heart);
                mSpo2hOriginData.e(sportErr);
                mSpo2hOriginData.k(sportRate);
                mSpo2hOriginData.j(hrv);
                mSpo2hOriginData.i(0);
                mSpo2hOriginData.f(bloodOxLence);
                mSpo2hOriginData.q(spo2HourII);
                mSpo2hOriginData.o(0);
                mSpo2hOriginData.m(spo2StepN);
                mSpo2hOriginData.p(bloodType);
            }
            res.add(mSpo2hOriginData);
        }
        return res;
    }

    /**
     * 解析天的健康总结
     */
    private com.veepoo.protocol.model.datas.i0 parseBloodOxyGenDageSummery(List<com.veepoo.protocol.model.datas.g0> livedataList, int day) {
        // Returns null for a null or empty list; otherwise HeartRateAggregator builds slots,
        // summary, valid pairs and the sum from the same list and day.
        if (livedataList == null || livedataList.isEmpty()) {
            return null;
        } else {
            int heartStep = 0;
            List<com.veepoo.protocol.model.datas.HeartRateValue> heartHouorList = null;
            List<com.veepoo.protocol.model.datas.HalfHourSportData> countHeartList = null;
            List<com.veepoo.protocol.model.datas.BloodPressureValue> heartStepList = null;

            HeartRateAggregator mSportParser = new HeartRateAggregator();
            heartHouorList = mSportParser.buildHeartRateSlots(livedataList, day);
            countHeartList = mSportParser.buildHeartRateSummary(livedataList, day);
            heartStepList = mSportParser.collectValidPairs(livedataList);
            heartStep = mSportParser.sumValues(livedataList);

            return new com.veepoo.protocol.model.datas.i0(heartHouorList, countHeartList, heartStepList, heartStep);
        }
    }

    /**
     * Builds one v per entry of a() at one-minute steps from the record time; each gets its own
     * ten-value block of c() through join, so c() must hold ten times as many entries as a(). An
     * empty list comes back when d() is null.
     */
    private List<com.veepoo.protocol.model.datas.v> convertAlarmHeartList(com.veepoo.protocol.model.datas.a1.a_2 s) {
        List<com.veepoo.protocol.model.datas.v> spo2HeartAlarmList = new ArrayList<>();
        com.veepoo.protocol.model.datas.a1.b_2 alarmOrigin = s.d();
        com.veepoo.protocol.model.datas.x0 dateTime = s.j();

        // 告警数据处理
        if (alarmOrigin == null) {
            return spo2HeartAlarmList;
        }

        int alarmHRV = alarmOrigin.b();
        int[] alarmHeart = alarmOrigin.a();
        int[] alarmHRVs = alarmOrigin.c();
        for (int i = 0; i < alarmHeart.length; i++) {
            com.veepoo.protocol.model.datas.x0 dateTimeCurrent = offsetTime(dateTime, 60 * i);
            com.veepoo.protocol.model.datas.v mSpo2hOriginData = new com.veepoo.protocol.model.datas.v();
            mSpo2hOriginData.i(dateTimeCurrent.g());
            mSpo2hOriginData.o(dateTimeCurrent);
            mSpo2hOriginData.n(0);
            mSpo2hOriginData.k(alarmHeart[i]);
            mSpo2hOriginData.l(join(alarmHRVs,i));
            mSpo2hOriginData.h(0);
            mSpo2hOriginData.g(0);
            mSpo2hOriginData.j(alarmHRV);
            spo2HeartAlarmList.add(mSpo2hOriginData);
        }

        return spo2HeartAlarmList;
    }

    /**
     * Copies time, step figures, scaled distance and calories, the first two a() values and the
     * per-record arrays; the origin arrays are added only when h() is not null.
     */
    private com.veepoo.protocol.model.datas.g0 convertOriginBeanData(com.veepoo.protocol.model.datas.a1.a_2 s) {
        com.veepoo.protocol.model.datas.x0 dateTime = s.j();
        com.veepoo.protocol.model.datas.g0 mOriginData = new com.veepoo.protocol.model.datas.g0();
        String time = dateTime.g();
        mOriginData.o(time);
        mOriginData.v(dateTime);
        com.veepoo.protocol.model.datas.a1.d_2 step = s.i();
        mOriginData.t(step.d());
        int[] stepArrays = {step.c()};
        mOriginData.C(stepArrays);
        mOriginData.u(step.e());
        int distance = step.a();
        int calories = step.b();
        // Distance is divided by 1000 and rounded to 3 places, calories divided by 10 and rounded
        // to 1 place, e.g. 1234 gives 1.234 and 567 gives 56.7.
        double distanceD = MotionMath.roundTo(distance / 1000.0, 3);
        double calorieD = MotionMath.roundTo(calories / 10.0, 1);
        mOriginData.p(distanceD);
        mOriginData.m(calorieD);
        // s.a() must hold at least two entries.
        int dataOriginHeartRate = s.a()[0];
        int dataOriginBlood = s.a()[1];
        mOriginData.q(dataOriginHeartRate);
        mOriginData.r(dataOriginBlood);
        int[] spo2Hours = s.c();
        int[] sportModes = s.e();
        int[] sportIndexes = s.b();
        int[] hrvs = s.f();
        mOriginData.G(sportModes);
        mOriginData.B(spo2Hours);
        mOriginData.H(sportIndexes);
        mOriginData.I(hrvs);

        com.veepoo.protocol.model.datas.a1.c_2 sOrigin = s.h();
        if (sOrigin == null) {
            return mOriginData;
        }

        int[] dataOriginHeartValue = sOrigin.f();
        int[] dataOriginSportError = sOrigin.a();
        int[] dataOriginSportRate = sOrigin.b();
        int[] dataOriginHRV = sOrigin.e();
        int[] dataOriginBloodOxLence = sOrigin.c();
        int[] dataOriginBloodType = sOrigin.d();
        mOriginData.F(dataOriginHeartValue);
        mOriginData.y(dataOriginSportError);
        mOriginData.D(dataOriginHRV);
        mOriginData.E(dataOriginSportRate);
        mOriginData.z(dataOriginBloodOxLence);
        mOriginData.A(dataOriginBloodType);
        return mOriginData;
    }
    /**
     * Replaces any earlier timer. The task is built after the new Timer is stored, so its owner
     * matches timer; that match is what lets it act when it fires.
     */
    private void startTimeout(int day) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new HeartRateReader.TimeoutTimerTask(day), 1000 * 35);
        Logger.logInfo("数据DF读取处理，添加" + day + "天的超时判断");
    }

    /**
     * Nulling timer makes a task already queued fail its owner check, so a day is never handled
     * twice by a late timeout.
     */
    private void cancelTimer(int day) {
        Logger.logInfo("数据DF读取处理，取消" + day + "天的超时判断");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @NonNull
    private List<com.veepoo.protocol.model.datas.g0> convertOriginBeanDataList(List<com.veepoo.protocol.model.datas.a1.a_2> fiveMinuteDataList) {
        List<com.veepoo.protocol.model.datas.g0> res = new ArrayList<>();
        for (int i = 0; i < fiveMinuteDataList.size(); i++) {
            com.veepoo.protocol.model.datas.a1.a_2 s = fiveMinuteDataList.get(i);
            if (s.j() == null) {
                Logger.logInfo("数据DF读取处理，getOriginalList: null");
            } else {
                com.veepoo.protocol.model.datas.g0 mOriginData3 = convertOriginBeanData(s);
                if (mOriginData3 == null){
                    continue;
                }
                res.add(mOriginData3);
                Logger.logInfo("数据DF读取处理:originData3= " + mOriginData3.toString());
            }

        }
        return res;
    }

    /**
     * The buffer is cloned before the timer is cancelled and the day saved, so parsing works on a
     * snapshot. Afterwards the read either finishes or clears the buffer and requests day + 1,
     * which re-arms the timeout and sends a new command.
     */
    private void dealSpo2Data(int day) {
        Logger.logInfo("数据DF读取处理，5分钟原始[心率]数据," + readingDay + "天，读取结束");
        long time = System.currentTimeMillis();
        List<byte[]> originDataList = copyList(originData3List);
        Logger.logInfo("数据DF读取处理，" + originDataList.size() + ",拷贝时长：" + (System.currentTimeMillis() - time));
        cancelTimer(day);
        saveDayData(originDataList, day);
        Logger.logInfo("5分钟原始[心率]数据," + day + "天，读取结束");
        // Finishes when day >= ORIGIN_DATA_DAY - 1; with 3 days, days 0 and 1 request the next day
        // and day 2 finishes.
        if (day + 1 > ORIGIN_DATA_DAY - 1 || onlyReadOneDay) {
            finishReading();
            return;
        }
        if (originData3List != null && !originData3List.isEmpty()) {
            originData3List.clear();
        }
        requestDay(day + 1);

    }

    /**
     * Deep copy: a new list of cloned arrays, iterated under the list's own lock as a synchronized
     * list requires.
     */
    public List<byte[]> copyList(List<byte[]> originData3List) {
        List<byte[]> resList = new ArrayList<byte[]>(originData3List.size());
        synchronized (originData3List) {
            for (byte[] temp: originData3List){
                resList.add(temp.clone());
            }
        }
        return resList;
    }

    /**
     * Callbacks fire in the order onRecords (original version only), onItems, onSegments,
     * onSummary; none fire when the buffer or the parse result is empty. batchCallback must
     * already be set by handleReply.
     */
    private void saveDayData(List<byte[]> callBackData, int day) {
        Logger.logWarn("--------数据DF读取处理，保存数据-----------");
        if (callBackData != null && !callBackData.isEmpty()) {
            List<com.veepoo.protocol.model.datas.a1.a_2> fiveMinuteDataList = mOriginData3Parser.parseRecords(callBackData);

            Logger.logWarn("数据DF读取处理，开始保存第" + day + "天数据,原始byte共" + callBackData.size() + "条");
            if (fiveMinuteDataList != null && !fiveMinuteDataList.isEmpty()) {
                List<com.veepoo.protocol.model.datas.g0> originList = convertOriginBeanDataList(fiveMinuteDataList);

                if (isOriginalVersion){
                    List<com.veepoo.protocol.model.datas.v> alarmHeartList = convertAlarmHeartDataList(fiveMinuteDataList);
                    batchCallback.onRecords(alarmHeartList);
                }
                List<com.veepoo.protocol.model.datas.s0> spo2List = convertSpo2DataList(fiveMinuteDataList);


                Logger.logWarn("数据DF读取处理，开始保存第" + day + "天数据,OriginData共" + originList.size() + "条");
                batchCallback.onItems(originList);
                batchCallback.onSegments(spo2List);

                com.veepoo.protocol.model.datas.i0 tempBloodOxyGenDageSummery = parseBloodOxyGenDageSummery(originList, day);

                batchCallback.onSummary(tempBloodOxyGenDageSummery);

                Logger.logWarn("数据DF读取处理，结束保存第" + day + "天数据");
                Logger.logWarn("数据DF读取处理，********------********------********------********");
            } else {
                Logger.logError("数据DF读取处理，fiveMinuteBeanList数据为空");
            }
        } else {
            Logger.logInfo("callBackData original: null");
        }
    }

    /**
     * Runs on the timer thread and locks the reader, the same monitor as onPacket, so a timeout
     * and a packet never interleave. On timeout the day is treated as finished with whatever
     * packets arrived.
     */
    class TimeoutTimerTask extends TimerTask {

        int day;
        private final Timer owner = timer;

        public TimeoutTimerTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            synchronized (HeartRateReader.this) {
                // Only the task of the current timer acts; one left from a cancelled or replaced
                // timer does nothing.
                if (owner != null && owner == timer) {
                    Logger.logError("5分钟原始[心率]数据,执行超时判断");
                    dealSpo2Data(day);
                }
            }
        }
    }


    /**
     * Concatenates the s0 lists of every record in record order.
     */
    private List<com.veepoo.protocol.model.datas.s0> convertSpo2DataList(List<com.veepoo.protocol.model.datas.a1.a_2> fiveMinuteDataList) {
        Logger.logError("数据DF读取处理，fiveMinuteDataList:" + fiveMinuteDataList.size());
        List<com.veepoo.protocol.model.datas.s0> spo2HourList = new ArrayList<>();
        for (int i = 0; i < fiveMinuteDataList.size(); i++) {
            List<com.veepoo.protocol.model.datas.s0> spo2List = convertSpo2List(fiveMinuteDataList.get(i));
            if (null != spo2List){
                spo2HourList.addAll(spo2List);
            }
        }
        Logger.logError("数据DF读取处理，开始获取Spo2hOriginData:" + spo2HourList.size());
        return spo2HourList;
    }

    /**
     * Concatenates the v lists of every record in record order.
     */
    private List<com.veepoo.protocol.model.datas.v> convertAlarmHeartDataList(List<com.veepoo.protocol.model.datas.a1.a_2> fiveMinuteDataList) {
        Logger.logError("数据DF读取处理，fiveMinuteDataList:" + fiveMinuteDataList.size());
        List<com.veepoo.protocol.model.datas.v> alarmHeartList = new ArrayList<>();

        for (int i = 0; i < fiveMinuteDataList.size(); i++) {
            List<com.veepoo.protocol.model.datas.v> spo2HeartAlarmList = convertAlarmHeartList(fiveMinuteDataList.get(i));
            if (null != spo2HeartAlarmList){
                alarmHeartList.addAll(spo2HeartAlarmList);
            }
        }
        Logger.logError("数据DF读取处理，20 group alarmHRVlist:" + alarmHeartList.size());
        return alarmHeartList;
    }

    /**
     * Block size used by join: ten values per alarm entry.
     */
    private final static int FIVE_ORIGIN_HALFHOUR = 10;

    /**
     * 时间按秒偏移
     *
     * @param time          起始时间
     * @param offsetSeconds 偏移秒数
     * @return 偏移后的时间
     */
    public com.veepoo.protocol.model.datas.x0 offsetTime(com.veepoo.protocol.model.datas.x0 time, int offsetSeconds) {
        int year = time.r();
        int month = time.l() - 1;
        int day = time.h();
        int hour = time.j();
        int minute = time.k();
        int second = time.m();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);

        calendar.add(Calendar.SECOND, offsetSeconds);

        int offsetYear = calendar.get(Calendar.YEAR);
        int offsetMonth = calendar.get(Calendar.MONTH) + 1;
        int offsetDay = calendar.get(Calendar.DATE);
        int offsetHour = calendar.get(Calendar.HOUR_OF_DAY);
        int offsetMinute = calendar.get(Calendar.MINUTE);
        int offsetSecond = calendar.get(Calendar.SECOND);

        return new com.veepoo.protocol.model.datas.x0(offsetYear, offsetMonth, offsetDay, offsetHour, offsetMinute, offsetSecond);
    }

    BluetoothClient mClient;
    String mMacAddress;
    com.inuker.bluetooth.library.i.j.f_2 listener;
    boolean mDetail = false;
    boolean isOriginalVersion = false;

    /**
     * 开启读取原始数据3
     */
    public void startReading(BluetoothClient mClient, String mMacAddress, com.inuker.bluetooth.library.i.j.f_2 listener, ReadOriginSetting setting, boolean isDetail, boolean isOriginVersion) {
        this.mClient = mClient;
        this.mMacAddress = mMacAddress;
        this.listener = listener;


        int day = setting.getDay();
        onlyReadOneDay = setting.isOnlyReadOneDay();
        this.mDetail = isDetail;
        this.isOriginalVersion = isOriginVersion;
        // Overwrites the static day count on every call, including calls from requestDay.
        ORIGIN_DATA_DAY = setting.getReadCount();
        Logger.logInfo("数据DF读取处理，ORIGIN_DATA_DAY:" + ORIGIN_DATA_DAY);

        startTimeout(day);
        if (!originData3List.isEmpty()) {
            originData3List.clear();
        }

        byte[] orders = buildRequest(setting);
        Logger.logInfo("数据DF读取处理：" + HexUtils.bytesToHex(orders));
        mOriginData3Parser = new HealthDataParser();
        super.sendCommand(orders, mClient, mMacAddress, listener);
    }



    /**
     * Builds a setting for the given day with offset 1, keeping the one-day flag and day count,
     * and restarts reading with the stored connection and flags.
     */
    private void requestDay(int readingDay) {
        int offset = 1;
        ReadOriginSetting setting = new ReadOriginSetting(readingDay, offset, onlyReadOneDay, ORIGIN_DATA_DAY);
        startReading(mClient, mMacAddress, listener, setting, mDetail, isOriginalVersion);
    }

    /**
     * 处理设备回复，回调读取的数据
     **/
    public void handleReply(byte[] bytes, TaskCallback taskCallback) {
        batchCallback = (BatchListener) taskCallback;
        onPacket(bytes);
    }

    /**
     * Byte 0 is 0xDF, bytes 1 and 2 hold the position low byte first (300 gives 0x2C, 0x01), byte
     * 3 the low byte of the day; the other bytes stay 0.
     */
    public byte[] buildRequest(ReadOriginSetting setting) {

        int day = setting.getDay();
        byte[] orders = new byte[20];
        short position = (short) (setting.getPosition());

        orders[0] = (byte) 0xDF;
        //偏移数量
        orders[1] = HexUtils.lowByte(position);
        orders[2] = HexUtils.highByte(position);
        // 天
        orders[3] = HexUtils.lowByte((short) day);
        return orders;
    }

    @Override
    public synchronized void onPacket(byte[] bytes) {
        super.onPacket(bytes);
        // Short packets are dropped before buffering and never end a day.
        if (bytes.length < 20) {
            Logger.logError("原始数据长度有误");
            return;
        }
        originData3List.add(bytes);
        int[] bytesInt = HexUtils.bytesToIntArray(bytes);

        // Bytes 1 and 2 both 0xFF mark the last packet of a day.
        boolean isLast = bytes[1] == bytes[2] && bytes[2] == (byte) 0xFF;
        // A packet that isn't last and has byte 3 zero opens a day, and its byte 7 gives the day
        // being read.
        if (!isLast && bytes[3] == (byte) 0) {
            readingDay = bytesInt[7];
            Logger.logInfo("数据DF读取处理，首包:" + HexUtils.bytesToHex(bytes)
                    + ",readingDay:" + readingDay);
        }
        if (isLast) {
            // -1 means no opening packet since the last day ended, so the closing packet's byte 7
            // is used.
            if (readingDay == -1) {
                readingDay = bytesInt[7];
            }
            dealSpo2Data(readingDay);
            // Reset after the day is handled so the next day's first or last packet sets it again.
            readingDay = -1;
        }
    }
}
