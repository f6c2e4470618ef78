/*
 * Record of one synced blood-pressure reading, holding sbp and dbp alongside the inherited
 * timestamp.
 */
package com.garmetor.wristband2.bean.data;

public class BloodPressureData extends AbstractData {
    private int sbp;
    private int dbp;

    public int getSbp() {
        return sbp;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public int getDbp() {
        return dbp;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }
}
