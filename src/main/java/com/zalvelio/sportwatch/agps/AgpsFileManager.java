/*
 * Keeps cached AGPS assistance files current and hands their bytes to a watch sync.
 * setWatchVersion picks the device variant, which decides file names, URLs, hash codes and
 * version-file paths. startCheck compares the saved version JSON against the clock or the server's
 * times and downloads through EzonHttpApi when something is stale. downloadFile re-enters itself
 * after each attempt until nothing is stale or three attempts have run, then reports once through
 * checkCallback. requestAgpsSync separately runs a sync task on a pool thread, and that task
 * reports back through onCallback to the caller's one-shot callback.
 */
package com.zalvelio.sportwatch.agps;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.http.EzonHttpApi;

import com.zalvelio.protocbuf.entity.AgpsLocalSync;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.sync2.AgpsSyncTask;
import com.zalvelio.sportwatch.ble.sync2.AgpsSyncer;
import com.zalvelio.sportwatch.ble.sync2.SyncTask;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.common.digest.HashUtils;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Acts as the ResultCallback of the sync tasks it starts, forwarding their result to whoever
 * called requestAgpsSync.
 */
public class AgpsFileManager implements ResultCallback<Integer> {
    private static AgpsFileManager instance;
    /**
     * One-shot: set by requestAgpsSync and cleared by onCallback after it fires; non-null means a
     * sync is still pending.
     */
    private ResultCallback<Integer> callback;
    /**
     * One-shot listener for the outcome of startCheck, cleared in notifyCheckResult once it has
     * fired.
     */
    private AgpsCheckCallback checkCallback;
    /**
     * Time of the last accepted requestAgpsSync, used to let a new request replace one pending for
     * over three minutes.
     */
    private long lastRequestTime = 0L;
    private boolean useLongAgps = false;
    private boolean useSonyAgps = false;
    /**
     * Counts finished download attempts within one check; reset on a fresh server response and
     * whenever downloadFile stops.
     */
    private int retryCount = 0;
    /**
     * Device chosen by setWatchVersion; every variant test below reads it.
     */
    private BLEDeviceScanResult scanResult;

    public interface AgpsCheckCallback {
        void onCheckResult(boolean isExist);
    }

    private AgpsFileManager() {
    }

    /**
     * The MTK branches below apply when this holds; 929B/929C results count as both MTK and
     * Sony-3.
     */
    private boolean isMtkDevice() {
        return EzonWatchUtils.is929BOr929CResult(this.scanResult) || EzonWatchUtils.is838Result(this.scanResult);
    }

    private boolean isSony3Device() {
        return EzonWatchUtils.is929Result(this.scanResult) || EzonWatchUtils.is929BOr929CResult(this.scanResult);
    }

    /**
     * Reads the whole file into memory in 8 KB chunks, hashes it with MD5 when isUseMd5 is set or
     * SHA-256 otherwise, and compares the hex case-insensitively. Returns false when the expected
     * code is empty, the stream is null or reading throws, so callers treat all of these as a
     * mismatch.
     */
    private boolean verifyFileMd5(String fileMd5Code, String filePath, boolean isUseMd5) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            InputStream fileInputStream = FileUtil.getFileInputStreamFromSDCard(filePath);
            if (fileInputStream != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bArr = new byte[8192];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                byteArrayOutputStream.flush();
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                fileInputStream.close();
                String calFileCode = isUseMd5 ? HashUtils.md5(byteArray) : HashUtils.sha256(byteArray);
                EZLog.d("AGPSFileManager needGetFileInfo md5Valid :" + isUseMd5 + " , checkMd5 vfileInfo.md5Code :" + fileMd5Code + ",calFileMd5Code : " + calFileCode + ", calTime :" + (System.currentTimeMillis() - currentTimeMillis));
                return !TextUtils.isEmpty(fileMd5Code) && fileMd5Code.equalsIgnoreCase(calFileCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports whether usable main data is cached: a version record must load and, for Sony or MTK
     * variants, the file's MD5 must match the stored code. For 838 only part 0 is hashed.
     */
    private void notifyCheckResult() {
        AgpsFileInfo loadCurrentFileInfo = loadCurrentFileInfo();
        boolean isExist = loadCurrentFileInfo != null;
        if (isExist) {
            if (this.useSonyAgps || isMtkDevice()) {
                isExist = EzonWatchUtils.is838Result(this.scanResult) ? verifyFileMd5(loadCurrentFileInfo.md5Code, ConstantValue.DIR_AGPS_CACHES + File.separator + loadCurrentFileInfo.fileName + "0", true) : verifyFileMd5(loadCurrentFileInfo.md5Code, ConstantValue.DIR_AGPS_CACHES + File.separator + loadCurrentFileInfo.fileName, true);
            }
            EZLog.d("AGPSFileManager read saveVersion time:" + loadCurrentFileInfo.downloadTime + ",fileName :" + loadCurrentFileInfo.fileName + ",isExist :" + isExist);
        }
        // The listener fires once per setCheckCallback; a later check without a new listener
        // reports to no one.
        AgpsCheckCallback agpsCheckCallback = this.checkCallback;
        if (agpsCheckCallback != null) {
            agpsCheckCallback.onCheckResult(isExist);
            this.checkCallback = null;
        }
    }

    /**
     * Downloads at most one file per pass: the main file if stale, otherwise the Sony calibration
     * file if stale. Each finished request bumps retryCount and calls this again, so a pass that
     * finds both current, or the pass at retryCount 3, ends with notifyCheckResult. Example: both
     * stale means pass 1 fetches the main file, pass 2 the calibration file, and pass 3 finds both
     * current and reports.
     */
    private void downloadFile(AgpsLocalSync.AgpsLocalSyncResponse agpsLocalSyncResponse) {
        String versionFilePath;
        String fileName;
        long fileDownloadTime;
        String lastUrl;
        EZLog.d("AGPSFileManager downloadFile agpsResp :" + agpsLocalSyncResponse);
        // The server's time for the main file is chosen by variant and is in seconds.
        boolean needsDownload = needsDownload(getFileDownloadTime(agpsLocalSyncResponse));
        boolean needsSonyCalDownload = needsSonyCalDownload(agpsLocalSyncResponse.getAlmDownloadTime());
        if (!needsDownload && !needsSonyCalDownload) {
            this.retryCount = 0;
            notifyCheckResult();
            return;
        }
        if (this.retryCount >= 3) {
            this.retryCount = 0;
            notifyCheckResult();
            return;
        }
        final AgpsFileInfo agpsFileInfo = new AgpsFileInfo();
        final ArrayList urls = new ArrayList();
        if (needsDownload) {
            fileName = getAgpsFileName();
            versionFilePath = getVersionFilePath();
            fileDownloadTime = getFileDownloadTime(agpsLocalSyncResponse);
            String md5Code = getMd5Code(agpsLocalSyncResponse);
            // 838 splits the main file in two: url1 is added here and url2 becomes the last URL,
            // so the list has two entries and the multi-part path below runs.
            if (EzonWatchUtils.is838Result(this.scanResult)) {
                urls.add(agpsLocalSyncResponse.getMtkAgpsUrl1());
                lastUrl = agpsLocalSyncResponse.getMtkAgpsUrl2();
            } else {
                lastUrl = getAgpsUrl(agpsLocalSyncResponse);
            }
            agpsFileInfo.downloadTime = fileDownloadTime;
            agpsFileInfo.fileName = fileName;
            agpsFileInfo.md5Code = md5Code;
        } else {
            versionFilePath = ConstantValue.AGPS_VERSION_FILE_PATH_SONY_CAL;
            fileName = getSonyCalFileName();
            fileDownloadTime = agpsLocalSyncResponse.getAlmDownloadTime();
            lastUrl = agpsLocalSyncResponse.getAlmFileName();
            agpsFileInfo.downloadTime = fileDownloadTime;
            agpsFileInfo.fileName = fileName;
            agpsFileInfo.md5Code = agpsLocalSyncResponse.getAlmSha();
        }
        urls.add(lastUrl);
        // Single file: it is downloaded to a _temp file and renamed to its final name only on
        // status 0, and the version record is written only after that rename succeeds.
        if (urls.size() == 1) {
            FileUtil.deleteFile(new File(fileName));
            final File file = new File(ConstantValue.DIR_AGPS_CACHES, fileName + "_temp");
            // A temp file left from an earlier attempt is removed before the new request writes
            // there.
            if (file.exists()) {
                file.delete();
            }
            EZLog.d("AGPSFileManager downloadFile fileInfo:" + agpsFileInfo + ",  url.size :" + urls.size());
            EzonHttpApi.downloadFile(LibApplication.requireApplication(), (String) urls.get(0), file.getAbsolutePath(), (status, message, result) -> {
                if (status == 0 && file.renameTo(new File(ConstantValue.DIR_AGPS_CACHES, agpsFileInfo.fileName))) {
                    saveVersion(agpsFileInfo, versionFilePath);
                }
                // Counted and retried whether or not the download succeeded; the next pass decides
                // if more work remains.
                this.retryCount++;
                downloadFile(agpsLocalSyncResponse);
            });
            return;
        }
        // Multi-part path: each part gets its own _tempN file and callback, all sharing this
        // counter, and is renamed to fileName plus its index, for example agps_mtk.data0 and
        // agps_mtk.data1.
        AtomicInteger atomicInteger = new AtomicInteger();
        for (int i = 0; i < urls.size(); i++) {
            FileUtil.deleteFile(new File(fileName + i));
            File partFile = new File(ConstantValue.DIR_AGPS_CACHES, fileName + "_temp" + i);
            if (partFile.exists()) {
                partFile.delete();
            }
            EZLog.d("AGPSFileManager downloadFile fileInfo:" + agpsFileInfo + ",  url.size :" + urls.size());
            EzonHttpApi.downloadFile(LibApplication.requireApplication(), (String) urls.get(i), partFile.getAbsolutePath(), new AgpsDownloadCallback(this, atomicInteger, partFile, agpsFileInfo, i, urls, versionFilePath, agpsLocalSyncResponse));
        }
    }

    /**
     * Picks the main-file URL with Sony first, then MTK, then the default URL, to which the long
     * variant appends the query parameter size=7.
     */
    private String getAgpsUrl(AgpsLocalSync.AgpsLocalSyncResponse agpsLocalSyncResponse) {
        String str;
        if (this.useSonyAgps) {
            return isSony3Device() ? agpsLocalSyncResponse.getSonyAgpsUrl3() : agpsLocalSyncResponse.getSonyAgpsUrl();
        } else if (isMtkDevice()) {
            return agpsLocalSyncResponse.getMtkAgpsUrl1();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(agpsLocalSyncResponse.getAgpsUrl());
            if (this.useLongAgps) {
                str = "&size=7";
            } else {
                str = "";
            }
            sb.append(str);
            return sb.toString();
        }
    }

    /**
     * A null record gives null, so callers get null when no version file is saved.
     */
    private byte[] readAgpsData(AgpsFileInfo agpsFileInfo) {
        if (agpsFileInfo == null) {
            return null;
        }
        EZLog.d("AGPSFileManager getAGPSFileData fileInfo : " + agpsFileInfo.fileName + ", " + agpsFileInfo.downloadTime);
        // 838 data is the concatenation of part 0 followed by part 1. If either part is missing,
        // the read returns null.
        if (EzonWatchUtils.is838Result(this.scanResult)) {
            byte[] part0 = FileUtil.readDataFromSDCard(ConstantValue.DIR_AGPS_CACHES + File.separator + agpsFileInfo.fileName + "0");
            byte[] part1 = FileUtil.readDataFromSDCard(ConstantValue.DIR_AGPS_CACHES + File.separator + agpsFileInfo.fileName + "1");
            if (part0 == null || part1 == null) {
                return null;
            }
            byte[] data = new byte[part0.length + part1.length];
            System.arraycopy(part0, 0, data, 0, part0.length);
            System.arraycopy(part1, 0, data, part0.length, part1.length);
            return data;
        }
        return FileUtil.readDataFromSDCard(ConstantValue.DIR_AGPS_CACHES + File.separator + agpsFileInfo.fileName);
    }

    /**
     * Same precedence as getAgpsUrl; needsDownload multiplies the result by 1000 to get
     * milliseconds.
     */
    private long getFileDownloadTime(AgpsLocalSync.AgpsLocalSyncResponse agpsLocalSyncResponse) {
        long fileDownloadTime;
        if (this.useSonyAgps) {
            fileDownloadTime = agpsLocalSyncResponse.getSonyFileDownloadTime();
        } else if (isMtkDevice()) {
            fileDownloadTime = agpsLocalSyncResponse.getMtkFileDownloadTime1();
        } else {
            fileDownloadTime = agpsLocalSyncResponse.getFileDownloadTime();
        }
        return fileDownloadTime;
    }

    /**
     * Lazily creates the single shared manager; all state above lives on this one instance.
     */
    public static synchronized AgpsFileManager getInstance() {
        AgpsFileManager agpsFileManager;
        synchronized (AgpsFileManager.class) {
            if (instance == null) {
                instance = new AgpsFileManager();
            }
            agpsFileManager = instance;
        }
        return agpsFileManager;
    }

    /**
     * Precedence is Sony, long, MTK, default; for example a Sony-3 device gives agps_sony_3.data
     * and a plain device gives agps.data.
     */
    private String getAgpsFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append("agps");
        sb.append(this.useSonyAgps ? isSony3Device() ? "_sony_3" : "_sony" : this.useLongAgps ? "_7" : isMtkDevice() ? "_mtk" : "");
        sb.append(".data");
        return sb.toString();
    }

    private String getSonyCalFileName() {
        return "agps_sony_cal.data";
    }

    /**
     * Empty unless the Sony or MTK branch applies, and needsDownload skips the hash check when the
     * stored code is empty.
     */
    private String getMd5Code(AgpsLocalSync.AgpsLocalSyncResponse agpsLocalSyncResponse) {
        return this.useSonyAgps ? isSony3Device() ? agpsLocalSyncResponse.getSonyAgpsMd53() : agpsLocalSyncResponse.getSonyAgpsMd5() : isMtkDevice() ? agpsLocalSyncResponse.getMtkAgpsMd51() : "";
    }

    /**
     * Selects the version file with the same precedence as the file name, keeping 838 apart from
     * other MTK devices.
     */
    private String getVersionFilePath() {
        return this.useSonyAgps ? isSony3Device() ? ConstantValue.AGPS_VERSION_FILE_PATH_SONY_LONG3 : ConstantValue.AGPS_VERSION_FILE_PATH_SONY : this.useLongAgps ? ConstantValue.AGPS_VERSION_FILE_PATH_LONG : isMtkDevice() ? EzonWatchUtils.is838Result(this.scanResult) ? ConstantValue.AGPS_VERSION_FILE_PATH_MTK_838 : ConstantValue.AGPS_VERSION_FILE_PATH_MTK_3 : ConstantValue.AGPS_VERSION_FILE_PATH;
    }

    /**
     * Parses the version JSON: a missing file gives null, a missing downloadTime gives -1, a
     * missing fileName or md5Code gives an empty string, and malformed JSON is logged and yields
     * null.
     */
    private AgpsFileInfo loadFileInfo(String filePath) {
        EZLog.d("AGPSFileManager loadThisFileInfo filePath :" + filePath);
        AgpsFileInfo agpsFileInfo = null;
        try {
            byte[] bArr = FileUtil.readDataFromSDCard(filePath);
            if (bArr != null) {
                JSONObject jSONObject = new JSONObject(new String(bArr));
                long downloadTime = jSONObject.optLong("downloadTime", -1L);
                String fileName = jSONObject.optString("fileName");
                String md5Code = jSONObject.optString("md5Code");
                agpsFileInfo = new AgpsFileInfo(downloadTime, fileName);
                agpsFileInfo.md5Code = md5Code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EZLog.d("AGPSFileManager loadThisFileInfo result :" + agpsFileInfo);
        return agpsFileInfo;
    }

    /**
     * Decides whether the main file is stale. downloadTime is the server time in seconds, or 0 to
     * compare against now. The file counts as current only when the reference time is at or after
     * the cached time by at most 1,800,000 ms (30 minutes), the file exists and, for Sony or MTK
     * with a stored code, its MD5 matches. Example: cached 1,000 s against server 2,000 s differ
     * by 1,000,000 ms, so no download; server 3,000 s differs by 2,000,000 ms, so download.
     */
    private boolean needsDownload(long downloadTime) {
        StringBuilder sb;
        String str;
        AgpsFileInfo loadCurrentFileInfo = loadCurrentFileInfo();
        if (loadCurrentFileInfo == null) {
            return true;
        }
        long fileTime = loadCurrentFileInfo.downloadTime * 1000;
        // 838 stores its parts as name0 and name1; existence and hash are checked on part 0 only.
        if (EzonWatchUtils.is838Result(this.scanResult)) {
            sb = new StringBuilder();
            sb.append(ConstantValue.DIR_AGPS_CACHES);
            sb.append(File.separator);
            sb.append(loadCurrentFileInfo.fileName);
            str = "0";
        } else {
            sb = new StringBuilder();
            sb.append(ConstantValue.DIR_AGPS_CACHES);
            sb.append(File.separator);
            str = loadCurrentFileInfo.fileName;
        }
        sb.append(str);
        String filePath = sb.toString();
        EZLog.d("AGPSFileManager needGetFileInfo fileInfo.srcDownloadTime : " + loadCurrentFileInfo.downloadTime + ",srcFileName :" + loadCurrentFileInfo.fileName);
        Calendar now = Calendar.getInstance();
        try {
            if (downloadTime == 0) {
                downloadTime = now.getTimeInMillis();
            } else {
                downloadTime *= 1000;
            }
            EZLog.d("AGPSFileManager needGetFileInfo lastestTime : " + downloadTime + ",fileTime :" + fileTime + " , existPathFile :" + FileUtil.existPathFile(filePath));
            // A server time older than the cached time (downloadTime < fileTime) also forces a download.
            if (downloadTime >= fileTime && downloadTime - fileTime <= 1800000 && FileUtil.existPathFile(filePath)) {
                if ((this.useSonyAgps || isMtkDevice()) && !TextUtils.isEmpty(loadCurrentFileInfo.md5Code)) {
                    return !verifyFileMd5(loadCurrentFileInfo.md5Code, filePath, true);
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Same freshness rule as needsDownload, applied to the Sony calibration file, whose code is
     * checked with SHA-256; returns false whenever the Sony variant is off.
     */
    private boolean needsSonyCalDownload(long downloadTime) {
        if (this.useSonyAgps) {
            AgpsFileInfo loadSonyCalFileInfo = loadSonyCalFileInfo();
            if (loadSonyCalFileInfo == null) {
                return true;
            }
            long fileTime = loadSonyCalFileInfo.downloadTime * 1000;
            String filePath = ConstantValue.DIR_AGPS_CACHES + File.separator + loadSonyCalFileInfo.fileName;
            EZLog.d("AGPSFileManager needGetSonyAgpsCalFile fileInfo.srcDownloadTime : " + loadSonyCalFileInfo.downloadTime + ",srcFileName :" + loadSonyCalFileInfo.fileName);
            Calendar now = Calendar.getInstance();
            try {
                if (downloadTime == 0) {
                    downloadTime = now.getTimeInMillis();
                } else {
                    downloadTime *= 1000;
                }
                EZLog.d("AGPSFileManager needGetSonyAgpsCalFile lastestTime : " + downloadTime + ",fileTime :" + fileTime + ", filePath :" + filePath + " , existPathFile :" + FileUtil.existPathFile(filePath));
                if (downloadTime >= fileTime && downloadTime - fileTime <= 1800000 && FileUtil.existPathFile(filePath)) {
                    if (!TextUtils.isEmpty(loadSonyCalFileInfo.md5Code)) {
                        return !verifyFileMd5(loadSonyCalFileInfo.md5Code, filePath, false);
                    }
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the JSON record that loadFileInfo reads back, creating parent directories first; a
     * write failure is only logged.
     */
    private void saveVersion(AgpsFileInfo agpsFileInfo, String versionFilePath) {
        long downloadTime = agpsFileInfo.downloadTime;
        String fileName = agpsFileInfo.fileName;
        String md5Code = agpsFileInfo.md5Code;
        File file = new File(versionFilePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("downloadTime", downloadTime);
            jSONObject.put("fileName", fileName);
            jSONObject.put("md5Code", md5Code);
            fileOutputStream.write(jSONObject.toString().getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EZLog.d("AGPSFileManager saveVersion time:" + downloadTime + ",fileName :" + fileName);
    }

    /**
     * Starts a watch sync unless one is pending. A pending request older than 180,000 ms is failed
     * with -11 and replaced when the new callback is non-null; otherwise a new caller gets -12 at
     * once and a null caller is ignored.
     */
    public void requestAgpsSync(ResultCallback<Integer> resultCallback) {
        if (this.callback != null) {
            if (System.currentTimeMillis() - this.lastRequestTime > 180000 && resultCallback != null) {
                onCallback(-1, -11);
            } else if (resultCallback != null) {
                resultCallback.onCallback(-1, -12);
                return;
            } else {
                return;
            }
        }
        // Stored before the checks below so that their onCallback failures reach this caller.
        this.lastRequestTime = System.currentTimeMillis();
        this.callback = resultCallback;
        BLEDeviceScanResult currentDevice = BLEManager.getInstance().getCurrentDevice();
        // Failures go through onCallback, which clears the pending slot so the next request is
        // accepted.
        if (!BLEManager.getInstance().isCurrentReady() || currentDevice == null || !EzonWatchUtils.isAgpsSupported(currentDevice.getType())) {
            onCallback(-1, -11);
        } else if (BLEManager.getInstance().isSporting()) {
            onCallback(-1, -13);
        } else {
            SyncTask syncTask;
            // The chosen task is given this manager and reports through onCallback, which frees
            // the slot for another request.
            if (EzonWatchUtils.isSupportedResult(currentDevice)) {
                EZLog.d("AGPSFileManager", "** jdoe NewProtoAgpsSyncRunnable **");
                syncTask = new AgpsSyncer(this);
            } else {
                EZLog.d("AGPSFileManager", "** jdoe AgpsSyncRunnable **");
                syncTask = new AgpsSyncTask(this);
            }
            ThreadPoolManager.getInstance().submitCached(syncTask);
        }
    }

    public byte[] getAgpsData(int bleType) {
        return readAgpsData(loadCurrentFileInfo());
    }

    /**
     * Returns a type code: for Sony or long files 3 on a Sony-3 device and 7 otherwise, for MTK 6
     * on an 838 and 3 otherwise, and 1 for the rest.
     */
    public int getAgpsFileType() {
        int i;
        if (!this.useLongAgps && !this.useSonyAgps) {
            if (isMtkDevice()) {
                i = EzonWatchUtils.is838Result(this.scanResult) ? 6 : 3;
            } else {
                i = 1;
            }
        } else {
            i = isSony3Device() ? 3 : 7;
        }
        return i;
    }

    public byte[] getSonyCalData() {
        return readAgpsData(loadSonyCalFileInfo());
    }

    /**
     * Runs once per finished part. The counter is bumped first, so only the call that completes
     * the batch can save the version, and only when its own part was renamed; that same call then
     * counts one retry and re-runs downloadFile, which re-checks part 0 and its hash.
     */
    public void onPartDownloaded(AtomicInteger atomicInteger, File file, AgpsFileInfo agpsFileInfo, int index, List urls, String versionFilePath, AgpsLocalSync.AgpsLocalSyncResponse agpsLocalSyncResponse, int status, String message, String result) {
        atomicInteger.getAndIncrement();
        if (status == 0 && file.renameTo(new File(ConstantValue.DIR_AGPS_CACHES, agpsFileInfo.fileName + index))) {
            if (atomicInteger.get() == urls.size()) {
                saveVersion(agpsFileInfo, versionFilePath);
            }
        }
        if (atomicInteger.get() == urls.size()) {
            this.retryCount++;
            downloadFile(agpsLocalSyncResponse);
        }
    }

    /**
     * Null when no version record exists for the current variant.
     */
    @Nullable
    public AgpsFileInfo loadCurrentFileInfo() {
        return loadFileInfo(getVersionFilePath());
    }

    @Nullable
    public AgpsFileInfo loadSonyCalFileInfo() {
        return loadFileInfo(ConstantValue.AGPS_VERSION_FILE_PATH_SONY_CAL);
    }

    /**
     * Forwards a sync result once, then clears the slot so requestAgpsSync accepts a new caller.
     */
    @Override
    public void onCallback(int i, Integer num) {
        ResultCallback<Integer> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onCallback(i, num);
            this.callback = null;
        }
    }

    public AgpsFileManager setCheckCallback(AgpsCheckCallback agpsCheckCallback) {
        this.checkCallback = agpsCheckCallback;
        return this;
    }

    /**
     * Call before startCheck and data reads: it sets the device and the long and Sony flags that
     * drive the name, URL and path choices.
     */
    public AgpsFileManager setWatchVersion(BLEDeviceScanResult bLEDeviceScanResult, String watchVersion) {
        this.scanResult = bLEDeviceScanResult;
        EZLog.d("AGPSFileManager setWatchVersion result:" + bLEDeviceScanResult + ", watchVersion :" + watchVersion);
        this.useLongAgps = EzonWatchUtils.isUseLongAgpsFile(bLEDeviceScanResult, watchVersion);
        this.useSonyAgps = EzonWatchUtils.isUseSonyAgpsFile(bLEDeviceScanResult, watchVersion);
        return this;
    }

    /**
     * Checks locally first with server time 0, meaning against now; only when something is stale
     * does it fetch server file info, reset the retry count and hand off to downloadFile. A failed
     * request reports the current cache state instead.
     */
    public void startCheck() {
        EZLog.d("AGPSFileManager startCheck isUseLongAgpsFile:" + this.useLongAgps + ", isUseSonyAgpsFile :" + this.useSonyAgps);
        if (needsDownload(0L) || needsSonyCalDownload(0L)) {
            EZLog.d("AGPSFileManager needGetFileInfo ......");
            EzonHttpApi.getAgpsFileInfo(LibApplication.requireApplication(), (status, message, agpsLocalSyncResponse) -> {
                EZLog.d("AGPSFileManager agpsLocalSyncResponse :" + agpsLocalSyncResponse + ", status :" + status);
                if (status == 0) {
                    this.retryCount = 0;
                    downloadFile(agpsLocalSyncResponse);
                } else {
                    notifyCheckResult();
                }
            });
            return;
        }
        notifyCheckResult();
    }
}
