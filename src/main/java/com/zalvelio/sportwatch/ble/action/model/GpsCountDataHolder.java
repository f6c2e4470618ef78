/*
 * Carries the summary figures of the GPS count packet for one workout, such as calories, distance,
 * duration, heart rate and step counts, together with its GPS file summary. copy makes an
 * independent snapshot, so later changes to this instance or to its file summary do not reach the
 * copy.
 */
package com.zalvelio.sportwatch.ble.action.model;

/**
 * 手表端的gps计数包
 * gps计数包包含运动基本信息,运动暂停或者结束时候手表端也会发送这个数据
 */
public class GpsCountDataHolder {

	/**gps文件的基本信息*/
	private GpsSummaryHolder fileSummary;
	private int kcal;
	/**距离*/
	private int distance;
	private int dataLen;
	/**
	 * Set through setNewWatch and read only by copy and toString.
	 */
	private boolean isNewWatch;
	/**运动总时长(秒)*/
	private int totalSec;
	/**最大心率*/
	private int maxBpm;
	/**平均心率*/
	private int avgBpm;
	/**起始步数*/
	private int firstSteps;
	/**结束时既不是运动点，也不是暂停点的步数*/
	private int lastNotSportSteps;
	/**运动的类型*/
	private int sportType = 1;
	
	/**
	 * Like sportType, it has no setter here and stays 0 on every instance.
	 */
	private int avgPace = 0;
	
	
	public GpsCountDataHolder copy(){

		GpsCountDataHolder m = new GpsCountDataHolder();
		// A null summary stays null in the copy and is not duplicated.
		if(fileSummary != null) {
			// The summary's byte array and Date are duplicated as well, making the copy deep.
			m.fileSummary = fileSummary.copy();
		}
		m.kcal = kcal;
		m.distance = distance;
		m.dataLen = dataLen;
		m.isNewWatch = isNewWatch;
		m.totalSec = totalSec;
		m.maxBpm = maxBpm;
		m.avgBpm = avgBpm;
		// Every primitive field is copied, including the two that have no setter.
		m.lastNotSportSteps = lastNotSportSteps;
		m.firstSteps = firstSteps;
		m.avgPace = avgPace;
		m.sportType = sportType;

		return m;
	}
	
	public int getAvgBpm() {
		return avgBpm;
	}


	public int getDataLen() {
		return dataLen;
	}


	public int getDistance() {
		return distance;
	}


	public GpsSummaryHolder getFileSummary() {
		return fileSummary;
	}


	public int getFirstSteps() {
		return firstSteps;
	}


	public int getKcal() {
		return kcal;
	}


	public int getLastNotSportSteps() {
		return lastNotSportSteps;
	}


	public int getMaxBpm() {
		return maxBpm;
	}


	public int getTotalSec() {
		return totalSec;
	}


	public void setAvgBpm(int avgBpm) {
		this.avgBpm = avgBpm;
	}


	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}


	public void setDistance(int distance) {
		this.distance = distance;
	}


	public void setFileSummary(GpsSummaryHolder fileSummary) {
		this.fileSummary = fileSummary;
	}


	public void setFirstSteps(int firstSteps) {
		this.firstSteps = firstSteps;
	}


	public void setKcal(int kcal) {
		this.kcal = kcal;
	}


	public void setLastNotSportSteps(int lastNotSportSteps) {
		this.lastNotSportSteps = lastNotSportSteps;
	}


	public void setMaxBpm(int maxBpm) {
		this.maxBpm = maxBpm;
	}


	public void setNewWatch(boolean isNewWatch) {
		this.isNewWatch = isNewWatch;
	}


	public void setTotalSec(int totalSec) {
		this.totalSec = totalSec;
	}

	@Override
	public String toString() {
		return "FileGpsCountDataHolder{" +
				"fileNameHolder=" + fileSummary +
				", kcal=" + kcal +
				", distance=" + distance +
				", dataLen=" + dataLen +
				", isNewWatch=" + isNewWatch +
				", totalSec=" + totalSec +
				", maxBpm=" + maxBpm +
				", avgBpm=" + avgBpm +
				", firstSteps=" + firstSteps +
				", lastNotSportSteps=" + lastNotSportSteps +
				", sportType=" + sportType +
				", avgPace=" + avgPace +
				'}';
	}

}
