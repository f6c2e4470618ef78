/*
 * Sends "UN" followed by the caller's unit string. Success is reported when the reply begins with
 * "UN" and its bytes 2 and 3 read "OK".
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class SetUnitAction extends BaseAction<Boolean> {
	private SetUnitAction() {
	}
	
	public static SetUnitAction create(String unit) {
		SetUnitAction action = new SetUnitAction();
		action.unit = unit;
		return action;
	}

	private String unit;
	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		return ByteUtils.bytesToAsciiLimited(data, 2).equals("UN");
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		// Indexes 2 and 3 are read before the prefix is checked, so a reply shorter than four
		// bytes throws ArrayIndexOutOfBoundsException here.
		byte[] result = new byte[]{data[2], data[3]};
		if(ByteUtils.bytesToAsciiLimited(data, 2).equals("UN") && ByteUtils.bytesToAsciiLimited(result, 2).equals("OK")){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		StringBuffer sb = new StringBuffer();
		sb.append("UN").append(unit);
		// Only the characters are written, with no length or terminator; for example, unit "KM"
		// gives the four bytes U, N, K, M.
		for(int i = 0;i < sb.toString().length(); i++){
			data[i] = (byte) sb.toString().charAt(i);
		}
	}

}
