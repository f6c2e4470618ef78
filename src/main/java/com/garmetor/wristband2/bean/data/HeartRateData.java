/*
 * Synced heart-rate value paired with the timestamp inherited from AbstractData.
 */
package com.garmetor.wristband2.bean.data;

public class HeartRateData extends AbstractData {
    private int heartRate;

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
