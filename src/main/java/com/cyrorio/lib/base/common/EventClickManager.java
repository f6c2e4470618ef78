/*
 * Central helper for Umeng analytics. Each static event method sends one fixed event ID from the
 * constants above to MobclickAgent.onEvent, using the application context from
 * LibApplication.getApplication(). Some of these methods also write a debug line through EZLog.
 * The onPageStart/onPageEnd and onActivityStart/onActivityEnd pairs pass page and activity
 * lifecycle to MobclickAgent, and UI code must call them in matching pairs. No state is kept, so
 * every call stands on its own, and callers need no Context for the event methods.
 */
package com.cyrorio.lib.base.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

/**
 * 总的友盟逻辑管理类
 */
public class EventClickManager {
    /**
     * Log tag for EZLog.d, and the prefix folded into the single-string EZLog.dNUI messages of the
     * lifecycle methods.
     */
    public static final String TAG = "EventClickManager";

    /**
     * Page names meant for onPageStart and onPageEnd. Pass the same constant to both calls of a
     * pair so that the end matches the start; a literal with a small spelling difference would not
     * match.
     */
    public static final String PAGE_HOME_STEP = "HomeStepPage";
    public static final String PAGE_HOME_GPS = "HomeGpsPage";
    public static final String PAGE_DATA_STEP = "DataStepPage";
    public static final String PAGE_DATA_ALTI = "DataAltiPage";
    public static final String PAGE_DATA_HEARTRATE = "DataHeartRatePage";
    public static final String PAGE_DATA_PACE = "DataPacePage";
    public static final String PAGE_HEARTRATE_DAY = "HeartRateDayPage";
    public static final String PAGE_HEARTRATE_MONTH = "HeartRateMonthPage";
    public static final String PAGE_STEP_DAY = "StepDayPage";
    public static final String PAGE_STEP_MONTH = "StepMonthPage";

    /******异常监测相关***********/
    /**
     * FriendlyAlertDialog界面中的确定 按钮
     */
    public static final String EVENT_ABNORMAL_COUNT = "Abnormal_Count";
    /**
     * 最终显示的页面中按下确定按钮
     */
    public static final String EVENT_ABNORMAL_COUNTINUE_COUNT = "Abnormal_Countinue_Count";

    /**
     * 点击了最终界面的确定按键（继续监测）
     */
    public static final String EVENT_ABNORMAL_COUNTINUE_SUCCESS_COUNT = "Abnormal_Countinue_Success_Count";
    /**
     * 点击了最终界面的确定按键（继续监测）并且成功的开始测量
     */
    public static final String EVENT_ABNORMAL_COUNTINUE_SUCCESS_START_COUNT = "Abnormal_Countinue_Success_Start_Count";


    /**
     * FriendlyAlertDialog中取消按钮（结束监测）的监测数，无论是否测量成功
     */
    public static final String EVENT_ABNORMAL_END_COUNT = "Abnormal_End_Count";

    /**
     * FriendlyAlertDialog中取消按钮（放弃监测）的监测数，无论是否测量成功
     */
    public static final String EVENT_ABNORMAL_FAILD_COUNT = "Abnormal_Faild_Count";


    /******(BLE)同步数据相关***********/

    /**
     * 自动同步开始
     */
    public static final String EVENT_AUTO_SYNC_START = "BLE_AutoSync_Start_Count";
    /**
     * 自动同步成功
     */
    public static final String EVENT_AUTO_SYNC_SUCCESS = "BLE_AutoSync_Success_Count";
    /**
     * 手动同步开始
     */
    public static final String EVENT_MANUAL_SYNC_START = "BLE_ManualSync_Start_Count";
    /**
     * 手动同步成功
     */
    public static final String EVENT_MANUAL_SYNC_SUCCESS = "BLE_ManualSync_Success_Count";


    /*****一倍开始运动相关*****/
    /**
     * 开始户外运动
     */
    public static final String EVENT_START_OUTDOOR = "StartOutDoorSport";
    /**
     * 结束户外运动
     */
    public static final String EVENT_END_OUTDOOR = "EndOutDoorSport";

    /**
     * 取消户外运动
     */
    public static final String EVENT_CANCEL_OUTDOOR = "CancelOutDoorSport";

    /**
     * 保存户外运动的数据
     */
    public static final String EVENT_DATA_SAVED_OUTDOOR = "OutDoorDataSaved";

    /**
     * 户外运动超过1分钟
     */
    public static final String EVENT_MORETHAN_ON_MINS_OUTDOOR = "OutDoor_MoreThan_One_Miniter";
    /**
     * 开始室内运动
     */
    public static final String EVENT_START_INDOOR = "StartInDoorSport";
    /**
     * 结束室内运动
     */
    public static final String EVENT_END_INDOOR = "EndInDoorSport";
    /**
     * 取消室内运动
     */
    public static final String EVENT_CANCEL_INDOOR = "CancelInDoorSport";
    /**
     * 保存室内运动
     */
    public static final String EVENT_DATA_SAVED_INDOOR = "InDoorDataSaved";
    /**
     * 室内运动超过1分钟
     */
    public static final String EVENT_MORETHAN_ON_MINS_INDOOR = "InDoor_MoreThan_One_Miniter";
    /**
     * 不足一分钟，点击退出
     */
    public static final String EVENT_MOVEMENTPROCRESS_ONEMINITER_EXIT = "MovementProcress_OneMiniter_Exit";
    /**
     * 运动详情页，点击截屏次数
     */
    public static final String EVENT_MOVEMENTDETAIL_TAKESCREEN_COUNT = "MovementDetail_TakeScreen_Count";


    /**
     * Event IDs for the add-device flow, sent by eventAddDeviceClick and eventAddDeviceSuccess
     * without a log line.
     */
    public static final String EVENT_ADD_DEVICE_CLICK = "AddDeviceClick";
    public static final String EVENT_ADD_DEVICE_SUCCESS = "AddDeviceSuccess";
    /**
     * Holds the same string as EVENT_MOVEMENTDETAIL_TAKESCREEN_COUNT, so an event sent under
     * either constant is counted under one ID.
     */
    public static final String EVENT_MOVEMENT_SCREEN_SHOT = "MovementDetail_TakeScreen_Count";

    /*******异常监测事件**********/

    /**
     * 点击了最终界面的放弃监测按键
     */
    public static void eventAbnormalFaildCount() {
        // The constant's string is itself the event ID, so changing its value sends later events
        // under a new ID. The context comes from LibApplication.getApplication() and not from a
        // parameter, which lets any caller fire the event without holding a Context.
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_ABNORMAL_FAILD_COUNT);

    }

    /**
     * 最终界面放弃监测的案件（可能继续监测）
     */
    public static void eventAbnormalEndCount() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_ABNORMAL_END_COUNT);
        // Only some helpers log. The abnormal-monitoring ones other than this one, and the
        // add-device and sync ones, send the event with no debug line, so a missing log line does
        // not mean the event was skipped.
        EZLog.d(TAG, "eventAbnormalEndCount>>>>>>>>>>>>>>>>");
    }

    /**
     * 最终显示的页面中按下确定按钮
     */
    public static void eventAbnormalCountinueCount() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_ABNORMAL_COUNTINUE_COUNT);
    }

    /**
     * 点击了最终界面的确定按键（继续监测）
     */
    public static void eventAbnormalCountinueSuccessCount() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_ABNORMAL_COUNTINUE_SUCCESS_COUNT);
    }

    /**
     * 点击了最终界面的开始按键（继续监测)并且手环成功测量
     */
    public static void eventAbnormalCountinueSuccessStartCount() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_ABNORMAL_COUNTINUE_SUCCESS_START_COUNT);
    }

    /**
     * FriendlyAlertDialog界面中的确定 按钮
     */
    public static void eventAbnormalCount() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_ABNORMAL_COUNT);
    }

    /**
     * 一倍开始户外运动
     */
    public static void eventStartOutdoor() {
        // Start, end, cancel and save have separate IDs for outdoor and indoor sport, so each kind
        // is counted on its own. Callers must pick the variant that matches the sport in progress.
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_START_OUTDOOR);
        EZLog.d(TAG, "eventStartOutdoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍结束户外运动
     */
    public static void eventEndOutdoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_END_OUTDOOR);
        EZLog.d(TAG, "eventEndOutdoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍开始室内运动
     */
    public static void eventStartIndoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_START_INDOOR);
        EZLog.d(TAG, "eventStartIndoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍结束室内运动
     */
    public static void eventEndIndoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_END_INDOOR);
        EZLog.d(TAG, "eventEndIndoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍取消室内运动
     */
    public static void eventCancelIndoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_CANCEL_INDOOR);
        EZLog.d(TAG, "eventCancelIndoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍取消户外运动
     */
    public static void eventCancelOutdoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_CANCEL_OUTDOOR);
        EZLog.d(TAG, "eventCancelOutdoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍保存户外数据
     */
    public static void eventDataSavedOutdoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_DATA_SAVED_OUTDOOR);
        EZLog.d(TAG, "eventDataSavedOutdoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍保存室内数据
     */
    public static void eventDataSavedIndoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_DATA_SAVED_INDOOR);
        EZLog.d(TAG, "eventDataSavedIndoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍不足一分钟退出
     */
    public static void eventOneMinExit() {
        // One exit event shared by indoor and outdoor sport, unlike the over-one-minute events
        // below, which are split by kind.
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_MOVEMENTPROCRESS_ONEMINITER_EXIT);
        EZLog.d(TAG, "eventOneMinExit>>>>>>>>>>>>>>>>");
    }


    /**
     * 一倍户外大于1分钟
     */
    public static void eventMorethanOneMinsOutdoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_MORETHAN_ON_MINS_OUTDOOR);
        EZLog.d(TAG, "eventMorethanOneMinsOutdoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 一倍室内大于1分钟
     */
    public static void eventMorethanOneMinsIndoor() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_MORETHAN_ON_MINS_INDOOR);
        EZLog.d(TAG, "eventMorethanOneMinsIndoor>>>>>>>>>>>>>>>>");
    }

    /**
     * 运动页面点击次数
     */
    public static void eventSportingScreenshotExit() {
        // Sends the same ID as eventMovementScreenshot, so the counts of both merge. Only the log
        // text tells the two callers apart.
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_MOVEMENTDETAIL_TAKESCREEN_COUNT);
        EZLog.d(TAG, "eventSportingScreenshotExit>>>>>>>>>>>>>>>>");
    }


    /**
     * 点击添加设备button
     */
    public static void eventAddDeviceClick() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_ADD_DEVICE_CLICK);
    }

    /**
     * 添加设备成功
     */
    public static void eventAddDeviceSuccess() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_ADD_DEVICE_SUCCESS);
    }

    /**
     * 运动详情点击分享截图
     */
    public static void eventMovementScreenshot() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_MOVEMENTDETAIL_TAKESCREEN_COUNT);
        EZLog.d(TAG, "eventMovementScreenshot>>>>>>>>>>>>>>>>");
    }

    /**
     * 自动同步开始
     */
    public static void eventAutoSyncStart() {
        // Sync helpers come in start and success pairs for each mode. Comparing a mode's success
        // count with its start count shows how many syncs of that mode finished.
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_AUTO_SYNC_START);
    }

    /**
     * 自动同步成功
     */
    public static void eventAutoSyncSuccess() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_AUTO_SYNC_SUCCESS);
    }

    /**
     * 手动同步开始
     */
    public static void eventManualSyncStart() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_MANUAL_SYNC_START);
    }

    /**
     * 手动同步成功
     */
    public static void eventManualSyncSuccess() {
        MobclickAgent.onEvent(LibApplication.getApplication(), EVENT_MANUAL_SYNC_SUCCESS);
    }

    /******页面tag事件*****/
    public static void onPageStart(Context context, String PageName) {
        // Must be balanced by onPageEnd with the identical PageName. Only the name is handed to
        // MobclickAgent.
        MobclickAgent.onPageStart(PageName);
        // dNUI takes a single string, so the tag and the page name are joined into the message.
        EZLog.dNUI(TAG + " 页面开始>>>>>" + PageName);
    }

    public static void onActivityStart(Context context, String ActityName) {
        // Forwards the caller's own context to MobclickAgent.onResume, unlike the event helpers,
        // which use the application context. Call it from the activity's resume, and pair it with
        // onActivityEnd from the same activity's pause.
        MobclickAgent.onResume(context);
        EZLog.dNUI(TAG + " Activity开始>>>>>" + ActityName);
    }

    public static void onPageEnd(Context context,String PageName) {
        MobclickAgent.onPageEnd(PageName);
        EZLog.dNUI(TAG + " 页面结束>>>>>" + PageName);
    }

    public static void onActivityEnd(Context context, String ActityName) {
        // Counterpart of onActivityStart. Pass the same activity context so that this pause
        // matches the earlier resume.
        MobclickAgent.onPause(context);
        EZLog.dNUI(TAG + " Activity结束>>>>" + ActityName);
    }




}
