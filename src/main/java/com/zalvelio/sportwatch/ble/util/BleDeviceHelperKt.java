package com.zalvelio.sportwatch.ble.util;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;

import com.cyrorio.lib.base.utils.NumberUtils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

/**
 * Static helpers that turn raw watch values into device codes, a time-per-distance figure and
 * readiness answers, several of them branching on the watch model a scan result reports through
 * EzonWatchUtils.
 */
public final class BleDeviceHelperKt {

    /**
     * The float expression reduces to interval * 1000 / distance before NumberUtils turns it into
     * an int: interval 1800 with distance 5000 gives 360.
     */
    @JvmStatic
    public static final int computeSpeed(int interval, int distance) {
        return NumberUtils.getInt(NumberUtils.formatKeepInt((3600.0F / (((float) distance / 1000.0F) / ((float) interval / 3600.0F)))));
    }

    /**
     * Maps a data-table index to a device code. Indices 0, 1, 3, 4 and 8 give other codes for a
     * scan result matching is818Result. Anything outside 0 to 16 falls back to 0, the same as
     * index 0 on a non-818 device.
     */
    @JvmStatic
    public static final int mapDeviceCode(int dataTable, @Nullable BLEDeviceScanResult bleDeviceScanResult) {
        switch (dataTable) {
            case 0:
                return EzonWatchUtils.is818Result(bleDeviceScanResult) ? 12 : 0;
            // Three outcomes: 15 for an 818 device, 27 for a series A, M3R1 or R1Art device, and 7
            // for any other device.
            case 1:
                return EzonWatchUtils.is818Result(bleDeviceScanResult) ? 15 : !EzonWatchUtils.isSeriesAResult(bleDeviceScanResult) &&
                        !EzonWatchUtils.isM3R1Result(bleDeviceScanResult) &&
                        !EzonWatchUtils.isR1ArtResult(bleDeviceScanResult) ? 7 : 27;
            case 2:
                return 5;
            case 3:
                return EzonWatchUtils.is818Result(bleDeviceScanResult) ? 13 : 2;
            case 4:
                return EzonWatchUtils.is818Result(bleDeviceScanResult) ? 4 : 17;
            case 5:
                return 1;
            case 6:
                return 9;
            case 7:
                return 11;
            case 8:
                return EzonWatchUtils.is818Result(bleDeviceScanResult) ? 14 : 6;
            case 9:
                return 16;
            case 10:
                return 3;
            case 11:
                return 28;
            case 12:
                return 20;
            case 13:
                return 21;
            case 14:
                return 22;
            case 15:
                return 24;
            case 16:
                return 26;
            default:
                return 0;
        }
    }

    /**
     * True for exactly seventeen codes; 9 and 11 are covered by isSpecialCode instead.
     */
    @JvmStatic
    public static final boolean isStandardCode(int code) {
        return code == 1 || code == 4 || code == 17 || code == 12 || code == 15 || code == 13 || code == 14
                || code == 16 || code == 20 || code == 21 || code == 22 || code == 24 || code == 29 || code == 26
                || code == 28 || code == 27 || code == 7;
    }

    @JvmStatic
    public static final boolean isSpecialCode(int code) {
        return code == 9 || code == 11;
    }

    /**
     * Returns true for every input; neither the parameters nor the isSpecialCode result change the
     * answer.
     */
    @JvmStatic
    public static final boolean isCodeAccepted(int firstValue, int secondValue, int code) {
        if (code != 1 && code != 4 && code != 17 && code != 16 && code != 20 && code != 24 && code != 21
                && code != 22 && code != 25 && code != 28) {
            isSpecialCode(code);
        }
        return true;
    }

    /**
     * Only 929-family devices (is929Result or is929BOr929CResult) are gated; every other device
     * counts as ready at once.
     */
    @JvmStatic
    public static final boolean checkDeviceReady(int firstValue, int secondValue, int code, @Nullable BLEDeviceScanResult bleDeviceScanResult) {
        // For the listed codes and the special codes 9 and 11, secondValue alone must reach 60.
        // Other codes also need firstValue of at least 100, so code 7 with 80 and 70 is not ready
        // while code 1 with the same values is.
        if ((code == 1 ||
                code == 4 ||
                code == 17 ||
                code == 16 ||
                code == 20 ||
                code == 24 ||
                code == 21 ||
                code == 22 ||
                code == 25 ||
                isSpecialCode(code))
                && (EzonWatchUtils.is929Result(bleDeviceScanResult) ||
                EzonWatchUtils.is929BOr929CResult(bleDeviceScanResult))) {

            return secondValue >= 60;
        }
        if (EzonWatchUtils.is929Result(bleDeviceScanResult) ||
                EzonWatchUtils.is929BOr929CResult(bleDeviceScanResult)) {
            return firstValue >= 100 && secondValue >= 60;
        } else {
            return true;
        }
    }

}
