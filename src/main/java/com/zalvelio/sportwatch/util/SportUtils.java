/*
 * Posts the BLE link state as notification text. The connected or disconnected string is picked
 * from BLEManager's ready flag and sent through BroadcastSender.
 */
package com.zalvelio.sportwatch.util;

import android.content.Context;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.mqtt.R;

/**
 * Helpers for the connectors of third-party bands.
 */
public class SportUtils {

    /**
     * Shows the current link state in the BLE service notification.
     */
    public static void updateConnectState(Context context) {
        int resId = BLEManager.getInstance().isCurrentReady() ? R.string.text_device_connect_format : R.string.text_device_disconnect_format;
        BroadcastSender.sendNotification(context.getString(resId));
    }
}
