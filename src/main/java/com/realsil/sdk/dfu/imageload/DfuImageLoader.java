/*
 * Builds an ImageInfo that says which firmware images in an OTA file should be sent to a device.
 * The file comes either from an Android asset (loadImageInfo) or from a filesystem path that may
 * hold a multi-item package (loadPackageInfo). Both paths first validate the input, then try a
 * FirmwareParser, and fall back to loading the whole file as one image when no parser is produced.
 * Sub-images are filtered by the request's file-indicator bitmask, then by the device's OTA
 * version scheme, its free bank and a version comparison. Every loaded candidate goes into
 * imageFiles, but only accepted ones go into validImageFiles and entries. loadFileInfo does the
 * path, suffix and existence checks that loadPackageInfo relies on.
 */
package com.realsil.sdk.dfu.imageload;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.ImageEntry;
import com.realsil.sdk.dfu.image.ImageFile;
import com.realsil.sdk.dfu.image.ImageIndicatorUtils;
import com.realsil.sdk.dfu.image.ImageLoadRequest;
import com.realsil.sdk.dfu.model.ImageInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.firmware.FirmwareParser;
import com.realsil.sdk.dfu.pack.DfuPackage;
import com.realsil.sdk.dfu.pack.PackItem;
import com.realsil.sdk.dfu.utils.DfuFileUtils;

import support.core.android.base.log.SdkLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static helpers, which rely on checkIcType, compareSubFileVersion, compareImageVersion
 * and the load*ImageFile methods inherited from BaseImageLoader.
 */
public class DfuImageLoader
        extends BaseImageLoader {
    /**
     * Reads the file through the context's AssetManager. It throws DfuException with code 4097 for
     * a missing context, 4098 for an empty path, 4099 for a wrong suffix and 278 when everything
     * is too old. If the asset cannot be opened it returns null instead of throwing, so callers
     * must handle a null result.
     */
    public static ImageInfo loadImageInfo(ImageLoadRequest request)
            throws DfuException {
        Context context = request.getContext();
        int icType = request.getIcType();
        String fileDir = request.getFilePath();
        String suffix = request.getSuffix();
        int imageIndicator = request.getFileIndicator();
        OtaDeviceInfo deviceInfo = request.getDeviceInfo();
        // These three switches decide which filters run later: the version comparison, the IC type
        // match and the free-bank selection for subfiles 1 and 2.
        boolean isVersionChecked = request.isVersionCheckEnabled();
        boolean isIcTypeChecked = request.isIcCheckEnabled();
        boolean checkFreeBank = request.isBankCheckEnabled();

        // A context is required because the file is opened through the context's AssetManager and
        // later read by FirmwareParser.fromAsset.
        if (null == context) {
            throw new DfuException("invalid context", 4097);
        }
        if (TextUtils.isEmpty(fileDir)) {
            throw new DfuException("invalid path", 4098);
        }

        String tempSuffix = FileUtils.getSuffix(fileDir);
        // The suffix match ignores case, so a path ending in "BIN" passes when the request's
        // suffix is "bin". A null suffix from FileUtils.getSuffix is rejected.
        if (tempSuffix == null || !tempSuffix.equalsIgnoreCase(suffix)) {
            SdkLogger.warn("the file suffix is not right, suffix=" + tempSuffix);
            throw new DfuException("invalid suffix", 4099);
        }

        // The opened stream is handed to FirmwareParser.fromAsset below rather than read here.
        InputStream is = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open(fileDir);
        } catch (IOException e) {
            SdkLogger.error(e.toString());
            e.printStackTrace();
            // An asset that cannot be opened yields a null ImageInfo rather than a DfuException.
            return null;
        }

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.filePath = fileDir;
        imageInfo.fileName = DfuFileUtils.getFileName(fileDir);
        List<ImageEntry> entries = new ArrayList<>();
        List<ImageFile> imageFiles = new ArrayList<>();
        List<ImageFile> validImageFiles = new ArrayList<>();
        // Without device info, otaVersion stays 0 and the request's icType is kept. With device
        // info, both come from the device, so the local icType later means the device's IC type in
        // checkIcType.
        int otaVersion = 0;
        if (null != deviceInfo) {
            otaVersion = deviceInfo.otaVersion;
            icType = deviceInfo.icType;
            imageInfo.icType = icType;
        } else {
            imageInfo.icType = icType;
        }

        final String msg1 = String.format(Locale.US, "device >> otaVersion=%d, icType=0x%02X",
                otaVersion, icType);
        SdkLogger.info(msg1);
        final String msg2 =
                String.format(Locale.US, "fileIndicator=0x%08X, filePath=%s, versionCheckEnabled=%b",
                        imageIndicator, fileDir, isVersionChecked);
        SdkLogger.info(msg2);

        boolean anyLowImageVersion = false;
        // A null parser sends control to the single-image fallback in the else branch.
        FirmwareParser parser = FirmwareParser.fromAsset(context, fileDir, is);
        if (null != parser) {
            imageInfo.xmlSupport = true;
            // The IC type read from the file replaces the device's in imageInfo, while the local
            // icType still holds the device's value for the comparison below.
            imageInfo.icType = parser.getIcType();
            imageInfo.allEntries = parser.getEntries();
            if (isIcTypeChecked && null != deviceInfo) {
                checkIcType(imageInfo.icType, icType);
            }

            // OTA version 0 walks the file's own entries in their stored order.
            if (otaVersion == 0) {
                List subFiles = parser.getEntries();
                if (null != subFiles && subFiles.size() > 0) {
                    for (int i = 0; i < subFiles.size(); i++) {

                        ImageEntry entry = (ImageEntry) subFiles.get(i);

                        int bitNumber = entry.bitNumber;
                        // An entry is kept only if its bitNumber is enabled in the request's
                        // indicator bitmask.
                        if (!ImageIndicatorUtils.isImageFileEnabled(imageIndicator, bitNumber)) {
                            SdkLogger.info("image file disable: bitNumber=" + bitNumber);
                            continue;
                        }

                        // Every enabled entry that yields an image is added to imageFiles, even if
                        // the bank or version checks below drop it, so imageFiles can be larger
                        // than validImageFiles.
                        ImageFile imageFile = entry.getAssetImageFile(context, imageInfo.icType);
                        if (null != imageFile) {
                            imageFiles.add(imageFile);
                            // The bank filter applies only to IC types up to 3 and only to
                            // bitNumbers 1 and 2. With appFreeBank 0, subfile 1 is kept and
                            // subfile 2 is skipped, and with appFreeBank 1 the reverse. Without
                            // device info both are kept. A file skipped here does not set
                            // anyLowImageVersion.
                            if (checkFreeBank && imageInfo.icType <= 3) {
                                if (bitNumber == 1) {
                                    // skip subfile 1 unless bank 0 is the free bank
                                    if (null != deviceInfo
                                            && deviceInfo.appFreeBank != 0) {
                                        SdkLogger.debug("ignore subfile, appFreeBank=" + deviceInfo.appFreeBank);
                                        continue;
                                    }
                                } else if (bitNumber == 2) {
                                    // skip subfile 2 unless bank 1 is the free bank
                                    if (null != deviceInfo
                                            && deviceInfo.appFreeBank != 1) {
                                        SdkLogger.debug("ignore subfile, appFreeBank=" + deviceInfo.appFreeBank);
                                        continue;
                                    }
                                }
                            }

                            // A state of 1 from compareSubFileVersion accepts the file. Any other
                            // value drops it and records that some image was too old.
                            if (isVersionChecked) {
                                int state = compareSubFileVersion(bitNumber, imageFile, deviceInfo);
                                if (1 != state) {
                                    anyLowImageVersion = true;
                                } else {
                                    validImageFiles.add(imageFile);
                                    entries.add(entry);
                                }
                            } else {
                                validImageFiles.add(imageFile);
                                entries.add(entry);
                            }
                        }
                    }
                }
            } else if (otaVersion == 1) {
                // OTA version 1 lets the device drive the choice: 16 slots, each with a 2-bit code
                // in imageVersionIndicator. For example, an indicator value of 6 gives slot 0 code
                // 2, so bitNumber 0, and slot 1 code 1, so bitNumber 17. deviceInfo is non-null
                // here because otaVersion can only be 1 when it came from the device.
                for (int i = 0; i < 16; i++) {
                    int bitNumber;
                    int indicator = (deviceInfo.imageVersionIndicator >> (i * 2)) & 0x3;

                    // Code 0 follows updateBankIndicator: a value of 2 selects the upper bit range
                    // (i + 16), and any other value selects i. Codes 2 and 3 also map to i.
                    if (indicator == 0) {
                        if (deviceInfo.updateBankIndicator == 2) {
                            bitNumber = i + 16;
                        } else {
                            bitNumber = i;
                        }
                    } else if (indicator == 1) {
                        bitNumber = i + 16;
                    } else {
                        bitNumber = i;
                    }

                    if (!ImageIndicatorUtils.isImageFileEnabled(imageIndicator, bitNumber)) {
                        SdkLogger.info("image file disable: bitNumber=" + bitNumber);
                        continue;
                    }

                    // If the file has no entry for the chosen bitNumber, the slot is skipped
                    // silently.
                    ImageEntry entry = parser.findEntry(bitNumber);
                    ImageFile imageFile = null;
                    if (null != entry) {
                        imageFile = entry.getAssetImageFile(context, imageInfo.icType);
                    }

                    if (null != imageFile) {
                        imageFiles.add(imageFile);
                        if (isVersionChecked) {
                            int state = compareSubFileVersion(bitNumber, imageFile, deviceInfo);
                            if (1 != state) {
                                anyLowImageVersion = true;
                                // A too-old image stays in imageFiles but never reaches
                                // validImageFiles or entries.
                                continue;
                            }

                            validImageFiles.add(imageFile);
                            entries.add(entry);
                        } else {
                            validImageFiles.add(imageFile);
                            entries.add(entry);
                        }
                    }
                }
            } else if (otaVersion == 2) {
                List subFiles = parser.getEntries();
                if (null != subFiles && subFiles.size() > 0) {
                    for (int i = 0; i < subFiles.size(); i++) {

                        ImageEntry entry = (ImageEntry) subFiles.get(i);

                        int bitNumber = entry.bitNumber;
                        if (!ImageIndicatorUtils.isImageFileEnabled(imageIndicator, bitNumber)) {
                            SdkLogger.info("image file disable: bitNumber=" + bitNumber);
                            continue;
                        }

                        ImageFile imageFile = entry.getAssetImageFile(context, imageInfo.icType);
                        if (null != imageFile) {
                            imageFiles.add(imageFile);
                            if (isVersionChecked) {
                                int state = compareSubFileVersion(bitNumber, imageFile, deviceInfo);
                                if (1 != state) {
                                    anyLowImageVersion = true;
                                } else {
                                    validImageFiles.add(imageFile);
                                    entries.add(entry);
                                }
                            } else {
                                validImageFiles.add(imageFile);
                                entries.add(entry);
                            }
                        }
                    }
                }
            }
            // The parser is closed once, whichever OTA version ran. A failure to close is only
            // logged, so the result is still returned.
            try {
                parser.close();
            } catch (IOException e) {
                e.printStackTrace();
                SdkLogger.error(e.toString());
            }
        } else {
            try {
                // Fallback: the whole asset is loaded as one image from offset 0, using the
                // device's or request's icType, since the parser did not supply one. An
                // IOException becomes a DfuException with code 4097.
                ImageFile imageFile = loadAssetImageFile(context, imageInfo.icType, fileDir, 0L,
                        isIcTypeChecked);
                if (null != imageFile) {
                    imageFiles.add(imageFile);
                    // On this path the IC type and multiImgVer come from the loaded image itself.
                    imageInfo.icType = imageFile.getIcType();
                    imageInfo.multiImgVer = imageFile.getMultiImgVer();

                    if (isIcTypeChecked && null != deviceInfo) {
                        checkIcType(imageInfo.icType, icType);
                    }

                    if (isVersionChecked) {
                        // A single image is compared with compareImageVersion instead of the
                        // per-subfile comparison.
                        int state = compareImageVersion(imageFile, deviceInfo);
                        if (1 != state) {
                            anyLowImageVersion = true;
                        } else {
                            validImageFiles.add(imageFile);
                        }
                    } else {
                        validImageFiles.add(imageFile);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new DfuException(e.getMessage(), 4097);
            }
        }

        // All three conditions must hold. If nothing was loaded at all, anyLowImageVersion stays
        // false and the method returns empty lists instead of throwing.
        if (isVersionChecked && anyLowImageVersion && validImageFiles.size() < 1) {
            // every image file is older than the one on the device
            SdkLogger.warn("LOW IMAGE VERSION");
            throw new DfuException("LOW IMAGE VERSION",
                    278);
        }

        // On this path lowVersion and fileSize are not assigned; only the three lists are.
        imageInfo.imageFiles = imageFiles;
        imageInfo.validImageFiles = validImageFiles;
        imageInfo.entries = entries;
        return imageInfo;
    }

    /**
     * Checks a filesystem path for an empty value (4098), a wrong suffix (4099, ignoring case) and
     * a missing file (4100). It then fills only the path, name and size, without reading the
     * contents.
     */
    public static ImageInfo loadFileInfo(String filePath, String suffix)
            throws DfuException {
        if (TextUtils.isEmpty(filePath)) {
            throw new DfuException("invalid path", 4098);
        }

        String tempSuffix = FileUtils.getSuffix(filePath);
        if (tempSuffix == null || !tempSuffix.equalsIgnoreCase(suffix)) {
            SdkLogger.warn("the file suffix is not right, suffix=" + tempSuffix);
            throw new DfuException("invalid suffix", 4099);
        }

        File file = new File(filePath);
        if (!file.exists()) {
            throw new DfuException("image file not exist", 4100);
        }

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.filePath = file.getPath();
        imageInfo.fileName = file.getName();
        // The size is the file's length in bytes as File.length reports it.
        imageInfo.fileSize = file.length();

        return imageInfo;
    }


    /**
     * Same selection rules as loadImageInfo, but it reads from the filesystem and first checks for
     * a DfuPackage container. Unlike the asset path, it also records lowVersion and fileSize
     * through loadFileInfo.
     */
    public static ImageInfo loadPackageInfo(ImageLoadRequest request)
            throws DfuException {
        request.getContext();
        int icType = request.getIcType();
        String packagePath = request.getFilePath();
        String suffix = request.getSuffix();
        int imageIndicator = request.getFileIndicator();
        OtaDeviceInfo deviceInfo = request.getDeviceInfo();
        boolean isVersionChecked = request.isVersionCheckEnabled();
        boolean isIcTypeChecked = request.isIcCheckEnabled();
        boolean checkFreeBank = request.isBankCheckEnabled();

        // Path, suffix and existence are validated here before any parsing, so a bad path throws
        // 4098, 4099 or 4100 and never returns null.
        ImageInfo imageInfo = loadFileInfo(packagePath, suffix);
        String msg = String.format(Locale.US,
                "fileIndicator=0x%08X, filePath=%s, versionCheckEnabled=%b, icCheckEnabled=%b, bankCheckEnabled=%b",
                imageIndicator, packagePath, isVersionChecked, isIcTypeChecked, checkFreeBank);
        SdkLogger.info(msg);
        List<ImageEntry> entries = new ArrayList<>();
        List<ImageFile> imageFiles = new ArrayList<>();
        List<ImageFile> validImageFiles = new ArrayList<>();
        int otaVersion = 0;
        if (null != deviceInfo) {
            otaVersion = deviceInfo.otaVersion;
            icType = deviceInfo.icType;
        }
        // icType is the device's when device info exists and the request's otherwise. The parser
        // may replace it below.
        imageInfo.icType = icType;
        String msg1 = String.format(Locale.US, "device >> otaVersion=%d, icType=0x%02X",
                otaVersion,
                icType);
        SdkLogger.info(msg1);

        // A null package means the file is not a package container, and the whole file is given to
        // the parser.
        DfuPackage dfuPackage = DfuPackage.parse(request);
        FirmwareParser parser = null;
        if (null == dfuPackage) {
            // not a package: parse the file itself
            parser = FirmwareParser.fromFile(packagePath);
        } else {
            SdkLogger.info(dfuPackage.toString());
            // only the first pack item is used
            List<PackItem> items = dfuPackage.getPackItems();

            if (null != items && items.size() > 0) {
                PackItem item = items.get(0);
                // The parser reads only the byte range given by the first item's offset and length
                // within the package file.
                parser = FirmwareParser.fromFileSegment(request.getFilePath(),
                        item.getOffset(), item.getLength());
            } else {
                SdkLogger.debug("no pack item exist");
                // A package with no items falls back to parsing the whole file.
                parser = FirmwareParser.fromFile(packagePath);
            }
        }

        boolean anyLowImageVersion = false;
        if (null != parser) {
            imageInfo.xmlSupport = true;
            imageInfo.icType = parser.getIcType();
            imageInfo.allEntries = parser.getEntries();

            if (isIcTypeChecked && null != deviceInfo) {
                checkIcType(imageInfo.icType, icType);
            }

            if (otaVersion == 0) {
                List subFiles = parser.getEntries();
                if (null != subFiles && subFiles.size() > 0) {
                    for (int i = 0; i < subFiles.size(); i++) {

                        ImageEntry entry = (ImageEntry) subFiles.get(i);

                        int bitNumber = entry.bitNumber;
                        if (!ImageIndicatorUtils.isImageFileEnabled(imageIndicator, bitNumber)) {
                            SdkLogger.info("image file disable: bitNumber=" + bitNumber);
                            continue;
                        }

                        // getImageFile reads from the filesystem, where the asset path uses
                        // getAssetImageFile. The filters around it are the same as in
                        // loadImageInfo.
                        ImageFile imageFile = entry.getImageFile(imageInfo.icType);
                        if (null != imageFile) {
                            imageFiles.add(imageFile);
                            // Same free-bank rule: IC types up to 3, subfile 1 needs appFreeBank
                            // 0, and subfile 2 needs appFreeBank 1.
                            if (checkFreeBank && imageInfo.icType <= 3) {
                                if (bitNumber == 1) {
                                    // skip subfile 1 unless bank 0 is the free bank
                                    if (null != deviceInfo
                                            && deviceInfo.appFreeBank != 0) {
                                        SdkLogger.debug("ignore subfile, appFreeBank=" + deviceInfo.appFreeBank);
                                        continue;
                                    }
                                } else if (bitNumber == 2) {
                                    // skip subfile 2 unless bank 1 is the free bank
                                    if (null != deviceInfo
                                            && deviceInfo.appFreeBank != 1) {
                                        SdkLogger.debug("ignore subfile, appFreeBank=" + deviceInfo.appFreeBank);
                                        continue;
                                    }
                                }
                            }

                            if (isVersionChecked) {
                                int state = compareSubFileVersion(bitNumber, imageFile, deviceInfo);
                                if (1 != state) {
                                    anyLowImageVersion = true;
                                } else {
                                    validImageFiles.add(imageFile);
                                    entries.add(entry);
                                }
                            } else {
                                validImageFiles.add(imageFile);
                                entries.add(entry);
                            }
                        }
                    }
                }
            } else if (otaVersion == 1) {
                // Same 2-bit-per-slot mapping as the asset path. Code 1 gives i + 16, code 0
                // depends on updateBankIndicator, and other codes give i.
                for (int i = 0; i < 16; i++) {
                    int bitNumber;
                    int indicator = (deviceInfo.imageVersionIndicator >> (i * 2)) & 0x3;

                    if (indicator == 0) {
                        if (deviceInfo.updateBankIndicator == 2) {
                            bitNumber = i + 16;
                        } else {
                            bitNumber = i;
                        }
                    } else if (indicator == 1) {
                        bitNumber = i + 16;
                    } else {
                        bitNumber = i;
                    }

                    if (!ImageIndicatorUtils.isImageFileEnabled(imageIndicator, bitNumber)) {
                        SdkLogger.info("image file disable: bitNumber=" + bitNumber);
                        continue;
                    }

                    ImageEntry entry = parser.findEntry(bitNumber);
                    ImageFile imageFile = null;
                    if (null != entry) {
                        imageFile = entry.getImageFile(imageInfo.icType);
                    }

                    if (null != imageFile) {
                        imageFiles.add(imageFile);
                        if (isVersionChecked) {
                            int state = compareSubFileVersion(bitNumber, imageFile, deviceInfo);
                            if (1 != state) {
                                anyLowImageVersion = true;
                                continue;
                            }

                            validImageFiles.add(imageFile);
                            entries.add(entry);
                        } else {
                            validImageFiles.add(imageFile);
                            entries.add(entry);
                        }
                    }
                }
            } else if (otaVersion == 2) {
                // Version 2 walks the file's entries with no bank filter.
                List subFiles = parser.getEntries();
                if (null != subFiles && subFiles.size() > 0) {
                    for (int i = 0; i < subFiles.size(); i++) {

                        ImageEntry entry = (ImageEntry) subFiles.get(i);

                        int bitNumber = entry.bitNumber;
                        if (!ImageIndicatorUtils.isImageFileEnabled(imageIndicator, bitNumber)) {
                            SdkLogger.info("image file disable: bitNumber=" + bitNumber);
                            continue;
                        }

                        ImageFile imageFile = entry.getImageFile(imageInfo.icType);
                        if (null != imageFile) {
                            imageFiles.add(imageFile);
                            if (isVersionChecked) {
                                int state = compareSubFileVersion(bitNumber, imageFile, deviceInfo);
                                if (1 != state) {
                                    anyLowImageVersion = true;
                                } else {
                                    validImageFiles.add(imageFile);
                                    entries.add(entry);
                                }
                            } else {
                                validImageFiles.add(imageFile);
                                entries.add(entry);
                            }
                        }
                    }
                }
            }
            // Closing errors are logged and do not stop the method from returning.
            try {
                parser.close();
            } catch (IOException e) {
                e.printStackTrace();
                SdkLogger.error(e.toString());
            }
        } else {
            try {
                // The fallback loads packagePath from offset 0, which is the whole file and not a
                // pack item's segment.
                ImageFile imageFile = loadImageFile(imageInfo.icType, packagePath, 0L,
                        isIcTypeChecked);
                if (null != imageFile) {
                    imageFiles.add(imageFile);
                    imageInfo.icType = imageFile.getIcType();
                    imageInfo.multiImgVer = imageFile.getMultiImgVer();

                    if (isIcTypeChecked && null != deviceInfo) {
                        checkIcType(imageInfo.icType, icType);
                    }

                    if (isVersionChecked) {
                        int state = compareImageVersion(imageFile, deviceInfo);
                        if (1 != state) {
                            anyLowImageVersion = true;
                        } else {
                            validImageFiles.add(imageFile);
                        }
                    } else {
                        validImageFiles.add(imageFile);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new DfuException(e.getMessage(), 4097);
            }
        }
        // Throws 278 only when version checking is on, something was rejected as low, and nothing
        // valid remains.
        if (isVersionChecked && anyLowImageVersion && validImageFiles.size() < 1) {
            // every image file is older than the one on the device
            SdkLogger.warn("LOW IMAGE VERSION");
            throw new DfuException("LOW IMAGE VERSION",
                    278);
        }

        // Records whether any image was dropped for its version, even when others remain valid, so
        // callers can tell that a partial set was selected.
        imageInfo.lowVersion = anyLowImageVersion;
        imageInfo.imageFiles = imageFiles;
        imageInfo.validImageFiles = validImageFiles;
        imageInfo.entries = entries;
        return imageInfo;
    }
}
