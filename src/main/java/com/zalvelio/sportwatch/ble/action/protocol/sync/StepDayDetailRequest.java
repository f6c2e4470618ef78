/*
 * Requests a slice of step detail data for one day record under message type 3. The full
 * StepDayInfo is embedded in the StepDayDetailPush with index and length. The StepDayDetailPull
 * reply is stored for getResult, which returns null until onParserResultData has parsed one.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.StepDay;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 查询计步详细数据
 */
public class StepDayDetailRequest extends BleProtocolAction<StepDay.StepDayDetailPull> {
    private StepDay.StepDayInfo info;
    private int index;
    private StepDay.StepDayDetailPull response;
    private int length = 180;

    private StepDayDetailRequest() {

    }

    public static StepDayDetailRequest create(StepDay.StepDayInfo info, int index, int length) {
        StepDayDetailRequest action = new StepDayDetailRequest();
        action.info = info;
        action.index = index;
        action.length = length;
        return action;
    }

    @Override
    protected StepDay.StepDayDetailPull getResult() {
        return response;
    }

    @Override
    public void onParserResultData(byte[] data) throws Exception {
        response = StepDay.StepDayDetailPull.parseFrom(data);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        // info is passed to the builder as a whole message, so every field it holds travels to the
        // device. A null info makes setInfo throw.
        return StepDay.StepDayDetailPush.newBuilder()
                .setIndex(index)
                .setLength(length)
                .setInfo(info)
                .build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 3;
    }
}
