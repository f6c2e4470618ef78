/*
 * Records a step count with the speed and pace at that point, tied to the summary of its GPS file;
 * the values are fixed at construction because the class has no setters.
 */
package com.zalvelio.sportwatch.ble.action.model;

/**
 * 记录步数点携带一些信息
 *
 */

public class GpsStepPaceInfo {

	private int step;
	/**这个点的速度*/
	private int speed;
	/**这个点的配速*/
	private int pace;
	/**所属gps文件的基本信息*/
	private GpsSummaryHolder fileSummary;
	
	public GpsStepPaceInfo() {
	}
	
	public GpsStepPaceInfo(int step, int speed, int pace, GpsSummaryHolder fileSummary) {
		super();
		this.step = step;
		this.speed = speed;
		this.pace = pace;
		this.fileSummary = fileSummary;
	}
	public int getPace() {
		return pace;
	}
	public int getSpeed() {
		return speed;
	}
	public int getStep() {
		return step;
	}
	
	/**
	 * The summary has no getter and appears only in this string.
	 */
	@Override
	public String toString() {
		return "GpsStepPaceInfo{" +
				"step=" + step +
				", speed=" + speed +
				", pace=" + pace +
				", fileNameHolder=" + fileSummary +
				'}';
	}
}
