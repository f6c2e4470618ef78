/*
 * Sends a daily time setting as "STIME", then an 'E' or 'D' enable byte, then hour and minute
 * bytes parsed from an "H:M" string. Both isValidResultCode and parseResponse require a "STIMEOK"
 * prefix, and notifyResult reports the responded flag through setResult.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class SetTimeOfDayAction extends BaseAction<Boolean> { 
	private SetTimeOfDayAction() {
	}
	
	/**
	 * time must be "H:M" with integer parts; anything else throws during buildRequest.
	 */
	public static SetTimeOfDayAction create(boolean enable, String time) {
		SetTimeOfDayAction action = new SetTimeOfDayAction();
		action.enable = enable;
		action.time = time;
		return action;
	}

	private boolean enable;
	private String time;
	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		return ByteUtils.bytesToAsciiLimited(data, 7).equals("STIMEOK");
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		if(ByteUtils.bytesToAsciiLimited(data, 7).equals("STIMEOK")){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		String TAG = "STIME";
		for(int i = 0; i< TAG.length(); i++){
			data[i] = (byte)TAG.charAt(i);
		}
		
		data[5] = enable ? (byte)'E' : (byte)'D';
		
		// For "7:05" the split yields "7" and "05", which put toByte(7) at index 6 and toByte(5)
		// at index 7.
		String hour = time.split(":")[0];
		String minute = time.split(":")[1];
		data[6] = ByteUtils.toByte(Integer.parseInt(hour));
		data[7] = ByteUtils.toByte(Integer.parseInt(minute));
		
	}

}
