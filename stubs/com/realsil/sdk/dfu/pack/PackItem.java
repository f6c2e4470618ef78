package com.realsil.sdk.dfu.pack;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * One file of a package: where it starts in the package and how long it is.
 */
public class PackItem {
    private final long offset;
    private final long length;

    public PackItem(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "PackItem{offset=" + offset + ", length=" + length + "}";
    }
}
