/*
 * Sends an interval value in an AutoPageTurningPush under type 61 and reports the success flag
 * from the reply. CommonIntSetting also returns type 61, but it sends its value in a different
 * message.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class AutoPageTurningSetting extends BleProtocolAction<Boolean> {
	private int timeInterval;

	private DeviceCommon.CommonBoolPull pull;

	private AutoPageTurningSetting() {
	}

	public static AutoPageTurningSetting create(int timeInterval) {
		AutoPageTurningSetting setting = new AutoPageTurningSetting();
		setting.timeInterval = timeInterval;
		return setting;
	}

	@Override
	protected Boolean getResult() {
		// Returns false when no reply has been parsed.
		return pull != null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// The interval is passed through unchanged. No range is enforced here, so zero or negative
		// values are sent as they are.
		return Settings.AutoPageTurningPush.newBuilder().setTimeInterval(timeInterval).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 61;
	}

}
