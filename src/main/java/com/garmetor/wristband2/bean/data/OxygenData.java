/*
 * Synced oxygen value with its inherited timestamp; toString prints both.
 */
package com.garmetor.wristband2.bean.data;

public class OxygenData extends AbstractData {
    private int oxygen;

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    @Override
    public String toString() {
        return "OxygenData{time=" + timeStamp + ", oxygen=" + oxygen + "}";
    }
}
