/*
 * Requests a page of lap entries for one outdoor GPS record and decodes the reply as a
 * GPSTimeLapListPull. The message type is chosen per instance: create picks it from the caller's
 * value, and onProtoBufMsgType returns that stored choice. The payload is the same
 * GPSTimeLapListPush whichever type is picked.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动时间记录的Lap详细数据
 */
public class GpsTimeLapListRequest extends BleProtocolAction<GpsTime.GPSTimeLapListPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.GPSTimeLapListPull response;
    private int length = 180;
    /**
     * Set only in create, to 6, 48 or 65, so onProtoBufMsgType returns one of those three values.
     */
    private int msgType = 6;

    private GpsTimeLapListRequest() {

    }

    public static GpsTimeLapListRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length, int sportLapInfoToServe) {
        GpsTimeLapListRequest action = new GpsTimeLapListRequest();
        action.timeInfo = timeInfo;
        action.index = index;
        action.length = length;
        // only message types 6, 48 and 65 are accepted; anything else falls back to 6
        switch (sportLapInfoToServe) {
            // For example, 48 is kept as the type, while 7 or a negative value becomes 6.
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
        // getResult returns null until this has run once with a parsable payload.
        response = GpsTime.GPSTimeLapListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        return GpsTime.GPSTimeLapListPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .setTime(timeInfo.getTime())
                .setTimeZone(timeInfo.getTimeZone())
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return msgType;
    }
}
