/*
 * Sends the resting heart rate summary query, also under message type 8, with index and length
 * carried in a generic CommonSettingsPush. The reply is decoded as an HRDayListPull and returned
 * by getResult, which is null until one has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.HrDay;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 静息心率汇总记录
 */
public class HrDayListSettingsRequest extends BleProtocolAction<HrDay.HRDayListPull> {
    private int index;
    private int length;
    private HrDay.HRDayListPull response;

    private HrDayListSettingsRequest() {
    }

    public static HrDayListSettingsRequest create(int index, int length) {
        HrDayListSettingsRequest action = new HrDayListSettingsRequest();
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected HrDay.HRDayListPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = HrDay.HRDayListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // Index maps to firstValue and length to secondValue. No text or third value is set,
        // matching the GPS summary settings request.
        return DeviceCommon.CommonSettingsPush.newBuilder()
                .setFirstValue(index)
                .setSecondValue(length)
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 8;
    }
}
