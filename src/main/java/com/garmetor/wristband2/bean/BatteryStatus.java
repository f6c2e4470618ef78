/*
 * Immutable battery reading built from the reply's two values; the charging flag is stored but has
 * no getter here.
 */
package com.garmetor.wristband2.bean;

/**
 * Battery reply: [percentage, charging].
 */
public class BatteryStatus {

    private final int percentage;
    private final boolean charging;

    public BatteryStatus(int percentage, boolean charging) {
        this.percentage = percentage;
        this.charging = charging;
    }

    public int getPercentage() {
        return percentage;
    }

}
