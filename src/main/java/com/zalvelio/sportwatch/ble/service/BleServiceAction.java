/*
 * Collects the intent action strings shared by the BLE service, its request service and their
 * receivers. Receivers match on these exact strings, so a changed value must be changed on both
 * the sending and the receiving side.
 */
package com.zalvelio.sportwatch.ble.service;

/**
 * Broadcast actions of the BLE service and its request service.
 */
public class BleServiceAction {
    /** The watch asks to find the phone; also the key FindPhoneService is registered under. */
    public static final String FIND_PHONE_ACTION = "com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE";
    /**
     * Both aliases hold the same string as FIND_PHONE_ACTION, so changing that constant also
     * renames the registration key and the service action.
     */
    public static final String KEY_FIND_PHONE_SERVICE = FIND_PHONE_ACTION;
    /** Actions that BLEService hands to the service registered for them in BleConfig. */
    public static final String ACTION_BLE_SERVICE = KEY_FIND_PHONE_SERVICE;
    /** A request for RequestService, keyed by the "request_key" extra. */
    public static final String ACTION_REQUEST = "com.zalvelio.sportwatch.ble.ACTION_REQUEST";
    /** RequestService's answer, with "request_key" and "callback_status". */
    public static final String RESULT_ACTION = "com.zalvelio.sportwatch.ble.RESULT_ACTION";
    /** Data for the service to hold: "locationData", "thirdNoticeData". */
    public static final String ACTION_SYNC_DATA = "com.zalvelio.sportwatch.ble.ACTION_SYNC_DATA";
    /** Notification text or value change: "notification_info", "notification_value_changed". */
    public static final String ACTION_NOTIFICATION_INFO = "com.zalvelio.sportwatch.ble.ACTION_NOTIFICATION_INFO";
    public static final String ACTION_STATUS_REQUEST = "com.zalvelio.sportwatch.ble.ACTION_STATUS_REQUEST";
    /** The watch asks the phone to take a photo. */
    public static final String ACTION_TAKE_PHOTO = "com.zalvelio.sportwatch.ble.ACTION_TAKE_PHOTO";
}
