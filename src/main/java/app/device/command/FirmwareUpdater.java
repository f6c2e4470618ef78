/*
 * Checks a server for newer firmware for the connected device and fetches the package. checkUpdate
 * builds the request from RemindSetting and runs checkVersion on a new thread. checkVersion reads
 * the Version3 JSON into an OadFileInfo, compares dotted versions and reports through OtaCallback
 * and ResultCallback. When the server version is newer, the zip path under BASE_DIR is verified to
 * stay inside that directory; verifyFile then either starts FirmwareUpgrader on a matching local
 * file or leads to a download, whose onFinish verifies again. Numeric status codes 13 to 16 report
 * each failure case to the OTA listener.
 */
package app.device.command;

import android.content.Context;
import android.os.Environment;

import app.bean.OadFileInfo;
import app.bean.param.RemindSetting;
import protocol.callback.OtaCallback;
import protocol.callback.ProgressCallback;
import protocol.callback.ResultCallback;
import app.health.Logger;
import app.health.Md5Util;
import app.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpdater {

    /**
     * Ends with a separator so file names can be appended directly.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory() + File.separator + "vpsdk" + File.separator;

    /**
     * Every use is null-checked, so either listener may be absent.
     */
    OtaCallback updateListener;
    ResultCallback versionListener;

    RemindSetting deviceInfo;
    private Context context;

    public FirmwareUpdater(Context context, RemindSetting info, OtaCallback listener) {
        this.context = context;
        this.deviceInfo = info;
        this.updateListener = listener;
    }

    /**
     * On completion the file is verified again, and that check starts the upgrade when the MD5
     * matches; an IOException while starting the download reports status 15.
     */
    private void downloadFile(String fileUrl, final String filePath, final String md5) {
        Logger logger = null;
        logger.logInfo("下载服务器文件");
        HttpClient client = new HttpClient(false);
        try {
            client.downloadFile(fileUrl, filePath, new ProgressCallback() {
                @Override
                public void onFinish() {
                    logger.logInfo("下载完成");
                    verifyFile(filePath, md5);
                }

                @Override
                public void onProgress(float progress) {
                    if (updateListener != null) {
                        updateListener.onProgressRate(progress);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (updateListener != null) {
                // 15：本地文件不存在
                updateListener.onStatus(15);
            }
        }
    }

    /**
     * client.get returns the body directly, so this blocks its thread, which is why checkUpdate
     * runs it on a new one; deviceNumber receives the local version string from
     * deviceInfo.getText().
     */
    private void checkVersion(String deviceNumber, Map<String, String> params, boolean isVisible) {
        HttpClient client = new HttpClient(isVisible);
        String jsonStr = client.get("Version/GetVersionForSport", params);
        Logger.logInfo("jsonStr:" + jsonStr);

        // If the JSON cannot be read, the returned object has no fields set, so hasAllFields fails
        // and the status-13 branch runs.
        OadFileInfo info = parseVersionJson(jsonStr);

        if (hasAllFields(info)) {
            boolean isVersionNew = isNewerVersion(deviceNumber, info.getDeviceVersion());
            if (updateListener != null) {
                // The device number goes through parseNumber, so "12.0" becomes 12 and a
                // non-numeric value becomes 0.
                updateListener.onDevice(parseNumber(info.getDeviceNumber()), info.getDeviceVersion(), info.getDescription());
            }
            if (versionListener != null) {
                versionListener.onResult(parseNumber(info.getDeviceNumber()), info.getDeviceVersion(), info.getDescription(), isVersionNew);
            }

            if (isVersionNew && updateListener != null) {
                // Number and version come from the server, for example "vpsdk/123_1.2.3.zip"; a
                // value holding ".." or separators could point elsewhere, hence the canonical
                // check below.
                String savePath = BASE_DIR + info.getDeviceNumber() + "_" + info.getDeviceVersion() + ".zip";
                String md5 = info.getMd5();
                // verifyFile returns true only when the file exists and its MD5 matches, and in
                // that case it has already started the upgrade; false falls through to a download.
                if (!isInsideBaseDir(savePath)) {
                    Logger.logInfo("文件路径不在下载目录内:" + savePath);
                    // 13：服务器无可用版本
                    updateListener.onStatus(13);
                } else if (!verifyFile(savePath, md5)) {
                    downloadFile(info.getDownUrl(), savePath, md5);
                }
            } else {
                if (updateListener != null) {
                    // 14：无需更新
                    updateListener.onStatus(14);
                }
                if (versionListener != null) {
                    versionListener.onResult(parseNumber(info.getDeviceNumber()), info.getDeviceVersion(), info.getDescription(), isVersionNew);
                }
            }
        } else {
            Logger.logInfo("服务器无最新版本");
            if (updateListener != null) {
                // 13：服务器无可用版本
                updateListener.onStatus(13);
            }
            if (versionListener != null) {
                // Falls back to the locally stored count and text, with an empty description.
                versionListener.onResult(deviceInfo.getCount(), deviceInfo.getText(), "", false);
            }
        }
    }

    private boolean hasAllFields(OadFileInfo info) {
        return isNotEmpty(info.getDeviceNumber()) && isNotEmpty(info.getDownUrl())
                && isNotEmpty(info.getDeviceVersion()) && isNotEmpty(info.getSize())
                && isNotEmpty(info.getMd5());
    }

    /**
     * Only compareVersions decides; the concatenated codes are only logged. For "1.10" against
     * "1.9" the segments 10 and 9 make it newer, though the logged codes would be 110 and 19.
     */
    private boolean isNewerVersion(String deviceVersion, String remoteVersion) {
        int localVersion = parseVersionCode(deviceVersion);
        int netVersion = parseVersionCode(remoteVersion);
        boolean updateFlag = false;
        if (compareVersions(remoteVersion, deviceVersion) > 0) {
            Logger.logInfo("网络版本大于本地版本，需要更新");
            updateFlag = true;
        } else {
            Logger.logInfo("网络版本大于本地版本，不需要更新");
            updateFlag = false;
        }
        Logger.logInfo("localVersion=" + localVersion + ",netVersion=" + netVersion + ",isVersionNew=" + updateFlag);
        return updateFlag;
    }

    private boolean checkMd5(String filePath, String remoteMd5) {
        String md5 = Md5Util.md5OfFile(filePath);
        // The comparison ignores case, so upper- and lower-case hex digests match.
        if (md5.toLowerCase().equals(remoteMd5.toLowerCase())) {
            Logger.logInfo("本地文件MD5一致");
            return true;
        }
        Logger.logInfo("本地文件MD5不一致");
        return false;
    }

    private boolean verifyFile(String filePath, String md5) {
        Logger.logInfo("校验文件");
        boolean fileExists = ensureFileExists(filePath);
        boolean md5Equals = false;
        if (fileExists) {
            md5Equals = checkMd5(filePath, md5);
            if (md5Equals) {
                Logger.logInfo("校验文件无误");
                if (updateListener != null) {
                    updateListener.onNotice(filePath);
                }
                // Verification has a side effect: a successful check launches the upgrade
                // immediately.
                FirmwareUpgrader upgrader = new FirmwareUpgrader(context, deviceInfo, updateListener);
                upgrader.startUpgrade();
            } else {
                if (updateListener != null) {
                    // 16：文件MD5不一致
                    updateListener.onStatus(16);
                }
            }
        } else {
            if (updateListener != null) {
                // 15：本地文件不存在
                updateListener.onStatus(15);
            }
        }

        return fileExists && md5Equals;
    }

    /**
     * Every getString runs before any setter, so a missing key throws before anything is set and
     * the object stays empty.
     */
    private OadFileInfo parseVersionJson(String jsonStr) {
        OadFileInfo oadFileInfo = new OadFileInfo();
        try {
            JSONObject subJson = new JSONObject(jsonStr);
            JSONObject content = subJson.getJSONObject("Version3");
            String deviceType = content.getString("DeviceType");
            String newVersion = content.getString("NewVersion");
            String newMd5 = content.getString("NewMD5");
            String newUrl = content.getString("NewUrl");
            String newSize = content.getString("NewSize");
            String des = content.getString("Des");

            oadFileInfo.setDeviceNumber(deviceType);
            oadFileInfo.setDeviceVersion(newVersion);
            oadFileInfo.setMd5(newMd5);
            oadFileInfo.setDownUrl(newUrl);
            oadFileInfo.setSize(newSize);
            oadFileInfo.setDescription(des);

            Logger.logInfo(oadFileInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return oadFileInfo;
    }

    /**
     * The cast truncates toward zero, so "3.7" gives 3; null, empty or unparsable input gives 0.
     */
    private int parseNumber(String floatStr) {
        if (isNotEmpty(floatStr)) {
            try {
                return (int) Float.valueOf(floatStr).floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Drops the dots and parses the rest, so "1.2.3" becomes 123.
     */
    private int parseVersionCode(String remoteVersion) {
        String[] split = remoteVersion.split("\\.");
        String strVersion = "";
        for (int i = 0; i < split.length; i++) {
            strVersion += split[i];
        }
        return parseNumber(strVersion);
    }

    /**
     * Compares segment by segment as numbers and treats missing segments as 0, so "1.2" equals
     * "1.2.0" and "1.2.1" beats "1.2"; non-numeric segments count as 0.
     */
    private int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseNumber(a[i]) : 0;
            int y = i < b.length ? parseNumber(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private boolean isNotEmpty(String value) {
        return value != null && !value.equals("");
    }

    /**
     * Canonical paths resolve ".." and links; the appended separator stops a sibling such as
     * "vpsdk2" from passing; an IOException counts as outside.
     */
    private boolean isInsideBaseDir(String path) {
        try {
            String base = new File(BASE_DIR).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * mkdir creates only the last directory level and its result is ignored; the return value
     * reflects only whether the file exists.
     */
    private boolean ensureFileExists(String path) {
        File dir = new File(BASE_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(path);
        if (file.exists()) {
            Logger.logInfo("本地文件存在文件");
            return true;
        } else {
            Logger.logInfo("本地文件不存在文件");
            return false;
        }
    }

    /**
     * Count is sent as devicetype, extra as testVersion, text is the local version, and isVisible
     * is passed to HttpClient; params is final so the inner Runnable can use it.
     */
    public void checkUpdate() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", "android");
        params.put("devicetype", String.valueOf(deviceInfo.getCount()));
        params.put("testVersion", deviceInfo.getExtra());

        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVersion(deviceInfo.getText(), params, deviceInfo.isVisible());
            }
        }).start();
    }
}
