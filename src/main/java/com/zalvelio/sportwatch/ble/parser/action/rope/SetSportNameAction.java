/*
 * Sends a sport name and a numeric type to the device. The command text is S plus the name,
 * followed by the type written little-endian. Success needs the reply to echo that text followed
 * by a zero byte.
 */
package com.zalvelio.sportwatch.ble.parser.action.rope;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 设置运动类型
 */
public class SetSportNameAction extends BaseAction<Boolean> {

	private String pre = "S";
	private short type;
	private boolean hasSet;

	private SetSportNameAction() {

	}

	public static SetSportNameAction create(String sportName, short sportType) {
		SetSportNameAction action = new SetSportNameAction();
		action.type = sportType;
		// For example, name "RUN" with type 3 gives pre "SRUN", so the type is written at indexes
		// 4-5. A null name yields "Snull" through string concatenation.
		action.pre = action.pre + sportName;
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, pre.length()).equals(pre) && bytes[pre.length()] == 0;
	}

	@Override
	protected void notifyResult() {
		setResult(hasSet);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		if (ByteUtils.bytesToAsciiLimited(bytes, pre.length()).equals(pre)) {
			if (bytes[pre.length()] == 0) {
				hasSet = true;
			}
		}
	}

	@Override
	public void buildRequest(byte[] request) {

		for (int i = 0; i < pre.length(); i++) {
			request[i] = (byte) pre.charAt(i);
		}
		ByteOrderUtils.writeShortLittleEndian(request, type, pre.length());
	}
}
