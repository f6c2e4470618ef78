/*
 * Builds the fixed 14-byte AGPS header request for the two concrete header actions, which differ
 * only in the sub-command byte passed up through the constructor. BaseAction calls buildRequest to
 * fill its 20-byte packet, sends replies whose first two bytes match to parseResponse, and then
 * calls notifyResult. notifyResult always reports through setResult, so a refusal by the watch
 * arrives as a false result, not as a failure.
 */
package com.zalvelio.sportwatch.ble.action.command.sport;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * AGPS sync header: "C", the sub-command, then the file time (int), package count (short), total
 * length (int) and CRC16 (short), all little-endian from offset 2. The watch confirms with "C",
 * the sub-command and "OK".
 */
abstract class AgpsHeaderAction extends BaseAction<Boolean> {

	private final byte subCommand;
	private int time;
	private int packageNum;
	private int length;
	private int crc16;
	private boolean ok = false;

	AgpsHeaderAction(byte subCommand, int time, int packageNum, int length, int crc16) {
		this.subCommand = subCommand;
		this.time = time;
		this.packageNum = packageNum;
		this.length = length;
		this.crc16 = crc16;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return "C".equals(ByteUtils.bytesToAsciiLimited(bytes, 1)) && bytes[1] == subCommand;
	}

	@Override
	protected void notifyResult() {
		setResult(ok);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		ok = bytes[2] == 'O' && bytes[3] == 'K';
	}

	@Override
	public void buildRequest(byte[] request) {
		// 0x43 is ASCII 'C'; bytes 14 to 19 of the packet stay zero.
		request[0] = 0x43;
		request[1] = subCommand;
		ByteOrderUtils.writeIntLittleEndian(request, time, 2);
		ByteOrderUtils.writeUnsignedShortLittleEndian(request, packageNum, 6);
		ByteOrderUtils.writeIntLittleEndian(request, length, 8);
		ByteOrderUtils.writeUnsignedShortLittleEndian(request, crc16, 12);
	}
}
