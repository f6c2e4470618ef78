/*
 * A Serializable record of one session's summary counts, made of a long start timestamp and five
 * int fields that are set one by one through setters and read back through getters. toString
 * produces a single-line dump in declaration order. Every field is zero until it is set, and none
 * is transient, so Java serialization writes all six.
 */
package com.zalvelio.sportwatch.ble.protocol.action.entity;

import java.io.Serializable;

public class RopeEntity implements Serializable {

    /**
     * 起始时间戳
     */
    private long startTimestamp;
    /**
     * 运动时长
     */
    private int sportTime;
    /**
     * 一共跳了多少个
     */
    private int totalJump;
    /**
     * 有多少次不规范
     */
    private int breakJump;
    /**
     * 最大连跳个数
     */
    private int maxComboJump;
    /**
     * 运动模式
     */
    private int sportMode;

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public int getSportTime() {
        return sportTime;
    }

    /**
     * Nothing here ties totalJump to breakJump or maxComboJump. Any consistency between them rests
     * with whoever calls the setters.
     */
    public int getTotalJump() {
        return totalJump;
    }

    public int getBreakJump() {
        return breakJump;
    }

    public int getMaxComboJump() {
        return maxComboJump;
    }

    public int getSportMode() {
        return sportMode;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setTotalJump(int totalJump) {
        this.totalJump = totalJump;
    }

    public void setBreakJump(int breakJump) {
        this.breakJump = breakJump;
    }

    public void setMaxComboJump(int maxComboJump) {
        this.maxComboJump = maxComboJump;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    @Override
    public String toString() {
        // Field order follows the declarations, so a fresh instance prints
        // RopeEntity{startTimestamp=0, sportTime=0, totalJump=0, breakJump=0, maxComboJump=0,
        // sportMode=0}.
        final StringBuilder sb = new StringBuilder("RopeEntity{");
        sb.append("startTimestamp=").append(startTimestamp);
        sb.append(", sportTime=").append(sportTime);
        sb.append(", totalJump=").append(totalJump);
        sb.append(", breakJump=").append(breakJump);
        sb.append(", maxComboJump=").append(maxComboJump);
        sb.append(", sportMode=").append(sportMode);
        sb.append('}');
        return sb.toString();
    }
}
