/*
 * Holds one city's current weather, 24 hourly entries and five-day forecast lists, and can be
 * Java-serialized together with its WeatherHourData entries. Fields are set one by one through
 * setters with no checks, and valid() is the only gate; it tests completeness, not value ranges.
 * Boxed Integer fields stay null when unset while int fields default to 0, and valid() relies on
 * this to tell missing values apart. toString prints most fields but leaves out pop and
 * future5DayWeatherPop.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 天气实体类：WeatherEntity
 */
public class WeatherEntity implements Serializable{
	// 城市信息
	private String cityName;
	/**
	 * valid() does not check this field, so it may stay null in an entity that passes.
	 */
	private String cityNameEn;
	private String weatherState;//(如雨、小雨、晴、中雨、大雨)
	private String airQuality;//（如轻度污染）
	/**
	 * condId and pm25 are optional: valid() ignores them, so their getters may return null even
	 * for a valid entity.
	 */
	private Integer condId;
	private Integer pm25;
	/**
	 * Starts at 0, and valid() never checks it.
	 */
	private int altitude = 0;
	/**
	 * dayMaxTemp, dayMinTemp and dayTemp must be non-null for valid() to pass; the getters return
	 * them boxed, so unboxing an unset value into an int throws a NullPointerException.
	 */
	private Integer dayMaxTemp;
	private Integer dayMinTemp;
	private Integer dayTemp;
	private List<WeatherHourData> hoursWeatherList;//每小时：温度、图标、气压、降雨率、天气状况
	/**
	 * valid() does not check this list and toString does not print it.
	 */
	private List<Integer> future5DayWeatherPop;//降雨率
	private List<String> future5DayWeatherState;
	private List<Integer> future5DayWeatherStateIcon;//图标
	/**
	 * valid() does not check pop, so 0 is accepted, while an icon of 0 makes valid() fail.
	 */
	private int pop;
	private int icon;
	private List<Integer> future5DayMaxTemp;
	private List<Integer> future5DayMinTemp;
	/**
	 * The sunrise and sunset strings are stored as given, and valid() does not check them.
	 */
	private String ezonSunRise;
	private String ezonSunSet;
	public String getAirQuality() {
		return airQuality;
	}
	public int getAltitude() {
		return altitude;
	}
	public String getCityName() {
		return cityName;
	}
	public String getCityNameEn() {
		return cityNameEn;
	}
	public Integer getCondId() {
		return condId;
	}
	public Integer getDayMaxTemp() {
		return dayMaxTemp;
	}
	public Integer getDayMinTemp() {
		return dayMinTemp;
	}
	public Integer getDayTemp() {
		return dayTemp;
	}
	public String getEzonSunRise() {
		return ezonSunRise;
	}
	public String getEzonSunSet() {
		return ezonSunSet;
	}
	public List<Integer> getFuture5DayMaxTemp() {
		return future5DayMaxTemp;
	}
	public List<Integer> getFuture5DayMinTemp() {
		return future5DayMinTemp;
	}
	public List<Integer> getFuture5DayWeatherPop() {
		return future5DayWeatherPop;
	}
	public List<String> getFuture5DayWeatherState() {
		return future5DayWeatherState;
	}
	public List<Integer> getFuture5DayWeatherStateIcon() {
		return future5DayWeatherStateIcon;
	}
	public List<WeatherHourData> getHoursWeatherList() {
		return hoursWeatherList;
	}
	public int getIcon() {
		return icon;
	}
	public Integer getPm25() {
		return pm25;
	}
	public int getPop() {
		return pop;
	}
	public String getWeatherState() {
		return weatherState;
	}
	public void setAirQuality(String airQuality) {
		this.airQuality = airQuality;
	}
	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCityNameEn(String cityNameEn) {
		this.cityNameEn = cityNameEn;
	}
	public void setCondId(Integer condId) {
		this.condId = condId;
	}
	public void setDayMaxTemp(Integer dayMaxTemp) {
		this.dayMaxTemp = dayMaxTemp;
	}
	public void setDayMinTemp(Integer dayMinTemp) {
		this.dayMinTemp = dayMinTemp;
	}
	public void setDayTemp(Integer dayTemp) {
		this.dayTemp = dayTemp;
	}
	public void setEzonSunRise(String ezonSunRise) {
		this.ezonSunRise = ezonSunRise;
	}
	public void setEzonSunSet(String ezonSunSet) {
		this.ezonSunSet = ezonSunSet;
	}
	public void setFuture5DayMaxTemp(List<Integer> future5DayMaxTemp) {
		this.future5DayMaxTemp = future5DayMaxTemp;
	}
	public void setFuture5DayMinTemp(List<Integer> future5DayMinTemp) {
		this.future5DayMinTemp = future5DayMinTemp;
	}
	public void setFuture5DayWeatherPop(List<Integer> future5DayWeatherPop) {
		this.future5DayWeatherPop = future5DayWeatherPop;
	}
	public void setFuture5DayWeatherState(List<String> future5DayWeatherState) {
		this.future5DayWeatherState = future5DayWeatherState;
	}
	public void setFuture5DayWeatherStateIcon(List<Integer> future5DayWeatherStateIcon) {
		this.future5DayWeatherStateIcon = future5DayWeatherStateIcon;
	}
	public void setHoursWeatherList(List<WeatherHourData> hoursWeatherList) {
		this.hoursWeatherList = hoursWeatherList;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public void setPm25(Integer pm25) {
		this.pm25 = pm25;
	}
	public void setPop(int pop) {
		this.pop = pop;
	}
	public void setWeatherState(String weatherState) {
		this.weatherState = weatherState;
	}
	@Override
	public String toString() {
		return "WeatherEntity{" + "cityName='" + cityName + '\'' + ", cityNameEn='" + cityNameEn + '\'' + ", weatherState='" + weatherState + '\'' + ", airQuality='" + airQuality + '\'' + ", condId=" + condId + ", pm25=" + pm25 + ", altitude=" + altitude + ", dayMaxTemp=" + dayMaxTemp + ", dayMinTemp=" + dayMinTemp + ", dayTemp=" + dayTemp + ", hoursWeatherList=" + hoursWeatherList + ", future5DayWeatherState=" + future5DayWeatherState + ", future5DayWeatherStateIcon=" + future5DayWeatherStateIcon + ", icon=" + icon + ", future5DayMaxTemp=" + future5DayMaxTemp + ", future5DayMinTemp=" + future5DayMinTemp + ", ezonSunRise='" + ezonSunRise + '\'' + ", ezonSunSet='" + ezonSunSet + '\'' + '}';
	}
	/**
	 * Runs the checks in order and returns false at the first gap. For example, a forecast with
	 * only four future days, or 23 hourly entries, fails even if every other field is set. Only
	 * the sizes of the lists are checked, so null elements inside them still pass.
	 */
	public boolean valid() {
		//数据不能为空
		if(TextUtils.isEmpty(cityName)
				|| TextUtils.isEmpty(weatherState)
				|| TextUtils.isEmpty(airQuality)
				|| dayMaxTemp == null
				|| dayMinTemp == null
				|| dayTemp == null) {
			return false;
		}
		
		// icon is an int, so 0 stands for unset here.
		if(icon == 0) {
			return false;
		}
		
		// Requires exactly 24 entries; the contents of each WeatherHourData are not inspected.
		if(hoursWeatherList == null || hoursWeatherList.size() != 24) {
			return false;
		}
		
		// All four forecast lists must each hold exactly 5 entries; none of their values are
		// checked.
		if(future5DayWeatherState == null || future5DayWeatherState.size() != 5) {
			return false;
		}

		if(future5DayWeatherStateIcon == null || future5DayWeatherStateIcon.size() != 5) {
			return false;
		}
		
		if(future5DayMaxTemp == null || future5DayMaxTemp.size() != 5) {
			return false;
		}
		
		if(future5DayMinTemp == null || future5DayMinTemp.size() != 5) {
			return false;
		}
		
		return true;
	}

	
}
