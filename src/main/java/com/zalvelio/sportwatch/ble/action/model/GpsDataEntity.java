/*
 * Describes one GPS track point: its coordinates, altitude, the package index it arrived in and a
 * check-point flag, plus skipped and marked flags that stay false until set. It is a plain mutable
 * bean, and describe gives a one-line summary for logging.
 */
package com.zalvelio.sportwatch.ble.action.model;

/**
 * 整个GPS文件中的GPS轨迹点对象
 *
 */

public class GpsDataEntity {

	/*gps包校验点标识*/
	private boolean isNorData;
	/**gps轨迹点的包索引标记*/
	private int pointPackageNum;
	
	/**gps轨迹点的经纬度*/
	private double latitude;
	private double longitude;
	/**点海拔*/
	private int altitude;
	
	/**是否跳过该点*/
	private boolean skipped = false;
	
	/**是否已标记该点*/
	private boolean marked = false;
	
	/**
	 * Leaves out the skipped and marked flags.
	 */
	public String describe(){
		StringBuffer sb = new StringBuffer();
		sb.append("GpsDataEntity [isNorData=" + isNorData + ", pointPackageNum=" + pointPackageNum +", latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude + "]");
		return sb.toString();
	}

	public int getAltitude() {
		return altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
	
	public boolean isMarked() {
		return marked;
	}

	public boolean isNorData() {
		return isNorData;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public void setNorData(boolean isNorData) {
		this.isNorData = isNorData;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public void setPointPackageNum(int pointPackageNum) {
		this.pointPackageNum = pointPackageNum;
	}
}
