package com.realsil.sdk.dfu.image;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * Loads a request's image files. The stand-in reads no image layout (see FirmwareParser), so the
 * list is empty and the caller reports that no image could be loaded.
 */
public final class ImageFileLoader {
    private ImageFileLoader() {
    }

    public static List<ImageFile> load(ImageLoadRequest request) {
        return new ArrayList<>();
    }
}
