/*
 * Holds one GPS file's summary packet data: file-name bytes, package index, date and timezone.
 * setDate stores a Date and formats it with the caller's SimpleDateFormat into fileDate, the
 * string that equals compares. copy returns the deep snapshot that GpsCountDataHolder.copy relies
 * on.
 */
package com.zalvelio.sportwatch.ble.action.model;

import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备端发送的gps纪要包数据
 * gps纪要包里面主要包含了GPS文件的文件名，时间和时区
 */
public class GpsSummaryHolder {

	private int filePackageIndex;
	/**文件名编码*/
	private byte[] fileData;
	
	private String fileDate;
	private Date date;
	private int timezone;

	/**
	 * Private, so fileDate changes only through setDate and always matches date.
	 */
	private void setFileDate(String fileDate) {
		this.fileDate = fileDate;
	}

	public GpsSummaryHolder copy(){
		GpsSummaryHolder m = new GpsSummaryHolder();
		m.filePackageIndex = filePackageIndex;
		// fileData must be set before copy is called, because its length is read without a check.
		m.fileData = new byte[fileData.length];
		System.arraycopy(fileData, 0, m.fileData, 0,fileData.length);
		m.fileDate = fileDate;
		if(date != null) {
			m.date = new Date(date.getTime());
		}
		m.timezone = timezone;
		return m;
	}


	public String describe(){
		StringBuffer sb = new StringBuffer();
		sb.append("fileIndex :" + filePackageIndex + ",fileDate :" + fileDate + ",timezone :" + timezone + ",fileNameCode:" + ByteUtils.toHexString(fileData));
		BleLog.info(sb.toString());
		return sb.toString();
	}

	public Date getDate() {
		return date;
	}

	public String getFileDate() {
		return fileDate;
	}

	public byte[] getFileData() {
		return fileData;
	}
	
	public int getTimezone() {
		return timezone;
	}


	@Override
	public boolean equals(Object o) {
		
		boolean eq = false;
		if(o != null && o instanceof GpsSummaryHolder) {
			
			GpsSummaryHolder b = (GpsSummaryHolder)o;
			// Two summaries are equal when their formatted date strings and timezones match; the
			// package index, the Date object and the file bytes are ignored, and the argument's
			// fileDate must be non-null.
			if(b.fileDate.equals(fileDate) && b.timezone == timezone) {
				
				eq = true;
			}
		}
		
		return eq;
	}
	
	/**
	 * Example: with a yyyyMMdd pattern, the date is stored as an 8-digit string in fileDate.
	 */
	public void setDate(SimpleDateFormat sdf, Date date) {
		
		this.date = date;
		setFileDate(sdf.format(date));
	}

	public void setFileData(byte[] fileData) {
		this.fileData = fileData;
	}

	public void setFilePackageIndex(int filePackageIndex) {
		this.filePackageIndex = filePackageIndex;
	}


	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}


	@Override
	public String toString() {
		return "FileGpsSummaryHolder{" +
				"filePackageIndex=" + filePackageIndex +
				", fileDate='" + fileDate + '\'' +
				", date=" + date +
				", timezone=" + timezone +
				'}';
	}
}
