/*
 * Sends the flag as the open field of CommonSettingsPush under type 67, and reduces the reply to a
 * success flag. TempUnitSetting uses the same code but puts the flag into isFahrenheit.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 温度单位设置
 *
 */
public class CommonTempUnitSetting extends BleProtocolAction<Boolean> {
	private boolean open;
	
	private DeviceCommon.CommonBoolPull pull;

	private CommonTempUnitSetting() {
	}

	public static CommonTempUnitSetting create(boolean open) {
		CommonTempUnitSetting setting = new CommonTempUnitSetting();
		setting.open = open;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		// Returns false until onParserResultData has stored a reply.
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
		return 67;
	}

}
