/*
 * Base for synced records; subclasses add their own values and share the settable timestamp.
 */
package com.garmetor.wristband2.bean.data;

/**
 * A synced record and the time it belongs to, in milliseconds.
 */
public abstract class AbstractData {

    /**
     * Protected, so subclasses such as OxygenData can read it directly.
     */
    protected long timeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
