/*
 * Turns commands pushed by the watch into broadcasts inside the app, through static methods that
 * need no instance. It also stores the last watch type in a static field.
 */
package com.zalvelio.sportwatch.ble.service;

import android.content.Intent;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.broadcast.BroadcastSender;

import com.zalvelio.sportwatch.ble.protocol.action.entity.WatchTypeHolder;

/**
 * Handles the commands the watch sends on its own (find phone, take photo) and keeps the last
 * watch type read.
 */
public class CommandReceiver {

    private static WatchTypeHolder watchType;

    public static void findPhone() {
        BroadcastSender.sendFindPhone();
    }

    public static void takePhoto() {
        Intent intent = new Intent(BleServiceAction.ACTION_TAKE_PHOTO);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(BLEManager.getApplication().getPackageName());
        BLEManager.getApplication().sendBroadcast(intent);
    }

    public static void updateWatchType(WatchTypeHolder type) {
        watchType = type;
    }
}
