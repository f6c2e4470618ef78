/*
 * Carries the same lap list query as the lap list request, with the same per-instance choice of
 * message type 6, 48 or 65. The inputs travel in a generic CommonSettingsPush instead of a
 * GPSTimeLapListPush. The reply is decoded as a GPSTimeLapListPull and returned by getResult,
 * which is null before a reply is parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动时间记录的Lap详细数据
 */
public class GpsTimeLapListSettingsRequest extends BleProtocolAction<GpsTime.GPSTimeLapListPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.GPSTimeLapListPull response;
    private int length = 180;
    /**
     * Fixed once by create; onProtoBufMsgType reports it unchanged on every call.
     */
    private int msgType = 6;

    private GpsTimeLapListSettingsRequest() {

    }

    public static GpsTimeLapListSettingsRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length, int sportLapInfoToServe) {
        GpsTimeLapListSettingsRequest action = new GpsTimeLapListSettingsRequest();
        action.timeInfo = timeInfo;
        action.index = index;
        action.length = length;
        // only message types 6, 48 and 65 are accepted; anything else falls back to 6
        switch (sportLapInfoToServe) {
            // For example, 65 stays 65, while 0 or 100 are replaced by 6.
            case 6:
            case 48:
            case 65:
                action.msgType = sportLapInfoToServe;
                break;
            default:
                action.msgType = 6;
        }
        return action;
    }

    @Override
    protected GpsTime.GPSTimeLapListPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = GpsTime.GPSTimeLapListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // Slots: firstText is the record time, firstValue the index, secondValue the length and
        // thirdValue the time zone. With index 0 and length 180, the push carries 0 and 180 in the
        // first two value slots.
        return DeviceCommon.CommonSettingsPush.newBuilder()
                .setFirstText(timeInfo.getTime())
                .setFirstValue(index)
                .setSecondValue(length)
                .setThirdValue(timeInfo.getTimeZone())
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return msgType;
    }
}
