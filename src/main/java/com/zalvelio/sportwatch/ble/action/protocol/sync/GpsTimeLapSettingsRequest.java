/*
 * Packs a record's time and time zone with an index and length into a CommonSettingsPush, sends it
 * as message type 66, and decodes the reply as a GPSTimeLapListPull. The type is fixed here,
 * unlike the lap list requests, whose type depends on a create argument. getResult returns the
 * parsed reply, or null if none has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动时间记录的Lap详细数据
 */
public class GpsTimeLapSettingsRequest extends BleProtocolAction<GpsTime.GPSTimeLapListPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.GPSTimeLapListPull response;
    private int length = 180;

    private GpsTimeLapSettingsRequest() {

    }

    /**
     * timeInfo must not be null. It is read only when the payload is serialized, so a null slips
     * through here and fails then.
     */
    public static GpsTimeLapSettingsRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length) {
        GpsTimeLapSettingsRequest action = new GpsTimeLapSettingsRequest();
        action.timeInfo = timeInfo;
        action.index = index;
        action.length = length;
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
        return DeviceCommon.CommonSettingsPush.newBuilder()
                .setFirstText(timeInfo.getTime() )
                .setFirstValue(index)
                .setSecondValue(length)
                .setThirdValue(timeInfo.getTimeZone() )
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 66;
    }
}
