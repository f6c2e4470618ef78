/*
 * Persists protobuf messages under string keys through FileUtil and reads them back as typed
 * responses. Each save method and its load method build the same key from an id plus a fixed
 * suffix, so the two must change together. Loads parse the stream with the generated parseFrom and
 * return null when no stream is found or parsing fails. loadBestScore is the exception and returns
 * the default instance instead. A second scheme, saveWithBackup with loadDeviceSettingsByKey,
 * keeps a backup copy per ref and falls back to it when the exact key is absent.
 */
package cn.zalvelio.www.http.file;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.protocbuf.entity.Medal;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Race;
import com.zalvelio.protocbuf.entity.User;
import com.google.protobuf.GeneratedMessageV3;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProtoFileCache {

    /**
     * The key is ref, an underscore, then key percent-encoded by Uri.encode, so characters such as
     * '/' or spaces cannot break the file name: ref plan and key a b give plan_a%20b.
     */
    private static String cacheKey(String ref, String key) {
        return ref + "_" + Uri.encode(key) + "";
    }

    /**
     * Writes the message twice, under its own key and under the ref's shared backup key. The
     * backup therefore holds the last message saved for that ref, whatever its key.
     */
    public static void saveWithBackup(Context context, String ref, String key, GeneratedMessageV3 msg) {
        FileUtil.saveProtoBuf(context, cacheKey(ref, key), msg);
        FileUtil.saveProtoBuf(context, cacheKey(ref, "backup"), msg);
    }

    /**
     * Scans the app's private file names and returns the exact key as soon as it is found.
     * Otherwise it returns the backup file name if one was seen, or an empty string when neither
     * exists or listing throws. Names are trimmed before comparing.
     */
    private static String findAutoBackupOf(Context contex, String ref, String key) {
        String backup = "";
        try {
            String[] filePaths = contex.fileList();
            if (filePaths != null) {
                for (int i = 0; i < filePaths.length; i++) {
                    File file = new File(filePaths[i]);
                    if (file.isDirectory()) {
                        continue;
                    } else {
                        String fileName = file.getName();
                        if (fileName.trim().equals(cacheKey(ref, key))) {
                            return fileName;
                        } else if (fileName.trim().equals(cacheKey(ref, "backup"))) {
                            backup = fileName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backup;
    }

    public static void saveDeviceSettings(Context context, String deviceSn, GeneratedMessageV3 msg) {
        // The key is the serial number plus _deviceSettings, and loadDeviceSettings must build the
        // identical string.
        FileUtil.saveProtoBuf(context, deviceSn + "_deviceSettings", msg);
    }

    public static Device.GetDeviceSettingResponse loadDeviceSettings(Context context, String deviceSn) {
        String fileKey = deviceSn + "_deviceSettings";
        InputStream is = FileUtil.getFileInputStream(context, fileKey);
        if (is == null) {
            return null;
        }

        try {
            // parseFrom reads the stream to its end. A malformed or truncated file surfaces as an
            // IOException and yields null, the same as a missing file.
            Device.GetDeviceSettingResponse response = Device.GetDeviceSettingResponse.parseFrom(is);
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads from an exact file name with no suffix added. loadDeviceSettingsByKey calls it with
     * the name returned by findAutoBackupOf.
     */
    public static Device.GetDeviceSettingResponse loadDeviceSettingsByName(Context context, String fileName) {
        InputStream is = FileUtil.getFileInputStream(context, fileName);
        if (is == null) {
            return null;
        }

        try {
            Device.GetDeviceSettingResponse response = Device.GetDeviceSettingResponse.parseFrom(is);
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to the ref's backup copy when the exact key has no file, so the result may be
     * settings saved under another key. It returns null only when neither file exists or parsing
     * fails.
     */
    public static Device.GetDeviceSettingResponse loadDeviceSettingsByKey(Context context, String ref, String key) {
        String fileKey = findAutoBackupOf(context, ref, key);
        if (!TextUtils.isEmpty(fileKey)) {
            return loadDeviceSettingsByName(context, fileKey);
        }
        return null;
    }

    public static void saveFitDistance(Context context, String deviceCode, GeneratedMessageV3 requestEntity) {
        // Stored under deviceCode + _FitDistance, and loadFitDistance parses those bytes back as
        // FitDistanceResponse.
        FileUtil.saveProtoBuf(context, deviceCode + "_FitDistance", requestEntity);
    }

    public static Movement.FitDistanceResponse loadFitDistance(Context context, String deviceCode) {
        String fileKey = deviceCode + "_FitDistance";
        InputStream is = FileUtil.getFileInputStream(context, fileKey);
        if (is == null) {
            return null;
        }

        try {
            Movement.FitDistanceResponse response = Movement.FitDistanceResponse.parseFrom(is);
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveMedalList(Context context, GeneratedMessageV3 msg) {
        // A single fixed key, not one per user, so each save replaces the previous list.
        FileUtil.saveProtoBuf(context, "medal_list_file", msg);
    }

    public static Medal.MedalResponse loadMedalList(Context context) {
        String fileKey = "medal_list_file";
        InputStream is = FileUtil.getFileInputStream(context, fileKey);
        if (is == null) {
            return null;
        }

        try {
            Medal.MedalResponse response = Medal.MedalResponse.parseFrom(is);
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveUserTotalIndicator(Context context, String userIdCode, boolean isNewVer, GeneratedMessageV3 msg) {
        // isNewVer selects one of two separate keys, _New or _Old, so both versions are cached
        // side by side and never overwrite each other.
        FileUtil.saveProtoBuf(context, userIdCode + "_UserTotalIndicator" + (isNewVer ? "_New" : "_Old"), msg);
    }

    public static Movement.UserTotalIndicator loadUserTotalIndicator(Context context, String userIdCode, boolean isNewVer) {
        String fileKey = userIdCode + "_UserTotalIndicator" + (isNewVer ? "_New" : "_Old");
        InputStream is = FileUtil.getFileInputStream(context, fileKey);
        if (is == null) {
            return null;
        }

        try {
            Movement.UserTotalIndicator response = Movement.UserTotalIndicator.parseFrom(is);
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveBestScore(Context context, String userIdCode, GeneratedMessageV3 msg) {
        FileUtil.saveProtoBuf(context, userIdCode + "_BestScore", msg);
    }

    public static User.UserBestPerformanceResponse loadBestScore(Context context, String userIdCode) {
        String fileKey = userIdCode + "_BestScore";
        // Starts from the default instance, so a missing file or a parse failure returns an empty
        // message instead of null and callers need no null check.
        User.UserBestPerformanceResponse reponse = User.UserBestPerformanceResponse.getDefaultInstance();
        InputStream is = FileUtil.getFileInputStream(context, fileKey);
        if (is == null) {
            return reponse;
        }

        try {
            reponse = User.UserBestPerformanceResponse.parseFrom(is);
            return reponse;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reponse;
    }

    public static void saveMyRace(Context context, String userIdCode, GeneratedMessageV3 requestEntity) {
        // Stored under userIdCode + _MyRace and parsed back by loadMyRace as RaceListResponse.
        FileUtil.saveProtoBuf(context, userIdCode + "_MyRace", requestEntity);
    }

    public static Race.RaceListResponse loadMyRace(Context context, String userIdCode) {
        String fileKey = userIdCode + "_MyRace";
        InputStream is = FileUtil.getFileInputStream(context, fileKey);
        if (is == null) {
            return null;
        }

        try {
            Race.RaceListResponse response = Race.RaceListResponse.parseFrom(is);
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveTrainingPlan(Context context, String userIdCode, GeneratedMessageV3 msg) {
        EZLog.d("saveTrainingPlan  : " + msg);
        // The _ve1 suffix is part of the key, and loadTrainingPlan must use the identical string
        // or it finds nothing.
        FileUtil.saveProtoBuf(context, userIdCode + "_TrainingPlan_ve1", msg);
    }

    public static DeviceTrainingPlan.DeviceTrainingPlanPush loadTrainingPlan(Context context, String userIdCode) {
        String fileKey = userIdCode + "_TrainingPlan_ve1";
        InputStream is = FileUtil.getFileInputStream(context, fileKey);
        if (is == null) {
            return null;
        }

        try {
            DeviceTrainingPlan.DeviceTrainingPlanPush response = DeviceTrainingPlan.DeviceTrainingPlanPush.parseFrom(is);
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
