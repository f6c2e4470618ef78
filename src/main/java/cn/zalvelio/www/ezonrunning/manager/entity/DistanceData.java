/*
 * Mutable holder pairing a float distance with a long offset time from a distance milestone. Both
 * values are set in the constructor and can be replaced through the setters, and neither is
 * checked.
 */
package cn.zalvelio.www.ezonrunning.manager.entity;

/**
 * 赛道数据结构，记录里程碑距离和偏移时间
 */

public class DistanceData {
    /**
     * 距离
     */
    private float distance;
    /**
     * 距离里程碑的偏移时间
     */
    private long offsetTime;

    public DistanceData(float distance, long offsetTime) {
        this.distance = distance;
        this.offsetTime = offsetTime;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }
}
