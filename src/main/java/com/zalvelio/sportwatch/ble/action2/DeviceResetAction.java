/*
 * Asks the device to reset by sending a DeviceOpratePush under message type 21 and reports success
 * from the CommonBoolPull reply.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceOp;

public class DeviceResetAction extends BleProtocolAction<Boolean> {
    private DeviceCommon.CommonBoolPull pull;
    private boolean isFactory = false;

    private DeviceResetAction() {
    }

    public static DeviceResetAction create(boolean isFactory) {
        DeviceResetAction action = new DeviceResetAction();
        action.isFactory = isFactory;
        return action;
    }
    @Override
    protected Boolean getResult() {
        return (pull != null && pull.getIsSuc());
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);
    }

    @Override
    public byte[]  onProtoBufMsgData() {
        // Exactly one flag is true. create(false) sends isReset=true and isFactory=false, while
        // create(true) sends isReset=false and isFactory=true.
        DeviceOp.DeviceOpratePush push = DeviceOp.DeviceOpratePush.newBuilder().setIsReset(!isFactory)
                .setIsFactory(isFactory).build();
        return push.toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 21;
    }
}
