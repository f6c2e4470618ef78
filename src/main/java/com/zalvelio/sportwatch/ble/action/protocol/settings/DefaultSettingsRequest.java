/*
 * Sends a caller-built DeviceDefaultSetPush under message type 97 and reports whether the device's
 * CommonBoolPull reply says it succeeded. create stores the request, onProtoBufMsgData serializes
 * it unchanged, and onParserResultData stores the parsed reply that getResult checks.
 */
package com.zalvelio.sportwatch.ble.action.protocol.settings;

import com.zalvelio.protocbuf.entity.AdvanceSettings;
import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class DefaultSettingsRequest extends BleProtocolAction<Boolean> {
    private AdvanceSettings.DeviceDefaultSetPush request;
    private DeviceCommon.CommonBoolPull response;

    public static DefaultSettingsRequest create(AdvanceSettings.DeviceDefaultSetPush request) {
        DefaultSettingsRequest action = new DefaultSettingsRequest();
        action.request = request;
        return action;
    }

    @Override
    protected Boolean getResult() {
        // A missing reply and a reply with isSuc false both yield false.
        return (response != null && response.getIsSuc());
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = DeviceCommon.CommonBoolPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        return request.toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 97;
    }
}
