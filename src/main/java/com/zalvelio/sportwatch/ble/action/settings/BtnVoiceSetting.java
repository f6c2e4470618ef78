/*
 * Sends an on/off flag in a BtnVoicePush under type 74 and turns the reply into a success flag.
 * CommonBtnVoiceSetting returns the same type code but puts the flag in CommonSettingsPush.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 按键音设置
 *
 */
public class BtnVoiceSetting extends BleProtocolAction<Boolean> {
	private boolean open;
	
	private DeviceCommon.CommonBoolPull pull;

	private BtnVoiceSetting() {
	}

	public static BtnVoiceSetting create(boolean open) {
		BtnVoiceSetting setting = new BtnVoiceSetting();
		setting.open = open;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		// Returns false both for a reply that reports failure and for no reply at all.
		return pull!=null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return Settings.BtnVoicePush.newBuilder().setOpen(open).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 74;
	}

}
