/*
 * Sends the same inputs as the GPS detail request, also under message type 5, but packed into the
 * generic CommonSettingsPush. The reply is still decoded as a GPSTimeDetailPull and kept for
 * getResult, which returns null until onParserResultData succeeds.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动的GPS的详细数据
 */
public class GpsTimeDetailSettingsRequest extends BleProtocolAction<GpsTime.GPSTimeDetailPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.GPSTimeDetailPull response;
    private int length = 5;

    private GpsTimeDetailSettingsRequest() {
    }

    /**
     * timeInfo is read only when the payload is serialized, so a null passed here fails there
     * instead.
     */
    public static GpsTimeDetailSettingsRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length) {
        GpsTimeDetailSettingsRequest action = new GpsTimeDetailSettingsRequest();
        action.timeInfo = timeInfo;
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected GpsTime.GPSTimeDetailPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = GpsTime.GPSTimeDetailPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // Slot mapping: firstText holds the record time, firstValue the index, secondValue the
        // length and thirdValue the time zone. For example, index 0 and length 5 become firstValue
        // 0 and secondValue 5.
        return DeviceCommon.CommonSettingsPush.newBuilder()
                .setFirstText(timeInfo.getTime() )
                .setFirstValue(index)
                .setSecondValue(length)
                .setThirdValue(timeInfo.getTimeZone() )
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 5;
    }
}
