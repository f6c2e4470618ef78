/*
 * Requests a page of interval training set entries for one outdoor GPS record under message type
 * 66. Time and time zone are taken from the given GPSTimeInfo and sent with index and length in an
 * IntervalLoopLapListPush. The reply is decoded as an IntervalLoopLapListPull, which getResult
 * returns, or null before any reply.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动时间记录的训练组详细数据
 */
public class IntervalLoopLapListRequest extends BleProtocolAction<GpsTime.IntervalLoopLapListPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.IntervalLoopLapListPull response;
    private int length = 180;

    private IntervalLoopLapListRequest() {

    }

    /**
     * This is the sole factory. Fields are set once here and not changed afterwards, so every
     * serialization uses the same field values.
     */
    public static IntervalLoopLapListRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length) {
        IntervalLoopLapListRequest action = new IntervalLoopLapListRequest();
        action.timeInfo = timeInfo;
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected GpsTime.IntervalLoopLapListPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        // A malformed payload makes parseFrom throw, leaving response as it was.
        response = GpsTime.IntervalLoopLapListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        return GpsTime.IntervalLoopLapListPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .setTime(timeInfo.getTime())
                .setTimeZone(timeInfo.getTimeZone())
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 66;
    }
}
