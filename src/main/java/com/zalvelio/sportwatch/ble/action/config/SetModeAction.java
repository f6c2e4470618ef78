/*
 * Sends a mode-select request made of "SMODE" followed by one mode byte, and reports a Boolean
 * result. parseResponse marks success on any reply starting with "SMODE", the same test
 * isValidResultCode applies. notifyResult passes the responded flag to setResult, so the result
 * stays false until such a reply has been parsed.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class SetModeAction extends BaseAction<Boolean> {
	private SetModeAction(){
	}
	
	public static SetModeAction create(int mode){
		SetModeAction action = new SetModeAction();
		action.mode = mode;
		return action;
	}
	
	private int mode;
	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		return ByteUtils.bytesToAsciiLimited(data, 5).equals("SMODE");
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		if(ByteUtils.bytesToAsciiLimited(data, 5).equals("SMODE")){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		StringBuffer sb = new StringBuffer();
		sb.append("SMODE");
		for(int i = 0;i < sb.toString().length(); i++){
			data[i] = (byte) sb.toString().charAt(i);
		}
		data[sb.toString().length()] = ByteUtils.toByte(mode);
	}

}
