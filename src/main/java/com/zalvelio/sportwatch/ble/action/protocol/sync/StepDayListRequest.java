/*
 * Asks for a page of daily step summary records by sending index and length in a StepDayListPush
 * under message type 2. The StepDayListPull reply is parsed into a field that getResult returns,
 * which is null before a reply is parsed.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.StepDay;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询计步数量
 */
public class StepDayListRequest extends BleProtocolAction<StepDay.StepDayListPull> {
    private int index;
    private int length;
    private StepDay.StepDayListPull response;

    private StepDayListRequest() {

    }

    public static StepDayListRequest create(int index, int length) {
        StepDayListRequest action = new StepDayListRequest();
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected StepDay.StepDayListPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        // Each successful parse replaces the previous response, and a parse exception leaves it
        // unchanged.
        response = StepDay.StepDayListPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        return StepDay.StepDayListPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 2;
    }
}
