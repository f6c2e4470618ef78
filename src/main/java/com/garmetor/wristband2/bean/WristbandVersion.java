/*
 * Wraps the raw version string and slices it into fixed-width fields by character position. Every
 * getter goes through field, which returns an empty string when the raw string is null or too
 * short, so a short string never throws. The extension field is read as hex, and each feature
 * check tests one bit of it. is_version_update_enabled compares two such strings field by field to
 * decide whether the second is newer.
 */
package com.garmetor.wristband2.bean;

/**
 * The device's version string (its hardware info), 76 characters:
 * project (6) | hardware (10) | patch (6) | flash (6) | app (6) | serial (6) |
 * extension (20 hex digits, feature bits) | page support (8 hex digits) | reserved (8).
 */
public class WristbandVersion {

    /**
     * Length the update check requires; WristbandConfig also uses it as the size of the version
     * prefix in its reply.
     */
    public static final int RAW_LENGTH = 76;

    /**
     * Bit positions within the extension field, numbered from its least significant bit.
     */
    private static final int EXT_NOT_DISTURB = 0;
    private static final int EXT_WARN_HEART_RATE = 1;
    private static final int EXT_WEATHER = 2;
    private static final int EXT_SPORT = 3;
    private static final int EXT_HEART_RATE = 4;
    private static final int EXT_DYNAMIC_HEART_RATE = 5;
    private static final int EXT_STEP_EXTRA = 6;

    private final String rawVersion;

    public WristbandVersion(String rawVersion) {
        this.rawVersion = rawVersion;
    }

    /**
     * True when newInfo is the same project and hardware as current, with a higher patch, flash or
     * app version. A string shorter than RAW_LENGTH gives false.
     */
    public static boolean is_version_update_enabled(String current, String newInfo) {
        if (current == null || newInfo == null || current.length() < RAW_LENGTH || newInfo.length() < RAW_LENGTH) {
            return false;
        }
        WristbandVersion old = new WristbandVersion(current);
        WristbandVersion latest = new WristbandVersion(newInfo);
        // A different project or hardware segment always gives false, however high the versions
        // are.
        if (!old.getProject().equals(latest.getProject()) || !old.getHardware().equals(latest.getHardware())) {
            return false;
        }
        // Fields compare as strings. For fixed-width digit strings this matches numeric order, so
        // 000102 beats 000099. A single higher field is enough for true, even if another field is
        // lower.
        return latest.getPatch().compareTo(old.getPatch()) > 0
                || latest.getFlash().compareTo(old.getFlash()) > 0
                || latest.getApp().compareTo(old.getApp()) > 0;
    }

    private String field(int start, int end) {
        // end is exclusive; a raw string shorter than end gives an empty field rather than a
        // partial one.
        return rawVersion == null || rawVersion.length() < end ? "" : rawVersion.substring(start, end);
    }

    public String getRawVersion() {
        return rawVersion;
    }

    public String getProject() {
        return field(0, 6);
    }

    public String getHardware() {
        return field(6, 16);
    }

    public String getPatch() {
        return field(16, 22);
    }

    public String getFlash() {
        return field(22, 28);
    }

    public String getApp() {
        return field(28, 34);
    }

    public String getSerial() {
        return field(34, 40);
    }

    public String getExtension() {
        return field(40, 60);
    }

    public String getPageSupport() {
        return field(60, 68);
    }

    /**
     * Bit of the extension, counted from the lowest bit of its last hex digit.
     */
    private boolean isExtensionBit(int bit) {
        String extension = getExtension();
        // Each hex digit holds 4 bits, and bit 0 is in the last digit. For example, bit 5 is in
        // digit index 18 of 20, at position 1 within that digit.
        int digit = extension.length() - 1 - bit / 4;
        // Reached when the extension is empty or too short for the bit, so the feature reads as
        // off.
        if (digit < 0) {
            return false;
        }
        // Example: an extension ending in C is 12, binary 1100, so bits 2 and 3 are set and
        // weather and sport read as on.
        return (Character.digit(extension.charAt(digit), 16) >> (bit % 4) & 1) == 1;
    }

    public boolean isExtNotDisturb() {
        return isExtensionBit(EXT_NOT_DISTURB);
    }

    public boolean isExtWarnHeartRate() {
        return isExtensionBit(EXT_WARN_HEART_RATE);
    }

    public boolean isWeatherEnabled() {
        return isExtensionBit(EXT_WEATHER);
    }

    public boolean isSportEnabled() {
        return isExtensionBit(EXT_SPORT);
    }

    public boolean isHeartRateEnabled() {
        return isExtensionBit(EXT_HEART_RATE);
    }

    public boolean isDynamicHeartRateEnabled() {
        return isExtensionBit(EXT_DYNAMIC_HEART_RATE);
    }

    public boolean isExtStepExtra() {
        return isExtensionBit(EXT_STEP_EXTRA);
    }

    @Override
    public String toString() {
        return "WristbandVersion{" + rawVersion + "}";
    }
}
