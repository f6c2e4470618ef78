/*
 * Persists app settings, one-time tip flags, per-user and per-device values, and step and recovery
 * figures as key-value pairs in AppPreferences. Accessors go through the readSP overloads and
 * saveSP, or call the store directly. Keys are either the KEY_ constants or a fixed prefix joined
 * to a caller-supplied id. Values are typed, so a key written as one type must be read back
 * through the matching readSP overload. Many flag pairs are set-once: the setter writes a fixed
 * value, and the getter returns its default until that write happens.
 */
package com.cyrorio.lib.base.utils;

import android.text.format.DateFormat;

import com.cyrorio.lib.base.app.LibApplication;

import net.grandcentrix.tray.AppPreferences;

public class SPUtils {
    /**
     * The string values, not the constant names, are the keys actually stored, so changing a value
     * makes data saved under the old string unreachable to these methods.
     */
    public final static String KEY_VOICE_INDEX = "KEY_VOICE_INDEX";
    public final static String KEY_OPEN_NUMBER_BROADCAST = "openNumberBroadcast";
    public final static String KEY_OPEN_DURATION_BROADCAST = "openDurationBroadcast";
    public final static String KEY_OPEN_NUMBER_COUNT = "openNumberCount";
    public final static String KEY_OPEN_DURATION_COUNT = "openDurationCount";
    public final static String KEY_OPEN_SPEEK_TRAINING = "openSpeekTraining";
    public final static String KEY_OPEN_SPEEK = "openSpeek";
    public final static String KEY_ROPE_CURRENT_MODE = "KEY_ROPE_CURRENT_MODE";
    public final static String KEY_ROPE_TRANING_MODE_COUNT_DOWN_TIME = "KEY_ROPE_TRANING_MODE_COUNT_DOWN_TIME";
    public final static String KEY_ROPE_TRANING_MODE_COUNT_DOWN_NUM = "KEY_ROPE_TRANING_MODE_COUNT_DOWN_NUM";
    public final static String KEY_SPEAK_TRANING_MODE_HR_HIGH = "SPEAK_TRANING_MODE_HR_HIGH";
    public final static String KEY_SPEAK_TRANING_MODE_HR_LOW = "SPEAK_TRANING_MODE_HR_LOW";
    public final static String KEY_SPEAK_TRANING_MODE_PACE_HIGH = "SPEAK_TRANING_MODE_PACE_HIGH";
    public final static String KEY_SPEAK_TRANING_MODE_PACE_LOW = "SPEAK_TRANING_MODE_PACE_LOW";
    public final static String KEY_SPEAK_TRANING_MODE_DISTANCE = "SPEAK_TRANING_MODE_DISTANCE";
    public final static String KEY_SPEAK_TRANING_MODE_STEP = "SPEAK_TRANING_MODE_STEP";
    public final static String KEY_SPEAK_TRANING_MODE_LSD = "SPEAK_TRANING_MODE_LSD";
    public final static String KEY_SPEAK_TRANING_MODE_MARATHON_NAME = "SPEAK_TRANING_MODE_MARATHON_NAME";//马拉松播报
    public final static String KEY_SPEAK_TRANING_MODE_MARATHON_FILEPATH = "SPEAK_TRANING_MODE_MARATHON_FILEPATH";//马拉松播报
    public final static String KEY_E2_TIPS_TIPS = "E2Tips";
    public final static String KEY_EXCEPTION_DIALOG_SHOW = "KEY_EXCEPTION_DIALOG_SHOW";
    public final static String KEY_PERMISSION_DIALOG_SHOW = "KEY_PERMISSION_DIALOG_SHOW";
    public final static String KEY_PERMISSION_HOME_FRAGMENT_SHOW = "KEY_PERMISSION_HOME_FRAGMENT_SHOW";
    public final static String KEY_PERMISSION_LOGIN_ACTIVITY_SHOW = "KEY_PERMISSION_LOGIN_ACTIVITY_SHOW";
    public final static String KEY_PERMISSION_Main_ACTIVITY_SHOW = "KEY_PERMISSION_Main_ACTIVITY_SHOW";
    public final static String KEY_MACHINE_CODE = "machineCode";
    public final static String KEY_USER_CENTER_TIPS = "userCenterTips";
    public final static String KEY_BLUETOOTH_CONNECT_TIPS = "bluetoothConnectTips";
    public final static String KEY_FIRST_IN_APP_WITHOUT_LOGIN = "firstInAppWithoutLogin";
    public final static String KEY_FIRST_IN_SPORT_RESULT = "firstInSportResult";
    public final static String KEY_SECRET_WARNING = "keySecretWarning";
    public final static String KEY_LAST_ACCOUNT = "account";
    public final static String KEY_LAST_ACCOUNT_EMAIL = "accountEmail";
    public final static String KEY_LAST_DEVICE = "lastDevice";
    public final static String KEY_NEED_LOGIN = "needLogin";
    public final static String KEY_NEED_CLICK = "needClick";
    public final static String KEY_HAVE_SHOW_E7HR = "haveShownE7Hr";
    public final static String KEY_LANDSCAPEHR_SHOWN = "lanscapeHrShown";
    public static final String KEY_IGNORING_BATTERY_OPT = "IgnoringBatteryOptimizations";
    public static final String KEY_MAINACTIVITY_HAND_SHOWN = "mainactivityHandShown";
    public static final String KEY_MIUI_GOD_MODE_TIPS = "miuiGodModeTips";
    public static final String KEY_SPORTBASE_SHOWN = "sportBaseActivityShown";


    /**
     * Deletes the entry outright, so later reads of that key return whatever default the caller
     * passes.
     */
    public static void removeKey(String key){
        sp.remove(key);
    }

    /**
     * Store shared by the methods that do not build their own instance; it is created during class
     * initialization, so LibApplication.requireApplication() must succeed before any SPUtils
     * member is first touched.
     */
    private static AppPreferences sp = new AppPreferences(LibApplication.requireApplication());

    /**
     * 读sp整数
     * @param key
     * @param defaultValue
     * @return
     */
    public static int readSP(String key, int defaultValue) {
        // Builds a separate AppPreferences for this read rather than using the shared field sp.
        AppPreferences sp = new AppPreferences(LibApplication.requireApplication());
        // Returns defaultValue when the key is absent; the entry is expected to have been written
        // as an int, for example through saveSP with an int argument.
        return sp.getInt(key, defaultValue);
    }

    /**
     * Key is "userId_" plus the id, so userId "42" reads "userId_42"; a null id becomes
     * "userId_null" through string concatenation. Returns an empty string when nothing was saved.
     */
    public static String getLastConnectDevice(String userId){
        return readSP("userId_" + userId, "");
    }

    public static void saveLastConnectDevice(String userId, String deviceName){
        saveSP("userId_" + userId, deviceName);
    }

    /**
     * Uses the separate prefix "cache_userId_", so the cached device and the last connected device
     * are kept independently for the same user.
     */
    public static String getLastConnectCachedDevice(String userId){
        return readSP("cache_userId_" + userId, "");
    }

    public static void saveLastConnectCachedDevice(String userId, String deviceName){
        saveSP("cache_userId_" + userId, deviceName);
    }
    /**
     * Stored per user as KEY_NEED_LOGIN, "_" and the id, e.g. "needLogin_7"; needToLogin reads the
     * same composed key and defaults to false.
     */
    public static void setNeedToLogin(boolean needToLogin,String baseUserId){
        saveSP( KEY_NEED_LOGIN+"_"+baseUserId,needToLogin);
    }
    public static boolean needToLogin(String baseUserId){
        return readSP(KEY_NEED_LOGIN + "_" + baseUserId, false);
    }

    /**
     * 读sp整数
     * @param key
     * @param defaultValue
     * @return
     */
    public static long readSP(String key, long defaultValue) {
        // Selected by overload resolution when the default is a long such as 0L; passing a plain 0
        // selects the int overload instead.
        return sp.getLong(key, defaultValue);
    }



    /**
     * 读sp字符串
     * @param key
     * @param defaultValue
     * @return
     */
    public static String readSP(String key, String defaultValue) {
        // Callers here pass "" as the default, so an unset string reads as empty rather than null.
        return sp.getString(key, defaultValue);
    }

    public static boolean readSP(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }


    /**
     * Composes "lastDevice_" plus the user id, which is not the same entry as the bare
     * KEY_LAST_DEVICE key.
     */
    public static void saveLastDeviceType(String deviceType,String baseUserId){
        saveSP("lastDevice_"+baseUserId,deviceType);
    }

    public static String getLastDeviceType(String baseUserId){
        return readSP("lastDevice_" + baseUserId, "");
    }


    /**
     * 通用的保存到sp
     * @param key
     * @param value
     * @param <T>
     */
    public static <T> void  saveSP(String key, T value){
        // Dispatches on the runtime type of the boxed value; primitive arguments arrive autoboxed,
        // so an int becomes Integer and a long becomes Long. A value of any other type, including
        // null, matches no branch and nothing is written.
        if (value instanceof String) {
            sp.put(key, (String) value);
        } else if (value instanceof Boolean) {
            sp.put(key, (Boolean) value);
        }else if(value instanceof  Long){
            sp.put(key, (Long) value);
        }else if(value instanceof Integer){
            sp.put(key, (Integer) value);
        }
    }

    /**
     * Per device: key is "Metric_deviceName_" plus the device name, and an unsaved device reads as
     * false.
     */
    public static void saveMetricStatus(String deviceName, boolean value){
        saveSP("Metric_deviceName_"+ deviceName, value);
    }
    public static boolean getMetricStatus(String deviceName){
        return readSP("Metric_deviceName_"+deviceName, false);
    }
    public static void setLandcapeHrShown(){
        saveSP(KEY_LANDSCAPEHR_SHOWN,true);
    }
    public static boolean isLandcapeHrShown(){
        return readSP(KEY_LANDSCAPEHR_SHOWN,false);
    }
    public static void setNeedTipsClick(boolean need){
        saveSP(KEY_NEED_CLICK,need);
    }
    /**
     * Defaults to true, so the click tip counts as needed until setNeedTipsClick(false) is stored.
     */
    public static boolean needTipsClick(){
        return readSP(KEY_NEED_CLICK,true);
    }
    public static boolean hasBluetoothConnectTips(){
        return readSP(KEY_BLUETOOTH_CONNECT_TIPS,false);
    }
    public static void setBluetoothConnectTips(){
        saveSP(KEY_BLUETOOTH_CONNECT_TIPS,true);
    }
    public static void setPermissionDialogShow(){
        saveSP(KEY_PERMISSION_DIALOG_SHOW,true);
    }
    public static boolean hasPermissionDialogShow(){
        return readSP(KEY_PERMISSION_DIALOG_SHOW,false);
    }
    /**
     * Uses a literal key with no KEY_ constant; this setter and hasLikeDialogShow must keep the
     * same string.
     */
    public static void setLikeDialogShow(){
        saveSP("hasLikeDialogShow",true);
    }
    public static boolean hasLikeDialogShow(){
        return readSP("hasLikeDialogShow",false);
    }
    public static boolean hasShowE2Tips(){
        return readSP(KEY_E2_TIPS_TIPS,false);
    }
    public static void setShownE2Tips(){
        saveSP(KEY_E2_TIPS_TIPS,true);
    }
    public static boolean hasExceptionDialogShow(){
        return readSP(KEY_EXCEPTION_DIALOG_SHOW,false);
    }
    public static void setExceptionDialogShow(){
        saveSP(KEY_EXCEPTION_DIALOG_SHOW,true);
    }
    public static boolean hasPermissionHomeFragmentShow(){
        return readSP(KEY_PERMISSION_HOME_FRAGMENT_SHOW,false);
    }
    public static void setPermissionHomeFragmentShow(){
        saveSP(KEY_PERMISSION_HOME_FRAGMENT_SHOW,true);
    }
    public static boolean hasPermissionLoginActivityShow(){
        return readSP(KEY_PERMISSION_LOGIN_ACTIVITY_SHOW,false);
    }
    public static void setPermissionLoginActivityShow(){
        saveSP(KEY_PERMISSION_LOGIN_ACTIVITY_SHOW,true);
    }
    public static boolean hasPermissionMainActivityShow(){
        return readSP(KEY_PERMISSION_Main_ACTIVITY_SHOW,false);
    }
    public static void setPermissionMainActivityShow(){
        saveSP(KEY_PERMISSION_Main_ACTIVITY_SHOW,true);
    }
    public static String getMachineCode(){
        return readSP(KEY_MACHINE_CODE,"");
    }
    public static void setMachineCode(String machineCode){
        saveSP(KEY_MACHINE_CODE,machineCode);
    }
    public static void setUserCenterTips(boolean has){
        saveSP(KEY_USER_CENTER_TIPS,has);
    }
    public static boolean haveUserCenterTips(){
        return readSP(KEY_USER_CENTER_TIPS,false);
    }
    public static boolean haveAllSportLoginTips(){
        return readSP(KEY_FIRST_IN_APP_WITHOUT_LOGIN,false);
    }
    public static void setAllSportLoginTips(boolean have){
        saveSP(KEY_FIRST_IN_APP_WITHOUT_LOGIN,have);
    }
    /**
     * Defaults to true until setNotFirstInSportResult writes false, the reverse of the other
     * set-once flags.
     */
    public static boolean isFirstInSportResult(){
        return readSP(KEY_FIRST_IN_SPORT_RESULT,true);
    }
    public static void setNotFirstInSportResult(){
        saveSP(KEY_FIRST_IN_SPORT_RESULT,false);
    }
    public static boolean hasPrivacyStatementShown(){
        return readSP(KEY_SECRET_WARNING,false);
    }
    public static void setPrivacyStatementShown(){
        saveSP(KEY_SECRET_WARNING,true);
    }
    private final static String SP_CACHE = "ezonRunningCache";

    private final static String SP_SPORT_CACHE = "ezonRunningSportCache";
    private final static String stepKey = "stepKey";
    private final static String historyKey = "historyKey";
    private final static String lastSaveTimeKey = "lastSaveTimeKey";
    /**
     * Per-user key "TodayWatchStep_" plus the id, written as an int and read back by the int
     * readSP overload with default 0.
     */
    public static void saveTodayWatchStep(String baseUserId,int step) {
        saveSP( "TodayWatchStep_" + baseUserId,step);
    }
    public static int getTodayWatchStep(String baseUserId) {
        return readSP("TodayWatchStep_" + baseUserId,0);
    }
    /**
     * Writes three separate entries; readStepInfo reads them back in this same order.
     */
    public static void saveStepInfo(int step,int history,long lastSaveTime){
        saveSP(stepKey,step);
        saveSP(historyKey,history);
        saveSP(lastSaveTimeKey, lastSaveTime);
    }
    /**
     * Returns {step, history, lastSaveTime}; the two int entries are widened to long to fit the
     * array, and each missing entry reads as 0.
     */
    public static long[] readStepInfo(){
        AppPreferences sp = new AppPreferences(LibApplication.requireApplication());
        return new long[]{
                sp.getInt(stepKey, 0),
                sp.getInt(historyKey, 0),
                sp.getLong(lastSaveTimeKey, 0)
        };

    }

    public static void setDurationBroadcast(boolean isChecked) {
        saveSP(KEY_OPEN_DURATION_BROADCAST,isChecked);
    }

    public static void setNumberBroadcast(boolean isChecked) {
        saveSP(KEY_OPEN_NUMBER_BROADCAST,isChecked);
    }

    /**
     * Stored as an int; openNumberCount reads it back with default 0.
     */
    public static void setNumberCount(int broadcastNumCount) {
        saveSP(KEY_OPEN_NUMBER_COUNT,broadcastNumCount);
    }

    public static void setDurationCount(int broadcastTime) {
        saveSP(KEY_OPEN_DURATION_COUNT,broadcastTime);
    }

    public static void setOpenSpeekTraining(boolean isChecked) {
        saveSP(KEY_OPEN_SPEEK_TRAINING,isChecked);
    }

    public static void setOpenSpeek(boolean isChecked) {
        saveSP(KEY_OPEN_SPEEK,isChecked);
    }

    public static boolean openNumberBroadcast() {
        return readSP(KEY_OPEN_NUMBER_BROADCAST,false);
    }
    public static boolean openDurationBroadcast() {
        return readSP(KEY_OPEN_DURATION_BROADCAST,false);
    }
    public static int openNumberCount() {
        return readSP(KEY_OPEN_NUMBER_COUNT,0);
    }

    public static int openDurationCount() {
        return readSP(KEY_OPEN_DURATION_COUNT,0);
    }

    public static boolean openSpeek() {
        return readSP(KEY_OPEN_SPEEK,false);
    }

    public static boolean openSpeekTraining() {
        return readSP(KEY_OPEN_SPEEK_TRAINING,false);
    }

    public static void saveHideCard(String hideCard) {
        saveSP("hideCard",hideCard);
    }

    public static String readHideCard(){
        return readSP("hideCard","");
    }

   /**
    * Inverts the stored flag, so it returns true until haveShownE7Hr has been called once.
    */
   public static boolean needShownE7Hr(){
       return !readSP(KEY_HAVE_SHOW_E7HR,false);
   }
   public static void haveShownE7Hr(){
       saveSP(KEY_HAVE_SHOW_E7HR,true);
   }

    /**
     * Removes the saved entry, so getPhoneMenses falls back to its built-in JSON default for that
     * argument.
     */
    public static void clearPhoneMenses(String menses) {
        removeKey("PhoneMenses_"+menses);
    }

    public static String getLastPhoneMensesPushInfo(String menses) {
        return readSP("PhoneMensesPush_"+menses,"");
    }

    public static String getPhoneMenses(String menses) {
        // Returns the string saved under "PhoneMenses_" plus the argument, or a default JSON
        // object of menstrual settings when nothing is stored.
        return readSP("PhoneMenses_"+menses,"{\"menstrual_days\":5,\"menstrual_interval\":25,\"menstrual_time\":\"\",\"menstrual_remind\": 3,\"menstrual_remind_time\":\"0830\",\"menstrual_remind_info\":\"您的行经期即将开始\"}");
    }

    public static void savePhoneMenses(String menses, String currentDate) {
        saveSP("PhoneMenses_"+menses,currentDate);
    }

    /**
     * Keyed by "PhoneMensesPush_" plus the argument, the same key getLastPhoneMensesPushInfo
     * reads.
     */
    public static void saveLastPhoneMensesPushInfo(String account, String currentTimeStr) {
        saveSP("PhoneMensesPush_"+account,currentTimeStr);
    }

    public static void saveSportStatus(boolean sportstatus) {
        // Writes through the store directly instead of saveSP; isSportStatus reads the same
        // "isSport" key with default false.
        sp.put("isSport", sportstatus);
    }

    public static void saveRecoveryTime(int msg) {
        // Stored as an int, matching the int readSP overload used by getRecoveryTime.
        sp.put("recoveryTime", msg);
    }

    public static int getRecoveryTime() {
       return readSP("recoveryTime",0);
    }

    public static void saveRecoveryVisitTime(long msg) {
        sp.put("recoveryVisitTime", msg);
    }

    public static long getRecoveryVisitTime() {
        // The 0L literal selects the long overload, matching the long written by
        // saveRecoveryVisitTime.
        return readSP("recoveryVisitTime",0L);
    }

    public static boolean isSportStatus() {
       return sp.getBoolean("isSport",false);
    }

    //保存24小时格式
    public static void save24TimeFormat(boolean is24Time) {
        sp.put("is24Time",is24Time);
    }

    //获取24小时格式
    public static boolean is24TimeFormat() {
        // When no choice has been saved, follows the device's current 24-hour setting from
        // DateFormat.is24HourFormat; once saved, the stored value is used.
        return sp.getBoolean("is24Time", DateFormat.is24HourFormat(LibApplication.requireApplication()));
    }

    public static int getSportType(int i) {
        // The argument is the default returned when no sport type has been saved.
        return readSP("SPORT_TYPE",i);
    }

    public static void saveSportType(int i) {
        saveSP("SPORT_TYPE",i);
    }



    //保存是否同步所有设备
    public static void saveSyncAllDeviceData(boolean sync) {
        sp.put("SyncAllDeviceData",sync);
    }

    //获取是否同步所有设备
    public static boolean isSyncAllDeviceData() {
        return sp.getBoolean("SyncAllDeviceData",false);
    }

    public static boolean isShownMainActivityHand() {
        return readSP(KEY_MAINACTIVITY_HAND_SHOWN,false);
    }

    public static void setHasShownMainActivityHand() {
        saveSP(KEY_MAINACTIVITY_HAND_SHOWN,true);
    }

    public static void setSportBaseActivityShown() {
        saveSP(KEY_SPORTBASE_SHOWN,true);
    }

    public static boolean isShownSportBaseActivity() {
        return readSP(KEY_SPORTBASE_SHOWN,false);
    }
}
