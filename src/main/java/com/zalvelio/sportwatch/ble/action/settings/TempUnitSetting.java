/*
 * Sends the flag as isFahrenheit in a SetTempUnitPush under type 67 and reports the reply's
 * success flag. So create(true) sends isFahrenheit true and create(false) sends false.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 温度单位设置
 *
 */
public class TempUnitSetting extends BleProtocolAction<Boolean> {
	private boolean open;
	
	private DeviceCommon.CommonBoolPull pull;

	private TempUnitSetting() {
	}

	public static TempUnitSetting create(boolean open) {
		TempUnitSetting setting = new TempUnitSetting();
		setting.open = open;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		// Returns false until a reply is parsed, and after that returns the reply's own success
		// flag.
		return pull!=null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return Settings.SetTempUnitPush.newBuilder().setIsFahrenheit(open).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 67;
	}

}
