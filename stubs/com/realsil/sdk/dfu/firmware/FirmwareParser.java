package com.realsil.sdk.dfu.firmware;

import android.content.Context;

import com.realsil.sdk.dfu.image.ImageEntry;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * The SDK's parser of multi-image firmware files. The stand-in does not know that file layout, so
 * the factories find no multi-image file (null), and the loaders take a file as one image, as
 * they do for any file that is not one.
 */
public class FirmwareParser implements Closeable {
    private final int icType;
    private final List<ImageEntry> entries;
    private final InputStream in;

    private FirmwareParser(int icType, List<ImageEntry> entries, InputStream in) {
        this.icType = icType;
        this.entries = entries;
        this.in = in;
    }

    public static FirmwareParser fromAsset(Context context, String path, InputStream in) {
        return null;
    }

    public static FirmwareParser fromFile(String path) {
        return null;
    }

    public static FirmwareParser fromFileSegment(String path, long offset, long length) {
        return null;
    }

    public int getIcType() {
        return icType;
    }

    public List<ImageEntry> getEntries() {
        return entries;
    }

    /**
     * The entry for a sub-file's bit number, or null.
     */
    public ImageEntry findEntry(int bitNumber) {
        for (ImageEntry entry : entries) {
            if (entry.bitNumber == bitNumber) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            in.close();
        }
    }
}
