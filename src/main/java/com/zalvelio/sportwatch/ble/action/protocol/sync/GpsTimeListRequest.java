/*
 * Asks the device for a page of outdoor sport summary records by sending index and length in a
 * GPSTimeListPush under message type 4. The GPSTimeListPull reply is parsed into a field that
 * getResult returns, which is null until a reply has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动汇总记录
 */
public class GpsTimeListRequest extends BleProtocolAction<GpsTime.GPSTimeListPull> {
    private int index;
    private int length;
    private GpsTime.GPSTimeListPull response;

    private GpsTimeListRequest() {

    }

    /**
     * Both values are forwarded as given, with no bounds or sign checks.
     */
    public static GpsTimeListRequest create(int index, int length) {
        GpsTimeListRequest action = new GpsTimeListRequest();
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
        return GpsTime.GPSTimeListPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 4;
    }
}
