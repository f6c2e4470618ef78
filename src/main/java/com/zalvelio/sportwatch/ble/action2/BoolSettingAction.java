/*
 * Sends one boolean setting as a CommonSettingsPush under message type 21, the same number
 * DeviceResetAction uses, and reports whether the CommonBoolPull reply says it succeeded.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;

public class BoolSettingAction extends BleProtocolAction<Boolean>{
    private boolean open = false;
    private DeviceCommon.CommonBoolPull pull;

    private BoolSettingAction() {

    }

    public static BoolSettingAction create(boolean open) {
        BoolSettingAction action = new BoolSettingAction();
        action.open = open;
        return action;
    }

    @Override
    protected Boolean getResult() {
        // False both when no reply has been parsed and when the device reports failure.
        return pull != null && pull.getIsSuc();
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // The flag goes out twice: inverted in open and as 1 or 0 in firstValue. For example,
        // create(true) sends open=false and firstValue=1.
        DeviceCommon.CommonSettingsPush push = DeviceCommon.CommonSettingsPush.newBuilder().setOpen(!open)
                .setFirstValue(open ? 1 : 0).build();
        return push.toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 21;
    }
}
