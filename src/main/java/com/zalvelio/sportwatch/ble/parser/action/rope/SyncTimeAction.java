/*
 * Sends the phone's clock to the device. create captures the current time as yyMMddHHmmss text,
 * and buildRequest turns it into STT plus six numeric bytes. A reply of STT followed by a zero
 * byte marks success.
 */
package com.zalvelio.sportwatch.ble.parser.action.rope;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.util.Date;

/**
 * 设备同步时间命令
 */
public class SyncTimeAction extends BaseAction<Boolean> {

	private String value;
	private boolean hasSet;
	
	private SyncTimeAction() {

	}

	public static SyncTimeAction create() {
		SyncTimeAction action = new SyncTimeAction();
		// Captured at creation, so the device receives this moment rather than the time the
		// request is sent.
		action.value = ByteUtils.getFormat("yyMMddHHmmss").format(new Date());
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, 3).equals("STT") && bytes[3] == 0;
	}

	@Override
	protected void notifyResult() {
		setResult(hasSet);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		if (ByteUtils.bytesToAsciiLimited(bytes, 3).equals("STT")) {
			if (bytes[3] == 0) {
				hasSet = true;
			}
		}
	}

	@Override
	public void buildRequest(byte[] bytes) {
		int offset = 3;
		byte[] bs = "STT".getBytes();
		System.arraycopy(bs, 0, bytes, 0, bs.length);
		for (int i = 0; i < 6; i++) {
			// Each two-digit pair becomes one byte. For example, "240305070809" gives 24,3,5,7,8,9
			// at indexes 3-8.
			bytes[i + offset] = ByteUtils.toByte(Integer.parseInt(value.substring(i * 2, (i + 1) * 2)));
		}
	}
}
