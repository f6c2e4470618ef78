/*
 * Runs the handshake exchange. buildRequest writes a fixed lead byte and a fixed ASCII tail into
 * the outgoing buffer. A reply counts only if its leading bytes spell handshakeCode, and
 * notifyResult reports whether parseResponse saw that code.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 握手参数数据
 */

public class HandshakeAction extends BaseAction<Boolean> {
	private String handshakeCode;
	private boolean ok = false;

	public HandshakeAction(){
		handshakeCode = "NOKEZONIPHONE";
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return ByteUtils.bytesToAsciiLimited(bytes, handshakeCode.length()).equals(handshakeCode);
	}

	@Override
	protected void notifyResult() {
		setResult(ok);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		if (handshakeCode.equals(ByteUtils.bytesToAsciiLimited(bytes, handshakeCode.length())))
			ok = true;
	}

	@Override
	public void buildRequest(byte[] bytes) {
		// Byte 1 is not written here, so it keeps whatever the buffer held. The ten-byte tail is
		// copied starting at index 2.
		bytes[0] = 0x4E;
		byte[] bs = "EZONIPHONE".getBytes();
		System.arraycopy(bs, 0, bytes, 2, bs.length);
	}

}
