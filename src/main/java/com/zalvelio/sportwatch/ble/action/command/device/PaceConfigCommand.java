/*
 * Builds a fixed nine-byte request from the four values set through create and turns the watch's
 * answer into a Boolean. Any reply starting with the 5-character tag is accepted as the response.
 * Only the full 7-character confirmation sets responded, which notifyResult reports.
 */
package com.zalvelio.sportwatch.ble.action.command.device;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 设置运动时间扩展参数
 * Packet "STEXT" + sport time, time difference, horizontal view lock minutes and horizontal view
 * order, one byte each; the watch answers "STEXTOK".
 */
public class PaceConfigCommand extends BaseAction<Boolean> {

	private int sportTime;
	private int diffTime;
	private int lockMinute;
	private int viewOrder;
	/**
	 * Stays false when a reply carries the tag but not the confirmation, so such a reply gives a
	 * false result.
	 */
	private boolean responded = false;

	private PaceConfigCommand() {
	}

	public static PaceConfigCommand create(int sportTime, int diffTime, int lockMinute, int viewOrder) {
		PaceConfigCommand command = new PaceConfigCommand();
		command.sportTime = sportTime;
		command.diffTime = diffTime;
		command.lockMinute = lockMinute;
		command.viewOrder = viewOrder;
		return command;
	}

	@Override
	public boolean isValidResultCode(byte[] data) {
		return ByteUtils.bytesToAsciiLimited(data, 5).equals("STEXT");
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}

	@Override
	public void parseResponse(byte[] data) {
		if (ByteUtils.bytesToAsciiLimited(data, 7).equals("STEXTOK")) {
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		// The tag fills offsets 0 to 4 and the four values go at 5 to 8, so the buffer needs at
		// least 9 bytes.
		String tag = "STEXT";
		for (int i = 0; i < tag.length(); i++) {
			data[i] = (byte) tag.charAt(i);
		}
		data[5] = ByteUtils.toByte(sportTime);
		data[6] = ByteUtils.toByte(diffTime);
		data[7] = ByteUtils.toByte(lockMinute);
		data[8] = ByteUtils.toByte(viewOrder);
	}
}
