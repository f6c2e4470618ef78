/*
 * Sends a request whose first byte is 0x43 and whose next seven bytes are zero, and checks replies
 * by whether their first four bytes read "EZON". The boolean result is true only if parseResponse
 * ran since construction or since readyWrite last cleared the flag.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;

/**
 * 复位设备
 * 
 */
public class ResetDeviceAction extends BaseAction<Boolean> {

	private boolean received = false;

	private ResetDeviceAction() {

	}

	public static ResetDeviceAction create() {
		ResetDeviceAction a = new ResetDeviceAction();
		return a;
	}

	@Override
	public boolean isValidResultCode(byte[] characteristicValue) {
		byte[] bt = new byte[4];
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
	}

	@Override
	public void buildRequest(byte[] cmd) {
		cmd[0] = 0x43;
		cmd[1] = 0x00;
		cmd[2] = 0x00;
		cmd[3] = 0x00;
		cmd[4] = 0x00;
		cmd[5] = 0x00;
		cmd[6] = 0x00;
		cmd[7] = 0x00;
	}

	@Override
	public void readyWrite() {
		received = false;
	}

}
