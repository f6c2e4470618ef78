/*
 * Requests a slice of detail data for one outdoor GPS record under message type 5. The record is
 * identified by the time and time zone copied out of the given GPSTimeInfo, and the slice by index
 * and length. The GPSTimeDetailPull reply is stored for getResult, which returns null until a
 * reply has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动的GPS的详细数据
 */
public class GpsTimeDetailRequest extends BleProtocolAction<GpsTime.GPSTimeDetailPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.GPSTimeDetailPull response;
    private int length = 5;

    private GpsTimeDetailRequest() {

    }

    /**
     * No range checks are done: index and length go to the device exactly as passed. A null
     * timeInfo fails only later, when the payload is built.
     */
    public static GpsTimeDetailRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length) {
        GpsTimeDetailRequest action = new GpsTimeDetailRequest();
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
        // Only the time and time zone of timeInfo are sent; its other fields are not part of the
        // request.
        return GpsTime.GPSTimeDetailPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .setTime(timeInfo.getTime() )
                .setTimeZone(timeInfo.getTimeZone() )
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 5;
    }
}
