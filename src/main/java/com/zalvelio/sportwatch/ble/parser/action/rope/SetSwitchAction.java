/*
 * Turns a device switch on or off with one of two three-letter commands, DSS when isOpen and DST
 * otherwise. It reports true when the reply echoes that command followed by a zero byte.
 */
package com.zalvelio.sportwatch.ble.parser.action.rope;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class SetSwitchAction extends BaseAction<Boolean> {

	private String type;
	private boolean hasSet;

	private SetSwitchAction() {
	}

	public static SetSwitchAction create(boolean isOpen) {
		SetSwitchAction action = new SetSwitchAction();
		action.type = isOpen ? "DSS" : "DST";
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, type.length()).equals(type) && bytes[type.length()] == 0;
	}

	@Override
	protected void notifyResult() {
		setResult(hasSet);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		// Assigned rather than only set to true, so a later non-matching packet clears an earlier
		// success.
		hasSet = ByteUtils.bytesToAsciiLimited(bytes, type.length()).equals(type) && bytes[type.length()] == 0;
	}

	@Override
	public void buildRequest(byte[] bytes) {
		byte[] bs = type.getBytes();
		System.arraycopy(bs, 0, bytes, 0, type.length());
	}
}
