/*
 * Holds the watch's GPS check-in record: total and pause durations, calories, an instance ID and a
 * date string, linked to its GPS file summary and to one track point. It is a plain mutable holder
 * filled through setters, and logInfo writes its state to the BLE log.
 */
package com.zalvelio.sportwatch.ble.action.model;

import com.zalvelio.sportwatch.ble.util.BleLog;

/**
 * 手表端称的Gps签到包数据,通常来分析GPS轨迹文件
 *gps签到是提供了gps文件的准确和完整的运动时长；卡路里，还有运动的实例ID等内容
 */
public class GpsCheckinHolder {

	/**签到gps文件名相关的信息*/
	private GpsSummaryHolder fileSummary;
	/**
	 * The track point attached to this check-in; logInfo calls describe on it.
	 */
	private GpsDataEntity gpsEntity;
	
	/**运动总时长*/
	private int duration;
	/**运动总的暂停时长*/
	private int pauseDuration;
	private float kal;
	private int instance;
	/**
	 * Has a setter but no getter, so it is read only by logInfo and toString.
	 */
	private String dateTime;
	
	public void logInfo(){
		
		StringBuffer sb = new StringBuffer();
		// gpsEntity and fileSummary must both be set before this is called, because they are
		// dereferenced without a null check.
		sb.append("kal :" + kal + ",duration :" + duration + ",pauseDuration :" + pauseDuration + ",instance :" + instance + ",dateTime :" + dateTime + ",gpsEntity :" + gpsEntity.describe() + ",fileDate :" + fileSummary.getFileDate());
		BleLog.innerInfo(sb.toString());
	}

	
	public int getDuration() {
		return duration;
	}

	public GpsDataEntity getGpsEntity() {
		return gpsEntity;
	}

	public int getInstance() {
		return instance;
	}

	public float getKal() {
		return kal;
	}

	public int getPauseDuration() {
		return pauseDuration;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFileSummary(GpsSummaryHolder fileSummary) {
		this.fileSummary = fileSummary;
	}

	public void setGpsEntity(GpsDataEntity gpsEntity) {
		this.gpsEntity = gpsEntity;
	}

	public void setInstance(int instance) {
		this.instance = instance;
	}

	public void setKal(float kal) {
		this.kal = kal;
	}

	public void setPauseDuration(int pauseDuration) {
		this.pauseDuration = pauseDuration;
	}

	@Override
	public String toString() {
		return "FileGpsCheckinHolder{" +
				"gpsListNameHolder=" + fileSummary +
				", gpsEntity=" + gpsEntity +
				", duration=" + duration +
				", pauseDuration=" + pauseDuration +
				", kal=" + kal +
				", instance=" + instance +
				", dateTime='" + dateTime + '\'' +
				'}';
	}
}
