/*
 * Sends a caller-supplied command prefix followed by a flag byte, and succeeds when the reply
 * begins with the caller-supplied expected text. Both strings come from create, so this one class
 * serves any command with that shape.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 用户信息设置
 */
public class SetUserInfoAction extends BaseAction<Boolean> {

	private String prefix, expected;
	private boolean flag;
	private boolean ok;

	private SetUserInfoAction() {

	}

	public static SetUserInfoAction create(boolean flag, String prefix, String expected) {
		SetUserInfoAction action = new SetUserInfoAction();
		action.flag = flag;
		action.prefix= prefix;
		action.expected = expected;
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, expected.length()).equals(expected);
	}

	@Override
	protected void notifyResult() {
		setResult(ok);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		if (ByteUtils.bytesToAsciiLimited(bytes, expected.length()).equals(expected)) {
			ok = true;
		}
	}

	@Override
	public void buildRequest(byte[] bytes) {
		// Each char is cast to a byte, which keeps only its low eight bits. For example, prefix
		// "ABC" fills bytes 0-2, and the flag byte lands at index 3.
		for(int i = 0; i< prefix.length(); i++){
			bytes[i] = (byte) prefix.charAt(i);
		}
		bytes[prefix.length()] = flag ? (byte) 0x45 : (byte) 0x44;
	}
}
