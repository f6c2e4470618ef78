/*
 * Reads stored measurement records from the device one stage at a time, where the day offset
 * serves as the stage number. startMeasurement keeps the connection details, arms a 35-second
 * timeout and sends a 4-byte request. handleData parses each 20-byte reply into a record, reports
 * progress and data to a RemoteListener, and collects the records of the current stage. When a
 * reply meets an end condition, or when the timeout fires, nextStep clears the collected records
 * and requests the next stage. After the last stage, or in single-day mode, finishCallback reports
 * completion.
 */
package app.device.command;

import app.bean.param.ReadOriginSetting;
import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.RemoteListener;
import app.health.DateUtil;
import app.health.HexUtils;
import app.health.PulseWaveAnalyzer;
import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.datas.x0;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MeasureRecordHandler extends BaseCommand {

    //总的阶段数，根据最大的读取数量来定，如果最大的读取数量是三天，那么就分成3个阶段
    private static int totalStages = 3;

    /**
     * Together with deviceMac and connectOptions, this keeps the connection from the last
     * startMeasurement call so that requestStep can issue later stages without the caller.
     */
    BluetoothClient client;

    String deviceMac;

    com.inuker.bluetooth.library.i.j.f_2 connectOptions;

    RemoteListener callback;

    /**
     * Holds at most one pending timeout; each restart cancels the previous Timer before creating a
     * new one.
     */
    Timer timeoutTimer;

    private boolean finished = false;

    private float progress = 0.0f;

    /**
     * Records gathered for the current stage only; nextStep clears the list before each new stage.
     */
    List<com.veepoo.protocol.model.datas.v> records = new ArrayList<>();

    /**
     * Fires when the device has been silent for the whole timeout and then moves on to the
     * following stage. In that case reportRecord is not called for the stage that timed out.
     */
    class TimeoutTask extends TimerTask {

        int step = 0;
        public TimeoutTask(int step) {
            this.step = step;
        }

        @Override
        public void run() {
            nextStep(step);
        }
    }


    /**
     * The callback is set only when a response arrives, so a timeout can reach this point before
     * any listener exists; the null check covers that case.
     */
    private void finishCallback(){
        if(callback != null){
            callback.onRemoteProgress(1.0f);
            callback.onRemoteStart();
        }
    }

    /**
     * In single-day mode the result is simply step divided by count. Otherwise each stage is worth
     * 1/totalStages, plus the fraction reached inside that stage. Example: with totalStages 3,
     * progressStep 1, step 5 and count 10, the result is 1/3 + 0.5 × 1/3 = 0.5. A zero in step or
     * count counts the current stage as complete.
     */
    private float computeProgress(int progressStep, float step, int count){
        if (finished) {
            return count == 0 || step == 0.0f ? 1.0f : (step / (float) count);
        }
        float currentProgress = 1.0f / totalStages;
        return (currentProgress * progressStep) + (count == 0 || step == 0.0f ? currentProgress : (step / count) * currentProgress);
    }

    private void reportRecord(int day, com.veepoo.protocol.model.datas.v data) {
        // The analyzer receives a copy of the collected records rather than the list that
        // handleData keeps adding to.
        List<com.veepoo.protocol.model.datas.v> tmp = new ArrayList<>();
        tmp.addAll(records);
        int result = PulseWaveAnalyzer.computeIrregularity(tmp);
        callback.onRemoteCode(day, data.d(), result);
    }

    private void advanceIfValid(byte[] value, int step, com.veepoo.protocol.model.datas.v data) {
        // The three conditions are: the maximum equals the minimum (bytes 1–2 match bytes 3–4),
        // the minimum is zero (bytes 3 and 4 are 0), or the maximum is zero (bytes 1 and 2 are 0).
        // Any of them ends the stage.
        if ((value[1] == value[3] && value[2] == value[4]) || (value[3] == value[4] && value[3] == 0) || (value[1] == value[2] && value[1] == 0)) {
            reportRecord(step, data);
            nextStep(step);
        }
    }

    /**
     * Needs at least 20 bytes. Bytes 2 and 1 form the maximum and bytes 4 and 3 the minimum, each
     * with its higher-numbered byte as the high byte; bytes 5 to 8 hold the day offset and the
     * time, bytes 9 to 18 the joined analysis values, and byte 19 the irregularity. Example: bytes
     * 1 to 4 = 0x10, 0x00, 0x05, 0x00 give max 16 and min 5.
     */
    private com.veepoo.protocol.model.datas.v parseRecord(byte[] bytes) {
        int[] ints = HexUtils.bytesToIntArray(bytes);
        String[] hexs = HexUtils.bytesToHexPairs(bytes);
        int maxRecore = Integer.valueOf(hexs[2] + hexs[1], 16);
        int minRecore = Integer.valueOf(hexs[4] + hexs[3], 16);
        int day = ints[5];
        int hour = ints[6];
        int minucet = ints[7];
        int second = ints[8];

        int[] real = new int[10];
        for (int i = 0; i < 10; i++) {
            real[i] = ints[i + 9];
        }

        String analysis = HexUtils.joinInts(real);

        int irregularity = ints[19];

        // The day byte counts back from today, so day 2 dates the record two days before the
        // current date.
        String date = DateUtil.dateOffsetString(-day);
        x0 dateInfo = DateUtil.toDateInfo(date);
        dateInfo.u(hour);
        dateInfo.v(minucet);

        com.veepoo.protocol.model.datas.v record = new com.veepoo.protocol.model.datas.v(date, dateInfo,
                minRecore, maxRecore, analysis, second, irregularity);
        return record;
    }

    private void startTimeout(int step){
        restartTimeout(step);
    }

    private void restartTimeout(int step) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        TimerTask timeoutTask = new TimeoutTask(step);
        // A stage that gets no reply within 35 000 ms is skipped through nextStep.
        timeoutTimer.schedule(timeoutTask, 35000L);
    }

    private void cancelTimeout(int step) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * Cancels the timeout first, so a timer that is still pending cannot advance the same stage a
     * second time.
     */
    private void nextStep(int step) {
        cancelTimeout(step);
        records.clear();
        step++;
        advanceOrFinish(step);
    }

    private void advanceOrFinish(int step) {
        // With totalStages 3, stages 0, 1 and 2 are requested, and the increment after stage 2
        // ends the run. Single-day mode finishes after the first stage.
        if(step <= totalStages - 1 && !finished){
            requestStep(step);
        }else{
            finishCallback();
        }
    }

    private void requestStep(int step) {
        // The new request goes back through startMeasurement, which reloads finished and
        // totalStages from this setting and re-arms the timeout.
        ReadOriginSetting readRecord = new ReadOriginSetting(step, 1, finished, totalStages);
        startMeasurement(client, deviceMac, connectOptions, readRecord);

    }

    public void startMeasurement(BluetoothClient client, String mac, com.inuker.bluetooth.library.i.j.f_2 connectOptions, ReadOriginSetting setting) {
        this.client = client;
        this.deviceMac = mac;
        this.progress = 0f;
        this.connectOptions = connectOptions;

        // totalStages is static, so the count assigned here is shared by every instance of this
        // class.
        int step = setting.getDay();
        finished = setting.isOnlyReadOneDay();
        totalStages = setting.getReadCount();
        // The timer is armed before the request is sent, so a request that gets no reply still
        // lets the sequence move on.
        startTimeout(step);

        super.sendCommand(buildMeasureCommand(setting), client, deviceMac, connectOptions);
    }

    /**
     * Four bytes: a fixed lead byte, the position as a 16-bit value with the low byte first, then
     * the low byte of the day.
     */
    public byte[] buildMeasureCommand(ReadOriginSetting readRecord) {
        byte[] value = new byte[4];
        value[0] = -39;
        value[1] = HexUtils.lowByte((short)readRecord.getPosition());
        value[2] = HexUtils.highByte((short)readRecord.getPosition());
        value[3] = HexUtils.lowByte((short)readRecord.getDay());
        return value;
    }

    @Override
    public void onResponse(byte[] value, ResponseMarker response) {
        this.callback = (RemoteListener) response;
        handleData(value);
    }

    @Override
    public void handleData(byte[] value) {
        super.handleData(value);
        // Shorter replies are dropped without reporting anything, and the running timeout is left
        // in place.
        if (value.length < 20) {
            return;
        }

        int[] ints = HexUtils.bytesToIntArray(value);
        // Byte 5 is the same day offset that parseRecord reads; here it also serves as the stage
        // number for progress and advancing.
        int stepResult = ints[5];
        com.veepoo.protocol.model.datas.v result = parseRecord(value);

        int max = result.b();
        int min = result.c();

        // Passes the record's minimum as the step and its maximum as the count of computeProgress.
        progress = computeProgress(stepResult, min, max);

        callback.onRemoteComplete(stepResult, result.d(), max, min);
        // A progress value of exactly 1 is not sent here; finishCallback reports it at the end.
        if (progress != 1f)
            callback.onRemoteProgress(progress);


        // Only records whose f() value is not null are reported and kept for the irregularity
        // analysis.
        if (result.f() != null) {
            callback.onRemoteData(result);
            records.add(result);
        }
        advanceIfValid(value, stepResult, result);
    }
}
