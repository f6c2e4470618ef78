/*
 * Turns an indicator on or off by sending a SwitchIndicatorPush with the open flag under message
 * type 57, and reports success from the CommonBoolPull reply.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;

public class IndicatorSwitchAction extends BleProtocolAction<Boolean> {

    private boolean open = false;
    private DeviceCommon.CommonBoolPull pull;

    private IndicatorSwitchAction() {
    }

    public static IndicatorSwitchAction create(boolean open) {
        IndicatorSwitchAction indicatorSwitchAction = new IndicatorSwitchAction();
        indicatorSwitchAction.open = open;
        return indicatorSwitchAction;
    }

    @Override
    protected Boolean getResult() {
        // False until a reply has been parsed, and also when the device reports failure.
        return pull != null && pull.getIsSuc();
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        return Settings.SwitchIndicatorPush.newBuilder().setOpen(open).build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 57;
    }
}
