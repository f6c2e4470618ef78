/*
 * Holds one day's weather as a state string and four ints, which callers set and read directly
 * with no checks, so tempMin is not kept below tempMax. Being Serializable lets a whole day travel
 * as one object.
 */
package com.zalvelio.sportwatch.ble.entity;

import java.io.Serializable;

/**
 * 每日天气数据
 */

public class WeatherDailyData implements Serializable {
    private String weatherState;   //天气状况
    private int tempMax;   //最高温度
    private int tempMin;   //最低温度
    private int icon;   //天气状态图标
    private int pop;    //概率

    /**
     * Each getter returns the stored value unchanged; icon and pop are plain ints with no range
     * enforced here.
     */
    public int getIcon() {
        return icon;
    }

    public String getWeatherState() {
        return weatherState;
    }

    public int getTempMax() {
        return tempMax;
    }

    public int getTempMin() {
        return tempMin;
    }

    public int getPop() {
        return pop;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public void setTempMax(int tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMin(int tempMin) {
        this.tempMin = tempMin;
    }

    public void setWeatherState(String weatherState) {
        this.weatherState = weatherState;
    }

    @Override
    public String toString() {
        return "WeatherHourData{" +
                "weatherState='" + weatherState + '\'' +
                ", tempMax=" + tempMax +
                ", tempMin=" + tempMin +
                ", icon=" + icon +
                ", pop=" + pop +
                '}';
    }
}
