/*
 * Turns heart-rate samples from BLEManagerProxy into a running total that is reported through
 * listener.setKcal. onHeartRate posts each sample to a main-looper handler, which buffers it in
 * heartRates. Every HEART_RATE_INTERVAL an update message averages the buffered samples,
 * recomputes the per-interval increment with SportFormat.calcFitnessScore and adds it to the
 * total. init must run before start, stop or onHeartRate, because they use the handler it creates.
 * start seeds the total from the listener and registers for samples; stop cancels pending
 * messages, runs one last update and unregisters.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zalvelio.www.ble.entity.HeartRateData;
import cn.zalvelio.www.ezonrunning.manager.entity.UserParams;
import cn.zalvelio.www.ezonrunning.manager.sport.BaseSportManager;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeartRateController extends BaseSportManager implements BLEManagerProxy.HeartRateListener {

    /**
     * Delay in milliseconds between total updates, so the total grows once every 10 s.
     */
    private static final int HEART_RATE_INTERVAL = 10000;

    private static final int MSG_HEART_RATE = 1;

    private static final int MSG_UPDATE_KACL = 2;

    private Handler handler;
    private boolean paused = false;

    /**
     * Overwritten by start with listener.getKcal, so this initial value only matters if the
     * handler updates before start.
     */
    private float totalValue = 0.5f;

    /**
     * Filled by the handler and drained by updateCalories, which stop also calls directly from the
     * caller's thread.
     */
    private List<Integer> heartRates = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Increment added per interval; it keeps the last computed score until a new valid average
     * replaces it.
     */
    private float currentValue = 0.5f;

    /**
     * Example: samples 120, 0 and 130 give validCount 2 and validSum 250, so the average is 125.
     * That average, together with the user's height, weight, rest and max heart rate, yields
     * currentValue, which is added to totalValue before the buffer is cleared.
     */
    private void updateCalories() {
        if (heartRates.size() > 0) {
            int validCount = 0;
            int validSum = 0;
            for (int i = 0; i < heartRates.size(); i++) {
                // Non-positive samples are left out of both the sum and the count.
                if (0 < heartRates.get(i)) {
                    validCount++;
                    validSum = validSum + heartRates.get(i);
                }
            }

            if (validCount != 0) {
                float avgHeartRate = (float) validSum / (float) validCount;
                if (avgHeartRate != 0 && null != userParams) {
                    currentValue = SportFormat.calcFitnessScore(avgHeartRate,
                            userParams.getHeight(),
                            userParams.getWeight(), userParams.getRestHr(),
                            userParams.getMaxHr());
                }
            }
            // Runs even when every sample was non-positive, in which case the previous increment
            // is added again.
            totalValue += currentValue;
            heartRates.clear();
        } else {
            // without heart rate samples the last increment is reused
            if (!paused) {
                totalValue += currentValue;
            }
        }
        listener.setKcal(totalValue);
    }

    private void unregisterListener() {
        BLEManagerProxy.getInstance().removeHeartRateListener(this);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void start() {
        paused = false;
        // Accumulation continues from the listener's stored value instead of starting over.
        totalValue = listener.getKcal();
        BLEManagerProxy.getInstance().addHeartRateListener(this);

        Message msg = handler.obtainMessage(MSG_UPDATE_KACL);
        // arg1 0 marks the repeating timer; any other value would make the handler run one update
        // without rescheduling.
        msg.arg1 = 0;
        handler.sendMessageDelayed(msg, HEART_RATE_INTERVAL);
    }

    @Override
    public void restart() {
        // Only the flag is cleared, because pause never stopped the timer; updates resume on the
        // next tick.
        paused = false;
    }

    @Override
    public void init(int sportType, UserParams userParams) {
        super.init(sportType, userParams);
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HEART_RATE:
                        if (!paused) {
                            heartRates.add(msg.arg1);
                        }
                        break;
                    case MSG_UPDATE_KACL:
                        if (!paused) {
                            updateCalories();
                        }
                        // Clearing queued updates before re-posting keeps at most one update
                        // pending.
                        handler.removeMessages(MSG_UPDATE_KACL);
                        if (msg.arg1 == 0) {
                            // sendEmptyMessageDelayed leaves arg1 at 0, so each tick schedules the
                            // next one until stop removes them.
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_KACL, HEART_RATE_INTERVAL);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void stop(boolean isSportFinish) {
        // Pending messages are cancelled first so no timed update races the final one. Setting
        // paused then makes an empty buffer add nothing more.
        handler.removeCallbacksAndMessages(null);
        paused = true;
        updateCalories();
        unregisterListener();
    }

    @Override
    public void onHeartRate(HeartRateData heartRateData) {
        int heartRate = heartRateData.getValue();
        // Samples are dropped at the source while paused, and the handler checks the flag again in
        // case a pause arrived in between.
        if (!paused) {
            handler.obtainMessage(MSG_HEART_RATE, heartRate, 0).sendToTarget();
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
