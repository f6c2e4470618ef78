/*
 * Sets the device's default level. The request is the ASCII prefix SDEFL followed by one level
 * byte, and a reply starting with SDEFLOK is the acknowledgement.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 设定默认运动量等级。
 */
public class SetDefaultLevelAction extends BaseAction<Boolean> {

	private boolean ok = false;
	private int value = 0;

	private SetDefaultLevelAction() {

	}

	public static SetDefaultLevelAction create(int value) {
		SetDefaultLevelAction action = new SetDefaultLevelAction();
		action.value = value;
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, 7).equals("SDEFLOK");
	}

	@Override
	protected void notifyResult() {
		setResult(ok);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		// Sets ok without inspecting the bytes. The SDEFLOK check exists only in
		// isValidResultCode.
		ok = true;
	}

	@Override
	public void buildRequest(byte[] bytes) {
		byte[] bs = "SDEFL".getBytes();
		System.arraycopy(bs, 0, bytes, 0, bs.length);
		// The level goes in byte 5, right after the five prefix bytes, converted with toByte.
		bytes[5] = ByteUtils.toByte(value);
	}
}
