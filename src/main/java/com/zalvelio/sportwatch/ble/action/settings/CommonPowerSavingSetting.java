/*
 * Sends an on/off flag in CommonSettingsPush under type 60 and returns the reply's success flag.
 * PowerSavingSetting shares type 60 but sends a PowerSavingPush instead. Both classes set only the
 * open field.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class CommonPowerSavingSetting extends BleProtocolAction<Boolean> {
	private boolean open;

	private DeviceCommon.CommonBoolPull pull;

	private CommonPowerSavingSetting() {
	}

	public static CommonPowerSavingSetting create(boolean open) {
		CommonPowerSavingSetting setting = new CommonPowerSavingSetting();
		setting.open = open;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		// A reply that has not arrived yet gives false.
		return pull != null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return DeviceCommon.CommonSettingsPush.newBuilder().setOpen(open).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 60;
	}

}
