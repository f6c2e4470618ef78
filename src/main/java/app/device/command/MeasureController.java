/*
 * Runs a staged read over Bluetooth and reports its progress to an UpgradeListener. startMeasure
 * saves the connection, the last-stage flag and the stage count, arms a 35-second timer and sends
 * a 4-byte command. onResponse takes the listener from the marker, and onReceive parses each frame
 * of at least 20 bytes in the basic or full layout and reports progress and results. A stage ends
 * when checkSignal accepts the frame or when the timer fires, and advanceStage then sends the next
 * stage's command or calls finishMeasure. Because callback is set only in onResponse, onReceive
 * relies on onResponse having run first.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.bean.param.ReadOriginSetting;
import app.core.BaseCommand;
import app.data.callback.UpgradeListener;
import app.health.DateUtil;
import app.health.HexUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.s0;
import com.veepoo.protocol.model.datas.x0;

import java.util.Timer;
import java.util.TimerTask;

public class MeasureController extends BaseCommand {

    /**
     * Static, so every instance shares it, and each startMeasure call overwrites it with the read
     * count from its settings.
     */
    private static int totalStages = 3;
    String macAddress;
    BluetoothClient bluetoothClient;
    Timer timer;
    f_2 connectParams;
    boolean useNewFormat = false;
    private boolean isLastStage = false;
    private float currentRatio = 0.0f;
    UpgradeListener callback;

    private void finishMeasure() {
        if (callback != null) {
            callback.onUpgradeProgress(1.0f);
            callback.onUpgradeStart();
        }
    }

    /**
     * With 3 stages, stage 1 and a ratio of 50 to 100, each stage is worth 0.333, so the result is
     * 0.333 + 0.1667 = 0.5. When either count is 0 the stage counts as fully done. In last-stage
     * mode only the ratio itself is returned.
     */
    private float computeProgress(int currentStage, float received, int required) {
        float progress;
        if (isLastStage) {
            progress = (received != 0 && required != 0) ? received / required : 1.0f;
        } else {
            // each stage covers an equal share of the overall progress
            float stageFraction = 1.0f / totalStages;
            progress = stageFraction * currentStage;
            progress += (received != 0 && required != 0)
                    ? stageFraction * (received / required)
                    : stageFraction;
        }
        return progress;
    }

    /**
     * Bytes 1-2 and 3-4 are the two 16-bit fields that the parsers read. The stage advances when
     * both fields are equal, or when either field is zero.
     */
    private void checkSignal(byte[] data, int currentStage) {
        boolean condition1 = data[1] == data[3] && data[2] == data[4];
        boolean condition2 = data[3] == data[4] && data[3] == 0;
        boolean condition3 = data[1] == data[2] && data[1] == 0;
        if (condition1 || condition2 || condition3) {
            advanceStage(currentStage);
        }
    }

    private s0 parseBasicResult(byte[] data) {
        int[] values = HexUtils.bytesToIntArray(data);
        String[] hexStr = HexUtils.bytesToHexPairs(data);

        // The higher-index byte is the high half: byte 1 = 0x10 and byte 2 = 0x00 give "0010",
        // which is 16.
        String expectedDataLength = hexStr[2] + hexStr[1];
        int width = Integer.valueOf(expectedDataLength, 16);
        String realDataLength = hexStr[4] + hexStr[3];
        int size = Integer.valueOf(realDataLength, 16);
        int daysAgo = values[5];
        int hour = values[6];
        int minute = values[7];
        int type = values[8];

        // Counts back daysAgo days from today to get the record's date, then hands the hour and
        // minute to it.
        x0 temp = DateUtil.toDateInfo(DateUtil.dateOffsetString(-daysAgo));
        temp.u(hour);
        temp.v(minute);
        s0 result;

        // An out-of-range time or a zero size yields a record built by the no-argument constructor
        // instead of a filled one.
        if (hour < 24 && minute < 60 && size != 0) {
            result = new s0(temp.g(), temp, type, size, width);
        } else {
            result = new s0();
        }
        return result;
    }

    /**
     * Uses the same header layout as parseBasicResult, and also reads bytes 9 to 19 as extra
     * values, so it needs all 20 bytes.
     */
    private s0 parseFullResult(byte[] data) {
        int[] values = HexUtils.bytesToIntArray(data);
        String[] hexStr = HexUtils.bytesToHexPairs(data);

        String expectedDataLength = hexStr[2] + hexStr[1];
        int width = Integer.valueOf(expectedDataLength, 16);
        String realDataLength = hexStr[4] + hexStr[3];
        int size = Integer.valueOf(realDataLength, 16);

        int daysAgo = values[5];
        int hour = values[6];
        int minute = values[7];
        int type = values[8];

        int qc = values[9];
        int hrv = values[10];
        int lf = values[11];
        int hf = values[12];
        int bfr = values[13];
        int bloodOxygen = values[14];
        int systolic = values[15];
        int diastolic = values[16];
        int pressure = values[17];
        int bodyFat = values[18];
        int temperature = values[19];

        x0 temp = DateUtil.toDateInfo(DateUtil.dateOffsetString(-daysAgo));
        temp.u(hour);
        temp.v(minute);
        s0 result;

        if (hour < 24 && minute < 60 && size != 0) {
            result = new s0(temp.g(), temp, diastolic, systolic, type, qc, hrv, lf, hf, bfr, bloodOxygen, pressure, bodyFat, temperature, size, width);
        } else {
            result = new s0();
        }
        return result;
    }

    private void startTimeout(int currentStage) {
        restartTimeout(currentStage);
    }

    /**
     * A cancelled Timer cannot schedule again, so a new Timer is created each time. Cancelling the
     * old one first keeps only one timeout armed.
     */
    private void restartTimeout(int currentStage) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimeoutTask(currentStage), 35000);
    }

    private void cancelTimeout(int currentStage) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Called from checkSignal on the receiving thread, and from TimeoutTask on the timer thread.
     */
    private void advanceStage(int currentStage) {
        cancelTimeout(currentStage);
        continueOrFinish(currentStage + 1);
    }

    private void continueOrFinish(int currentStage) {
        // With 3 stages, stages 0, 1 and 2 each run, and a request for stage 3 finishes. In
        // last-stage mode the first advance finishes.
        if ((currentStage > totalStages - 1) || isLastStage) {
            finishMeasure();
        } else {
            startStage(currentStage);
        }
    }

    /**
     * Rebuilds the settings for the given stage, keeps the saved last-stage flag and stage count,
     * and resends through startMeasure with the saved connection.
     */
    private void startStage(int currentStage) {
        startMeasure(bluetoothClient, macAddress, connectParams, new ReadOriginSetting(currentStage, 1, isLastStage, totalStages), useNewFormat);
    }

    public void startMeasure(BluetoothClient client, String address, f_2 params, ReadOriginSetting settings, boolean altProtocol) {
        bluetoothClient = client;
        macAddress = address;
        currentRatio = 0.0f;
        connectParams = params;
        int day = settings.getDay();
        isLastStage = settings.isOnlyReadOneDay();
        useNewFormat = altProtocol;
        totalStages = settings.getReadCount();
        // The timer is armed before sending, so a device that never answers still moves the read
        // on after 35 seconds.
        startTimeout(day);
        super.sendCommand(buildCommand(settings), client, address, params);
    }

    /**
     * The first byte is fixed, the next two are indexes 3 and 2 of the position's int encoding,
     * and the last is the low byte of the day.
     */
    public byte[] buildCommand(ReadOriginSetting settings) {
        byte[] position = HexUtils.intToBytes(settings.getPosition());
        byte[] result = new byte[4];
        result[0] = (byte) 210;
        result[1] = position[3];
        result[2] = position[2];
        result[3] = HexUtils.lowByte((short) settings.getDay());
        return result;
    }

    @Override
    public void onResponse(byte[] response, ResponseMarker marker) {
        callback = (UpgradeListener) marker;
        onReceive(response);
    }

    @Override
    public void onReceive(byte[] response) {
        super.onReceive(response);
        // Shorter frames are dropped because both parsers read indexes up to 19.
        if (response.length < 20) {
            return;
        }
        int[] values = HexUtils.bytesToIntArray(response);
        // Byte 5 is used as the stage index here and also as daysAgo in the parsers.
        int progressIndex = values[5];
        s0 data;
        if (useNewFormat) {
            data = parseFullResult(response);
        } else {
            data = parseBasicResult(response);
        }
        int received = data.a();
        int pending = data.b();

        // The counts are passed as pending, then received, so received becomes the divisor in
        // computeProgress.
        currentRatio = computeProgress(progressIndex, pending, received);
        callback.onUpgradeComplete(progressIndex, data.c(), received, pending);
        // A ratio of exactly 1.0 is not sent here, because finishMeasure reports 1.0 itself.
        if (currentRatio != 1.0f) {
            callback.onUpgradeProgress(currentRatio);
        }
        if (data.d() != null) {
            callback.onUpgradeInfo(data);
        }
        checkSignal(response, progressIndex);
    }

    /**
     * Runs on the Timer's own thread, and moves on from the stage that was armed when it was
     * scheduled.
     */
    class TimeoutTask extends TimerTask {
        int stage;

        public TimeoutTask(int stage) {
            this.stage = stage;
        }

        @Override
        public void run() {
            advanceStage(stage);
        }
    }
}
