/*
 * Fixed paths where the app keeps caches, logs, dial, OTA, AGPS, audio and TTS files, built once
 * from the external storage root when the class loads. Most directory constants have no trailing
 * separator, so callers add one before a file name; DIR_OTA_CACHES, DIR_COMMON_FILE_CACHES,
 * DIR_TTS_CACHES and the DCIM folders end with one. Nothing here creates the directories; writers
 * such as BitmapUtils.saveImage make missing folders themselves.
 */
package com.cyrorio.lib.base.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's storage directories, all under the app's folder on external storage.
 */
public class ConstantValue {

    /**
     * The root of the app's folders; every other DIR_ constant except the DCIM ones is built on
     * it.
     */
    public static final String DIR = Environment.getExternalStorageDirectory() + File.separator + "Android/data/cn.zalvelio.www.ezonrunning";
    public static final String DIR_BITMAP_CACHES = DIR + File.separator + "bitmap_caches";
    public static final String DIR_BITMAP_DIAL_CACHES = DIR + File.separator + "bitmap_dial_caches";
    public static final String DIR_DIAL_CACHES = DIR + File.separator + "dial_caches";
    public static final String DIR_DIAL_CONFIG_CACHES = DIR + File.separator + "dial_config_caches";
    /**
     * Ends with a separator, so callers append a file name directly.
     */
    public static final String DIR_OTA_CACHES = DIR + File.separator + "ota/";
    public static final String DIR_AGPS_CACHES = DIR + File.separator + "agps_caches";
    public static final String DIR_LOG_CACHES = DIR + File.separator + "log_caches";
    public static final String DIR_LOG_ZIP_CACHES = DIR + File.separator + "log_zip_caches";
    public static final String DIR_LOG_UPLOAD_CACHES = DIR + File.separator + "log_upload_caches";
    /**
     * Unlike most of its neighbours, ends with a separator.
     */
    public static final String DIR_COMMON_FILE_CACHES = DIR + File.separator + "common_file_caches" + File.separator;
    public static final String DIR_TXT_CACHES = DIR + File.separator + "txt_caches";
    public static final String DIR_TEST_FILE_CACHES = DIR + File.separator + "test_file_caches";
    public static final String DIR_AUDIO_CACHES = DIR + File.separator + "audio_caches";
    /**
     * Ends with a separator, so callers append a file name directly.
     */
    public static final String DIR_TTS_CACHES = DIR + File.separator + "tts_caches/";
    /**
     * Shared camera folders outside the app's own folder, each ending with a separator.
     */
    public static final String DIR_DCIM_CAMERA = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
    public static final String DIR_DCIM_VIDEO = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Video" + File.separator;

    /**
     * JSON files holding the downloadTime, fileName and md5Code of the AGPS file last saved, one
     * per AGPS file kind.
     */
    public static final String AGPS_VERSION_FILE_PATH = DIR_AGPS_CACHES + File.separator + "agps_version.json";
    /**
     * Like the file above, each sits directly in DIR_AGPS_CACHES, which has no trailing separator,
     * so one is added.
     */
    public static final String AGPS_VERSION_FILE_PATH_LONG = DIR_AGPS_CACHES + File.separator + "agps_version_long.json";
    public static final String AGPS_VERSION_FILE_PATH_MTK_3 = DIR_AGPS_CACHES + File.separator + "agps_version_mtk_3.json";
    public static final String AGPS_VERSION_FILE_PATH_MTK_838 = DIR_AGPS_CACHES + File.separator + "agps_version_mtk_838.json";
    public static final String AGPS_VERSION_FILE_PATH_SONY = DIR_AGPS_CACHES + File.separator + "agps_version_sony.json";
    public static final String AGPS_VERSION_FILE_PATH_SONY_LONG3 = DIR_AGPS_CACHES + File.separator + "agps_version_sony_long3.json";
    public static final String AGPS_VERSION_FILE_PATH_SONY_CAL = DIR_AGPS_CACHES + File.separator + "agps_version_sony_cal.json";
}
