/*
 * Turns BLE and sync events into broadcast Intents limited to this app's own package. Most methods
 * use the BleActions.responseAction action and put a string under ACTION_BLE_RESPONSE_VALUE that
 * names the event kind, with state, device and payload extras beside it. A few use
 * BleServiceAction actions instead, for find-phone, notification text, status requests and synced
 * data. Sync start, progress and end also update the notification text. Sync end schedules
 * connectStateNotifier through BLEManager, so the connection state is shown ten seconds later
 * unless another notification text cancels it first.
 */
package cn.zalvelio.www.ble.broadcast;

import android.content.Intent;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BleActions;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.connect.data.RopeSportData;
import cn.zalvelio.www.ble.connect.data.SportAction;
import cn.zalvelio.www.ble.entity.HeartRateData;
import cn.zalvelio.www.ble.entity.LocationData;
import cn.zalvelio.www.ble.entity.WeightScaleData;
import cn.zalvelio.www.mqtt.R;

import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.service.BleServiceAction;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

public class BroadcastSender {

    /**
     * Carries only the response value, with no extras; receivers match on the string exactly as
     * written.
     */
    public static void sendCheckBleProcess() {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "CHECK_BLE_RPOCESS");
        dispatch(intent);
    }

    /**
     * 连接结果回复
     */
    public static void sendConnectState(int state, BLEDeviceScanResult result, boolean isCacheDevice) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "CONNECT");
        intent.putExtra("KEY_STATE", state);
        intent.putExtra("KEY_DEVICE", result);
        intent.putExtra("KEY_IS_CACHE_DEVICE", isCacheDevice);
        dispatch(intent);
    }
    /**
     * Uses the same state and device extras as sendConnectState, but under CONNECT_LOG and without
     * the cache flag, so receivers can keep log entries apart from real connect results.
     */
    public static void sendConnectLog(int state, BLEDeviceScanResult result) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "CONNECT_LOG");
        intent.putExtra("KEY_STATE", state);
        intent.putExtra("KEY_DEVICE", result);
        dispatch(intent);
    }

    public static void sendDeviceSyncStartType(boolean isAuto) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "CONNECT_SYNC_START_TYPE");
        intent.putExtra("KEY_IS_AUTO_SYNC", isAuto);
        dispatch(intent);
    }

    public static void callbackMQTTConnectLog(String log) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "MQTT_CONNECT_LOG");
        intent.putExtra("KEY_STRING", log);
        dispatch(intent);
    }

    public static void sendOperateResult(int state, BLEDeviceScanResult result, String action, String data) {
        // Passing null bytes leaves KEY_DATA_BYTES out entirely rather than storing it as null, so
        // receivers should check whether the extra is present.
        sendOperateResultWithBytes(state, result, action, data, null);
    }

    public static void sendOperateResultWithBytes(int state, BLEDeviceScanResult result, String action, String data, byte[] bytes) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "OPERATE");
        intent.putExtra("KEY_STATE", state);
        intent.putExtra("KEY_DEVICE", result);
        intent.putExtra("KEY_ACTION", action);
        intent.putExtra("KEY_DATA", data);
        if (bytes != null) {
            intent.putExtra("KEY_DATA_BYTES", bytes);
        }
        dispatch(intent);
    }

    public static void sendBattery(BLEDeviceScanResult result, int data) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "BATTERY_ACTION");
        intent.putExtra("KEY_DEVICE", result);
        intent.putExtra("KEY_BATTERY", data);
        dispatch(intent);
    }

    public static void sendConnectError() {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "CONNECT_ERROR");
        dispatch(intent);
    }


    public static void sendSportAction(SportAction action) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "SPORT_ACTION");
        intent.putExtra("KEY_ACTION", action);
        dispatch(intent);
    }

    public static void sendSyncEnd(BLEDeviceScanResult result, int status, boolean isAuto) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "CONNECT_SYNC_END");
        intent.putExtra("KEY_DEVICE", result);
        intent.putExtra("KEY_SYNC_RESULT_STATUS", status);
        intent.putExtra("KEY_IS_SYNC_AUTO", isAuto);
        dispatch(intent);
        // Status 0 and -1 both show the sync-done text; any other status keeps the last
        // notification text until the delayed connection-state text replaces it.
        if (status == 0 || status == -1) {
            BroadcastSender.sendNotification(LibApplication.getResString(R.string.text_device_sync_done_format));
        }
        // This must follow the sendNotification call above, because sendNotification removes any
        // pending connectStateNotifier and would cancel this task if it were posted first. After
        // 10000 ms the notifier shows connected or disconnected text, unless a later notification
        // call removes it first.
        BLEManager.getInstance().postTask(connectStateNotifier, 10000L);
    }

    public static void sendSyncProgress(BLEDeviceScanResult result, float progress) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "CONNECT_SYNC_PROGRESS");
        intent.putExtra("KEY_PROGRESS", progress);
        intent.putExtra("KEY_DEVICE", result);
        dispatch(intent);
        // Progress is treated as a fraction and truncated to a whole percent, so 0.456 becomes 45;
        // each update also cancels any pending connection-state text.
        BroadcastSender.sendNotification(LibApplication.formatString(R.string.text_device_sync_progress_format, (int) (progress * 100)));
    }

    public static void sendSyncStarted(BLEDeviceScanResult result, boolean isAuto) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "CONNECT_SYNC_STARTED");
        intent.putExtra("KEY_DEVICE", result);
        intent.putExtra("KEY_IS_SYNC_AUTO", isAuto);
        dispatch(intent);
        // The sync-started text also cancels a connection-state notifier still pending from an
        // earlier sync end.
        BroadcastSender.sendNotification(LibApplication.getResString(R.string.text_device_sync_format));
    }

    public static void sendFindPhone() {
        // Uses the find-phone action itself with no extras, so receivers need no response value to
        // tell it apart.
        Intent intent = new Intent(BleServiceAction.FIND_PHONE_ACTION);
        dispatch(intent);
        EZLog.d("查找手机..... sendFindPhone.....");
    }

    public static void sendNotification(String info) {
        // Cancelling the delayed notifier first keeps an older connected or disconnected text from
        // overwriting this newer info ten seconds later.
        BLEManager.getInstance().removeTask(connectStateNotifier);
        Intent intent = new Intent(BleServiceAction.ACTION_NOTIFICATION_INFO);
        intent.putExtra("notification_info", info);
        dispatch(intent);
    }

    public static void sendNotificationValueChanged(int value) {
        // Shares the notification action but uses a different extra key, and does not cancel the
        // pending connection-state notifier.
        Intent intent = new Intent(BleServiceAction.ACTION_NOTIFICATION_INFO);
        intent.putExtra("notification_value_changed", value);
        dispatch(intent);
    }

    /**
     * Picks its text from BLEManager's readiness at the moment it runs, not at the moment it was
     * posted.
     */
    private static Runnable connectStateNotifier = () -> {
        int resId = BLEManager.getInstance().isCurrentReady() ? R.string.text_device_connect_format : R.string.text_device_disconnect_format;
        sendNotification(LibApplication.getResString(resId));
    };

    public static void sendHeartRate(HeartRateData data) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "HEARTRATE");
        // Heart-rate samples go under the generic KEY_PARCELABLE key; the HEARTRATE response value
        // tells receivers which type to expect.
        intent.putExtra("KEY_PARCELABLE", data);
        dispatch(intent);
    }

    public static void sendLocation(LocationData data) {
        // Location data and sendThirdNotice share ACTION_SYNC_DATA; receivers tell them apart by
        // the extra key, locationData or thirdNoticeData.
        Intent intent = new Intent(BleServiceAction.ACTION_SYNC_DATA);
        intent.putExtra("locationData", data);
        dispatch(intent);
    }


    public static void sendRopeJumpAction(RopeSportData data) {
        EZLog.d("BroadcastSender sendRopeJumpSportAction  :" + data);
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "ROPE_JUMP_ACTION");
        // Rope data reuses KEY_ACTION, the key that SPORT_ACTION and OPERATE intents also use, so
        // receivers must check the response value before reading it.
        intent.putExtra("KEY_ACTION", data);
        dispatch(intent);
    }

    public static void sendWeight(WeightScaleData data) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "WEIGHT_ACTION");
        intent.putExtra("KEY_WEIGHT_BROADCAST", data);
        dispatch(intent);
    }

    /**
     * 搜索异常
     */
    public static void sendSearchError(int action) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "SERACH_ERROR");
        intent.putExtra("ACTION_BLE_RESULT_SEARCH_KEY_ACTION", action);
        dispatch(intent);
    }

    /**
     * 搜索结果回复
     */
    public static void sendSearchResult(int action, BLEDeviceScanResult result) {
        Intent intent = new Intent(BleActions.responseAction);
        // Foreground and background results share this response value and these extras, and differ
        // only in KEY_BACKGROUND_SEARCH, which is false here and true in
        // sendBackgroundSearchResult.
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "SERACH");
        intent.putExtra("ACTION_BLE_RESULT_SEARCH_KEY_ACTION", action);
        intent.putExtra("ACTION_BLE_RESULT_SEARCH_KEY_DEVICE", result);
        intent.putExtra("KEY_BACKGROUND_SEARCH", false);
        dispatch(intent);
    }

    public static void sendBackgroundSearchResult(int action, BLEDeviceScanResult result) {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "SERACH");
        intent.putExtra("ACTION_BLE_RESULT_SEARCH_KEY_ACTION", action);
        intent.putExtra("ACTION_BLE_RESULT_SEARCH_KEY_DEVICE", result);
        intent.putExtra("KEY_BACKGROUND_SEARCH", true);
        dispatch(intent);
    }

    public static void sendServiceStarted() {
        Intent intent = new Intent(BleActions.responseAction);
        intent.putExtra("ACTION_BLE_RESPONSE_VALUE", "SERVICESTART");
        // KEY_STATE holds a String here, while connect and operate intents store an int under the
        // same key, so receivers must read it with the type that fits the response value.
        intent.putExtra("KEY_STATE", "VALUE_STARTED");
        dispatch(intent);
    }

    public static void sendStatusRequest() {
        Intent intent = new Intent(BleServiceAction.ACTION_STATUS_REQUEST);
        dispatch(intent);
    }

    public static void sendThirdNotice(ANCSEntity entity) {
        Intent intent = new Intent(BleServiceAction.ACTION_SYNC_DATA);
        intent.putExtra("thirdNoticeData", entity);
        dispatch(intent);
    }

    private static void dispatch(Intent intent) {
        // Limiting the Intent to this app's package keeps other apps from receiving these
        // broadcasts; BLEManager.getApplication() must already be set when any sender runs.
        intent.setPackage(BLEManager.getApplication().getPackageName());
        BLEManager.getApplication().sendBroadcast(intent);
    }


}
