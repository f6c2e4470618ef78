/*
 * Holds one log entry's millisecond timestamp and text; both fields are public and mutable.
 */
package com.cyrorio.lib.base.log;

/**
 * One entry of the in-app log: when it was logged and its text.
 */
public class LogStruct {
    public long time;
    public String info;

    public LogStruct(long time, String info) {
        this.time = time;
        this.info = info;
    }
}
