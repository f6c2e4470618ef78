/*
 * Holds thirteen user-facing settings as plain fields: seven boolean flags, four of which have
 * companion values (an alarm time, a pair of int bounds, a start and end time, and a plan time),
 * while hasIncomingCall, phoneLost and hasNowTime stand alone. Getters and setters only store and
 * return values, so nothing is derived, ordered or validated here. The class is Serializable, so
 * the whole set moves or is stored as one object.
 */
package com.zalvelio.sportwatch.ble.entity;

import java.io.Serializable;

/**
 * Every field is non-transient and is written by Java serialization, so renaming, removing or
 * retyping one changes the stored form.
 */
public class UserExtend implements Serializable {
    private boolean hasAlarmClock;
    /**
     * Time values are kept as opaque strings; this class neither parses nor validates them, so
     * their format is whatever writer and reader agree on.
     */
    private String timeAlarmClock;
    /**
     * bpmMax and bpmMin are stored as given, with no check that bpmMin is below bpmMax or that
     * either is positive, so any ordering between them is up to the caller.
     */
    private int bpmMax;
    private int bpmMin;
    private boolean hasBpmRemind;
    private boolean hasSedentary;
    private String timeSedentaryStart;
    private String timeSedentaryEnd;
    /**
     * The explicit false initialisers match Java's default for boolean fields, so a new object has
     * every flag off whether or not the field names a value.
     */
    private boolean hasSportPlan = false;
    private String timeSportPlan;
    private boolean hasIncomingCall = false;
    private boolean phoneLost = false;
    private boolean hasNowTime = false;
    
    public int getBpmMax() {
        return bpmMax;
    }

    public int getBpmMin() {
        return bpmMin;
    }

    public String getTimeAlarmClock() {
        return timeAlarmClock;
    }

    public String getTimeSedentaryEnd() {
        return timeSedentaryEnd;
    }

    public String getTimeSedentaryStart() {
        return timeSedentaryStart;
    }

    public String getTimeSportPlan() {
        return timeSportPlan;
    }

    public boolean isHasAlarmClock() {
        return hasAlarmClock;
    }

    public boolean isHasBpmRemind() {
        return hasBpmRemind;
    }

    public boolean isHasIncomingCall() {
        return hasIncomingCall;
    }

    public boolean isHasNowTime() {
        return hasNowTime;
    }

    public boolean isHasSedentary() {
        return hasSedentary;
    }

    public boolean isHasSportPlan() {
        return hasSportPlan;
    }

    public boolean isPhoneLost() {
        return phoneLost;
    }

    public void setBpmMax(int bpmMax) {
        this.bpmMax = bpmMax;
    }

    public void setBpmMin(int bpmMin) {
        this.bpmMin = bpmMin;
    }

    public void setHasAlarmClock(boolean hasAlarmClock) {
        this.hasAlarmClock = hasAlarmClock;
    }

    public void setHasBpmRemind(boolean hasBpmRemind) {
        this.hasBpmRemind = hasBpmRemind;
    }

    public void setHasIncomingCall(boolean hasIncomingCall) {
        this.hasIncomingCall = hasIncomingCall;
    }

    public void setHasNowTime(boolean hasNowTime) {
        this.hasNowTime = hasNowTime;
    }

    public void setHasSedentary(boolean hasSedentary) {
        this.hasSedentary = hasSedentary;
    }

    public void setHasSportPlan(boolean hasSportPlan) {
        this.hasSportPlan = hasSportPlan;
    }

    public void setPhoneLost(boolean phoneLost) {
        this.phoneLost = phoneLost;
    }

    public void setTimeAlarmClock(String timeAlarmClock) {
        this.timeAlarmClock = timeAlarmClock;
    }

    public void setTimeSedentaryEnd(String timeSedentaryEnd) {
        this.timeSedentaryEnd = timeSedentaryEnd;
    }

    public void setTimeSedentaryStart(String timeSedentaryStart) {
        this.timeSedentaryStart = timeSedentaryStart;
    }

    public void setTimeSportPlan(String timeSportPlan) {
        this.timeSportPlan = timeSportPlan;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields, with the time strings quoted so an empty value shows as ''
        // and can be told apart from null.
        return "UserExtend{" +
                "hasAlarmClock=" + hasAlarmClock +
                ", timeAlarmClock='" + timeAlarmClock + '\'' +
                ", bpmMax=" + bpmMax +
                ", bpmMin=" + bpmMin +
                ", hasBpmRemind=" + hasBpmRemind +
                ", hasSedentary=" + hasSedentary +
                ", timeSedentaryStart='" + timeSedentaryStart + '\'' +
                ", timeSedentaryEnd='" + timeSedentaryEnd + '\'' +
                ", hasSportPlan=" + hasSportPlan +
                ", timeSportPlan='" + timeSportPlan + '\'' +
                ", hasIncomingCall=" + hasIncomingCall +
                ", phoneLost=" + phoneLost +
                ", hasNowTime=" + hasNowTime +
                '}';
    }
}
