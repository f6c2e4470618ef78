/*
 * Holds the outcome of reading one step-count file: its summary, calories, distance and a success
 * flag, with setters only, plus a text form for logging.
 */
package com.zalvelio.sportwatch.ble.filedata;

/**
 * 计步文件的封装类
 */
public class FileStepCountDataHolder {
    private FileStepSummary summary;
	private int kcal;
	private int distance;
	private boolean success; // 代表当前的执行状态

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setSummary(FileStepSummary summary) {
		this.summary = summary;
	}

	public void setKcal(int kcal) {
		this.kcal = kcal;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// setSummary must be called first, because this reads the summary's date.
		return "FileStepCountDataHolder [date=" + summary.getFileDate() + ", kcal=" + kcal + ", distance="
				+ distance + ", isSuccess=" + success + "]";
	}
    
    
}
