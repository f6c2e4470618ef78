/*
 * Sends three integers as the first, second and third values of a CommonSettingsPush under message
 * type 25, which SportTargetAction also uses, and reports success from the CommonBoolPull reply.
 * The values pass through unchanged, so their meaning rests with the caller.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;

public class CommonValuesAction extends BleProtocolAction<Boolean> {
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private DeviceCommon.CommonBoolPull pull;

    private CommonValuesAction() {
    }

    public static CommonValuesAction create(int firstValue, int secondValue, int thirdValue) {
        CommonValuesAction action = new CommonValuesAction();
        action.firstValue = firstValue;
        action.secondValue = secondValue;
        action.thirdValue = thirdValue;
        return action;
    }
    @Override
    protected Boolean getResult() {
        // Stays false until onParserResultData has stored a reply, then mirrors its isSuc flag.
        return pull != null && pull.getIsSuc();
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);

    }

    @Override
    public byte[] onProtoBufMsgData() {
        return DeviceCommon.CommonSettingsPush.newBuilder().setFirstValue(firstValue)
                .setSecondValue(secondValue).setThirdValue(thirdValue).build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 25;
    }
}
