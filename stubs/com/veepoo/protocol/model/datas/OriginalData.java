// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls.
package com.veepoo.protocol.model.datas;

/** One record of the watch's stored daily data: time, heart rate, steps, sport value, pressure. */
public class OriginalData {
    protected DateTime dateTime;
    protected int heartRate;
    protected int stepCount;
    protected int sportValue;
    protected int highPressure;
    protected int lowPressure;
    protected double calories;
    protected double distance;

    public DateTime getDateTime() {
        return dateTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public double getCalories() {
        return calories;
    }

    public double getDistance() {
        return distance;
    }
}
