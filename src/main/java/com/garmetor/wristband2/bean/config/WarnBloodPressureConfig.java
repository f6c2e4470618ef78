/*
 * Mutable limits, set one by one and packed by encode in a fixed order.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Blood-pressure warning limits. Payload [enable, sbp upper, sbp lower, dbp upper, dbp lower].
 */
public class WarnBloodPressureConfig {
    private boolean enable;
    private int sbpUpperLimit;
    private int sbpLowerLimit;
    private int dbpUpperLimit;
    private int dbpLowerLimit;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSbpUpperLimit(int sbpUpperLimit) {
        this.sbpUpperLimit = sbpUpperLimit;
    }

    public void setSbpLowerLimit(int sbpLowerLimit) {
        this.sbpLowerLimit = sbpLowerLimit;
    }

    public void setDbpUpperLimit(int dbpUpperLimit) {
        this.dbpUpperLimit = dbpUpperLimit;
    }

    public void setDbpLowerLimit(int dbpLowerLimit) {
        this.dbpLowerLimit = dbpLowerLimit;
    }

    public byte[] encode() {
        // Each limit is one byte, so values above 255 keep only their low 8 bits, and 300 is sent
        // as 44. The sbp pair comes before the dbp pair, with the upper limit first in each pair.
        return new byte[]{(byte) (enable ? 1 : 0), (byte) sbpUpperLimit, (byte) sbpLowerLimit,
                (byte) dbpUpperLimit, (byte) dbpLowerLimit};
    }
}
