/*
 * A plain Serializable value object for one alarm entry, holding an on/off flag, an integer id and
 * two strings whose format is left to the callers that set them, with toString for logging.
 */
package com.zalvelio.sportwatch.ble.protocol.action.entity;

import java.io.Serializable;

public class MultiAlarmClockItem implements Serializable {

    private boolean isOpen;
    private int clockId;
    private String clockTime;
    private String repeatTime;

    public boolean isOpen() {
        return isOpen;
    }

    public int getClockId() {
        return clockId;
    }

    public String getClockTime() {
        return clockTime;
    }

    public String getRepeatTime() {
        return repeatTime;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public void setRepeatTime(String repeatTime) {
        this.repeatTime = repeatTime;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes so that empty values stay visible. A null clockTime
        // or repeatTime prints as 'null' inside the quotes.
        final StringBuilder sb = new StringBuilder("MultiAlarmClockItem{");
        sb.append("isOpen=").append(isOpen);
        sb.append(", clockId=").append(clockId);
        sb.append(", clockTime='").append(clockTime).append('\'');
        sb.append(", repeatTime='").append(repeatTime).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
