package com.realsil.sdk.dfu.model;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * A DFU run's settings as the callers read them (no caller sets them: the defaults stand).
 */
public class DfuConfig {
    private int manufacturerId;
    private int primaryIcType;
    private int fileLocation;
    private String fileSuffix;
    private boolean icCheckEnabled;
    private boolean sectionSizeCheckEnabled;
    private boolean versionCheckEnabled;
    private boolean throughputEnabled;

    public int getManufacturerId() {
        return manufacturerId;
    }

    public int getPrimaryIcType() {
        return primaryIcType;
    }

    public int getFileLocation() {
        return fileLocation;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public boolean isIcCheckEnabled() {
        return icCheckEnabled;
    }

    public boolean isSectionSizeCheckEnabled() {
        return sectionSizeCheckEnabled;
    }

    public boolean isVersionCheckEnabled() {
        return versionCheckEnabled;
    }

    public boolean isThroughputEnabled() {
        return throughputEnabled;
    }
}
