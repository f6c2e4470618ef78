/*
 * Requests the watch's device name with a two-byte command and extracts the name from a reply that
 * begins with the same two ASCII tag characters.
 */
package com.zalvelio.sportwatch.ble.action.matchcode;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class DeviceNameAction extends BaseAction<String> {


	private String deviceName;

	public DeviceNameAction() {

	}

	@Override
	public boolean isValidResultCode(byte[] data) {

		return "RN".equals(ByteUtils.bytesToAsciiLimited(data, 2));
	}

	@Override
	protected void notifyResult() {

		setResult(deviceName);
	}

	@Override
	public void parseResponse(byte[] data) {
		
		String prefix = ByteUtils.bytesToAsciiLimited(data, 2);
		BleLog.innerInfo("prefix :" + prefix);
		if("RN".equals(prefix)) {

			byte[] bytes = new byte[16];
			// The name fills the 16 bytes right after the two-character tag, so the reply must be
			// at least 18 bytes long.
			System.arraycopy(data, 2, bytes, 0, 16);
			deviceName = ByteUtils.bytesToAsciiLimited(bytes, 16);
		}
	}

	@Override
	public void buildRequest(byte[] request) {

		request[0] = 0x52;
		request[1] = 0x4E;
	}
}
