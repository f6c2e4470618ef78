/*
 * Writes a request with byte 0 set to 0x43 and byte 7 set to 1, and checks replies by whether
 * their first four bytes read "EZON"; the boolean result is true only if parseResponse ran since
 * construction or since readyWrite last cleared the flag.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;

/**
 * 创建连接
 * 
 */
public class ConfirmAction extends BaseAction<Boolean> {

	private boolean received = false;

	private ConfirmAction() {

	}

	public static ConfirmAction create() {
		ConfirmAction a = new ConfirmAction();
		return a;
	}

	@Override
	public boolean isValidResultCode(byte[] characteristicValue) {
		byte[] bt = new byte[4];
		// A reply shorter than four bytes makes this copy throw.
		System.arraycopy(characteristicValue, 0, bt, 0, 4);
		String str = new String(bt);
		return str.startsWith("EZON");
	}

	@Override
	protected void notifyResult() {
		setResult(received);
	}

	@Override
	public void parseResponse(byte[] characteristicValue) {
		received = true;
		// The result is set on the first accepted reply, before notifyResult sets it again from
		// received.
		setResult(true);
	}

	@Override
	public void buildRequest(byte[] cmd) {
		cmd[0] = 0x43;
		cmd[7] = 1;
	}

	@Override
	public void readyWrite() {
		received = false;
	}

}
