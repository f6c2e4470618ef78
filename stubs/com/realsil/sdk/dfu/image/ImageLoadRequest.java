package com.realsil.sdk.dfu.image;

import android.content.Context;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * What to load: the file, the checks to run and the device to check against. The file
 * indicator has no setter among the callers: every sub-file is enabled.
 */
public class ImageLoadRequest {
    private Context context;
    private int icType;
    private int fileLocation;
    private int fileType;
    private int imageType;
    private String filePath;
    private String suffix;
    private int fileIndicator = -1;
    private OtaDeviceInfo deviceInfo;
    private boolean versionCheckEnabled;
    private boolean icCheckEnabled;
    private boolean bankCheckEnabled;
    private boolean sectionSizeCheckEnabled;

    public Context getContext() {
        return context;
    }

    public int getIcType() {
        return icType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getFileIndicator() {
        return fileIndicator;
    }

    public OtaDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public boolean isVersionCheckEnabled() {
        return versionCheckEnabled;
    }

    public boolean isIcCheckEnabled() {
        return icCheckEnabled;
    }

    public boolean isBankCheckEnabled() {
        return bankCheckEnabled;
    }

    public static class Builder {
        private final ImageLoadRequest request = new ImageLoadRequest();

        public Builder setPrimaryIcType(int icType) {
            request.icType = icType;
            return this;
        }

        public Builder setFileLocation(int fileLocation) {
            request.fileLocation = fileLocation;
            return this;
        }

        public Builder setFileType(int fileType) {
            request.fileType = fileType;
            return this;
        }

        public Builder setFileSuffix(String suffix) {
            request.suffix = suffix;
            return this;
        }

        public Builder setContext(Context context) {
            request.context = context;
            return this;
        }

        public Builder setImageType(int imageType) {
            request.imageType = imageType;
            return this;
        }

        public Builder setDeviceInfo(OtaDeviceInfo deviceInfo) {
            request.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setIcCheckEnabled(boolean enabled) {
            request.icCheckEnabled = enabled;
            return this;
        }

        public Builder setSectionSizeCheckEnabled(boolean enabled) {
            request.sectionSizeCheckEnabled = enabled;
            return this;
        }

        public Builder setVersionCheckEnabled(boolean enabled) {
            request.versionCheckEnabled = enabled;
            return this;
        }

        public ImageLoadRequest build() {
            return request;
        }
    }
}
