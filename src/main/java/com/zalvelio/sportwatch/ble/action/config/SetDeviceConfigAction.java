/*
 * Writes a device configuration request and reports whether the device acknowledged it. create
 * fills in mode 0, no channels, type 1 and extra 0, while createFull takes every field.
 * buildRequest lays out a nine-byte request headed by AC. parseResponse sets ok only for a reply
 * of AC, then a byte of 1 at index 2, then OK.
 */
package com.zalvelio.sportwatch.ble.action.config;

import android.text.TextUtils;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 设备信息更改
 */
public class SetDeviceConfigAction extends BaseAction<Boolean> {

	private String address;
	private boolean flag;
	private boolean ok = false;

	private int mode = 0;
	private String channels = "";
	private int type = 1;
	private int extra = 0;

	private SetDeviceConfigAction() {

	}

	public static SetDeviceConfigAction create(boolean flag, String address) {
		return createFull(flag, address, 0, "", 1, 0);
	}

	public static SetDeviceConfigAction createFull(boolean flag, String address, int mode, String channels, int type, int extra) {
		SetDeviceConfigAction action = new SetDeviceConfigAction();
		action.address = address;
		action.flag = flag;
		action.mode = mode;
		action.channels = channels;
		action.type = type;
		action.extra = extra;
		return action;
	}
	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, 2).equals("AC");
	}

	@Override
	protected void notifyResult() {
		setResult(ok);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		// Indexes 3 and 4 are read before the AC check, so a reply shorter than five bytes throws
		// ArrayIndexOutOfBoundsException.
		byte subbytes[] = new byte[] { bytes[3], bytes[4] };
		if (ByteUtils.bytesToAsciiLimited(bytes, 2).equals("AC")) {
			if (bytes[2] == 0x01) {
				if (ByteUtils.bytesToAsciiLimited(subbytes, 2).equals("OK")) {
					ok = true;
				}
			}
		}
	}

	@Override
	public void buildRequest(byte[] bytes) {
		bytes[0] = 0x41;
		bytes[1] = 0x43;
		bytes[2] = (byte) type;
		// Only the first two colon-separated parts of address are used, so "7:9" fills bytes 3-4
		// from 7 and 9. An address without a colon throws.
		bytes[3] = ByteUtils.toByte(Integer.parseInt(address.split(":")[0]));
		bytes[4] = ByteUtils.toByte(Integer.parseInt(address.split(":")[1]));
		bytes[5] = flag ? ((byte) 0x45) : ((byte) 0x44);
		bytes[6] = (byte) mode;
		// Each channel digit sets the bit at that position, so "135" gives 2|8|32 = 42. A
		// character that does not parse falls back to 0 and sets bit 0. A null or empty channels
		// leaves byte 7 untouched.
		if (!TextUtils.isEmpty(channels)) {
			int c = 0;
			for (int i = 0; i < channels.length(); i++) {
				c |= 1 << ByteUtils.parseIntOrDefault(channels.charAt(i) + "", 0);
			}
			bytes[7] = ByteUtils.toByte(c);
		}
		bytes[8] = (byte) extra;
	}
}
