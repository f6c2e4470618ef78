/*
 * Classifies Ezon Bluetooth devices, mostly by the type string carried in a BLEDeviceScanResult,
 * and answers which upgrade, AGPS, version and settings paths each type takes. Most Result methods
 * null-check the result and pass its getType() to a matching Type method, which compares against
 * fixed names case-insensitively, so a null or empty type yields false. Questions that depend on
 * stored capability data go to the CodeTokenSaver singleton. isEzonWatchName turns an advertised
 * name into a type prefix and checks it against either the static sWatchTypes list or
 * CodeTokenSaver, depending on LibApplication.isAnalyticsEnabled(). The two version helpers parse
 * the third comma-separated field of a watch version string and compare the part after its dot
 * with a threshold.
 */
package cn.zalvelio.www.ble.device;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.entity.DeviceEntity;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; the only state is sWatchTypes, which is written once when the class
 * loads and only read afterwards.
 */
public class EzonWatchUtils {

    /**
     * Built-in type list read only by isKnownType, that is, only on the analytics-enabled branch
     * of isEzonWatchName; entries are matched with equalsIgnoreCase, so their case does not
     * matter, and a type absent here, such as 958H or R6WHF, is rejected on that branch even
     * though other methods recognise it.
     */
    private static List<String> sWatchTypes = new ArrayList<>();
    static {
        sWatchTypes.add("E2");
        sWatchTypes.add("958");
        sWatchTypes.add("935");
        sWatchTypes.add("935C");
        sWatchTypes.add("M3");
        sWatchTypes.add("R1");
        sWatchTypes.add("R1ART");
        sWatchTypes.add("920");
        sWatchTypes.add("R3");
        sWatchTypes.add("938");
        sWatchTypes.add("R6");
        sWatchTypes.add("R6LB");
        sWatchTypes.add("R6ART");
        sWatchTypes.add("R6WHC");
        sWatchTypes.add("R6WF");
        sWatchTypes.add("929B");
        sWatchTypes.add("929C");
        sWatchTypes.add("931");
        sWatchTypes.add("968H");
        sWatchTypes.add("838");
        sWatchTypes.add("R6FZU");
    }

    /**
     * Decides whether a scanned watch must be upgraded; some families qualify by type alone,
     * others only when isVersionAtLeastE2 finds an E2-protocol result with a high enough firmware
     * sub-version.
     */
    public static boolean isUpgradeRequired(BLEDeviceScanResult result, String version) {
        // Because && binds tighter than ||, each version check applies only to the type just
        // before it: 818, 937, 939, the 938 family, series A, 935C and 931 qualify outright, 935
        // needs at least 0x51, and E2, 968H and 958H need at least 0x44. A 935 whose parsed
        // version is 0x50 gives false, while a 935C gives true with any version.
        return is818Result(result) || is937FamilyResult(result) || is939Result(result) || is938FamilyResult(result) || isSeriesAResult(result) ||
                is935ExactResult(result) && isVersionAtLeastE2(result, version, 0x51) || is935CResult(result)
                || isE2Result(result) && isVersionAtLeastE2(result, version, 0x44) || is931Result(result)
                || is968HResult(result) && isVersionAtLeastE2(result, version, 0x44)
                || is958HResult(result) && isVersionAtLeastE2(result, version, 0x44);
    }

    // Compares the part after the dot of the third comma-separated version field; a leading hex digit means the value is parsed as hex
    private static boolean isVersionAtLeastE2(BLEDeviceScanResult result, String version, int threshold) {
        // Logs the raw version before any check, so it is recorded even for input rejected just
        // below.
        EZLog.d("EzonWatchUtils isUpWatchVersion watchVersion:" + version);
        // Empty version, null result or a result without the E2 protocol all count as not new
        // enough; the CRC variant further down returns true in the same cases.
        if (TextUtils.isEmpty(version) || null == result || !result.isE2Protocol()) {
            return false;
        }
        // Any exception while parsing, such as an index past the split array or a non-hex
        // character in Integer.valueOf, is caught and turned into false.
        try {
            // The version string is comma-separated and the number is taken from the third field,
            // index 2.
            String[] versions = version.split(",");
            if (versions.length < 2) {
                return false;
            }
            String verStr = versions[2];
            // A third field without a dot carries no sub-version and counts as below the
            // threshold.
            if (!verStr.contains(".")) {
                return false;
            }
            // Keeps everything after the first dot, so a field "V1.51" gives "51".
            String ver = verStr.substring(verStr.indexOf(".") + 1);
            EZLog.d("EzonWatchUtils isUpWatchVersion verStr:" + NumberUtils.patternNum(ver));
            // The first character picks the parser: when isHexNumberRex rejects it,
            // NumberUtils.patternNum and getInt produce a decimal value; otherwise the whole
            // remainder is parsed in base 16. On the hex branch "51" becomes 0x51 = 81 and meets
            // the 935 threshold of 0x51, while "50" becomes 80 and fails.
            return !NumberUtils.isHexNumberRex(String.valueOf(ver.charAt(0)))
                    ? (NumberUtils.getInt(NumberUtils.patternNum(ver)) >= threshold)
                    : (Integer.valueOf(ver, 0x10) >= threshold);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Accepts 929B, 929, R3 and T1 case-insensitively; is929Result and isE1FamilyType both build
     * on it, so a name added here widens both.
     */
    public static boolean isSpecialWatchType(String watchType) {
        if (TextUtils.isEmpty(watchType)) {
            return false;
        }
        return "929B".equalsIgnoreCase(watchType)
                || "929".equalsIgnoreCase(watchType)
                || "R3".equalsIgnoreCase(watchType)
                || "T1".equalsIgnoreCase(watchType)
                ;
    }

    /**
     * The answer comes from CodeTokenSaver.isNewProtoSupported, so it depends on data held by that
     * singleton rather than on any list in this class.
     */
    public static boolean isInDeviceDb(String type) {
        return CodeTokenSaver.getInstance().isNewProtoSupported(type);
    }

    public static boolean is929BOr929CResult(BLEDeviceScanResult result) {
        // Groups as (non-null result whose type is 929B or 929C) or is929CResult(result); the
        // second operand repeats the null check, so a null result yields false.
        return null != result && is929BOr929CType(result.getType()) || is929CResult(result);
    }

    /**
     * Groups S6, S1 to S4, G1, G3 and G4 with the E1 variants; an empty or null type returns false
     * before any comparison.
     */
    public static boolean isE1OrSeriesType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.equalsIgnoreCase("S6")
                || type.equalsIgnoreCase("E1I")
                || type.equalsIgnoreCase("E1")
                || type.equalsIgnoreCase("E1S")
                || type.equalsIgnoreCase("G1")
                || type.equalsIgnoreCase("G3")
                || type.equalsIgnoreCase("G4")
                || type.equalsIgnoreCase("S1")
                || type.equalsIgnoreCase("S2")
                || type.equalsIgnoreCase("S3")
                || type.equalsIgnoreCase("S4")
                || type.equalsIgnoreCase("E1H");
    }

    public static boolean is929BOr929CType(String type) {
        // Groups as (non-empty and 929B) or is929CType(type); both branches reject null, since
        // equalsIgnoreCase returns false for a null argument.
        return !TextUtils.isEmpty(type) && "929B".equalsIgnoreCase(type) || is929CType(type);
    }

    public static boolean isR1ArtResult(BLEDeviceScanResult result) {
        return null != result && isR1ArtType(result.getType());
    }

    public static boolean isR1ArtType(String type) {
        return !TextUtils.isEmpty(type) && "R1ART".equalsIgnoreCase(type);
    }

    public static boolean is929CResult(BLEDeviceScanResult result) {
        return null != result && is929CType(result.getType());
    }

    public static boolean is929CType(String type) {
        return !TextUtils.isEmpty(type) && "929C".equalsIgnoreCase(type);
    }

    public static boolean isS6Type(String type) {
        // Calling equalsIgnoreCase on the constant tolerates a null type, so no emptiness check is
        // needed.
        return "S6".equalsIgnoreCase(type);
    }

    public static boolean is931Result(BLEDeviceScanResult result) {
        return null != result && is931Type(result.getType());
    }

    public static boolean isCodeSuccess(int code) {
        // Only the status value 100 counts as success; every other code, 0 included, is a failure.
        return code == 100;
    }

    public static boolean is931Type(String type) {
        return !TextUtils.isEmpty(type) && "931".equalsIgnoreCase(type);
    }

    public static boolean isHrArmbandResult(BLEDeviceScanResult result) {
        return null != result && isHrArmbandType(result.getType());
    }

    public static boolean is935FamilyResult(BLEDeviceScanResult result) {
        return null != result && is935FamilyType(result.getType());
    }

    public static boolean isHrArmbandType(String type) {
        // Also applied to raw device names by normalizeDeviceName and needsMacInName, not only to
        // scan result types.
        return "HR_ARMBAND".equalsIgnoreCase(type);
    }

    public static boolean is935FamilyType(String type) {
        // Covers both 935 and 935C, unlike is935ExactType and is935CType, which each match one of
        // them.
        return !TextUtils.isEmpty(type) && ("935".equalsIgnoreCase(type) || "935C".equalsIgnoreCase(type));
    }

    public static boolean isHrArmbandNamed(String name) {
        // Needs a non-empty name with an underscore that starts with HR_ARMBAND; isEzonWatchName
        // uses this to map such names to the shared EZON_HR type.
        if (!TextUtils.isEmpty(name) && name.contains("_")) {
            return name.startsWith("HR_ARMBAND");
        }
        return false;
    }

    public static boolean is935CResult(BLEDeviceScanResult result) {
        return null != result && is935CType(result.getType());
    }

    public static boolean isLocalOnlyEntity(DeviceEntity device) {
        // True for a non-null entity whose type supports steps but which CodeTokenSaver reports as
        // neither new-protocol nor G-series; a null device gives false.
        return null != device && isStepSupported(device.getType()) && !isInDeviceDb(device.getType()) && !isGSeriesSupported(device.getType());
    }

    public static boolean is935CType(String type) {
        return !TextUtils.isEmpty(type) && "935C".equalsIgnoreCase(type);
    }

    public static boolean isInDeviceDbFlag(String type) {
        // The answer comes from CodeTokenSaver.isHeartRateSupported for the given type.
        return CodeTokenSaver.getInstance().isHeartRateSupported(type);
    }

    public static boolean is935ExactResult(BLEDeviceScanResult result) {
        return null != result && is935ExactType(result.getType());
    }

    public static boolean isC1OrC818Result(BLEDeviceScanResult result) {
        // True for C1, C1B or 818; both checks handle a null result.
        return isC1Result(result) || is818Result(result);
    }

    public static boolean is935ExactType(String type) {
        return !TextUtils.isEmpty(type) && "935".equalsIgnoreCase(type);
    }

    public static boolean isC1Or818Or712Type(String type) {
        // Same families as isC1OrC818Result plus 712, tested on a bare type string.
        return isC1Type(type) || is818Type(type) || is712Type(type);
    }

    public static boolean is937FamilyResult(BLEDeviceScanResult result) {
        return null != result && is937Type(result.getType());
    }

    public static boolean isHighEndResult(BLEDeviceScanResult result) {
        // Passes the type through isHtT828Or918Type: the HT/HL 819 and 829 names, the T8 series
        // and EZ918 or EZ918B.
        return null != result && isHtT828Or918Type(result.getType());
    }

    public static boolean is937Type(String type) {
        return !TextUtils.isEmpty(type) && "937".equalsIgnoreCase(type);
    }

    public static boolean isHtT828Or918Type(String name) {
        return is819Type(name)
                || isT8SeriesType(name)
                || isEz918Type(name);
    }

    public static boolean is938FamilyResult(BLEDeviceScanResult result) {
        return null != result && is938FamilyType(result.getType());
    }

    public static boolean is938FamilyType(String type) {
        // Covers 938 and the R6 variants, R6WHF and R6FZU included; an empty type returns false
        // first.
        return !TextUtils.isEmpty(type) &&
                ("938".equalsIgnoreCase(type)
                || "R6".equalsIgnoreCase(type)
                || "R6LB".equalsIgnoreCase(type)
                || "R6ART".equalsIgnoreCase(type)
                || "R6WHC".equalsIgnoreCase(type)
                || "R6WHF".equalsIgnoreCase(type)
                || "R6WF".equalsIgnoreCase(type)
                || "R6FZU".equalsIgnoreCase(type));
    }

    /**
     * CRC-short variant of the version check with the opposite default: an empty version, a null
     * result, a result that is not CRC-short, a missing field, a field without a dot and any parse
     * error all return true, so only a parsed number below the threshold gives false.
     */
    private static boolean isVersionAtLeastCrc(BLEDeviceScanResult result, String version, int threshold) {
        EZLog.d("EzonWatchUtils isUpWatchVersion watchVersion:" + version);
        if (TextUtils.isEmpty(version) || null == result || !result.isCrcShort()) {
            return true;
        }
        try {
            String[] versions = version.split(",");
            if (versions.length < 2) {
                return true;
            }
            // Same layout as isVersionAtLeastE2: third comma-separated field, part after its first
            // dot.
            String verStr = versions[2];
            if (verStr.contains(".")) {
                String ver = verStr.substring(verStr.indexOf(".") + 1);
                String verNum = NumberUtils.patternNum(ver);
                EZLog.d("EzonWatchUtils isUpWatchVersion verStr:" + verNum);
                // Always read as a decimal value here, with no hex branch; with the 0x41 (65)
                // threshold from isVersionAtLeast65, a parsed 64 gives false and 65 gives true.
                return !(NumberUtils.getInt(verNum) < threshold);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the field has no dot or parsing threw; the watch then counts as new enough.
        return true;
    }

    public static boolean is939Result(BLEDeviceScanResult result) {
        return null != result && is939Type(result.getType());
    }

    public static boolean isE1FamilyType(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Covers the E1 names and E1-hr, everything isSpecialWatchType accepts, and 957 and 957B.
        return name.equalsIgnoreCase("E1I")
                || name.equalsIgnoreCase("E1H")
                || name.equalsIgnoreCase("E1")
                || name.equalsIgnoreCase("E1-hr")
                || isSpecialWatchType(name)
                || is957Type(name)
                || is957BType(name);
    }

    public static boolean is939Type(String type) {
        return !TextUtils.isEmpty(type) && "939".equalsIgnoreCase(type);
    }

    public static boolean isT8OrLSeriesType(String deviceName) {
        // Same five names as isT8SeriesType; normalizeDeviceName uses this one to decide when to
        // upper-case a name.
        return "T828".equalsIgnoreCase(deviceName)
                || "T818".equalsIgnoreCase(deviceName)
                || "L828".equalsIgnoreCase(deviceName)
                || "L818".equalsIgnoreCase(deviceName)
                || "L830".equalsIgnoreCase(deviceName);
    }

    public static boolean is957Result(BLEDeviceScanResult result) {
        return null != result && is957Type(result.getType());
    }

    public static boolean isL830Result(BLEDeviceScanResult result) {
        return null != result && isL830Type(result.getType());
    }

    public static boolean is957Type(String type) {
        return !TextUtils.isEmpty(type) && "957".equalsIgnoreCase(type);
    }

    public static boolean isL830Type(String type) {
        return "L830".equalsIgnoreCase(type);
    }

    public static boolean is957BResult(BLEDeviceScanResult result) {
        return null != result && is957BType(result.getType());
    }

    public static boolean isT8SeriesResult(BLEDeviceScanResult result) {
        return null != result && isT8SeriesType(result.getType());
    }

    public static boolean is957BType(String type) {
        return !TextUtils.isEmpty(type) && "957B".equalsIgnoreCase(type);
    }

    public static boolean isT8SeriesType(String deviceName) {
        // The L models, L830 among them, belong to this series too, so an L830 result also passes
        // isT8SeriesResult.
        return "T828".equalsIgnoreCase(deviceName)
                || "T818".equalsIgnoreCase(deviceName)
                || "L828".equalsIgnoreCase(deviceName)
                || "L818".equalsIgnoreCase(deviceName)
                || "L830".equalsIgnoreCase(deviceName);
    }

    public static boolean is958Type(String type) {
        return !TextUtils.isEmpty(type) && "958".equalsIgnoreCase(type);
    }

    public static boolean isEbfsDevice(BluetoothDevice device) {
        if (null == device) {
            return false;
        }
        String name = device.getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Matches the raw advertised name by prefix, so any name beginning with EBFS counts; a
        // device without a name gives false.
        return name.startsWith("EBFS");
    }

    public static boolean is958HResult(BLEDeviceScanResult result) {
        return null != result && is958HType(result.getType());
    }

    public static boolean isEbfsResult(BLEDeviceScanResult result) {
        return null != result && isEbfsType(result.getType());
    }

    public static boolean is958HType(String type) {
        return !TextUtils.isEmpty(type) && "958H".equalsIgnoreCase(type);
    }

    public static boolean isEbfsType(String type) {
        // Exact, case-insensitive match on the type, unlike the prefix test in isEbfsDevice.
        return "EBFS".equalsIgnoreCase(type);
    }

    public static boolean isE1HrLowLevel(int level, String type) {
        // The level bound is strict: 29 with type E1H gives true, 30 gives false, and any type
        // other than E1-hr or E1H gives false.
        return level < 30 && ("E1-hr".equalsIgnoreCase(type) || "E1H".equalsIgnoreCase(type));
    }

    public static boolean is958KResult(BLEDeviceScanResult result) {
        return null != result && is958KType(result.getType());
    }

    public static boolean isAgpsCapableResult(BLEDeviceScanResult result) {
        if (null == result) {
            return false;
        }
        // 937, the 938 family and series A (920, M3, R1, R1ART, 838) qualify, all judged on the
        // result's type.
        return is937Type(result.getType())
                || is938FamilyType(result.getType())
                || isSeriesAType(result.getType())
                ;
    }

    public static boolean isUseLongAgpsFile(BLEDeviceScanResult result, String watchVersion) {
        EZLog.d("EzonWatchUtils checkUseLongAgpsFile watchVersion:" + watchVersion);
        // The long file is chosen when an E2-protocol watch reports a sub-version of at least
        // 0x30, or for any 957B result regardless of version.
        boolean isUseLongAgpsFile = isVersionAtLeastE2(result, watchVersion, 0x30) || is957BResult(result);
        EZLog.d("EzonWatchUtils checkUseLongAgpsFile isUseLongAgpsFile:" + isUseLongAgpsFile);
        return isUseLongAgpsFile;
    }

    public static boolean is958KType(String type) {
        return !TextUtils.isEmpty(type) && "958K".equalsIgnoreCase(type);
    }

    public static boolean isOtherWatchResult(BLEDeviceScanResult result) {
        // Each check is false for a null result, so a null result counts as an other watch and
        // yields true.
        return !isEz918Result(result)
                && !isT8SeriesResult(result)
                && !isHrArmbandResult(result)
                && !is819Result(result);
    }

    public static boolean isUseSonyAgpsFile(BLEDeviceScanResult result, String watchVersion) {
        // Delegates to isSonyAgpsCapable, which decides by the result's type family, then logs the
        // outcome.
        boolean isUseSonyAgpsFile = isSonyAgpsCapable(result, watchVersion);
        EZLog.d("EzonWatchUtils checkUseSonyAgpsFile isUseSonyAgpsFile:" + isUseSonyAgpsFile);
        return isUseSonyAgpsFile;
    }

    public static boolean is968HResult(BLEDeviceScanResult result) {
        return null != result && is968HType(result.getType());
    }

    public static boolean isSupportedTypeA(String type) {
        // True for 958, E2 or C2; each check rejects empty input.
        return is958Type(type)
                || isE2Type(type)
                || isC2Type(type);
    }

    public static String getDbDeviceAlias(String macSuffix) {
        // Returns whatever alias CodeTokenSaver holds for the given MAC suffix.
        return CodeTokenSaver.getInstance().getByname(macSuffix);
    }

    public static boolean is968HType(String type) {
        return !TextUtils.isEmpty(type) && "968H".equalsIgnoreCase(type);
    }

    public static boolean isSupportedBleType(String type) {
        // Covers the HT/HL 819 family, the T8 series, EZ918 and 017 or C017.
        return is819Type(type) || isT8SeriesType(type) || isEz918Type(type) || is017Type(type);
    }

    public static boolean isAgpsSupported(String type) {
        return CodeTokenSaver.getInstance().isAgpsSupported(type);
    }

    public static boolean is968KResult(BLEDeviceScanResult result) {
        return null != result && is968KType(result.getType());
    }

    public static boolean isMainWatchResult(BLEDeviceScanResult result) {
        // The main families are 937, 935 or 935C, the 938 family and 939.
        return is937FamilyResult(result) || is935FamilyResult(result) || is938FamilyResult(result) || is939Result(result);
    }

    private static boolean isKnownType(String type) {
        // Linear, case-insensitive scan of the built-in list; a null type never matches, because
        // equalsIgnoreCase(null) is false.
        for (int i = 0; i < sWatchTypes.size(); i++) {
            if (sWatchTypes.get(i).equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean is968KType(String type) {
        return !TextUtils.isEmpty(type) && "968K".equalsIgnoreCase(type);
    }

    public static boolean isPlainDbType(String type) {
        // Groups as (known to the device database and none of 818, series A, 937, 939 or the 935
        // family) or HR_ARMBAND, so an HR_ARMBAND type passes even when the database does not know
        // it.
        return isInDeviceDb(type)
                && !is818Type(type)
                && !isSeriesAType(type)
                && !is937Type(type)
                && !is939Type(type)
                && !is935FamilyType(type)
                || isHrArmbandType(type);
    }

    public static boolean isStepSupported(String type) {
        return CodeTokenSaver.getInstance().isStepSupported(type);
    }

    public static boolean isC1Result(BLEDeviceScanResult result) {
        // Same C1 and C1B pair as isC1Type, behind a null check on the result.
        return null != result && ("C1".equalsIgnoreCase(result.getType()) || "C1B".equalsIgnoreCase(result.getType()));
    }

    public static String normalizeDeviceName(String deviceName) {
        // Needs a non-null name, since isHtHlNamedType calls matches on it. HT or HL names with
        // three digits and a dash keep the part before the first dash, so "HT819-01" becomes
        // "HT819"; T8 or L names and HR_ARMBAND are upper-cased, so "t828" becomes "T828";
        // anything else is returned unchanged.
        return isHtHlNamedType(deviceName) ? deviceName.split("-")[0] : (isT8OrLSeriesType(deviceName) ? deviceName.toUpperCase() : (isHrArmbandType(deviceName) ? deviceName.toUpperCase() : deviceName));
    }

    public static boolean isWeatherSupported(String code) {
        return CodeTokenSaver.getInstance().isWeatherSupported(code);
    }

    public static boolean isC1Type(String type) {
        return "C1".equalsIgnoreCase(type) || "C1B".equalsIgnoreCase(type);
    }

    public static boolean isSpecialResult(BLEDeviceScanResult result) {
        // Same test as isLegacySpecialResult and isSpecialLegacyResult: 929, 929B, R3, T1 or 929C.
        return is929Result(result) || is929BOr929CResult(result);
    }

    public static boolean is017Result(BLEDeviceScanResult result) {
        return null != result && is017Type(result.getType());
    }

    public static boolean isC2Type(String type) {
        return !TextUtils.isEmpty(type) && "C2".equalsIgnoreCase(type);
    }

    public static boolean isLegacySpecialResult(BLEDeviceScanResult result) {
        return is929Result(result) || is929BOr929CResult(result);
    }

    public static boolean is017Type(String type) {
        // Matches 017 or C017; the constant-first comparison tolerates null.
        return "017".equalsIgnoreCase(type) || "C017".equalsIgnoreCase(type);
    }

    public static boolean isLibAppE2Result(BLEDeviceScanResult result) {
        // Gated through isSupportedLibType on LibApplication.isAnalyticsEnabled(), so with
        // analytics off it is false for every result.
        return null != result && isSupportedLibType(result.getType());
    }

    public static boolean isSpecialSeriesResult(BLEDeviceScanResult result) {
        // True for 968K, 958K or any series A type.
        return is968KResult(result) || is958KResult(result) || isSeriesAResult(result);
    }

    public static boolean is701Result(BLEDeviceScanResult result) {
        return null != result && is701Type(result.getType());
    }

    public static boolean isSupportedLibType(String type) {
        // Only E2, 935 and 935C qualify, and only while analytics is enabled.
        return LibApplication.isAnalyticsEnabled() && (
                "E2".equalsIgnoreCase(type)
                        || "935".equalsIgnoreCase(type)
                        || "935C".equalsIgnoreCase(type));
    }

    public static boolean is701Type(String type) {
        return "701".equalsIgnoreCase(type);
    }

    public static boolean isEz918Result(BLEDeviceScanResult result) {
        return null != result && isEz918Type(result.getType());
    }

    public static boolean isC818Result(BLEDeviceScanResult result) {
        return is818Result(result);
    }

    public static boolean is712Result(BLEDeviceScanResult result) {
        return null != result && is712Type(result.getType());
    }

    public static boolean isEz918Type(String type) {
        return "EZ918".equalsIgnoreCase(type) || "EZ918B".equalsIgnoreCase(type);
    }

    public static boolean isSpecialLegacyResult(BLEDeviceScanResult result) {
        return is929Result(result) || is929BOr929CResult(result);
    }

    public static boolean is712Type(String type) {
        return "712".equalsIgnoreCase(type);
    }

    public static boolean isE1Type(String name) {
        return !TextUtils.isEmpty(name) && name.equalsIgnoreCase("E1");
    }

    public static boolean is935SeriesResult(BLEDeviceScanResult result) {
        // Combines the 935 family with the 938 family, R6 variants included.
        return is935FamilyResult(result) || is938FamilyResult(result);
    }

    public static boolean is818Result(BLEDeviceScanResult result) {
        return null != result && is818Type(result.getType());
    }

    public static boolean isE2Result(BLEDeviceScanResult result) {
        return null != result && isE2Type(result.getType());
    }

    public static boolean is937OnlyResult(BLEDeviceScanResult result) {
        // Same test as is937FamilyResult: only the 937 type matches.
        return is937FamilyResult(result);
    }

    public static boolean is818Type(String type) {
        return !TextUtils.isEmpty(type) && "818".equalsIgnoreCase(type);
    }

    public static boolean isE2Type(String type) {
        return !TextUtils.isEmpty(type) && "E2".equalsIgnoreCase(type);
    }

    public static boolean isHighEndOnlyResult(BLEDeviceScanResult result) {
        return is937FamilyResult(result);
    }

    public static boolean isHtHlNamedType(String type) {
        // Both patterns must match the whole string: HT or HL, exactly three digits, a dash, then
        // anything, so "HT819" alone does not match; a null type throws instead of returning
        // false.
        return type.matches("HT\\d{3}[-].*?") || type.matches("HL\\d{3}[-].*?");
    }

    public static boolean isSupportedDbType(String type) {
        // Same analytics gate as isSupportedLibType with a wider list: E2, 958, the 935 family,
        // 938 and the R6 variants other than R6WHF.
        return LibApplication.isAnalyticsEnabled() && ("E2".equalsIgnoreCase(type)
                || "958".equalsIgnoreCase(type)
                || "935".equalsIgnoreCase(type)
                || "935C".equalsIgnoreCase(type)
                || "938".equalsIgnoreCase(type)
                || "R6".equalsIgnoreCase(type)
                || "R6WHC".equalsIgnoreCase(type)
                || "R6WF".equalsIgnoreCase(type)
                || "R6LB".equalsIgnoreCase(type)
                || "R6ART".equalsIgnoreCase(type)
                || "R6FZU".equalsIgnoreCase(type));
    }

    public static boolean needsMacInName(String name) {
        // Names whose advertised form carries no usable underscore, so callers append "_" and the
        // colon-free MAC address before a type can be derived.
        return "Heart Rate Sensor".equalsIgnoreCase(name) || "917".equalsIgnoreCase(name) || is819Type(name) || isT8SeriesType(name) || isEz918Type(name) || isHrArmbandType(name);
    }

    public static boolean is819Result(BLEDeviceScanResult result) {
        return null != result && is819Type(result.getType());
    }

    public static boolean isEzonHrNamed(String name) {
        if (!TextUtils.isEmpty(name) && name.contains("_")) {
            return name.startsWith("EZON_HR");
        }
        return false;
    }

    public static boolean isAnySpecialResult(BLEDeviceScanResult result) {
        // True for 957 or anything isSpecialResult accepts.
        return is957Result(result) || is929Result(result) || is929BOr929CResult(result);
    }

    public static boolean is819Type(String type) {
        return "HT819".equalsIgnoreCase(type)
                || "HL819".equalsIgnoreCase(type)
                || "HT829".equalsIgnoreCase(type)
                || "HL829".equalsIgnoreCase(type);
    }

    /**
     * Tests a raw BluetoothDevice by asking CodeTokenSaver about its whole name with underscores
     * removed, not about a type prefix.
     */
    public static boolean isEzonUnnamedDevice(BluetoothDevice device) {
        if (null == device) {
            return false;
        }
        String name = device.getName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (needsMacInName(name)) {
            // For names listed by needsMacInName the colon-free address is added after an
            // underscore, which the next line removes again, leaving name and address joined.
            name = name + "_" + device.getAddress().replace(":", "");
        }
        name = name.replace("_", "");
        EZLog.e("isEzonUnNameDevice  name : " + name);
        // The whole joined string is looked up, then compared with three fixed names after
        // underscore removal.
        return CodeTokenSaver.getInstance().isWatchType(name)
                || "EZON SPORT".equalsIgnoreCase(name)
                || "EZONSPORT".equalsIgnoreCase(name)
                || "BDE_WEIXIN_TTM".equalsIgnoreCase(name);
    }

    public static boolean is968HOnlyResult(BLEDeviceScanResult result) {
        return is968HResult(result);
    }

    public static boolean is838Result(BLEDeviceScanResult result) {
        return null != result && is838Type(result.getType());
    }

    public static boolean isEzonWatchDevice(BluetoothDevice device) {
        if (null == device) {
            return false;
        }
        // Colons are stripped so isEzonWatchName receives a compact address; a null name from
        // getName() is rejected there.
        return isEzonWatchName(device.getName(), device.getAddress().replace(":", ""));
    }

    public static boolean isFamilyResult(BLEDeviceScanResult result) {
        // True for 937, 939, 818 or any series A type.
        return is937FamilyResult(result) || is939Result(result) || is818Result(result) || isSeriesAResult(result);
    }

    public static boolean is838Type(String type) {
        return !TextUtils.isEmpty(type) && "838".equalsIgnoreCase(type);
    }

    public static boolean isEzonWatchName(String name, String macAddress) {
        EZLog.d("EzonWatchUtils isEzonWatch deviceName :" + name);
        // The bare names "957_" and "957B_" are rejected outright, as is an empty name.
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("957_") || name.equalsIgnoreCase("957B_")) {
            return false;
        }
        // These four names are accepted without any type lookup.
        if ("BDE_WEIXIN_TTM".equalsIgnoreCase(name)
                || "EZON SPORT".equalsIgnoreCase(name)
                || "EZONSPORT".equalsIgnoreCase(name)
                || "Heart Rate Sensor".equalsIgnoreCase(name)) {
            return true;
        }
        String deviceName = normalizeDeviceName(name);
        EZLog.d("EzonWatchUtils isEzonWatch  replaceDeviceName deviceName :" + deviceName);
        // Appending the address gives names such as "HT819" the underscore the next check needs.
        if (needsMacInName(deviceName)) {
            deviceName = deviceName + "_" + macAddress;
        }
        EZLog.d("EzonWatchUtils isEzonWatch  supportNameWithMacAddress deviceName :" + deviceName);
        // Without an underscore no type prefix can be cut, so the name is rejected.
        if (TextUtils.isEmpty(deviceName) || !deviceName.contains("_")) {
            return false;
        }
        String type;
        // Both heart-rate name forms collapse to the single type EZON_HR; every other name uses
        // the text before its first underscore, so "R6_0A1B" gives "R6".
        if (isEzonHrNamed(deviceName) || isHrArmbandNamed(deviceName)) {
            type = "EZON_HR";
        } else {
            type = deviceName.substring(0, deviceName.indexOf("_"));
        }

        EZLog.d("EzonWatchUtils isEzonWatch deviceName :" + deviceName + ", type :" + type + ", have :"
                + CodeTokenSaver.getInstance().isWatchType(type));
        // With analytics on only sWatchTypes decides, so a name like "HT819-01" passes the earlier
        // steps but is rejected here; with analytics off CodeTokenSaver decides.
        if (LibApplication.isAnalyticsEnabled()) {
            return isKnownType(type);
        } else {
            return CodeTokenSaver.getInstance().isWatchType(type);
        }
    }

    public static boolean isSonyAgpsCapable(BLEDeviceScanResult result, String watchVersion) {
        // Covers the 935, 937, 938 and 939 families, the isSpecialWatchType names, 929C and series
        // B.
        return is935FamilyResult(result) || is937FamilyResult(result) || is938FamilyResult(result) || is939Result(result) || is929Result(result) || is929BOr929CResult(result) || isSeriesBResult(result);
    }

    public static boolean isSeriesAResult(BLEDeviceScanResult result) {
        return null != result && isSeriesAType(result.getType());
    }

    public static boolean isGSeriesSupported(String type) {
        return CodeTokenSaver.getInstance().isGSeriesSupported(type);
    }

    public static boolean isNotC1Nor017(String code) {
        return !isC1Type(code) && !is017Type(code);
    }

    public static boolean isSeriesAType(String type) {
        // Series A is 920, M3, R1, R1ART and 838.
        return !TextUtils.isEmpty(type) && ("920".equalsIgnoreCase(type) || "M3".equalsIgnoreCase(type) || "R1".equalsIgnoreCase(type) || "R1ART".equalsIgnoreCase(type) || "838".equalsIgnoreCase(type));
    }

    public static boolean isM3R1Result(BLEDeviceScanResult result) {
        return null != result && isM3R1Type(result.getType());
    }

    public static boolean is937Or939Result(BLEDeviceScanResult result) {
        // True for 937 or 939; same test as isFamilyWithRResult.
        return is937FamilyResult(result) || is939Result(result);
    }

    public static boolean isSeriesBResult(BLEDeviceScanResult result) {
        return null != result && isSeriesBType(result.getType());
    }

    public static boolean isM3R1Type(String type) {
        return !TextUtils.isEmpty(type) && ("M3".equalsIgnoreCase(type) || "R1".equalsIgnoreCase(type) || "R1ART".equalsIgnoreCase(type));
    }

    public static boolean isSyncSupported(String type) {
        return CodeTokenSaver.getInstance().isSyncSupported(type);
    }

    public static boolean isSeriesBType(String type) {
        // Series B is series A without 838.
        return !TextUtils.isEmpty(type) && ("920".equalsIgnoreCase(type) || "M3".equalsIgnoreCase(type) || "R1".equalsIgnoreCase(type) || "R1ART".equalsIgnoreCase(type));
    }

    public static boolean isVersionAtLeast65(BLEDeviceScanResult result, String watchVersion) {
        EZLog.d("EzonWatchUtils checkUseLongAgpsFile watchVersion:" + watchVersion);
        // 0x41 is 65; the check goes through the CRC variant, so input it cannot parse counts as
        // at least 65.
        return isVersionAtLeastCrc(result, watchVersion, 0x41);
    }

    public static boolean isFamilyWithRResult(BLEDeviceScanResult result) {
        return is937FamilyResult(result) || is939Result(result);
    }

    public static boolean is929Result(BLEDeviceScanResult result) {
        return null != result && isSpecialWatchType(result.getType());
    }

    public static boolean isSupportedResult(BLEDeviceScanResult result) {
        // True if the analytics-gated list accepts the type or CodeTokenSaver reports new-protocol
        // support for it.
        return null != result && (isSupportedDbType(result.getType()) || isInDeviceDb(result.getType()));
    }

    public static boolean is937OnlyResultB(BLEDeviceScanResult result) {
        return is937FamilyResult(result);
    }

    /**
     * Watches that take a heart-rate monitor interval: the ones SettingCellBleProxy sends the
     * interval to (setHrMonitor with minutes); T8 and older watches get the on/off switch only.
     */
    public static boolean isHrIntervalWatch(BLEDeviceScanResult result) {
        // Each of the three checks returns false for a null result, so a null result takes no
        // interval.
        return isSupportedResult(result) || isEz918Result(result) || is819Result(result);
    }

    /**
     * Watches with their own metric-unit command (SettingCellBleProxy.sendUserInfo: setMetricUnit),
     * so lap distances are set in the unit chosen on the device.
     */
    public static boolean isLapUnitWatch(BLEDeviceScanResult result) {
        // Only the HT/HL 819 and 829 types qualify.
        return is819Result(result);
    }

    /**
     * Watches whose mode switches apply at once, without the confirmation tip: the T8 series
     * (its switches travel in one custom-settings packet; the hand-screen settings page has a
     * T8-only part).
     */
    public static boolean isDirectSwitchWatch(BLEDeviceScanResult result) {
        // Covers every T8 series name, the L models included.
        return isT8SeriesResult(result);
    }

    /**
     * Watches whose heart-rate monitor is only switched on or off (no interval, no custom
     * packet): turning it on gets the time-mode tip first.
     */
    public static boolean isTimeModeWatch(BLEDeviceScanResult result) {
        // The remaining case after the interval path and the T8 path: a non-null result that takes
        // neither, so a null result is not a time-mode watch.
        return null != result && !isHrIntervalWatch(result) && !isT8SeriesResult(result);
    }

}
