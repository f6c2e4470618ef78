/*
 * Forwards a caller-built SetIndicatorDataPush unchanged under message type 56 and reports success
 * from the CommonBoolPull reply.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;

public class IndicatorDataAction extends BleProtocolAction<Boolean> {
    private DeviceCommon.CommonBoolPull pull;
    private Settings.SetIndicatorDataPush indicatorData;

    private IndicatorDataAction() {
    }

    public static IndicatorDataAction create(Settings.SetIndicatorDataPush indicatorData) {
        IndicatorDataAction indicatorDataAction = new IndicatorDataAction();
        indicatorDataAction.indicatorData = indicatorData;
        return indicatorDataAction;
    }

    @Override
    protected Boolean getResult() {
        return pull != null && pull.getIsSuc();
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // The message is serialised exactly as given, so the caller decides its content. A null
        // passed to create fails here rather than in create.
        return indicatorData.toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 56;
    }
}
