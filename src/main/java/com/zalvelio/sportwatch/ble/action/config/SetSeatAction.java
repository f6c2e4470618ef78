/*
 * Sends an enable flag and two time values to the device and reports success. buildRequest writes
 * the SSEAT prefix, an on/off byte and two H:M times into a ten-byte request. The action reports
 * true only if the reply begins with SSEATOK.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 设备久坐提醒设置
 */
public class SetSeatAction extends BaseAction<Boolean> {

	private String first, second;
	private boolean enable;
	private boolean ok;

	private SetSeatAction() {

	}

	public static SetSeatAction create(boolean enable, String first, String second) {
		SetSeatAction action = new SetSeatAction();
		action.first = first;
		action.second = second;
		action.enable = enable;
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, 7).equals("SSEATOK");
	}

	@Override
	protected void notifyResult() {
		setResult(ok);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		if (ByteUtils.bytesToAsciiLimited(bytes, 7).equals("SSEATOK")) {
			ok = true;
		}
	}

	@Override
	public void buildRequest(byte[] bytes) {
		byte[] bs = "SSEAT".getBytes();
		System.arraycopy(bs, 0, bytes, 0, bs.length);
		bytes[5] = enable ? (byte) 0x45 : (byte) 0x44;
		// first and second must be "H:M" strings. For example, "9:30" and "18:00" fill bytes 6-9
		// from 9, 30, 18 and 0. Parts beyond the second are ignored, and a missing part throws
		// ArrayIndexOutOfBoundsException.
		bytes[6] = ByteUtils.toByte(Integer.parseInt(first.split(":")[0]));
		bytes[7] = ByteUtils.toByte(Integer.parseInt(first.split(":")[1]));
		bytes[8] = ByteUtils.toByte(Integer.parseInt(second.split(":")[0]));
		bytes[9] = ByteUtils.toByte(Integer.parseInt(second.split(":")[1]));
	}
}
