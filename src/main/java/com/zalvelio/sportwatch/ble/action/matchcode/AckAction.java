/*
 * Sends the two-byte match-code acknowledgement (0x43, 0x00) and treats any reply whose first byte
 * is 0x43 as success, returning an empty string without parsing the reply body.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;

/**
 * 发送对码确认
 */
public class AckAction extends BaseAction<String> {
	public AckAction() {
		setResultLength(2);
	}

	@Override
	public boolean isValidResultCode(byte[] data) {
		return 0x43 == data[0];
	}

	@Override
	protected void notifyResult() {
		setResult("");
	}

	@Override
	public void parseResponse(byte[] data) {

	}

	@Override
	public void buildRequest(byte[] request) {
		request[0] = 0x43;
		request[1] = 0x00;
	}
}
