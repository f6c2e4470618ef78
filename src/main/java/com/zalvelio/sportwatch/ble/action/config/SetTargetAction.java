/*
 * Builds a target-setting request and reports whether the device confirmed it with "STARGETOK".
 * isValidResultCode accepts the shorter "STARGET" prefix, while parseResponse sets responded only
 * for the full acknowledgement. notifyResult then passes that flag to setResult.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class SetTargetAction extends BaseAction<Boolean> { 
	private SetTargetAction() {
	}
	
	public static SetTargetAction create(boolean enable, short value) {
		SetTargetAction action = new SetTargetAction();
		action.value = value;
		action.enable = enable;
		return action;
	}
	
	public static SetTargetAction createWithExtra(boolean enable, short value,int extra){
		// Reuses create, so extra stays 0 for any action made by create alone.
		SetTargetAction action = SetTargetAction.create(enable, value);
		action.extra = extra;
		return action;
	}
	
	private boolean enable;
	private short value;
	
	private int extra;
	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		return ByteUtils.bytesToAsciiLimited(data, 7).equals("STARGET");
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		if(ByteUtils.bytesToAsciiLimited(data, 9).equals("STARGETOK")){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		StringBuffer sb = new StringBuffer();
		sb.append("STARGET").append(enable ? "E" : "D");
		for(int i = 0;i < sb.toString().length(); i++){
			data[i] = (byte) sb.toString().charAt(i);
		}
		ByteOrderUtils.writeShortLittleEndian(data, value,sb.toString().length());
		// The layout is "STARGET" in bytes 0-6, 'E' or 'D' at 7, value little-endian at 8-9, the
		// enable letter again at 10, and extra as a little-endian int from 11. data therefore
		// needs at least 15 bytes.
		data[10] = (byte)(enable ? 'E' : 'D');
		ByteOrderUtils.writeIntLittleEndian(data, extra, 11);
	}

}
