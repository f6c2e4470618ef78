/*
 * Sends the same heart-rate reminder settings as HrWarningAction, under the same message type 32,
 * packed into a CommonSettingsPush. firstValue is fixed at 1, secondValue holds the lower limit
 * and thirdValue the upper limit. Success is read from the CommonBoolPull reply.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity;
import com.zalvelio.sportwatch.ble.util.BleLog;

public class HrWarningCommonAction extends BleProtocolAction<Boolean> {
    private boolean open;
    private int lowHeartRate;
    private int highHeartRate;
    private DeviceCommon.CommonBoolPull pull;
    private boolean hrDownSwitch = true;
    private boolean hrUpSwitch = true;

    private HrWarningCommonAction() {
    }

    public static HrWarningCommonAction create(HrWarningSetEntity entity) {
        HrWarningCommonAction action = new HrWarningCommonAction();
        action.open = entity.isOpen();
        action.lowHeartRate = entity.getLowHeartRate();
        action.highHeartRate = entity.getHighHeartRate();
        action.hrDownSwitch = entity.isHrDownSwitch();
        action.hrUpSwitch = entity.isHrUpSwitch();
        return action;
    }

    @Override
    protected Boolean getResult() {
        return pull != null && pull.getIsSuc();
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        DeviceCommon.CommonSettingsPush.Builder pushBuilder = DeviceCommon.CommonSettingsPush.newBuilder();
        pushBuilder.setOpen(open).setFirstValue(1);

        // Example: low 50 and high 170 with both switches on gives secondValue 50 and thirdValue
        // 170. With the upper switch off, thirdValue is 254, and with the lower switch off,
        // secondValue is 1.
        pushBuilder.setThirdValue(this.hrUpSwitch ? this.highHeartRate : 254);// 上限
        pushBuilder.setSecondValue(this.hrDownSwitch ? this.lowHeartRate : 1);// 下限

        BleLog.error("NewSportHRWarningSetCommonAction pushBuilder  :" + pushBuilder);

        return pushBuilder.build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 32;
    }
}
