package com.realsil.sdk.dfu.image;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * One firmware image and the header values that the callers read.
 */
public class ImageFile {
    private final int icType;
    private final int imageId;
    private final int binId;
    private final int imageSize;
    private final int imageVersion;
    private final int multiImgVer;

    public ImageFile(int icType, int imageId, int binId, int imageSize, int imageVersion, int multiImgVer) {
        this.icType = icType;
        this.imageId = imageId;
        this.binId = binId;
        this.imageSize = imageSize;
        this.imageVersion = imageVersion;
        this.multiImgVer = multiImgVer;
    }

    public int getIcType() {
        return icType;
    }

    public int getImageId() {
        return imageId;
    }

    public int getBinId() {
        return binId;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getImageVersion() {
        return imageVersion;
    }

    public int getMultiImgVer() {
        return multiImgVer;
    }
}
