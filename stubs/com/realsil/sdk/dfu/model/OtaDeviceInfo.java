package com.realsil.sdk.dfu.model;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * What the device reported for an update; the values stay at their defaults until a device
 * reports them (no caller sets them).
 */
public class OtaDeviceInfo {
    public int otaVersion;
    public int icType;
    public int appFreeBank;
    public int imageVersionIndicator;
    public int updateBankIndicator;

    private final DfuConfig config;
    private final int type;
    private byte[] deviceMac;
    private int noTempImageId;

    public OtaDeviceInfo(DfuConfig config, int type) {
        this.config = config;
        this.type = type;
    }

    public byte[] getDeviceMac() {
        return deviceMac;
    }

    public int getNoTempImageId() {
        return noTempImageId;
    }
}
