/*
 * Sends a single 'H' byte followed by the value as a little-endian short. Success is reported once
 * a reply starting with 'H' has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;

public class SetValueAction extends BaseAction<Boolean> {
	private SetValueAction() {
	}
	
	public static SetValueAction create(int value){
		SetValueAction action = new SetValueAction();
		// The int is narrowed to 16 bits, so values outside -32768..32767 wrap; for example, 70000
		// becomes 4464.
		action.value = (short)value;
		return action;
	}
	
	private short value;
	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		return data[0] == 'H';
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		if(data[0] == 'H'){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		data[0] = 'H';
		ByteOrderUtils.writeShortLittleEndian(data, value,1);
	}

}
