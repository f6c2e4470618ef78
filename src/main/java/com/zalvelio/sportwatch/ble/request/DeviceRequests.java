/*
 * Delegates a status query to AgpsFileManager's requestAgpsSync, passing the Integer callback
 * through unchanged.
 */
package com.zalvelio.sportwatch.ble.request;

import com.zalvelio.sportwatch.agps.AgpsFileManager;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

public class DeviceRequests {

    public static void queryStatus(ResultCallback<Integer> callback){
        AgpsFileManager.getInstance().requestAgpsSync(callback);
    }
}
