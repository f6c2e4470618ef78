/*
 * Sends weather to the device in parts chosen by a bit mask, and reports from the stored boolean
 * reply whether it was accepted. of stores the entity and the option flags. onProtoBufMsgData
 * builds the current, hourly and daily sections the mask asks for, plus optional sunrise data, and
 * getResult reads the reply stored by onParserResultData.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Weather;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.zalvelio.sportwatch.ble.entity.WeatherHourData;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.google.protobuf.ByteString;

import java.util.List;

/** 同步天气 */
public class SetWeatherAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private WeatherEntity weather;
	private boolean withPressure = false;
	private boolean withSunRise = false;
	private boolean withPop = false;
	/**
	 * Bit mask of sections: 0x01 current, 0x02 hourly, 0x04 daily, and 0 means all of them. For
	 * example, part 3 sends current and hourly but not daily.
	 */
	private int part = 0;
	
	private SetWeatherAction(){
	}
	
	public static SetWeatherAction of(final WeatherEntity weather, boolean withPressure, boolean withSunRise, boolean withPop, int part){
		SetWeatherAction action = new SetWeatherAction();
		action.withPressure = withPressure;
		action.withSunRise = withSunRise;
		action.weather = weather;
		action.withPop = withPop;
		action.part = part;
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
		// The mask itself is also sent, in the part field.
		Weather.WeatherPushNew.Builder builder = Weather.WeatherPushNew.newBuilder().setPart(part);
		if(part == 0 || (part & 0x01) > 0){
			// Today's temperature, minimum and maximum are each turned into one byte by
			// ByteUtils.toByte, in that order.
			byte[] tempCurr = new byte[]{ByteUtils.toByte(weather.getDayTemp()),ByteUtils.toByte(weather.getDayMinTemp()),ByteUtils.toByte(weather.getDayMaxTemp())};
			builder.setCity(weather.getCityName())
				.setAqi(weather.getAirQuality())
				.setWeather(weather.getWeatherState())
				.setAltitude(weather.getAltitude())
				.setIcon(weather.getIcon())
				.setTemp(ByteString.copyFrom(tempCurr));
		}
		if(part == 0 || (part & 0x02) > 0){
			List<WeatherHourData> hoursWeatherList = weather.getHoursWeatherList();
			for(int i = 0; i < hoursWeatherList.size(); i++){
				WeatherHourData hourWeatherEntity = hoursWeatherList.get(i);
				// Each hour's temperature is one byte; pressure and pop are added only when their
				// flags are set.
				byte[] temps = new byte[]{ByteUtils.toByte(hourWeatherEntity.getTemp())};
				Weather.HourlyWeatherNew.Builder hourlyBuilder = Weather.HourlyWeatherNew.newBuilder().setWeather(hourWeatherEntity.getWeatherState()).setIcon(hourWeatherEntity.getIcon()).setTemp(ByteString.copyFrom(temps));
				if(withPressure) hourlyBuilder.setPressure(hourWeatherEntity.getPressure());
				if(withPop) hourlyBuilder.setPop(hourWeatherEntity.getPop());
				builder.addHourlyList(hourlyBuilder);
			}
		}
		if(part == 0 || (part & 0x04) > 0){
			List<Integer> maxTempList = weather.getFuture5DayMaxTemp();
			List<Integer> minTempList = weather.getFuture5DayMinTemp();
			List<String> weatherStateList = weather.getFuture5DayWeatherState();
			List<Integer> weatherIconList = weather.getFuture5DayWeatherStateIcon();
			// The loop runs over the maximum-temperature list, so the minimum, state and icon
			// lists must hold at least as many entries. Each day's two bytes are minimum, then
			// maximum.
			for(int i = 0; i < maxTempList.size(); i++){
				byte[] temp = new byte[]{ByteUtils.toByte(minTempList.get(i)),ByteUtils.toByte(maxTempList.get(i))};
				builder.addDailyList(Weather.DailyWeatherNew.newBuilder().setWeather(weatherStateList.get(i)).setIcon(weatherIconList.get(i)).setTemp(ByteString.copyFrom(temp)));
			}
		}
		// Sunrise data depends only on withSunRise, not on the part mask.
		if(withSunRise){
			builder.setSunRise(Weather.SunRise.newBuilder().setSunRise(weather.getEzonSunRise()).setSunSet(weather.getEzonSunSet()));
		}
		// The message is built twice, once for the log and once for the bytes sent.
		BleLog.info("NewWeatherAction  : " + builder.build());
		return builder.build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		// ID 22 is shared with SetStreamDataAction.
		return 22;
	}
}
