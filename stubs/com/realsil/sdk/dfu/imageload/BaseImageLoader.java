package com.realsil.sdk.dfu.imageload;

import android.content.Context;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.ImageFile;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

import java.io.IOException;
import java.util.Locale;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * The base of DfuImageLoader: the checks and the single-image reads it calls. The stand-in does
 * not know the image header layout: the single-image reads find no image (null), and it keeps no
 * per-image versions of the device, so the version compares accept (1) every file.
 */
public class BaseImageLoader {
    /** The code of the stand-in's ic-type mismatch (the loaders' code for an unusable image). */
    private static final int ERROR_IC_TYPE = 4097;

    protected static void checkIcType(int fileIcType, int deviceIcType) throws DfuException {
        if (fileIcType != deviceIcType) {
            throw new DfuException(String.format(Locale.US, "ic type mismatch: file=0x%02X, device=0x%02X",
                    fileIcType, deviceIcType), ERROR_IC_TYPE);
        }
    }

    protected static int compareSubFileVersion(int bitNumber, ImageFile imageFile, OtaDeviceInfo deviceInfo) {
        return 1;
    }

    protected static int compareImageVersion(ImageFile imageFile, OtaDeviceInfo deviceInfo) {
        return 1;
    }

    protected static ImageFile loadAssetImageFile(Context context, int icType, String path, long offset,
                                                  boolean icCheckEnabled) throws IOException {
        return null;
    }

    protected static ImageFile loadImageFile(int icType, String path, long offset, boolean icCheckEnabled)
            throws IOException {
        return null;
    }
}
