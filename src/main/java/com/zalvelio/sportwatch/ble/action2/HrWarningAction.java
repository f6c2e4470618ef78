/*
 * Sends heart-rate low/high reminder limits as a LowHighReminderPush under message type 32 and
 * reports success from the CommonBoolPull reply. create copies the enable flag, both limits and
 * both per-side switches from a HrWarningSetEntity. onProtoBufMsgData then substitutes a fixed
 * bound for any side whose switch is off. HrWarningCommonAction sends the same settings under the
 * same type number in the CommonSettingsPush layout.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity;
import com.zalvelio.sportwatch.ble.util.BleLog;

public class HrWarningAction extends BleProtocolAction<Boolean>{
    private boolean open;
    private int lowHeartRate;
    private int highHeartRate;
    private DeviceCommon.CommonBoolPull pull;
    /**
     * Both switches default to on, but create overwrites them from the entity.
     */
    private boolean hrDownSwitch = true;
    private boolean hrUpSwitch = true;

    private HrWarningAction() {
    }

    public static HrWarningAction create(HrWarningSetEntity entity) {
        HrWarningAction action = new HrWarningAction();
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
        Settings.LowHighReminderPush.Builder builder = Settings.LowHighReminderPush.newBuilder();
        builder.setEnable(open)
                .setHrUpSwitch(this.hrUpSwitch)
                .setHrDownSwitch(this.hrDownSwitch)
                // 类型固定为心率
                .setType(Settings.LHT.lHR);

        // 开关关闭时发送边界值
        if (!hrUpSwitch)
            builder.setHigh(254);
        else
            builder.setHigh(this.highHeartRate);

        // In the same way, a disabled lower side sends low 1, so an entity low of 50 becomes 1.
        if (!hrDownSwitch)
            builder.setLow(1);

        else
            builder.setLow(this.lowHeartRate);

        BleLog.info("NewSportHRWarningSetAction :" + builder);
        return builder.build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 32;
    }
}
