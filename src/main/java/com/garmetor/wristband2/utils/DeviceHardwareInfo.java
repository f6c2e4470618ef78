/*
 * Holds a device address and its hardware info string, with one static slot for the latest record
 * that any thread can set or read.
 */
package com.garmetor.wristband2.utils;

/**
 * The hardware info (version string) of the device connected last, kept once its config has been
 * read.
 */
public class DeviceHardwareInfo {

    /**
     * Volatile, so a value set on one thread is seen by readers on others; null until setLast is
     * first called.
     */
    private static volatile DeviceHardwareInfo last;

    private final String address;
    private final String hardwareInfo;

    public DeviceHardwareInfo(String address, String hardwareInfo) {
        this.address = address;
        this.hardwareInfo = hardwareInfo;
    }

    public static DeviceHardwareInfo getLast() {
        return last;
    }

    public static void setLast(DeviceHardwareInfo info) {
        last = info;
    }


    public String getHardwareInfo() {
        return hardwareInfo;
    }
}
