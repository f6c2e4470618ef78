/*
 * Static front end for reporting analytics through MobclickAgent, with a debug log line beside
 * many reports. Page timing comes in two pairs: resumePageCounter and pausePageCounter pass a
 * Context and use the name only for logging, while startPageCount and endPageCount report a name
 * after mapping it through the alias table filled by addPageAlias. Each track method sends one
 * fixed event ID, except the two sync methods that pick between two IDs by a flag, using the
 * application returned by LibApplication.requireApplication(). The two static collections are
 * shared by every caller.
 */
package com.cyrorio.lib.base.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventTracker {

    private static List<String> registeredPageNames = new ArrayList<>();
    /**
     * Page name to alias, read by resolvePageName and written by addPageAlias.
     */
    private static Map<String, String> pageAliases = new HashMap<>();

    public static void registerPageName(String name) {
        // The contains check keeps each name once, in first-registration order; the scan grows
        // linearly with the list.
        if (!registeredPageNames.contains(name)) {
            registeredPageNames.add(name);
        }
    }

    /**
     * Returns the stored alias, else the input unchanged; a name stored with a null alias yields
     * null, because containsKey is still true for it.
     */
    private static String resolvePageName(String input) {
        if (pageAliases.containsKey(input)) {
            return pageAliases.get(input);
        }
        return input;
    }

    public static void resumePageCounter(Context context, String name) {
        // The name reaches only the log; the analytics call gets just the context, so aliases play
        // no part here.
        MobclickAgent.onResume(context);
        EZLog.d("EventClickManager PageCounter onResume " + name);
    }

    public static void pausePageCounter(Context context, String name) {
        MobclickAgent.onPause(context);
        EZLog.d("EventClickManager PageCounter onPause " + name);
    }

    public static void endPageCount(String name) {
        // The alias is reported while the log prints the caller's name: after addPageAlias("Home",
        // "Main") this reports "Main" but logs "Home". Pass the same name used for the matching
        // startPageCount so both ends resolve alike.
        MobclickAgent.onPageEnd(resolvePageName(name));
        EZLog.d("EventClickManager PageCounter onPageEnd " + name);
    }

    public static void startPageCount(String name) {
        // Resolved the same way as endPageCount, so a page's start and end pair up only when both
        // names map to the same value.
        MobclickAgent.onPageStart(resolvePageName(name));
        EZLog.d("EventClickManager PageCounter onPageStart " + name);
    }

    public static void trackRestHrClick() {
        // The string is the event ID itself, here and in every method below, so editing it,
        // spelling included, sends a different event.
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Measure_RestHr_Click");
    }

    public static void trackShareClick() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "ShareClick_Count");
    }

    public static void trackShareSuccess() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "ShareSuccess_Count");
    }

    public static void trackShareFailed() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "ShareFailed_Count");
    }

    public static void trackSyncStart(boolean autoSync) {
        EZLog.d("EventClickManager", "EventClickManager eventSyncStart>>>>>>>>>>>>>>>> isAutoSync :" + autoSync);
        // autoSync picks the ID: true sends BLE_AutoSync_Start_Count, false sends
        // BLE_ManualSync_Start_Count.
        MobclickAgent.onEvent(LibApplication.requireApplication(),
                autoSync ? "BLE_AutoSync_Start_Count" : "BLE_ManualSync_Start_Count");
    }

    public static void trackSyncSuccess(boolean autoSync) {
        EZLog.d("EventClickManager", "EventClickManager eventSyncSuccess>>>>>>>>>>>>>>>> isAutoSync :" + autoSync);
        // Same flag rule as trackSyncStart, so a manual sync that starts and succeeds sends
        // BLE_ManualSync_Start_Count, then BLE_ManualSync_Success_Count.
        MobclickAgent.onEvent(LibApplication.requireApplication(),
                autoSync ? "BLE_AutoSync_Success_Count" : "BLE_ManualSync_Success_Count");
    }

    public static void trackFreeMembership() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "FreeMembership_Count");
    }

    public static void trackToolsBoxClick() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "ToolsBox_Click");
    }

    public static void trackStartIndoorSport() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "StartInDoorSport");
        EZLog.d("EventClickManager", "eventStartIndoor>>>>>>>>>>>>>>>>");
    }

    public static void trackStartOutdoorSport() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "StartOutDoorSport");
        EZLog.d("EventClickManager", "eventStartOutdoor>>>>>>>>>>>>>>>>");
    }

    public static void trackCancelIndoorSport() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "CancelInDoorSport");
        EZLog.d("EventClickManager", "eventCancelIndoor>>>>>>>>>>>>>>>>");
    }

    public static void trackCancelOutdoorSport() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "CancelOutDoorSport");
        EZLog.d("EventClickManager", "eventCancelOutdoor>>>>>>>>>>>>>>>>");
    }

    public static void trackEndIndoorSport() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EndInDoorSport");
        EZLog.d("EventClickManager", "eventEndIndoor>>>>>>>>>>>>>>>>");
    }

    public static void trackEndOutdoorSport() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EndOutDoorSport");
        EZLog.d("EventClickManager", "eventEndOutdoor>>>>>>>>>>>>>>>>");
    }

    public static void trackInDoorDataSaved() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "InDoorDataSaved");
        EZLog.d("EventClickManager", "eventDataSavedIndoor>>>>>>>>>>>>>>>>");
    }

    public static void trackOutDoorDataSaved() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "OutDoorDataSaved");
        EZLog.d("EventClickManager", "eventDataSavedOutdoor>>>>>>>>>>>>>>>>");
    }

    public static void trackSportingScreenshot() {
        // Sends the same ID as trackMovementScreenshot, so reports cannot tell the two apart; only
        // their log lines differ.
        MobclickAgent.onEvent(LibApplication.requireApplication(), "MovementDetail_TakeScreen_Count");
        EZLog.d("EventClickManager", "eventSportingScreenshot>>>>>>>>>>>>>>>>");
    }

    public static void trackMovementScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "MovementDetail_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventMovementScreenshot>>>>>>>>>>>>>>>>");
    }

    public static void trackScreenshotCount() {
        // A general screenshot ID, separate from the five per-axis system screenshot methods that
        // follow, each of which sends its own ID.
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZGeneralSystemViewController_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventEzonSystemScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackSystemReadTextTenSec() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Ezon_System_Read_Text_Ten_Sec");
    }


    public static void trackSystemOxygenScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZGeneralSystemOxygen_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventEzonSystemAxisVo2maxScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackSystemLactateScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZGeneralSystemLactate_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventEzonSystemAxisRusuanScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackSystemEffectsScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZGeneralSystemEffects_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventEzonSystemAxisTeScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackSystemPhysicalScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZGeneralSystemPhysical_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventEzonSystemAxisStaminaScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackSystemAssessmentScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZGeneralSystemAssessment_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventEzonSystemAxisRadarScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackMovementDetailThisOne() {
        EZLog.d("eventMovementDetailTo");
        MobclickAgent.onEvent(LibApplication.requireApplication(), "ThisOne_MovementDetails");
    }

    public static void trackMovementDetailNearFuture() {
        EZLog.d("eventMovementDetailNf");
        MobclickAgent.onEvent(LibApplication.requireApplication(), "NearFuture_MovementDetails");
    }

    public static void trackMovementDetailSameAge() {
        EZLog.d("eventMovementDetailSa");
        MobclickAgent.onEvent(LibApplication.requireApplication(), "SameAge_MovementDetails");
    }

    public static void trackMovementOneMinuteExit() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "MovementProcress_OneMiniter_Exit");
        EZLog.d("EventClickManager", "eventOneMinExit>>>>>>>>>>>>>>>>");
    }

    public static void trackOutdoorOneMinute() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "OutDoor_MoreThan_One_Miniter");
        EZLog.d("EventClickManager", "eventMorethanOneMinsOutdoor>>>>>>>>>>>>>>>>");
    }

    public static void trackSummaryDataScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "SummaryData_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventSummaryDataScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackIndoorOneMinute() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "InDoor_MoreThan_One_Miniter");
        EZLog.d("EventClickManager", "eventMorethanOneMinsIndoor>>>>>>>>>>>>>>>>");
    }

    public static void trackMedalRunScreenshot() {
        // The three medal screenshot methods log an identical line, so only their event IDs tell
        // run, ride and daily apart.
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Medal_run_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventMedalListScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackMedalRideScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Medal_Ride_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventMedalListScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackMedalDailyScreenshot() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Medal_Daily_TakeScreen_Count");
        EZLog.d("EventClickManager", "Screenshot eventMedalListScreenShot>>>>>>>>>>>>>>>>");
    }

    public static void trackMedalShareClick() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Medal_Share_Click_Count");
    }

    public static void trackMedalShareSuccess() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Medal_Share_Success_Count");
    }

    public static void trackMedalShareFailed() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Medal_Share_Faild_Count");
    }

    public static void trackAddDeviceClick() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "AddDeviceClick");
    }

    public static void trackAddDeviceSuccess() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "AddDeviceSuccess");
    }

    public static void trackAddDeviceConnected() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "AddDeviceVC_Connected");
    }

    public static void trackAbnormal() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Abnormal_Count");
    }

    public static void trackAbnormalEnd() {
        // Of the abnormal-flow methods, only this one also logs.
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Abnormal_End_Count");
        EZLog.d("EventClickManager", "eventAbnormalEndCount>>>>>>>>>>>>>>>>");
    }

    public static void trackAbnormalFailed() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Abnormal_Faild_Count");
    }

    public static void trackAbnormalContinue() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Abnormal_Countinue_Count");
    }

    public static void trackAbnormalContinueSuccess() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Abnormal_Countinue_Success_Count");
    }

    public static void trackAbnormalContinueSuccessStart() {
        MobclickAgent.onEvent(LibApplication.requireApplication(), "Abnormal_Countinue_Success_Start_Count");
    }

    public static void trackMonthReportHome() {
        EZLog.d("eventEZMonthReportClick_Home");
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZMonthReportClick_Home");
    }

    public static void trackMonthReportStatistics() {
        EZLog.d("eventEZMonthReportClick_Statistics");
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZMonthReportClick_Statistics");
    }

    public static void trackAdHomeOpenDetail() {
        EZLog.d("eventAdHomeOpenDetail");
        MobclickAgent.onEvent(LibApplication.requireApplication(), "AdHome_OpenDetail");
    }

    public static void trackAdHomeClose() {
        EZLog.d("eventAdHomeClose");
        MobclickAgent.onEvent(LibApplication.requireApplication(), "AdHome_Close");
    }

    public static void trackActivitiesWebShare() {
        EZLog.d("eventActivitiesWebShare");
        MobclickAgent.onEvent(LibApplication.requireApplication(), "EZActivities_web_share");
    }

    public static void addPageAlias(String pageName, String alias) {
        // A later call for the same page name replaces the earlier alias. Aliases are read at each
        // startPageCount or endPageCount call, so adding one between a page's start and end makes
        // the two report different names.
        pageAliases.put(pageName, alias);
    }
}
