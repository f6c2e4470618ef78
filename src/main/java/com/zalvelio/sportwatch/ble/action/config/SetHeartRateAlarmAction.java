/*
 * Builds a heart-rate alarm request and records whether the device confirmed it. create stores the
 * enable flag, hour and minute. buildRequest writes "SHRAL", then 'E' or 'D', then the hour and
 * minute bytes. parseResponse sets the shared responded flag only on a "SHRALOK" prefix, and
 * notifyResult hands that flag to setResult.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class SetHeartRateAlarmAction extends BaseAction<Boolean> { 
	private SetHeartRateAlarmAction() {
	}
	
	public static SetHeartRateAlarmAction create(boolean enable, int hour, int min) {
		SetHeartRateAlarmAction action = new SetHeartRateAlarmAction();
		action.enable = enable;
		action.hour = hour;
		action.minute = min;
		return action;
	}

	private boolean enable;
	private int hour;
	private int minute;
	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		// The result code only needs the 5-char prefix, while parseResponse requires the full
		// "SHRALOK".
		return ByteUtils.bytesToAsciiLimited(data, 5).equals("SHRAL");
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		if(ByteUtils.bytesToAsciiLimited(data, 7).equals("SHRALOK")){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		StringBuffer sb = new StringBuffer();
		sb.append("SHRAL").append(enable ? "E" : "D");
		for(int i = 0;i < sb.toString().length(); i++){
			data[i] = (byte) sb.toString().charAt(i);
		}
		
		// Example: enabled at 7:30 puts S,H,R,A,L,E in bytes 0-5, toByte(7) at 6 and toByte(30) at
		// 7, so data must hold at least 8 bytes.
		data[sb.toString().length()] = ByteUtils.toByte(hour);
		data[sb.toString().length() +1] = ByteUtils.toByte(minute);
	}

}
