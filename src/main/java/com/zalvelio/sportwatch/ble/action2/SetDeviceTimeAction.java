/*
 * Sends the phone's time to the watch under command id 16, together with the 12/24-hour flag, the
 * English flag, a language value and the timezone offset in minutes. Success is the isSuc field of
 * the CommonBoolPull reply. The factories layer defaults: create derives the English flag from the
 * default locale, and createWithLanguage derives the language value from that flag.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceTime;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.google.protobuf.AbstractMessageLite;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SetDeviceTimeAction extends BleProtocolAction<Boolean> {

	private boolean is24Hour = false;
	/**
	 * True unless the default locale's language is Chinese. Every factory overwrites it.
	 */
	private boolean isEnglish = !Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());   
	/**
	 * Captured when the action is built, so a resend after a failed reply carries the same time.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int lanEncodeValue= 0;
	
	private SetDeviceTimeAction() {}
	
	public static SetDeviceTimeAction create(boolean is24Hour) {
		return createWithLanguage(is24Hour,!Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()));
	}
	
	public static SetDeviceTimeAction createWithLanguage(boolean is24Hour,boolean isEnglish) {
		// The language value is 1 for English and 0 otherwise.
		return createFull(is24Hour, isEnglish,isEnglish?1:0);
	}
	
	public static SetDeviceTimeAction createFull(boolean is24Hour,boolean isEnglish,int lanEncodeValue) {
		SetDeviceTimeAction action = new SetDeviceTimeAction();
		action.is24Hour = is24Hour;
		action.isEnglish = isEnglish;
		action.lanEncodeValue = lanEncodeValue;
		return action;
	}
	
	private DeviceCommon.CommonBoolPull result; 
	@Override
	protected Boolean getResult() {
		return result != null && result.getIsSuc();
	}

	@Override
	public byte[] onProtoBufMsgData() {
		calendar.get(Calendar.MILLISECOND);
		// The time is twelve digits, two each for year, month, day, hour (0-23), minute and
		// second, formatted with US digits whatever the locale.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss",Locale.US);
		String time = format.format(calendar.getTime());
		BleLog.innerInfo("NewTimeSetAction time :"+time);
		AbstractMessageLite msg =  DeviceTime.SetDeviceTimePush.newBuilder().setIs24Hour(is24Hour)
			.setIsEnglish(isEnglish)
			.setTime(time)
			.setTimeZone(ByteUtils.timezoneOffsetMinutes()+(ByteUtils.isTimezoneMismatch()?60:0))
			.setLanEncodeValue(lanEncodeValue)
			.build();
		BleLog.innerInfo("NewTimeSetAction time isEnglish:"+isEnglish);
		BleLog.innerInfo("NewTimeSetAction time lanEncodeValue:"+lanEncodeValue);
		BleLog.innerInfo("NewTimeSetAction time push:"+msg);
		return msg.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 16;
	}

	@Override
	public void onParserResultData(byte[] datas) throws Exception {
		result = DeviceCommon.CommonBoolPull.parseFrom(datas);
	}
}
