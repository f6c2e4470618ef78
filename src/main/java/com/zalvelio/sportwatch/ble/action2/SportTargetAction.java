/*
 * Sends distance, step and calorie targets as a SportTargetPush under message type 25, which
 * CommonValuesAction also uses, and reports success from the CommonBoolPull reply.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;

public class SportTargetAction extends BleProtocolAction<Boolean>{
    private int metresTarget;
    private int stepsTarget;
    private int kcalTarget;
    private DeviceCommon.CommonBoolPull pull;

    private SportTargetAction() {
    }

    /**
     * Arguments arrive as metres, steps, kcal, while the builder sets steps first. Fields are
     * keyed by name, so only the argument order matters to callers.
     */
    public static SportTargetAction create(int metresTarget, int stepsTarget, int kcalTarget) {
        SportTargetAction action = new SportTargetAction();
        action.metresTarget = metresTarget;
        action.stepsTarget = stepsTarget;
        action.kcalTarget = kcalTarget;
        return action;
    }

    @Override
    protected Boolean getResult() {
        // False until a reply has been parsed, and whenever the device reports failure.
        return pull != null && pull.getIsSuc();
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        return Settings.SportTargetPush.newBuilder().setStepsTarget(stepsTarget).setMetresTarget(metresTarget).setKcalTarget(kcalTarget).build().toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 25;
    }
}
