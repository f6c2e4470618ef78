/*
 * Sends one integer as the firstValue of CommonSettingsPush under type 61 and reports whether the
 * reply signals success. AutoPageTurningSetting uses the same type code with its own message.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class CommonIntSetting extends BleProtocolAction<Boolean> {
	private int value;

	private DeviceCommon.CommonBoolPull pull;

	private CommonIntSetting() {
	}

	public static CommonIntSetting create(int value) {
		CommonIntSetting setting = new CommonIntSetting();
		setting.value = value;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		return pull != null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// Only firstValue is set here. Fields such as open and the two texts stay at their
		// protobuf defaults.
		return DeviceCommon.CommonSettingsPush.newBuilder().setFirstValue(value).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 61;
	}

}
