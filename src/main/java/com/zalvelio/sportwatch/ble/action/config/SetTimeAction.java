/*
 * Sends the phone's current local date, time and timezone to the device and reports success on any
 * reply. buildRequest writes "TIME", a big-endian year, and one byte each for month, day, hour,
 * minute and second. It then writes the enable byte, a little-endian timezone value, 'E', a second
 * hour/minute/second triple, and 'C' or 'E'. appendTime shares the index field with buildRequest
 * and advances it one byte per call.
 */
package com.zalvelio.sportwatch.ble.action.config;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetTimeAction extends BaseAction<Boolean> {
	private SetTimeAction() {
	}
	
	public static SetTimeAction create(boolean enable, boolean is24Host) {
		SetTimeAction action = new SetTimeAction();
		action.enable = enable;
		action.is24Hour = is24Host;
		return action;
	}

	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		// Every reply is accepted, and parseResponse marks any reply as success.
		return true;
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		responded = true;
	}
	
	/**
	 * This is the write cursor into the request buffer. buildRequest resets it to 4 after the tag,
	 * so repeated builds start at the same place.
	 */
	private int index = 0;
	private void appendTime(byte[] data, String time) {
		// Only the first two characters are parsed, so passing the rest of the date string selects
		// a single two-digit field.
		String substring = time.substring(0, 2);
		int v = Integer.parseInt(substring);
		data[index++] = ByteUtils.toByte(v);
	}
	
	private boolean enable=false;
	private boolean is24Hour=false;

	@Override
	public void buildRequest(byte[] data) {
		String timeTag = "TIME";
		for(int i=0;i<timeTag.length();i++){
			data[i] = (byte)timeTag.charAt(i);
		}
		
		index = 4;
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String date = format.format(new Date());
		BleLog.innerInfo("date :"+date);
		
		short year = Short.parseShort(date.substring(0, 4));
		ByteUtils.putShortBigEndian(data, year, index);
		index +=2;
		
		
		
		// Offsets 4, 6, 8, 10 and 12 of the "yyyyMMddHHmmss" string give month, day, hour, minute
		// and second, written to indexes 6-10.
		for(int i =4;i<date.length();i+=2){
			appendTime(data,date.substring(i));
		}
		
		data[index++]= ByteUtils.toByte(enable ? 1 : 0);
		
		//时区校准
		short timezoneCode = (short)ByteUtils.timezoneOffsetMinutes();
		// Adds 60 to the offset when isTimezoneMismatch is true. The sum fills indexes 12-13 after
		// the enable byte at 11.
		short valide = (short)(ByteUtils.isTimezoneMismatch() ? 60: 0);
		timezoneCode += valide;
		ByteOrderUtils.writeShortLittleEndian(data, timezoneCode, index);
		index += 2;
		data[index++] = (byte)'E';
		
		
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		data[index++] = ByteUtils.toByte(hour);
		data[index++] = ByteUtils.toByte(minute);
		data[index++] = ByteUtils.toByte(second);
		
		// 'C' is written for 24-hour mode and 'E' otherwise, at index 18, the last of 19 bytes
		// written.
		if(is24Hour){
			data[index++] = (byte)'C';
		}else{
			data[index++] = (byte)'E';
		}
	}
}
