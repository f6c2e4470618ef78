/*
 * Sends a caller-built SwitchSettingPush under type 83 and turns the CommonBoolPull reply into a
 * boolean result. The result is false when no reply has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class SwitchSetting extends BleProtocolAction<Boolean> {
	private Settings.SwitchSettingPush push;

	private DeviceCommon.CommonBoolPull pull;

	private SwitchSetting() {
	}

	public static SwitchSetting create(Settings.SwitchSettingPush push) {
		SwitchSetting setting = new SwitchSetting();
		setting.push = push;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		return pull != null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		// A malformed reply makes parseFrom throw and leaves the earlier pull in place, which is
		// null the first time.
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return push.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 83;
	}

}
