/*
 * Sends a caller-built ChangeDeviceNamePush as the payload of message type 96 and turns the
 * device's CommonBoolPull reply into a Boolean. create stores the request, onProtoBufMsgData
 * serializes it unchanged, and onParserResultData keeps the parsed reply in a field that getResult
 * reads afterwards.
 */
package com.zalvelio.sportwatch.ble.action.protocol.settings;

import com.zalvelio.protocbuf.entity.AdvanceSettings;
import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class ChangeDeviceNameRequest extends BleProtocolAction<Boolean> {
    private AdvanceSettings.ChangeDeviceNamePush request;
    private DeviceCommon.CommonBoolPull response;

    public static ChangeDeviceNameRequest create(AdvanceSettings.ChangeDeviceNamePush request) {
        ChangeDeviceNameRequest action = new ChangeDeviceNameRequest();
        action.request = request;
        return action;
    }

    @Override
    protected Boolean getResult() {
        // Returns false in two cases: before any reply has been parsed, and when the reply reports
        // isSuc as false.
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
        return 96;
    }
}
