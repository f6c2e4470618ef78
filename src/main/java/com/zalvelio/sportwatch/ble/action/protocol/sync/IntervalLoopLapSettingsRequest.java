/*
 * Sends the interval set query under message type 66 with its inputs packed into a generic
 * CommonSettingsPush, and parses the reply as an IntervalLoopLapListPull. create stores the
 * record's GPSTimeInfo, index and length, and onProtoBufMsgData reads them to build the payload.
 * onParserResultData fills the field that getResult returns.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询戶外运动时间记录的训练组详细数据
 */
public class IntervalLoopLapSettingsRequest extends BleProtocolAction<GpsTime.IntervalLoopLapListPull> {
    private GpsTime.GPSTimeInfo timeInfo;
    private int index;
    private GpsTime.IntervalLoopLapListPull response;
    private int length = 180;

    private IntervalLoopLapSettingsRequest() {
    }

    /**
     * timeInfo is read only during serialization, so it must be non-null by then.
     */
    public static IntervalLoopLapSettingsRequest create(GpsTime.GPSTimeInfo timeInfo, int index, int length) {
        IntervalLoopLapSettingsRequest action = new IntervalLoopLapSettingsRequest();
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
        response = GpsTime.IntervalLoopLapListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // Slot layout: time in firstText, index in firstValue, length in secondValue and time zone
        // in thirdValue. For example, index 0 and length 180 put 0 in firstValue and 180 in
        // secondValue.
        return DeviceCommon.CommonSettingsPush.newBuilder()
                .setFirstText(timeInfo.getTime())
                .setFirstValue(index)
                .setSecondValue(length)
                .setThirdValue(timeInfo.getTimeZone())
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 66;
    }
}
