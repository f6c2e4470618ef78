/*
 * Sends a caller-built SportTipsSettingPush under type 84 and reports the reply's success flag.
 * The message is kept unchanged from create until onProtoBufMsgData serializes it.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 运动提示设置
 *
 */
public class SportTipsSetting extends BleProtocolAction<Boolean> {
	private DeviceTrainingPlan.SportTipsSettingPush push;

	private DeviceCommon.CommonBoolPull pull;

	private SportTipsSetting() {
	}

	public static SportTipsSetting create(DeviceTrainingPlan.SportTipsSettingPush push) {
		SportTipsSetting setting = new SportTipsSetting();
		setting.push = push;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		// Returns false when no reply has been parsed or when the reply reports failure.
		return pull != null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// A null push given to create throws here.
		return push.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 84;
	}

}
