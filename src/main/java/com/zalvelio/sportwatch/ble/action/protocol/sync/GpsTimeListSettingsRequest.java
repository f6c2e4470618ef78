/*
 * Sends the same index and length as the summary list request, also under message type 4, but
 * inside a generic CommonSettingsPush. The reply is decoded as a GPSTimeListPull, and getResult
 * returns it, or null before a reply is parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动汇总记录
 */
public class GpsTimeListSettingsRequest extends BleProtocolAction<GpsTime.GPSTimeListPull> {
    private int index;
    private int length;
    private GpsTime.GPSTimeListPull response;

    private GpsTimeListSettingsRequest() {
    }

    public static GpsTimeListSettingsRequest create(int index, int length) {
        GpsTimeListSettingsRequest action = new GpsTimeListSettingsRequest();
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected GpsTime.GPSTimeListPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = GpsTime.GPSTimeListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // Only the two value slots are set: index goes to firstValue and length to secondValue.
        // firstText and thirdValue are left unset, unlike the GPS settings requests that carry a
        // record time.
        return DeviceCommon.CommonSettingsPush.newBuilder()
                .setFirstValue(index)
                .setSecondValue(length)
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 4;
    }
}
