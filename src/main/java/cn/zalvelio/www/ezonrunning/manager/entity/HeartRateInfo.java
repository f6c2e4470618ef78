/*
 * Accumulates heart-rate samples as a running sum and count, keeping the last reading and its
 * time. isValid accepts the data only while the latest sample is recent and the sum is positive.
 */
package cn.zalvelio.www.ezonrunning.manager.entity;

import com.cyrorio.lib.base.utils.TimeUtils;

import org.jetbrains.annotations.NotNull;

public final class HeartRateInfo {

    private int sumValue;
    private int sumIndex;
    private long time;
    private int lastValue;

    public final void addSample(int hr, long time) {
        sumIndex ++;
        sumValue += hr;

        this.lastValue = hr;
        this.time = time;
    }

    public final int getAverage() {
        if (sumIndex == 0) {
            return 0;
        }
        // Integer division truncates: samples 70 and 71 give 141 / 2 = 70.
        return sumValue / sumIndex;
    }

    public final long getTime() {
        return time;
    }

    public final int getLastValue() {
        return lastValue;
    }

    public final boolean isValid() {
        // The time passed to addSample must come from the same clock as TimeUtils.getStartupTime()
        // for the 10000 window to hold.
        return TimeUtils.getStartupTime() - time < 10000 && sumIndex > 0 && sumValue > 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "HeartRateInfo(" + "sumValue=" + sumValue + ", sumIndex=" + sumIndex + ')';
    }
}
