/*
 * Builds a sport-speed setting request and records whether the device acknowledged it.
 * isValidResultCode accepts any reply starting with "SSPEED", but parseResponse sets responded
 * only on "SSPEEDOK". A reply that passes the first check can therefore still leave the result
 * false when notifyResult reports it.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class SetSportSpeedAction extends BaseAction<Boolean> {
	private SetSportSpeedAction() {
	}
	
	public static SetSportSpeedAction create(boolean enable, int n1, int n2) {
		SetSportSpeedAction action = new SetSportSpeedAction();
		action.enable = enable;
		action.value1 = n1;
		action.value2 = n2;
		return action;
	}

	private boolean enable;
	private int value1;
	private int value2;
	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		return ByteUtils.bytesToAsciiLimited(data, 6).equals("SSPEED");
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		if(ByteUtils.bytesToAsciiLimited(data, 8).equals("SSPEEDOK")){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		StringBuffer sb = new StringBuffer();
		sb.append("SSPEED").append(enable ? "E" : "D");
		for(int i = 0;i < sb.toString().length(); i++){
			data[i] = (byte) sb.toString().charAt(i);
		}
		data[sb.toString().length()] = ByteUtils.toByte(value1);
		data[sb.toString().length() + 1] = ByteUtils.toByte(value2);
		// The request is ten bytes: "SSPEED" in bytes 0-5, 'E' or 'D' at 6, value1 at 7, value2 at
		// 8 and a closing 'S' at 9.
		data[sb.toString().length() + 2] = (byte)'S';
	}

}
