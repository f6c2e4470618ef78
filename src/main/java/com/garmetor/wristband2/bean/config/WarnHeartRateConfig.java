/*
 * Two separate warnings, each with its own switch and threshold, packed by encode into four bytes.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Heart-rate warnings: above dynamicValue while moving, below staticValue at rest.
 * Payload [dynamic enable, dynamic value, static enable, static value].
 */
public class WarnHeartRateConfig {
    private boolean dynamicEnable;
    private int dynamicValue;
    private boolean staticEnable;
    private int staticValue;

    public void setDynamicEnable(boolean dynamicEnable) {
        this.dynamicEnable = dynamicEnable;
    }

    public void setDynamicValue(int dynamicValue) {
        this.dynamicValue = dynamicValue;
    }

    public void setStaticEnable(boolean staticEnable) {
        this.staticEnable = staticEnable;
    }

    public void setStaticValue(int staticValue) {
        this.staticValue = staticValue;
    }

    public byte[] encode() {
        // Each switch comes just before its value. Thresholds take one byte each, so only 0 to 255
        // arrive unchanged; 120 is sent as 0x78.
        return new byte[]{(byte) (dynamicEnable ? 1 : 0), (byte) dynamicValue, (byte) (staticEnable ? 1 : 0), (byte) staticValue};
    }
}
