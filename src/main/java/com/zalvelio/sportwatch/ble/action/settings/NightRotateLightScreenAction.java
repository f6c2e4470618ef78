/*
 * Builds a request that enables or disables the night rotate-to-light-screen feature for a start
 * and end time window, and turns the device reply into a success flag. Values come in through
 * create and are written only when onProtoBufMsgData builds the NightRotateLightScreenPush.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class NightRotateLightScreenAction extends BleProtocolAction<Boolean> {
	
	private DeviceCommon.CommonBoolPull result;
	private String startTime;
	private String endTime;
	private boolean enabled;
	
	private NightRotateLightScreenAction(){}
	
	public static NightRotateLightScreenAction create(String startTime, String endTime, boolean enabled){
		NightRotateLightScreenAction action = new NightRotateLightScreenAction();
		action.startTime = startTime;
		action.endTime = endTime;
		action.enabled = enabled;
		return action;
	}

	@Override
	protected Boolean getResult() {
		return result != null && result.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] responseData) throws Exception {
		// If parseFrom throws on malformed bytes, the assignment never happens and result keeps
		// its earlier value.
		result = DeviceCommon.CommonBoolPull.parseFrom(responseData);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// Both times are passed through as strings unchanged, so a null time throws
		// NullPointerException.
		return Settings.NightRotateLightScreenPush.newBuilder().setEnable(enabled).setStartTime(startTime).setEndTime(endTime).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 36;
	}
}
