package com.realsil.sdk.dfu.image;

import android.content.Context;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * One sub-file of a multi-image firmware file, by its bit number in the file indicator. The
 * stand-in reads no image out of it (see FirmwareParser): both getters give null.
 */
public class ImageEntry {
    public int bitNumber;

    public ImageFile getAssetImageFile(Context context, int icType) {
        return null;
    }

    public ImageFile getImageFile(int icType) {
        return null;
    }
}
