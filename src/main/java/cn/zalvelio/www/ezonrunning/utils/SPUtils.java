/*
 * Thin static wrapper around two SharedPreferences files. The first is a general cache, written
 * through the generic saveSP and read through the typed readSP overloads. The second is a separate
 * multi-process file that holds only the running-sport flag. The named helpers build keys on top
 * of these, and some add the current user id from UserCacheManager so each account keeps its own
 * value. Every call looks the preferences up through DatabaseLibApplication.getApplication(),
 * which must already exist, and every write uses commit(), which blocks until the value is stored.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalvelio.www.database.app.DatabaseLibApplication;
import cn.zalvelio.www.http.UserCacheManager;

public class SPUtils {
    public static final String KEY_LAST_DEVICE = "lastDevice";
    public static final String KEY_LAST_ACCOUNT = "account";
    public static final String KEY_NEED_CLICK = "needClick";
    public static final String KEY_NEED_LOGIN = "needLogin";

    private static final String SP_CACHE = "ezonRunningCache";
    private static final String SP_SPORT_CACHE = "ezonRunningSportCache";

    /**
     * Dispatches on the runtime type of value: only String, Boolean, Long and Integer are written.
     * Any other type, Float included, writes nothing, though commit still runs.
     */
    public static <T> void saveSP(String key, T value){
        SharedPreferences sp = DatabaseLibApplication.getApplication().getSharedPreferences(SP_CACHE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        editor.commit();
    }

    /**
     * Reading a key with an overload of a different type than it was saved with makes
     * SharedPreferences throw ClassCastException, so a saved Integer must be read with the int
     * overload, not the long one.
     */
    public static String readSP(String key, String defValue){
        SharedPreferences sp = DatabaseLibApplication.getApplication().getSharedPreferences(SP_CACHE, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static boolean readSP(String key, boolean defValue){
        SharedPreferences sp = DatabaseLibApplication.getApplication().getSharedPreferences(SP_CACHE, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static long readSP(String key, long defValue){
        SharedPreferences sp = DatabaseLibApplication.getApplication().getSharedPreferences(SP_CACHE, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static int readSP(String key, int defValue){
        SharedPreferences sp = DatabaseLibApplication.getApplication().getSharedPreferences(SP_CACHE, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static void saveSportStatus(boolean status) {
        // The file is opened with MODE_MULTI_PROCESS so that getSharedPreferences rechecks it for
        // changes written by another process.
        SharedPreferences sp = DatabaseLibApplication.getApplication().getSharedPreferences(SP_SPORT_CACHE, Context.MODE_MULTI_PROCESS);
        sp.edit().putBoolean("isSport", status).commit();
    }

    public static boolean isSportStatus() {
        SharedPreferences sp = DatabaseLibApplication.getApplication().getSharedPreferences(SP_SPORT_CACHE, Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("isSport", false);
    }

    public static void saveLastDeviceType(String value) {
        // Key example: with user id 42 the value is stored under lastDevice_42.
        saveSP(SPUtils.KEY_LAST_DEVICE + "_" + UserCacheManager.getInstance().getUserId(), value);
    }

    public static String getLastDeviceType() {
        // Returns an empty string when no device was saved for the current user.
        String ret = readSP(SPUtils.KEY_LAST_DEVICE + "_" + UserCacheManager.getInstance().getUserId(), "");
        return ret;
    }

    private static final String KEY_SPORT_TYPE =  "SPORT_TYPE";
    public static void saveSportType(int value) {
        saveSP(KEY_SPORT_TYPE, value);
    }

    /**
     * The parameter is only the default, returned when no sport type is stored.
     */
    public static int getSportType(int value) {
        return readSP(KEY_SPORT_TYPE, value);
    }

    public static boolean needToLogin() {
        return readSP(KEY_NEED_LOGIN + "_" + UserCacheManager.getInstance().getUserId(), false);
    }

    public static void setNeedToLogin(boolean need) {
        saveSP(KEY_NEED_LOGIN + "_" + UserCacheManager.getInstance().getUserId(), need);
    }

    public static boolean needTipsClick() {
        // Not per user; it stays true until setNeedTipsClick(false) is saved.
        return readSP(KEY_NEED_CLICK, true);
    }

    public static void setNeedTipsClick(boolean need) {
        saveSP(KEY_NEED_CLICK, need);
    }
}
