/*
 * Sends two strings and an on/off flag together in one CommonSettingsPush under type 36 and
 * reports the reply's success flag. create fixes the values, and they are copied into a new
 * message each time the payload is built.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 文字设置
 * 
 */
public class TextSetting extends BleProtocolAction<Boolean> {
	private String firstText;
	private String secondText;
	private boolean open;

	private DeviceCommon.CommonBoolPull pull;

	private TextSetting() {
	}

	public static TextSetting create(String firstText, String secondText,
			boolean open) {
		TextSetting setting = new TextSetting();
		setting.firstText = firstText;
		setting.secondText = secondText;
		setting.open = open;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		return pull!=null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// Generated protobuf string setters reject null, so a null firstText or secondText makes
		// this throw NullPointerException. Both strings are encoded as UTF-8 in the serialized
		// bytes.
		return DeviceCommon.CommonSettingsPush.newBuilder().setOpen(open)
				.setFirstText(firstText).setSecondText(secondText).build()
				.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 36;
	}

}
