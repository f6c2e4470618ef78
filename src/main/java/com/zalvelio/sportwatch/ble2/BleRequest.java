/*
 * One request to the BLE service. send broadcasts an ACTION_REQUEST intent tagged with the request
 * key, with the subclass's extras added by fillExtras. handleResult later receives the reply that
 * carries the same key.
 */
package com.zalvelio.sportwatch.ble2;

import android.content.Intent;

import com.zalvelio.sportwatch.ble.service.BleServiceAction;
import com.cyrorio.lib.base.app.LibApplication;

public abstract class BleRequest {

    private String requestKey;

    public BleRequest(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getRequestKey() {
        return requestKey;
    }

    abstract void handleResult(Intent intent);

    abstract void fillExtras(Intent intent);

    public void send() {
        Intent intent = new Intent(BleServiceAction.ACTION_REQUEST);
        intent.putExtra("request_key", requestKey);
        fillExtras(intent);
        LibApplication.requireApplication().sendBroadcast(intent);
    }
}
