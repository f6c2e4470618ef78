/*
 * Sends the on/off flag in the shared CommonSettingsPush message under type 77 and reports the
 * reply's success flag. Only the open field is set, and the message's other fields keep their
 * protobuf defaults.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 自动运动设置
 *
 */
public class CommonAutoSportSetting extends BleProtocolAction<Boolean> {
	private boolean open;

	private DeviceCommon.CommonBoolPull pull;

	private CommonAutoSportSetting() {
	}

	public static CommonAutoSportSetting create(boolean open) {
		CommonAutoSportSetting setting = new CommonAutoSportSetting();
		setting.open = open;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		// Returns false until a reply has been parsed.
		return pull!=null && pull.getIsSuc();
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
		return 77;
	}

}
