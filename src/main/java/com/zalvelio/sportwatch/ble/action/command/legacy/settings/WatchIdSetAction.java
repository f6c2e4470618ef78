/*
 * Writes the watch id after a 4-character tag and turns the reply into a Boolean. Replies that
 * begin with the tag are accepted, and only the 6-character confirmation sets responded for
 * notifyResult.
 */
package com.zalvelio.sportwatch.ble.action.command.legacy.settings;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 设置手表ID
 * Packet "SWID" followed by the id in ASCII (up to 16 characters); the watch answers "SWIDOK".
 */
public class WatchIdSetAction extends BaseAction<Boolean> {

	private String watchId;
	/**
	 * False unless a confirmation was parsed, so a tagged reply without it gives a false result.
	 */
	private boolean responded = false;

	private WatchIdSetAction() {
	}

	public static WatchIdSetAction create(String watchId) {
		WatchIdSetAction action = new WatchIdSetAction();
		action.watchId = watchId;
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] data) {
		return ByteUtils.bytesToAsciiLimited(data, 4).equals("SWID");
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}

	@Override
	public void parseResponse(byte[] data) {
		if (ByteUtils.bytesToAsciiLimited(data, 6).equals("SWIDOK")) {
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		String tag = "SWID";
		for (int i = 0; i < tag.length(); i++) {
			data[i] = (byte) tag.charAt(i);
		}
		// At most 16 characters go to offsets 4 to 19, each cast to its low 8 bits. Longer ids are
		// cut, watchId must not be null, and bytes past the id are left as given.
		for (int i = 0; i < watchId.length() && i < 16; i++) {
			data[tag.length() + i] = (byte) watchId.charAt(i);
		}
	}
}
