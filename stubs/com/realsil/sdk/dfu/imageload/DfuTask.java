package com.realsil.sdk.dfu.imageload;

import android.content.Context;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.ImageFile;
import com.realsil.sdk.dfu.internal.callback.DfuCallback;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

import java.util.List;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * The base of ScanningDfuTask: the task's state, its settings, the device and the images, and the
 * progress over the image files. Subclasses say what a connection does (handleConnected).
 */
public abstract class DfuTask {
    public final Context context;
    public final DfuConfig config;
    public final DfuCallback listener;
    public final Object remoteLock = new Object();
    public volatile boolean remoteBusy;
    public volatile boolean aborted;
    public boolean debug;
    public int processState;
    public int errorCode;
    public int otaMode;
    public int fileType;
    public int imageType;
    public String deviceAddress;
    public String targetAddress;
    public String deviceName;
    public OtaDeviceInfo deviceInfo;
    public List<ImageFile> imageFiles;
    public ImageFile currentImageFile;
    public ImageFile nextImageFile;
    private final Progress progress = new Progress();

    public DfuTask(Context context, DfuConfig config, DfuCallback listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    public abstract void handleConnected();

    /**
     * Clears a finished run's abort and error.
     */
    public void initialize() {
        aborted = false;
        errorCode = 0;
    }

    /**
     * 0 when the task can run; the base needs a config (else 4097).
     */
    public int validateParams() {
        return config == null ? 4097 : 0;
    }

    public DfuConfig getDfuConfig() {
        return config;
    }

    public OtaDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setState(int state) {
        processState = state;
    }

    public Progress getProgress() {
        return progress;
    }

    /**
     * The stand-in knows no image check beyond the loader's; it accepts the image.
     */
    public void verifyImage(ImageFile imageFile) throws DfuException {
    }

    /**
     * The progress over a run's image files.
     */
    public static class Progress {
        private int maxFileCount;
        private int currentFileIndex;
        private int nextFileIndex;
        private int imageId;
        private int imageSize;
        private int imageVersion;
        private boolean throughputEnabled;

        public int getMaxFileCount() {
            return maxFileCount;
        }

        public void setMaxFileCount(int maxFileCount) {
            this.maxFileCount = maxFileCount;
        }

        public int getNextFileIndex() {
            return nextFileIndex;
        }

        public void setCurrentFileIndex(int currentFileIndex) {
            this.currentFileIndex = currentFileIndex;
        }

        public void initialize(int imageId, int imageSize, int imageVersion, boolean throughputEnabled) {
            this.imageId = imageId;
            this.imageSize = imageSize;
            this.imageVersion = imageVersion;
            this.throughputEnabled = throughputEnabled;
        }

        @Override
        public String toString() {
            return "Progress{file " + currentFileIndex + " of " + maxFileCount + ", next=" + nextFileIndex
                    + ", imageId=" + imageId + ", imageSize=" + imageSize + ", imageVersion=" + imageVersion
                    + ", throughput=" + throughputEnabled + "}";
        }
    }
}
