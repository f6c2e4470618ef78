/*
 * Parses the device's config reply into a version and an optional sedentary config. decode reads
 * the first 76 bytes as ASCII, or fewer when the reply is shorter. It then reads the sedentary
 * block only if all 7 of its bytes follow the version.
 */
package com.garmetor.wristband2.bean;

import com.garmetor.wristband2.bean.config.SedentaryConfig;

import java.nio.charset.StandardCharsets;

/**
 * The device's configuration. Reply [version string (76 ASCII characters), sedentary config
 * (SedentaryConfig, 7 bytes)].
 */
public class WristbandConfig {

    private final WristbandVersion wristbandVersion;
    private final SedentaryConfig sedentaryConfig;

    public WristbandConfig(WristbandVersion wristbandVersion, SedentaryConfig sedentaryConfig) {
        this.wristbandVersion = wristbandVersion;
        this.sedentaryConfig = sedentaryConfig;
    }

    public static WristbandConfig decode(byte[] data) {
        // A short reply gives a shorter version string, and its field getters then return empty
        // strings.
        int versionLength = Math.min(WristbandVersion.RAW_LENGTH, data.length);
        WristbandVersion version = new WristbandVersion(new String(data, 0, versionLength, StandardCharsets.US_ASCII));
        // With fewer than 83 bytes the sedentary config is null, so callers of getSedentaryConfig
        // must check for null.
        SedentaryConfig sedentary = data.length >= WristbandVersion.RAW_LENGTH + 7
                ? SedentaryConfig.decode(data, WristbandVersion.RAW_LENGTH) : null;
        return new WristbandConfig(version, sedentary);
    }

    public WristbandVersion getWristbandVersion() {
        return wristbandVersion;
    }

    public SedentaryConfig getSedentaryConfig() {
        return sedentaryConfig;
    }

    @Override
    public String toString() {
        return "WristbandConfig{" + wristbandVersion + "}";
    }
}
