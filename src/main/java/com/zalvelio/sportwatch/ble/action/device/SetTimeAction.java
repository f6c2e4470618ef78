/*
 * Writes the phone's current date, time, 12/24-hour mode and timezone offset to the watch,
 * followed by a separate hour, minute and second given to create. It reports success when the
 * reply begins with "TIMEOK".
 */
package com.zalvelio.sportwatch.ble.action.device;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设置设备时间
 *
 */
public class SetTimeAction extends BaseAction<Boolean> {	
	
	private int hour;
	
	private int minute;
	
	private int second;
	
	private boolean isSuccess = false;
	
	/**
	 * Write cursor into the request buffer.
	 */
	private int i = 0;
	
	private boolean is24Hour = false;
	
	private SetTimeAction() {
	}
	
	public static SetTimeAction create(int hour, int minute, int second, int is24Hour) {
		SetTimeAction action = new SetTimeAction();
		action.hour = hour;
		action.minute = minute;
		action.second = second;
		// Only 1 means 24-hour; any other value means 12-hour.
		action.is24Hour = (is24Hour == 1) ? true : false;
		BleLog.innerInfo("4Test..S3TimeSetActionExt..hour:" + hour + ",min:" + minute + ",second:" + second + ",is24Hour:" + is24Hour);
		return action;
	}

	@Override
	protected void notifyResult() {
		setResult(isSuccess);
	}

	@Override
	public void parseResponse(byte[] bytes) {
		String result = ByteUtils.bytesToAsciiLimited(bytes, 6);
		if (result.equals("TIMEOK")) {
			isSuccess = true;
		}
	}

	@Override
	public void buildRequest(byte[] bytes) {
		int temp;

		byte[] prefix = "TIME".getBytes();
		for (int j = 0; j < prefix.length; j++) {
			bytes[j] = prefix[j];
		}

		// Layout: 0–3 "TIME", 4–5 the year big-endian, 6–10 month, day, hour, minute and second,
		// 11 the clock mode, 12–13 the offset, 14 'E', and 15–17 the given hour, minute and
		// second, 18 bytes in all.
		i = 4;
		final String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
		BleLog.innerInfo("date :" + date);
		
		ByteUtils.putShortBigEndian(bytes, Short.parseShort(date.substring(0, 4)), i);
		i += 2;
		
		// Takes two digits at a time from position 4 of the formatted string, giving five one-byte
		// fields.
		for (int j = 4; j < date.length(); j += 2) {
			temp = Integer.parseInt(date.substring(j, j + 2));
			bytes[i] = ByteUtils.toByte(temp);
			i++;
		}
		
		// 0 for 24-hour, 1 for 12-hour.
		bytes[i] = ByteUtils.toByte(is24Hour ? 0 : 1);
		i += 1;
		
		short timezone = (short) ByteUtils.timezoneOffsetMinutes();
		// Little-endian, unlike the big-endian year.
		ByteOrderUtils.writeShortLittleEndian(bytes, timezone, i);
		i += 2;
		
		bytes[i] = 'E';	
		
		i += 1;
		bytes[i] = ByteUtils.toByte(hour);
		
		i += 1;
		bytes[i] = ByteUtils.toByte(minute);
		
		i += 1;
		bytes[i] = ByteUtils.toByte(second);
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		String result = ByteUtils.bytesToAsciiLimited(bytes, 6);
		if (result.equals("TIMEOK")) {
			return true;
		}
		return false;
	}

}
