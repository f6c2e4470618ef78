/*
 * Pairs a sport type code with the summary of the GPS file it belongs to; both are fixed at
 * construction, and only the type has a getter.
 */
package com.zalvelio.sportwatch.ble.action.model;

/**
 * 记录当前的运动类型
 *
 */

public class GpsTypeInfo {

	private int type;
	private GpsSummaryHolder fileSummary;
	
	public GpsTypeInfo() {
	}
	
	public GpsTypeInfo(int type, GpsSummaryHolder fileSummary) {
		super();
		this.type = type;
		this.fileSummary = fileSummary;
	}
	public int getType() {
		return type;
	}
	
	@Override
	public String toString() {
		return "GpsTypeInfo{" +
				"type=" + type +
				", fileNameHolder=" + fileSummary +
				'}';
	}
}
