/*
 * Writes the phone's location and timezone for AGPS as one 14-byte request inside BaseAction's
 * 20-byte packet. The reply only confirms with OK, which parseResponse turns into the boolean that
 * notifyResult reports.
 */
package com.zalvelio.sportwatch.ble.action.command.sport;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 写入 AGPS 定位信息
 * "C" 0x33, then latitude and longitude in millionths of a degree (ints), altitude in metres and
 * the timezone in minutes (shorts), all little-endian from offset 2. The watch confirms with "C"
 * 0x33 "OK".
 */
public class SetLocationAction extends BaseAction<Boolean> {

	private double latitude;
	private double longitude;
	private int altitude;
	private int timeZone;
	private boolean ok = false;

	private SetLocationAction() {
	}

	public static SetLocationAction create(double latitude, double longitude, int altitude, int timeZone) {
		SetLocationAction action = new SetLocationAction();
		action.latitude = latitude;
		action.longitude = longitude;
		action.altitude = altitude;
		action.timeZone = timeZone;
		return action;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return "C".equals(ByteUtils.bytesToAsciiLimited(bytes, 1)) && bytes[1] == 0x33;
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
		request[0] = 0x43;
		request[1] = 0x33;
		// Degrees are scaled by one million and rounded, so 31.2304 becomes 31230400; the full
		// range of plus or minus 180 degrees stays well inside int.
		ByteOrderUtils.writeIntLittleEndian(request, (int) Math.round(latitude * 1000000), 2);
		ByteOrderUtils.writeIntLittleEndian(request, (int) Math.round(longitude * 1000000), 6);
		// The casts keep only the low 16 bits, so altitude and timezone must lie within -32768 to
		// 32767; UTC+8 is sent as 480 minutes.
		ByteOrderUtils.writeShortLittleEndian(request, (short) altitude, 10);
		ByteOrderUtils.writeShortLittleEndian(request, (short) timeZone, 12);
	}
}
