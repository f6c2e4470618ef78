package com.realsil.sdk.dfu.image;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 */
public final class ImageIndicatorUtils {
    private ImageIndicatorUtils() {
    }

    /**
     * The file indicator is a bit mask: a sub-file is enabled when its bit is set.
     */
    public static boolean isImageFileEnabled(int indicator, int bitNumber) {
        return bitNumber >= 0 && bitNumber < 32 && ((indicator >>> bitNumber) & 1) == 1;
    }
}
