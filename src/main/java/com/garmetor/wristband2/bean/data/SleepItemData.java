/*
 * Immutable sleep phase, set once through the constructor and read through getters, with no check
 * that end follows start or that status is 1 to 3.
 */
package com.garmetor.wristband2.bean.data;

/**
 * One sleep phase: 1 deep, 2 light, 3 awake; times in milliseconds.
 */
public class SleepItemData {
    private long startTime;
    private long endTime;
    private int status;

    public SleepItemData(long startTime, long endTime, int status) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
