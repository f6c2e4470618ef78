/*
 * Sends a sedentary reminder as a SedentaryReminderPush under message type 19 with the caller's
 * enable flag and time window, and reports success from the CommonBoolPull reply.
 * LongSeatReminderAction sends matching fixed values under the same type number in the
 * CommonSettingsPush layout.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.util.BleLog;

public class SedentaryReminderAction extends BleProtocolAction<Boolean> {
    private boolean enable;
    private String startTime;
    private String endTime;
    private DeviceCommon.CommonBoolPull pull;

    private SedentaryReminderAction() {
    }

    public static SedentaryReminderAction create(boolean enable, String startTime, String endTime) {
        SedentaryReminderAction action = new SedentaryReminderAction();
        action.startTime = startTime;
        action.endTime = endTime;
        action.enable = enable;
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
        // Interval 1, minimum 20 steps and maximum 200 steps are fixed, and only enable, startTime
        // and endTime vary. Protobuf setters reject null, so both time strings must be non-null.
        // Their format is not checked here.
        return Settings.SedentaryReminderPush.newBuilder().setEnable(enable)
                .setStartTime(startTime).setEndTime(endTime).setInterval(1)
                .setMinSteps(20).setMaxSteps(200).build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 19;
    }
}
