/*
 * Reads stored health records from the device in rounds, one day position per round. startMeasure
 * sends a request and arms a 35-second timeout. Each 20-byte reply frame is parsed into an h0
 * record, using the packed layout when the device has the sport-model feature and the plain layout
 * otherwise, then progress and the record go to the DataBatchListener. A round ends when the
 * frame's counters show completion or the timeout fires; its records are summarised and the next
 * position is requested until totalCount rounds are done or only one day is wanted. The client,
 * address and callback from the first call are reused for later rounds, and frame handling and the
 * timeout both lock on the handler.
 */
package app.device.command;

import androidx.annotation.Nullable;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.h0;
import com.veepoo.protocol.model.datas.i0;
import com.veepoo.protocol.model.datas.BloodPressureValue;
import com.veepoo.protocol.model.datas.HeartRateValue;
import com.veepoo.protocol.model.datas.x0;
import com.veepoo.protocol.model.datas.HalfHourSportData;

import app.bean.param.ReadOriginSetting;
import app.core.BaseCommand;
import app.data.callback.DataBatchListener;
import app.data.callback.TaskCallback;
import app.devicesettings.DeviceFeatures;
import app.health.DateUtil;
import app.health.HeartRateAggregator;
import app.health.HexUtils;
import app.health.Logger;
import app.health.MotionMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MeasureDataHandler extends BaseCommand {

    /**
     * Records of the current round only. restart clears it, and onRoundComplete summarises it.
     */
    List<h0> dataList = new ArrayList<>();

    Timer timer;

    BluetoothClient client;
    String macAddress;
    f_2 callback;

    /**
     * Static, so every instance shares it, and each startMeasure overwrites it with the setting's
     * read count.
     */
    private static int totalCount = 3;

    private boolean isRaw = false;
    /**
     * Set from isOnlyReadOneDay. When true, progress is a single-round fraction and nextRound
     * finishes after the first round.
     */
    private boolean isContinuous = false;

    private float progress = 0.0F;

    DataBatchListener listener;

    public MeasureDataHandler() {
    }

    /**
     * Progress is forced to 1.0 before onStart, because onDataReceived never reports exactly 1.0
     * itself.
     */
    private void finish() {
        listener.onProgress(1.0F);
        listener.onStart();
    }

    /**
     * In multi-round mode each round owns 1/totalCount of the bar. For example, totalCount 3, pos
     * 1, current 12 and total 48 give 0.333 + 0.25 × 0.333 ≈ 0.417. A zero current or total counts
     * the whole step. The caller passes data.g() as current and data.a() as total.
     */
    private float computeProgress(int pos, float current, int total) {
        if (isContinuous) {
            float step = 1.0F;
            return (total == 0 || current == 0.0F) ? step : current / total;
        }
        float step = 1.0F / (float) totalCount;
        float progressInRound = total != 0 && current != 0.0F ? (current / (float) total) * step : step;
        return step * (float) pos + progressInRound;
    }

    /**
     * A round ends when bytes 1–2 equal bytes 3–4 pairwise, when bytes 3 and 4 are both zero, or
     * when bytes 1 and 2 are both zero. For example, 5,0,5,0 ends it.
     */
    private void checkFinished(byte[] value, int position) {
        if (value[1] == value[3] && value[2] == value[4]
                || value[3] == value[4] && value[3] == 0
                || value[1] == value[2] && value[1] == 0) {
            onRoundComplete(position);
        }
    }

    /**
     * Only a DataBatchListener is accepted. Otherwise the frame is logged and dropped without
     * being parsed.
     */
    public void setDataListener(byte[] data, TaskCallback callback) {
        if (callback instanceof DataBatchListener) {
            this.listener = (DataBatchListener) callback;
            onDataReceived(data);
        } else {
            Logger.logInfo("传入的接口有误，IOriginDataListener");
        }
    }

    /**
     * Builds a 4-byte request: opcode -47, elements 3 and then 2 of the position's intToBytes
     * array, and the low byte of the day.
     */
    public byte[] buildRequest(ReadOriginSetting readOriginSetting) {
        byte[] pos = HexUtils.intToBytes(readOriginSetting.getPosition());
        return new byte[]{
                -47,
                pos[3],
                pos[2],
                HexUtils.lowByte((short) readOriginSetting.getDay())
        };
    }

    private h0 parseRawData(byte[] value) {
        int[] array = HexUtils.bytesToIntArray(value);
        String[] hex = HexUtils.bytesToHexPairs(value);

        // The header counters are little-endian, high byte written first, while step and sport
        // below join bytes 10–11 and 12–13 in frame order.
        int month = Integer.valueOf(hex[2] + hex[1], 16);
        int tempY = Integer.valueOf(hex[4] + hex[3], 16);
        int offset = array[5];
        int day = array[7];
        int minute = array[8];
        int second = array[9];
        int heart = array[14];
        int dbp = array[15];
        int sbp = array[16];
        int step = Integer.valueOf(hex[10] + hex[11], 16);
        int sport = Integer.valueOf(hex[12] + hex[13], 16);

        String dateString;
        // Byte 5 picks the date: 1 is yesterday, 2 is the day before, and 0 or any other value is
        // today.
        switch (offset) {
            case 0:
            default:
                dateString = DateUtil.today();
                break;
            case 1:
                dateString = DateUtil.yesterday();
                break;
            case 2:
                dateString = DateUtil.dayBeforeYesterday();
                break;
        }
        x0 date = DateUtil.toDateInfo(dateString);

        // When byte 7 does not match the chosen date's day, the frame yields a record carrying
        // only the two header counters.
        if (day != date.h()) {
            h0 empty = new h0();
            empty.l(tempY);
            empty.s(month);
            return empty;
        } else {
            x0 sample = new x0(date.r(), date.l(), day, minute, second, 0);
            h0 result = new h0(dateString, tempY, month, sample, heart, sport, step, dbp, sbp);

            // The person's height and the step-algorithm flag drive the calorie and distance
            // estimates, and n stores that flag as 1 or 0.
            int height = DeviceFeatures.getInstance(context).getPersonHeight();
            boolean arith = DeviceFeatures.getInstance(context).isCalcStepNewSupported();

            result.m(MotionMath.calcCaloriesDefault(step, height, arith));
            result.p(MotionMath.calcDistanceDefault(step, height));
            result.n(arith ? 1 : 0);
            return result;
        }
    }

    @Nullable
    private h0 parseEncodedData(byte[] value) {
        int[] array = HexUtils.bytesToIntArray(value);
        String[] hex = HexUtils.bytesToHexPairs(value);

        int index = array[5];
        // Byte 5 packs a day offset and a slot within that day. For example, 37 gives day 1
        // (yesterday) and slot 5.
        int block = toBlockIndex(index);
        int timeBlock = toBlockOffset(index);

        int step = Integer.valueOf(hex[6] + hex[7], 16);

        // For example, bytes 8–9 = 36500 gives 36.5, rounded to 3 places. Distance is the step
        // field divided by 10, rounded to 1 place.
        double temp = Integer.valueOf(hex[8] + hex[9], 16) / 1000.0;
        double temperature = MotionMath.roundTo(temp, 3);
        double distance = MotionMath.roundTo(step / 10.0, 1);

        int dbp = array[14];
        int sbp = array[15];
        int stress = array[16];

        int month = Integer.valueOf(hex[2] + hex[1], 16);
        int tempY = Integer.valueOf(hex[4] + hex[3], 16);
        int sport = Integer.valueOf(hex[10] + hex[11], 16);
        int heart = Integer.valueOf(hex[12] + hex[13], 16);

        int bloodOxygen = -1;
        int calories = -1;
        int ratio = 0;
        // Frames shorter than 20 bytes keep blood oxygen and calories at -1 and the ratio at 0.
        if (!(value.length < 20)) {
            bloodOxygen = array[17];
            calories = array[18];
            ratio = array[19];
        }

        // A negative offset counts back from today, so block 0 is today and block 2 is two days
        // ago.
        String day = DateUtil.dateOffsetString(-block);
        x0 dateTime = DateUtil.toDateInfo(day);
        dateTime.u(timeBlock);
        dateTime.v(ratio);
        h0 result = new h0(
                dateTime.g(),
                tempY,
                month,
                dateTime,
                dbp,
                heart,
                sport,
                sbp,
                stress,
                bloodOxygen,
                calories,
                -1,
                temperature,
                distance
        );
        // n is set to 2 here, which separates this layout from the 1 or 0 set by parseRawData.
        result.n(2);
        return result;
    }

    /**
     * Sends nothing for a null or empty round. Otherwise one aggregator builds the heart-rate
     * slots, the half-hour summaries, the valid pressure pairs and a sum into a single i0.
     */
    private void reportRecords(List<h0> list, int pos) {
        if (list != null && !list.isEmpty()) {
            HeartRateAggregator aggregator = new HeartRateAggregator();
            List<HeartRateValue> slots = aggregator.buildHeartRateSlots(list, pos);
            List<HalfHourSportData> summaries = aggregator.buildHeartRateSummary(list, pos);
            List<BloodPressureValue> pairs = aggregator.collectValidPairs(list);
            int sum = aggregator.sumValues(list);
            i0 info = new i0(slots, summaries, pairs, sum);
            listener.onBatchSummary(info);
        }
    }

    /**
     * Arms the new timeout before clearing the list, so a new round starts with an empty list and
     * a fresh timer.
     */
    private void restart(int pos) {
        scheduleTimeout(pos);
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
    }

    // The round is treated as complete if it has not finished within 35 seconds
    private void scheduleTimeout(int pos) {
        // Cancelling any earlier timer keeps at most one timeout pending.
        if (this.timer != null) {
            this.timer.cancel();
        }
        // The new Timer must be assigned before the task is built, because TimeoutTask captures
        // this.timer as its owner when it is constructed.
        this.timer = new Timer();
        this.timer.schedule(new TimeoutTask(pos), 35_000L);
    }

    private void cancelTimeout(int pos) {
        if (this.timer != null) {
            // Nulling the field makes a task that is already running see owner != timer and skip
            // its completion.
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Order matters: stop the timeout, report the finished round, then request the next one.
     */
    private void onRoundComplete(int pos) {
        cancelTimeout(pos);
        reportRecords(dataList, pos);
        nextRound(pos + 1);
    }

    private void nextRound(int nextPos) {
        // With totalCount 3, positions 0, 1 and 2 are read and then finish is called. Continuous
        // mode finishes after the first round.
        if (nextPos <= totalCount - 1 && !isContinuous) {
            sendRound(nextPos);
        } else {
            finish();
        }
    }

    private void sendRound(int pos) {
        // Reuses the client, address and callback stored by the first startMeasure.
        ReadOriginSetting setting = new ReadOriginSetting(pos, 1, isContinuous, totalCount);
        startMeasure(this.client, this.macAddress, this.callback, setting);
    }

    // The packed index holds the day offset (index / 32) and the slot within that day (index % 32)
    private int toBlockIndex(int index) {
        return index / 32;
    }

    private int toBlockOffset(int index) {
        return index % 32;
    }

    public void startMeasure(BluetoothClient client,
                             String macAddress,
                             f_2 callback,
                             ReadOriginSetting readOriginSetting) {
        this.client = client;
        this.macAddress = macAddress;
        this.progress = 0.0F;
        this.callback = callback;

        int position = readOriginSetting.getDay();
        isContinuous = readOriginSetting.isOnlyReadOneDay();
        totalCount = readOriginSetting.getReadCount();
        // Selects the packed layout (parseEncodedData) when the device reports the sport-model
        // feature.
        isRaw = DeviceFeatures.getInstance(context).isSportModelAvailable();

        // The timer and the empty list must exist before the request goes out, so an early reply
        // lands in the new round.
        restart(position);
        super.sendCommand(
                buildRequest(readOriginSetting),
                client,
                macAddress,
                callback
        );
    }

    /**
     * Synchronized so that TimeoutTask.run, which locks the same object, cannot complete a round
     * while a frame is being handled.
     */
    @Override
    public synchronized void onDataReceived(byte[] value) {
        super.onDataReceived(value);
        if (value.length < 20) {
            return;
        }

        int index = HexUtils.bytesToIntArray(value)[5];
        // In the packed layout byte 5 also carries the slot, so only its day part, index / 32, is
        // the round position.
        int pos = isRaw ? toBlockIndex(index) : index;

        h0 data = isRaw ? parseEncodedData(value) : parseRawData(value);
        int valid = data.a();
        int total = data.g();

        this.progress = computeProgress(pos, total, valid);
        this.listener.onComplete(pos, data.c(), valid, total);

        // An exact 1.0 is not reported here. finish sends it once all rounds are done.
        if (this.progress != 1.0F) {
            this.listener.onProgress(progress);
        }

        // Only records whose k() is non-null are kept for the summary and passed on as items.
        if (data.k() != null) {
            dataList.add(data);
            this.listener.onBatchItem(data);
        }

        // Checked last, so the final frame's record is already in dataList when the round is
        // summarised.
        checkFinished(value, pos);
    }

    class TimeoutTask extends TimerTask {
        int pos;
        /**
         * Captured when the task is constructed, which identifies the timer that scheduled it.
         */
        private final Timer owner = timer;

        public TimeoutTask(int pos) {
            this.pos = pos;
        }

        @Override
        public void run() {
            synchronized (MeasureDataHandler.this) {
                // A task whose timer has been cancelled or replaced does nothing, so a stale
                // timeout cannot end a later round.
                if (owner != null && owner == timer) {
                    onRoundComplete(pos);
                }
            }
        }
    }
}
