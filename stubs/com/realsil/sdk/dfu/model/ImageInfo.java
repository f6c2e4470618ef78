package com.realsil.sdk.dfu.model;

import com.realsil.sdk.dfu.image.ImageEntry;
import com.realsil.sdk.dfu.image.ImageFile;

import java.util.List;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * What an image load found (the loaders fill in the fields).
 */
public class ImageInfo {
    public String filePath;
    public String fileName;
    public long fileSize;
    public int icType;
    public int multiImgVer;
    public boolean xmlSupport;
    public boolean lowVersion;
    public List<ImageEntry> allEntries;
    public List<ImageEntry> entries;
    public List<ImageFile> imageFiles;
    public List<ImageFile> validImageFiles;
}
