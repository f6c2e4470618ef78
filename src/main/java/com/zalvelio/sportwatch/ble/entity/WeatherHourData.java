/*
 * Holds one hour of weather: a state string and int temperature, icon, pressure and pop. The int
 * fields default to 0 and weatherState to null, and nothing is validated here. It is Serializable
 * so that it can be serialized inside WeatherEntity's hourly list, and WeatherEntity.valid()
 * counts these entries without reading them.
 */
package com.zalvelio.sportwatch.ble.entity;

import java.io.Serializable;

public class WeatherHourData implements Serializable{
	private String weatherState;
	private int temp;//温度
	private int icon;
	private int pressure;//小时气压
	private int pop;
	
	public int getIcon() {
		return icon;
	}

	public int getPop() {
		return pop;
	}

	public int getPressure() {
		return pressure;
	}

	public int getTemp() {
		return temp;
	}

	public String getWeatherState() {
		return weatherState;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setPop(int pop) {
		this.pop = pop;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public void setWeatherState(String weatherState) {
		this.weatherState = weatherState;
	}

	@Override
	public String toString() {
		return "WeatherHourData{" +
				"weatherState='" + weatherState + '\'' +
				", temp=" + temp +
				", icon=" + icon +
				", pressure=" + pressure +
				", pop=" + pop +
				'}';
	}
}
