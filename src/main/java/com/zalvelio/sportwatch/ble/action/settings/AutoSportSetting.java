/*
 * Switches a setting on or off with an AutoSportPush under type 77 and reports the reply's success
 * flag. CommonAutoSportSetting uses the same type code but wraps the flag in CommonSettingsPush.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 自动运动设置
 *
 */
public class AutoSportSetting extends BleProtocolAction<Boolean> {
	private boolean open;

	private DeviceCommon.CommonBoolPull pull;

	private AutoSportSetting() {
	}

	public static AutoSportSetting create(boolean open) {
		AutoSportSetting setting = new AutoSportSetting();
		setting.open = open;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		// A null pull means no reply has been parsed yet, and it gives false instead of an
		// exception.
		return pull!=null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return Settings.AutoSportPush.newBuilder().setOpen(open).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 77;
	}

}
