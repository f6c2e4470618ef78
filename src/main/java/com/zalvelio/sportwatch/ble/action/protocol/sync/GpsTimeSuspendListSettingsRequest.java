/*
 * Sends the pause list query under message type 7 in the generic CommonSettingsPush instead of the
 * pause-specific push, and decodes the reply as a GPSTimeSupendListPull. create fixes all inputs,
 * and onProtoBufMsgData reads them each time it is called. getResult returns the parsed reply, or
 * null.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动暂停记录
 */
public class GpsTimeSuspendListSettingsRequest extends BleProtocolAction<GpsTime.GPSTimeSupendListPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.GPSTimeSupendListPull response;
    private int length = 180;

    private GpsTimeSuspendListSettingsRequest() {

    }

    /**
     * timeInfo is dereferenced only in onProtoBufMsgData, so a null here surfaces there as an
     * exception.
     */
    public static GpsTimeSuspendListSettingsRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length) {
        GpsTimeSuspendListSettingsRequest action = new GpsTimeSuspendListSettingsRequest();
        action.timeInfo = timeInfo;
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected GpsTime.GPSTimeSupendListPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = GpsTime.GPSTimeSupendListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // Time goes to firstText, index to firstValue, length to secondValue and time zone to
        // thirdValue. This is the same slot layout as the other GPS settings requests in this
        // package.
        return DeviceCommon.CommonSettingsPush.newBuilder()
                .setFirstText(timeInfo.getTime() )
                .setFirstValue(index)
                .setSecondValue(length)
                .setThirdValue(timeInfo.getTimeZone() )
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 7;
    }
}
