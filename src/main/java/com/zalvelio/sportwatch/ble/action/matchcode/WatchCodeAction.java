/*
 * Requests the watch's identification code and returns it as the reply's four ASCII tag characters
 * followed by bytes 4-7 written in hex.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;

public class WatchCodeAction extends BaseAction<String> {

	private String watchCode;
	
	public WatchCodeAction() {
		
		setResultLength(2);
	}
	@Override
	public boolean isValidResultCode(byte[] data) {
		
		boolean valid = false;
		byte[] datas = new byte[4];
		System.arraycopy(data, 0, datas, 0, datas.length);
		valid = new String(datas).startsWith("EZON");
		
		return valid;
	}

	@Override
	protected void notifyResult() {
		setResult(watchCode);
	}

	@Override
	public void parseResponse(byte[] data) {

		byte[] datas = new byte[4];
		System.arraycopy(data, 0, datas, 0, datas.length);
		StringBuffer sb = new StringBuffer();
		// Integer.toHexString does not zero-pad a byte, so 0x05 becomes "5", and a negative byte
		// sign-extends, so 0xA0 becomes "ffffffa0".
		sb.append(new String(datas)).append(Integer.toHexString(data[4])).append(Integer.toHexString(data[5])).append(Integer.toHexString(data[6])).append(Integer.toHexString(data[7]));
		watchCode = sb.toString();
	}

	@Override
	public void buildRequest(byte[] request) {

		request[0] = 0x43;
		request[1] = 0x00;
	}
}
