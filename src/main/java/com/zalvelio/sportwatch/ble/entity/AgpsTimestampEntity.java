/*
 * Holds two int values, agpsTime and agpsCalTime, through plain getters and setters; both default
 * to 0 until set, and toString prints them under the label AGPSTimestampEntity.
 */
package com.zalvelio.sportwatch.ble.entity;

public class AgpsTimestampEntity {

    private int agpsTime;
    private int agpsCalTime;

    public int getAgpsCalTime() {
        return agpsCalTime;
    }

    public int getAgpsTime() {
        return agpsTime;
    }

    public void setAgpsCalTime(int agpsCalTime) {
        this.agpsCalTime = agpsCalTime;
    }

    public void setAgpsTime(int agpsTime) {
        this.agpsTime = agpsTime;
    }

    @Override
    public String toString() {
        return "AGPSTimestampEntity{" +
                "agpsTime=" + agpsTime +
                ", agpsCalTime=" + agpsCalTime +
                '}';
    }
}
