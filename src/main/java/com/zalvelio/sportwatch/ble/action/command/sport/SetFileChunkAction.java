/*
 * Sends one numbered chunk of AGPS data in a frame larger than BaseAction's 20-byte packet.
 * onBodyData builds the header with buildRequest and appends the data. parseResponse accepts the
 * reply only if it echoes the same index followed by OK.
 */
package com.zalvelio.sportwatch.ble.action.command.sport;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 按序号写入一包 AGPS 数据
 * The frame is "C" 0x32, the package index and the data length as little-endian shorts, then the
 * data; it is longer than one packet and is split by the link. The watch confirms with "C" 0x32,
 * the same index and "OK".
 */
public class SetFileChunkAction extends BaseAction<Boolean> {

	private int index;
	private byte[] data;
	private boolean ok = false;

	private SetFileChunkAction() {
	}

	public static SetFileChunkAction create(int index, byte[] data) {
		SetFileChunkAction action = new SetFileChunkAction();
		action.index = index;
		action.data = data;
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return "C".equals(ByteUtils.bytesToAsciiLimited(bytes, 1)) && bytes[1] == 0x32;
	}

	@Override
	protected void notifyResult() {
		setResult(ok);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		// A reply carrying another index, such as a late one for the previous chunk, yields false.
		ok = ByteOrderUtils.readUnsignedShortLittleEndian(bytes, 2) == index && bytes[4] == 'O' && bytes[5] == 'K';
	}

	@Override
	public void buildRequest(byte[] request) {
		request[0] = 0x43;
		request[1] = 0x32;
		ByteOrderUtils.writeUnsignedShortLittleEndian(request, index, 2);
		ByteOrderUtils.writeUnsignedShortLittleEndian(request, data.length, 4);
	}

	@Override
	public byte[] onBodyData() {
		// The frame is six header bytes plus the data: 200 data bytes give a 206-byte frame, with
		// 200 written at offset 4.
		byte[] frame = new byte[6 + data.length];
		buildRequest(frame);
		System.arraycopy(data, 0, frame, 6, data.length);
		return frame;
	}

	@Override
	public void readyWrite() {
		// Reset so that a resend of the same action cannot report an OK from an earlier run.
		ok = false;
		super.readyWrite();
	}
}
