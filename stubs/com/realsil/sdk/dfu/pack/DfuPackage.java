package com.realsil.sdk.dfu.pack;

import com.realsil.sdk.dfu.image.ImageLoadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * A package of several firmware files. The stand-in does not know the package layout, so parse
 * finds no package (null) and the loader parses the file itself, as it does for a plain file.
 */
public class DfuPackage {
    private final List<PackItem> packItems = new ArrayList<>();

    public static DfuPackage parse(ImageLoadRequest request) {
        return null;
    }

    public List<PackItem> getPackItems() {
        return packItems;
    }

    @Override
    public String toString() {
        return "DfuPackage{packItems=" + packItems + "}";
    }
}
