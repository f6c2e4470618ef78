/*
 * Immutable pair of the two dial values from the device's reply, read back through plain getters.
 */
package com.garmetor.wristband2.bean;

/**
 * The device's dial (watch face) data: screen type and the version of the tool that built it.
 * Reply [lcd, tool version].
 */
public class DialBinInfo {

    /**
     * Screen type code as sent in the reply's first value.
     */
    private final int lcd;
    private final int toolVersion;

    public DialBinInfo(int lcd, int toolVersion) {
        this.lcd = lcd;
        this.toolVersion = toolVersion;
    }

    public int getLcd() {
        return lcd;
    }

    public int getToolVersion() {
        return toolVersion;
    }
}
