/*
 * Requests a slice of resting heart rate detail for one day record under message type 9. The GPS
 * requests copy only time and time zone, but here the whole HRDayInfo is embedded in the
 * HRDayDetailPush alongside index and length. The HRDayDetailPull reply is stored for getResult.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.HrDay;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询静息心率详细数据
 */
public class HrDayDetailRequest extends BleProtocolAction<HrDay.HRDayDetailPull> {
    private HrDay.HRDayInfo info;
    private int index;
    private HrDay.HRDayDetailPull response;
    private int length = 180;

    private HrDayDetailRequest() {

    }

    public static HrDayDetailRequest create(HrDay.HRDayInfo info, int index, int length) {
        HrDayDetailRequest action = new HrDayDetailRequest();
        action.info = info;
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected HrDay.HRDayDetailPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = HrDay.HRDayDetailPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // A protobuf builder's setInfo rejects null, so info must be non-null when the payload is
        // built.
        return HrDay.HRDayDetailPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .setInfo(info)
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 9;
    }
}
