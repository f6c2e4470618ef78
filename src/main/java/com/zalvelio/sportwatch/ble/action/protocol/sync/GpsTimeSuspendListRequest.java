/*
 * Requests a page of pause entries for one outdoor GPS record under message type 7. The record's
 * time and time zone are read from the given GPSTimeInfo when the GPSTimeSupendListPush is built,
 * together with index and length. The GPSTimeSupendListPull reply is stored for getResult, which
 * returns null before a reply is parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动暂停记录
 */
public class GpsTimeSuspendListRequest extends BleProtocolAction<GpsTime.GPSTimeSupendListPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.GPSTimeSupendListPull response;
    private int length = 180;

    private GpsTimeSuspendListRequest() {

    }

    /**
     * This is the only factory, because the constructor is private. timeInfo must be non-null for
     * serialization to succeed.
     */
    public static GpsTimeSuspendListRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length) {
        GpsTimeSuspendListRequest action = new GpsTimeSuspendListRequest();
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
        // A parse failure throws out of this method and leaves any earlier response in place.
        response = GpsTime.GPSTimeSupendListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        return GpsTime.GPSTimeSupendListPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .setTime(timeInfo.getTime())
                .setTimeZone(timeInfo.getTimeZone())
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 7;
    }
}
