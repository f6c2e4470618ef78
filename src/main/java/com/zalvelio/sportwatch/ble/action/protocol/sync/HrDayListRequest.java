/*
 * Fetches a page of resting heart rate summary records by sending index and length in an
 * HRDayListPush under message type 8. The parsed HRDayListPull is kept in a field that getResult
 * returns, which is null before a reply is parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.HrDay;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 静息心率汇总记录
 */
public class HrDayListRequest extends BleProtocolAction<HrDay.HRDayListPull> {
    private int index;
    private int length;
    private HrDay.HRDayListPull response;

    private HrDayListRequest() {

    }

    /**
     * Values are passed through unchecked. For example, index 0 and length 10 are sent as exactly
     * those numbers.
     */
    public static HrDayListRequest create(int index, int length) {
        HrDayListRequest action = new HrDayListRequest();
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected HrDay.HRDayListPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = HrDay.HRDayListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        return HrDay.HRDayListPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 8;
    }
}
