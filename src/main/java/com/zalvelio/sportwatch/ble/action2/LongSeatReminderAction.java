/*
 * Sends a sitting reminder as a CommonSettingsPush under message type 19, which
 * SedentaryReminderAction also uses with its own message. The CommonBoolPull reply is logged and
 * kept for getResult.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.util.BleLog;

public class LongSeatReminderAction extends BleProtocolAction<Boolean> {
    private boolean open;
    private String firstText;
    private String SecondText;
    private DeviceCommon.CommonBoolPull pull;

    private LongSeatReminderAction() {
    }

    public static LongSeatReminderAction create(boolean open, String firstText, String secondText) {
        LongSeatReminderAction action = new LongSeatReminderAction();
        action.firstText = firstText;
        action.SecondText = secondText;
        action.open = open;
        return action;
    }

    @Override
    protected Boolean getResult() {
        return pull != null && pull.getIsSuc();
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);
        BleLog.info("NewLongSeatNotifySetAction >>>" + pull);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // Only open and the two texts come from the caller. firstValue 1, secondValue 20 and
        // thirdValue 200 are fixed and equal the interval 1, minimum steps 20 and maximum steps
        // 200 that SedentaryReminderAction sends. Protobuf setters reject null, so both texts must
        // be non-null.
        return DeviceCommon.CommonSettingsPush.newBuilder().setOpen(open).setFirstText(firstText)
                .setSecondText(SecondText).setFirstValue(1).setSecondValue(20).setThirdValue(200).build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 19;
    }
}
