/*
 * Reads the rope records stored on the device as a reply spread over many packets. Each packet
 * accepted by isValidResultCode goes through parseResponse, which decodes one record into a
 * RopeEntity and appends it to entities. notifyResult hands back the whole list. readyWrite resets
 * recordCount, and reaching 50 records calls callbackToSecondTimeout.
 */
package com.zalvelio.sportwatch.ble.parser.action.rope;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.protocol.action.entity.RopeEntity;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReadRopeRecordsAction extends BaseAction<List<RopeEntity>> {

	private List<RopeEntity> entities = new ArrayList<>();

	private StringBuffer buffer = new StringBuffer();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	private int recordCount = 0;

	private ReadRopeRecordsAction() {
	}

	public static ReadRopeRecordsAction create() {
		return new ReadRopeRecordsAction();
	}

	@Override
	public boolean isMultileResult() {
		return true;
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		// A reply whose first 13 bytes read FILENAMEERROR is rejected before the command bytes are
		// checked.
		if ("FILENAMEERROR".equals(ByteUtils.bytesToAsciiLimited(bytes, 13))) {
			return false;
		}
		return bytes[0] == 0x43 && bytes[1] == 0x01;
	}

	@Override
	protected void notifyResult() {
		setResult(entities);
	}

	@Override
	public void parseResponse(byte[] bytes) {

		// A zero timestamp marks an empty or unparsable slot, and such a packet adds no record.
		long timestamp = parseTimestamp(bytes);
		if (timestamp > 0) {
			// After the date come the sport time at bytes 9-10, total jumps at 11-12, break jumps
			// at 13-14 and best combo at 15-16, each read as an unsigned little-endian short. Byte
			// 17 holds the mode.
			int sportTime = ByteOrderUtils.readUnsignedShortLittleEndian(bytes, 9);
			int totalJump = ByteOrderUtils.readUnsignedShortLittleEndian(bytes, 11);
			int breakJump = ByteOrderUtils.readUnsignedShortLittleEndian(bytes, 13);
			int bestJump = ByteOrderUtils.readUnsignedShortLittleEndian(bytes, 15);
			int sportMode = ByteUtils.toUnsignedInt(bytes[17]);
			RopeEntity entity = new RopeEntity();
			entity.setStartTimestamp(timestamp);
			entity.setSportTime(sportTime);
			entity.setTotalJump(totalJump);
			entity.setBreakJump(breakJump);
			entity.setMaxComboJump(bestJump);
			entity.setSportMode(sportMode);
			entities.add(entity);
			recordCount++;
		}
		// Fires only when the count is exactly 50, not on later records.
		if (recordCount == 50) {
			callbackToSecondTimeout();
		}
	}

	@Override
	public void buildRequest(byte[] bytes) {
		bytes[0] = 0x43;
		bytes[1] = 0x01;
	}

	@Override
	public void readyWrite() {
		// Reset before super.readyWrite so the 50-record check counts from each new send.
		recordCount = 0;
		super.readyWrite();
	}

	private long parseTimestamp(byte[] bytes) {
		buffer.setLength(0);
		int year = ByteUtils.toUnsignedByte(bytes[3]);
		int month = ByteUtils.toUnsignedByte(bytes[4]);
		int day = ByteUtils.toUnsignedByte(bytes[5]);
		int hour = ByteUtils.toUnsignedByte(bytes[6]);
		int minute = ByteUtils.toUnsignedByte(bytes[7]);
		int second = ByteUtils.toUnsignedByte(bytes[8]);
		// Year and month both zero means the slot holds no record.
		if (year == 0 && month == 0) {
			return 0;
		}
		if (buffer.length() == 0) {
			// The one-byte year is prefixed with 20. For example, bytes 24,3,5,7,8,9 build
			// "20240305070809", which is parsed in the default time zone. SimpleDateFormat is
			// lenient by default, so month 13 rolls over instead of failing. A parse error yields
			// 0.
			buffer.append(20);
			if (year < 10)
				buffer.append("0");
			buffer.append(year);
			if (month < 10)
				buffer.append("0");
			buffer.append(month);
			if (day < 10)
				buffer.append("0");
			buffer.append(day);
			if (hour < 10)
				buffer.append("0");
			buffer.append(hour);
			if (minute < 10)
				buffer.append("0");
			buffer.append(minute);
			if (second < 10)
				buffer.append("0");
			buffer.append(second);
			try {
				Date date = dateFormat.parse(buffer.toString());
				if (date != null)
					return date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
				buffer.setLength(0);
			}
		}
		return 0;
	}
}
