/*
 * Sends the phone's time, time zone offset and language settings to the device, and reports from
 * the stored boolean reply whether they were accepted. ofOpen derives the English flag from the
 * default locale, and ofOpenAndEnglish derives the language code from that flag. create stores all
 * three values.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SetTimeAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private boolean open = false;
	private boolean english = !Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	/**
	 * Captured when the action is made, so the time sent is the creation time, not the send time.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int languageCode = 0;
	
	private SetTimeAction(){
	}
	
	public static SetTimeAction ofOpen(boolean open){
		// English is true whenever the default locale's language is not Chinese.
		return ofOpenAndEnglish(open,!Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()));
	}
	
	public static SetTimeAction ofOpenAndEnglish(boolean open, final boolean english){
		// English gives language code 1, otherwise 0; create accepts any other code.
		return create(open, english, english ? 1 : 0);
	}
	
	public static SetTimeAction create(boolean open, final boolean english, int languageCode){
		SetTimeAction action = new SetTimeAction();
		action.open = open;
		action.english = english;
		action.languageCode = languageCode;
		return action;
	}

	@Override
	protected Boolean getResult() {
		return response != null && response.getIsSuc();
	}
	/** 解析响应的协议 */
	@Override
	public void onParserResultData(byte[] msgData) throws Exception {
		response = DeviceCommon.CommonBoolPull.parseFrom(msgData);
	}
	/** 请求需要发送的协议 */
	@Override
	public byte[] onProtoBufMsgData() {
		long millisecond= calendar.get(Calendar.MILLISECOND);
		// Locale.US keeps the digits ASCII. The result is 12 digits, two each for year, month,
		// day, hour, minute and second; milliseconds go in fiveValue instead.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss",Locale.US);
		String sTime = format.format(calendar.getTime());
		BleLog.innerInfo("NewTimeSetCommonAction time :" + sTime);
		// thirdValue adds 60 to ByteUtils.timezoneOffsetMinutes when isTimezoneMismatch is true,
		// so an offset of 480 is sent as 540.
		DeviceCommon.CommonSettingsPush push = DeviceCommon.CommonSettingsPush.newBuilder()
			.setOpen(open)
			.setFirstValue(english ? 1 : 0)
			.setFirstText(sTime)
			.setThirdValue(ByteUtils.timezoneOffsetMinutes() + (ByteUtils.isTimezoneMismatch() ? 60 : 0))
			.setFiveValue((int)millisecond)
			.setSecondValue(languageCode)
			.build();
		BleLog.innerInfo("NewTimeSetCommonAction time isEnglish:" + english);
		BleLog.innerInfo("NewTimeSetCommonAction time lanEncodeValue:" + languageCode);
		BleLog.innerInfo("NewTimeSetCommonAction time push:" + push);
		return push.toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		return 16;
	}
}
