/*
 * Reads every answer from the DeviceFeatures object given at construction, at the time of the
 * call, so results follow whatever that object holds then. Only supportsLocalFeature adds logic of
 * its own: a lookup of the parsed device number in FeatureCodes.featureIds. Each of the other
 * methods forwards one DeviceFeatures flag, the one named in its body.
 */
package app.health;

import android.content.Context;

import app.devicesettings.DeviceFeatures;

/**
 * Answers WatchManager's checks before an operation: whether the connected watch reported the
 * function in its support packets (stored in DeviceFeatures), and whether its device number is one
 * of FeatureCodes.featureIds, which keep the link without the online device check.
 */
public class FeatureSupportChecker {

    private final DeviceFeatures features;

    public FeatureSupportChecker(DeviceFeatures features, Context context) {
        this.features = features;
    }

    /**
     * Needs only the device number, not the support packets.
     */
    public boolean supportsLocalFeature() {
        int deviceNumber;
        try {
            // A null or non-numeric device number makes parseInt throw NumberFormatException,
            // which counts as not supported.
            deviceNumber = Integer.parseInt(features.getDeviceNumber());
        } catch (NumberFormatException e) {
            return false;
        }
        // A linear scan: e.g. device number 42 counts as supported only if 42 appears somewhere in
        // featureIds.
        for (int id : FeatureCodes.featureIds) {
            if (id == deviceNumber) {
                return true;
            }
        }
        return false;
    }

    /** Multiple alarms. */
    public boolean supportsFeatureC() {
        return features.isMultiAlarmSupported();
    }

    public boolean supportsSpo2h() {
        return features.isSpo2hSupported();
    }

    public boolean supportsHrv() {
        return features.isHrvSupported();
    }

    /** Sport-model records. */
    public boolean supportsFeatureE() {
        return features.isSportModelSupported();
    }

    /** Screen-on time. */
    public boolean supportsFeatureA() {
        return features.isScreenTimeSupported();
    }

    /** Countdown. */
    public boolean supportsFeatureD() {
        return features.isCountdownSupported();
    }

    /** Blood-pressure mode. */
    public boolean supportsBloodOxygen() {
        return features.isBpSupported();
    }

    /** Finding the watch from the phone. */
    public boolean supportsBaseInfo() {
        return features.isFindDeviceSupported();
    }

    /** Heart-rate warning. */
    public boolean supportsBloodPressure() {
        return features.isHeartWarningSupported();
    }

    /** Long-sitting reminder. */
    public boolean supportsHeartRate() {
        return features.isLongSeatSupported();
    }

    /** Night wrist-turn setting. */
    public boolean supportsEcg() {
        return features.isNightTurnSettingSupported();
    }

    /** Screen brightness. */
    public boolean supportsSportMode() {
        return features.isScreenLightSupported();
    }

    /** Screen style. */
    public boolean supportsFeatureG() {
        return features.isScreenStyleSupported();
    }

    public boolean supportsFemaleHealth() {
        return features.isWomenSettingSupported();
    }

    /** Wear detection. */
    public boolean supportsSleepMonitor() {
        return features.isCheckWearSupported();
    }

    /** Camera page. */
    public boolean supportsTemperature() {
        return features.isCameraSupported();
    }
}
