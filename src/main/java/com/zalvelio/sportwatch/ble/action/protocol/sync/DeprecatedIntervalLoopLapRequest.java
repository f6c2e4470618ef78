/*
 * Builds an IntervalLoopLapListPush from a record's time and time zone plus an index and length,
 * sends it as message type 66, and decodes the reply as a GPSTimeLapListPull. create fixes all
 * inputs. The parsed reply is held in a field that getResult returns, which is null until a reply
 * has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动时间记录的训练组详细数据
 */
@Deprecated
public class DeprecatedIntervalLoopLapRequest extends BleProtocolAction<GpsTime.GPSTimeLapListPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.GPSTimeLapListPull response;
    private int length = 180;

    private DeprecatedIntervalLoopLapRequest() {

    }

    /**
     * This is the only way to obtain an instance, because the constructor is private. timeInfo
     * must be non-null, because onProtoBufMsgData dereferences it.
     */
    public static DeprecatedIntervalLoopLapRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length) {
        DeprecatedIntervalLoopLapRequest action = new DeprecatedIntervalLoopLapRequest();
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
        // If the payload is malformed, parseFrom throws and response keeps its previous value.
        response = GpsTime.GPSTimeLapListPull.parseFrom(data);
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
