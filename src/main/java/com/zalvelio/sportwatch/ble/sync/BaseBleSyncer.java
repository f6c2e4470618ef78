/*
 * Drives the step and heart-rate parts of a watch sync over BLE and stores the results through
 * stepDao and bpmDao. For each data kind, a list call (syncStepFileList, syncBpmFileList) reads
 * file summaries from the watch and drops files outside the valid date and time-zone window. It
 * also drops files already stored and dated before the last stored day, unless syncAllDevice is
 * set, and sorts the rest by date. The matching data call (syncStepData, syncBpmData) then reads
 * each file and saves one database row per file, so the list call must run first. Every request
 * uses the same handshake: clearNotified, send through BleRequestSender, the callback stores its
 * result or calls setSingleSyncFail and then notifyThread, block in waitThread, then check
 * hasSyncError. writeUserInfo pushes the user's profile to the watch as a chain of retry tasks,
 * and createSyncer picks the concrete subclass from the device type.
 */
package com.zalvelio.sportwatch.ble.sync;

import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.StepCount;

import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.listener.ProgressListener;
import com.zalvelio.sportwatch.ble.checkin.cache.BpmFile;
import com.zalvelio.sportwatch.ble.checkin.cache.PackageCache;
import com.zalvelio.sportwatch.ble.filedata.FileIndexCache;
import com.zalvelio.sportwatch.ble.filedata.FileStepCountDataHolder;
import com.zalvelio.sportwatch.ble.filedata.FileStepSummary;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 普通手表同步数据流程
 */
public abstract class BaseBleSyncer extends AbsBleSyncer {
	/**
	 * Step file summaries to read: refilled by syncStepFileList, narrowed and sorted in place,
	 * then walked by syncStepData.
	 */
	private List<FileStepSummary> stepList = new ArrayList();
	/**
	 * Heart-rate files to read, filled the same way by syncBpmFileList and walked by syncBpmData.
	 */
	protected List<BpmFile> bpmList = new ArrayList();
	/**
	 * Result of the last step record-list read, written by its callback and read by saveStepCount.
	 */
	private FileIndexCache stepData;
	/**
	 * Result of the last step detail read; set only for device types where isNotC1Nor017 holds and
	 * set to null for the others.
	 */
	private FileStepCountDataHolder sleepData;
	/**
	 * Result of the current heart-rate file read, flattened by buildBpmDetail.
	 */
	protected PackageCache bpmData;

	public BaseBleSyncer(BluetoothSynchronizer synchronizer,
			DeviceEntity deviceEntity) {
		super(synchronizer, deviceEntity);
	}

	/**
	 * Turns stepData into one StepCount row for the day of stepHeader and saves it. The detail
	 * string holds 80 rows in index order, each row's integers followed by commas, and a row
	 * absent from the map becomes 18 zeros. For example, a map with only rows 0 and 2 yields row
	 * 0, eighteen zeros, row 2, then zeros to the end. If an entry is not an Integer, the loop
	 * stops and the rows built so far are saved.
	 */
	private void saveStepCount(FileStepSummary stepHeader) {
		if (null == stepData)
			return;
		// For device types where isNotC1Nor017 holds, the detail read must also have produced
		// data, otherwise nothing is saved.
		if ((EzonWatchUtils.isNotC1Nor017(deviceEntity.getType())) && (null == sleepData)) {
			return;
		}
		StepCount stepCountDBEntity = new StepCount();
		stepCountDBEntity.setDeviceUUID(deviceEntity.getUuid());
		stepCountDBEntity.setDeviceTypeId(deviceEntity.getType_id());
		stepCountDBEntity.setDeviceId(deviceEntity.getDeviceId());
		stepCountDBEntity.setUserId(userId);
		stepCountDBEntity.setDay(stepHeader.getFileDate());
		stepCountDBEntity.setTimeZone(stepHeader.getTimezone() + "");
		StringBuilder stepDetailSb = new StringBuilder();
		HashMap stepDataMap = stepData.getEntries();
		int i = 0;
		try {
			while (i < 80) {
				// Map keys are the row index as a decimal string.
				List data = (List) stepDataMap.get(i + "");
				// rows missing from the device are filled with zeros
				if (data == null) {
					data = new ArrayList();
					for (int j = 0; j < 18; j++) {
						data.add(Integer.valueOf(0));
					}
				}
				for (int j = 0; j < data.size(); j++) {
					stepDetailSb.append(((Integer) data.get(j)).intValue());
					stepDetailSb.append(",");
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Drops the trailing comma; an empty builder leaves stepDetail unset.
		if (0 != stepDetailSb.length()) {
			stepCountDBEntity.setStepDetail(stepDetailSb.substring(0,
					stepDetailSb.length() - 1));
		}
		EZLog.e("step :" + stepCountDBEntity);
		EZLog.dFile("Syncer insert step:" + stepCountDBEntity);
		stepDao.save(stepCountDBEntity);
	}

	/**
	 * Devices that support the G series get GpsSyncer, all others HourlyBpmSyncer.
	 */
	public static BaseBleSyncer createSyncer(BluetoothSynchronizer b, DeviceEntity entity) {
		if(EzonWatchUtils.isGSeriesSupported(entity.getType())) {
			return new GpsSyncer(b, entity);
		}
		return new HourlyBpmSyncer(b, entity);
	}
	
	/**
	 * Keeps a bpmList file only if its date lies from "170601" through today and its time-zone
	 * offset is valid. It must also be on or after the last stored day, not yet stored for that
	 * date and time zone, or wanted anyway because syncAllDevice is set. Example: with lastDay
	 * "170610", a stored file for "170605" is dropped, while "170612" is kept even if stored, so
	 * the latest days are read again. Dates are compared as strings.
	 */
	private void filterBpmList() {
		List filterList = new ArrayList<>();
		String lastDay = bpmDao.getLastDay(userId,
				String.valueOf(deviceEntity.getType_id()),
				deviceEntity.getUuid());
		String nowStr = ByteUtils.getDateFormat().format(new Date());
		// A stored last day later than today is clamped to today, so files dated today still pass
		// compareDate.
		if (lastDay.compareTo(nowStr) > 0) {
			lastDay = nowStr;
		}
		EZLog.dFile("Syncer bpm lastDay:" + lastDay);
		// This loop only writes the stored records to the log file.
		List bpmCounts = bpmDao.getBpmCounts(userId);
		for (Iterator iterator = bpmCounts.iterator(); iterator
				.hasNext();) {
			BPMCount record = (BPMCount) iterator.next();
			EZLog.dFile("Syncer bpm count:" + record);
		}
		boolean filter;
		for (int i = 0; i < this.bpmList.size(); i++) {
			BpmFile needReadHolder = this.bpmList.get(i);
			filter = needReadHolder.getFileDate().compareTo("170601") >= 0
					&& needReadHolder.getFileDate().compareTo(nowStr) <= 0
					&& isValidTimeZoneOffset(needReadHolder
							.getTimezone());
			boolean compareDate = needReadHolder.getFileDate().compareTo(
					lastDay) >= 0;
			boolean existData = bpmDao.hasBpm(userId, String
					.valueOf(deviceEntity.getType_id()), deviceEntity
					.getUuid(), needReadHolder.getFileDate(),
					needReadHolder.getTimezone());
			EZLog.dFile("Syncer bpm date :" + needReadHolder.getFileDate()
					+ ",compareDate:" + compareDate + ",existData：" + existData);
			if ((filter)
					&& ((syncAllDevice) || (compareDate) || (!existData))) {
				filterList.add(needReadHolder);
			}
		}
		this.bpmList.clear();
		this.bpmList.addAll(filterList);
		EZLog.dFile("Syncer bpmList:" + this.bpmList);
	}

	/**
	 * Applies the same rule as filterBpmList to stepList, using stepDao for the last stored day
	 * and the existence check.
	 */
	private void filterStepList() {
		List filterList = new ArrayList();
		String lastDay = stepDao.getLastDay(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid());
		String nowStr = ByteUtils.getDateFormat().format(new Date());
		if (lastDay.compareTo(nowStr) > 0) {
			lastDay = nowStr;
		}
		EZLog.dFile("Syncer step lastDay:" + lastDay);
		List stepCounts = stepDao.loadByUser(userId);
		StepCount record;
		// The logging sits in the loop's update clause; the loop only writes each stored step
		// record to the log file.
		for (Iterator iterator = stepCounts.iterator(); iterator.hasNext(); EZLog
				.dFile("Syncer step count:" + record)) {
			record = (StepCount) iterator.next();
		}
		for (int i = 0; i < this.stepList.size(); i++) {
			FileStepSummary needReadHolder = stepList
					.get(i);
			boolean filter = (needReadHolder.getFileDate().compareTo("170601") >= 0)
					&& (needReadHolder.getFileDate().compareTo(nowStr) <= 0)
					&& (isValidTimeZoneOffset(needReadHolder.getTimezone()));
			boolean compareDate = needReadHolder.getFileDate().compareTo(
					lastDay) >= 0;
			boolean existData = stepDao.exists(userId, String.valueOf(deviceEntity.getType_id()),
					deviceEntity.getUuid(), needReadHolder.getFileDate(), needReadHolder.getTimezone());
			EZLog.dFile("Syncer step date :" + needReadHolder.getFileDate() + ",compareDate:" + compareDate + ",existData：" + existData);
			if ((filter)
					&& ((syncAllDevice) || (compareDate) || (!existData))) {
				filterList.add(needReadHolder);
			}
		}
		stepList.clear();
		stepList.addAll(filterList);
		EZLog.dFile("Syncer stepList:" + this.stepList);
	}

	/**
	 * Copies bpmList into an array sorted by getDate ascending; files with equal dates keep their
	 * order because Arrays.sort on objects is stable.
	 */
	private BpmFile[] sortBpmFiles() {
		int needReadCount = bpmList.size();
		BpmFile[] needReadHolders = new BpmFile[needReadCount];
		for (int i = 0; i < bpmList.size(); i++) {
			needReadHolders[i] = (bpmList.get(i));
		}
		if (needReadCount > 0) {
			Arrays.sort(needReadHolders, new Comparator<BpmFile>() {
				public int compare(BpmFile lhs, BpmFile rhs) {
					if (lhs.getDate().before(rhs.getDate())) {
						return -1;
					}
					if (lhs.getDate().after(rhs.getDate())) {
						return 1;
					}
					return 0;
				}
			});
		}

		return needReadHolders;
	}

	/**
	 * Same ascending date sort as sortBpmFiles, for stepList.
	 */
	private FileStepSummary[] sortStepFiles() {
		int needReadCount = stepList.size();
		FileStepSummary[] needReadHolders = new FileStepSummary[needReadCount];
		for (int i = 0; i < stepList.size(); i++) {
			needReadHolders[i] = (stepList.get(i));
		}
		if (needReadCount > 0) {
			Arrays.sort(needReadHolders,
					new Comparator<FileStepSummary>() {
						public int compare(FileStepSummary lhs,
								FileStepSummary rhs) {
							if (lhs.getDate().before(rhs.getDate())) {
								return -1;
							}
							if (lhs.getDate().after(rhs.getDate())) {
								return 1;
							}
							return 0;
						}
					});
		}

		return needReadHolders;
	}

	/**
	 * Flattens bpmData into the heart-rate detail string: 240 rows in index order, each row's
	 * integers followed by a comma, and missing rows as 18 zeros. Every value is followed by a
	 * comma, so saveBpmCount trims the last one. If an entry is not an Integer, the text built so
	 * far is returned.
	 */
	private StringBuilder buildBpmDetail() {
		HashMap bpmDataMap = bpmData.getLists();
		StringBuilder bpmDetailSb = new StringBuilder();
		int i = 0;
		try {
			while (i < 240) {
				List data = (List) bpmDataMap.get(i + "");
				if (data != null) {
					for (int j = 0; j < data.size(); j++) {
						bpmDetailSb.append(((Integer) data.get(j)).intValue());
						bpmDetailSb.append(",");
					}
				} else {
					for (int j = 0; j < 18; j++) {
						bpmDetailSb.append("0,");
					}
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bpmDetailSb;
		}

		return bpmDetailSb;
	}

	/**
	 * Reads each file in bpmList, in the order left by syncBpmFileList, and saves it. The room
	 * left below getMaxBpmCount, minus half a point per file, is split evenly. For example, max
	 * 60, current 20 and 4 files give (60 - 20 - 2) / 4 = 9.5 per file, so a file reporting 50
	 * percent moves progress to its start plus 4.75.
	 */
	protected void syncBpmData() {
		sleepMs(100L);
		float needReadCount = bpmList.size();
		float max = getMaxBpmCount();
		float progress = getExactProgress();
		float subMax = max - progress - needReadCount / 2.0F;
		float progressStep = subMax / needReadCount;
		EZLog.dFile("Syncer need readBpm :" + bpmList.size());
		for (int i = 0; i < bpmList.size(); i++) {
			// Captured per file so the listener scales from where this file began.
			final float startProgress = getExactProgress();
			BpmFile needReadHolder = bpmList.get(i);
			EZLog.dFile("Syncer need readBPMDay :" + needReadHolder.getFileDate());
			// Cleared so that a failed read leaves null and nothing is saved for this file.
			bpmData = null;
			// Both flags are reset before sending so that waitThread blocks until this request's
			// own callback.
			clearSingleSyncFail();
			clearNotified();
			BleRequestSender.getHeartRateHistory(needReadHolder,
					new ResultCallback<PackageCache>() {
						public void onCallback(int status, PackageCache data) {
							if (status == 0) {
								bpmData = data;
							} else {
								EZLog.dFile("lyq BaseBleSyncer readBpmData getBPMFileData resultFail");
								setSingleSyncFail();
							}
							notifyThread();
						}
					}, new ProgressListener() {
						public void onProgress(int progress) {
							callbackProgress(startProgress + progress
									* progressStep / 100.0F);
						}

						public void onFinish(boolean isSuccess) {
						}

						public void onStart() {
						}
					});
			// Blocks until the callback calls notifyThread.
			waitThread();
			// A failed file is skipped without saving; the remaining files are still read.
			if (hasSyncError()) {
				continue;
			}
			StringBuilder bpmDetailSb;
			
			if (bpmData != null) {
				bpmDetailSb = buildBpmDetail();
				saveBpmCount(needReadHolder, bpmDetailSb);
			}
			sleepMs(100);
		}
	}

	/**
	 * Replaces bpmList with the watch's heart-rate file list, then filters it and sorts it by
	 * date. Progress advances one point after the reply whether or not the read failed.
	 */
	protected void syncBpmFileList() {
		clearSingleSyncFail();
		EZLog.dFile("Syncer readBpmFileList");
		clearNotified();
		BleRequestSender.getEcgRecordList(new ResultCallback<List<BpmFile>>() {
			public void onCallback(int status, List<BpmFile> data) {
				if (status == 0) {
					bpmList.clear();
					bpmList.addAll(data);
				} else {
					EZLog.dFile("lyq BaseBleSyncer readBpmFileList resultFail");
					setSingleSyncFail();
				}
				notifyThread();
			}
		});
		waitThread();
		float progress = getExactProgress();
		callbackProgress(progress + 1.0F);
		if (hasSyncError()) {
			return;
		}
		filterBpmList();
		EZLog.dFile("Syncer after bpmList size :" + bpmList.size());

		if (bpmList.size() > 0) {
			BpmFile[] needReadHolders = sortBpmFiles();
			EZLog.dFile("Syncer needReadHolders.length : "+ needReadHolders.length);
			bpmList.clear();
			Collections.addAll(bpmList, needReadHolders);
		}
	}

	/**
	 * Reads each file in stepList and saves one StepCount per day, using the same progress split
	 * as syncBpmData. The half point reserved per file is the 0.5 added after the detail read. For
	 * example, max 40, current 10 and 2 files give (40 - 10 - 1) / 2 = 14.5 per file.
	 */
	protected void syncStepData() {
		float needReadCount = stepList.size();
		EZLog.dFile("Syncer stepList size :" + needReadCount);
		// Returning here also keeps the progress step from dividing by a zero count.
		if (needReadCount == 0.0F) {
			return;
		}
		float max = getMaxStepCount();
		float progress = getExactProgress();
		float subMax = max - progress - needReadCount / 2.0F;
		float progressStep = subMax / needReadCount;
		EZLog.dFile("Syncer need readStep :" + stepList.size());
		for (int i = 0; i < stepList.size(); i++) {
			final float startProgress = getExactProgress();
			final FileStepSummary needReadHolder = stepList.get(i);
			EZLog.dFile("Syncer need readDay :"
					+ needReadHolder.getFileDate());
			clearSingleSyncFail();

			clearNotified();
			BleRequestSender.getRecordList(needReadHolder, 
							isMetric(),
					new ResultCallback<FileIndexCache>() {
						public void onCallback(int status, FileIndexCache data) {
							if (status == 0) {
								stepData = data;
							} else {
								EZLog.dFile("lyq BaseBleSyncer readStepData resultFail 1");
								setSingleSyncFail();
							}
							notifyThread();
						}
					}, new ProgressListener() {
						public void onProgress(int progress) {
							callbackProgress(startProgress + progress
									* progressStep / 100.0F);
						}

						public void onFinish(boolean isSuccess) {
						}

						public void onStart() {
						}
					});
			waitThread();
			if (hasSyncError()) {
				continue;
			}
			// These device types need a second, detail read per file; for the others sleepData is
			// set to null, so saveStepCount needs only stepData.
			if (EzonWatchUtils.isNotC1Nor017(this.deviceEntity.getType())) {
				clearNotified();
				BleRequestSender.getRecordDetail(needReadHolder,isMetric(), new ResultCallback<FileStepCountDataHolder>() {
					@Override
					public void onCallback(int status,FileStepCountDataHolder data) {
						if (status == 0) {
							sleepData = data;
						} else {
							EZLog.dFile("lyq BaseBleSyncer readStepData resultFail 2");
							setSingleSyncFail();
						}
						notifyThread();
						
					}
				});
				waitThread();
				// Half a point is added after the detail read, even when it failed.
				callbackProgress(getExactProgress() + 0.5F);
				if (hasSyncError()) {
					continue;
				}
			} else {
				this.sleepData = null;
			}
			
			// Reached only when every read for this file succeeded.
			saveStepCount(needReadHolder);
			sleepMs(100);
		}
	}

	/**
	 * After the base close, sends target settings with argument 3 and the sync timeout.
	 */
	@Override
	protected void closeSyncLoger() {
		super.closeSyncLoger();
		sendTargetSettings(3, timeoutMs);
	}

	/**
	 * Sends height, weight, gender, step size with a distance unit, and age to the watch as retry
	 * tasks run one after another. Half a progress point is added after each, and the method
	 * returns as soon as isSyncBlocked reports true. Weight is divided by 1000 with integer
	 * division, so 70500 becomes 70. Age is not sent for E1 watch types.
	 */
	@Override
	void writeUserInfo(UserInfoEntity user) {
		EZLog.e("Syncer 同步用户个人属性 userInfoEntity："+ user);
		int height = user.getHeight();
		int weight = user.getWeight();
		weight /= 1000;
		int stepSize = user.getStep_size();
		boolean is_male = user.is_male();
		int age = user.getAge();
		new SetHeightTask(this, this, height).execute();
		callbackProgress(getExactProgress() +0.5F);
		if(isSyncBlocked())return;
		new SetWeightTask(this, this, weight).execute();
		callbackProgress(getExactProgress() +0.5F);
		if(isSyncBlocked())return;
		new SetGenderTask(this, this, is_male).execute();
		callbackProgress(getExactProgress() +0.5F);
		if(isSyncBlocked())return;
		new RetryTask(this) {
			protected void doWork() {
				// The unit stays empty except on special watch types, where it depends on
				// user.isMetric().
				String unit = "";
				if (EzonWatchUtils.isSpecialWatchType(deviceEntity.getType())) {
					unit = (user.isMetric()) ? "MI" : "KM";
				}
				BleRequestSender.setUserProfile(stepSize, unit,
						new ResultCallback<Boolean>() {
							public void onCallback(int status, Boolean data) {
								onResult(status == 0);
							}
						});
			}
		}.execute();
		callbackProgress(getExactProgress() +0.5F);
		if(isSyncBlocked())return;
		if (!EzonWatchUtils.isE1Type(deviceEntity.getType())) {
			new SetAgeTask(this, this, age).execute();
			callbackProgress(getExactProgress() +0.5F);
		}
		EZLog.e("Syncer 同步用户个人属性 完成");
	}

	/**
	 * Treats a failed GPS open as both a per-request failure and a lost connection, then reports
	 * sync failure with code -1 and no data.
	 */
	protected void onGpsOpenFailed() {
		EZLog.dFile("lyq BaseBleSyncer callbackFailGpsOpen resultFail");
		this.setSingleSyncFail();
		setConnectFailed();
		callbackSyncFail(-1,null);
		
	}

	/**
	 * Replaces stepList with the watch's step summaries, then filters and sorts them. stepList is
	 * cleared first, so a blocked sync or a failed read leaves it empty and syncStepData then does
	 * nothing.
	 */
	protected void syncStepFileList() {
		stepList.clear();
		callbackProgress(getExactProgress() + 1.0F);
		if(isSyncBlocked())return;
		clearSingleSyncFail();
		clearNotified();
		BleRequestSender.getRecordSummaries(isMetric(),
				new ResultCallback<List<FileStepSummary>>() {
					public void onCallback(int status,
							List<FileStepSummary> data) {
						if (status == 0) {
							stepList.clear();
							stepList.addAll(data);
						} else {
							EZLog.dFile("lyq BaseBleSyncer getStepFileList resultFail");
							setSingleSyncFail();
						}
						notifyThread();
					}
				});
		waitThread();
		callbackProgress(getExactProgress() + 1.0F);
		if (hasSyncError()) {
			return;
		}
		sleepMs(100);
		filterStepList();
		EZLog.dFile("Syncer after stepList size :"+ stepList.size());
		if (stepList.size() > 0) {
			FileStepSummary[] needReadHolders = sortStepFiles();
			EZLog.dFile("Syncer needReadHolders.length : " + needReadHolders.length);
			stepList.clear();
			Collections.addAll(stepList, needReadHolders);
		}
	}

	/**
	 * Only waits for the status query to answer; the callback ignores both status and data.
	 */
	protected void syncDeviceSettings() {
		clearNotified();
		BleRequestSender.queryDeviceStatus(new ResultCallback<Boolean>() {
			@Override
			public void onCallback(int status, Boolean data) {
                notifyThread();				
			}
		});
		waitThread();
	
	}
	/**
	 * Ends by sending target settings with argument 0 and the sync timeout.
	 */
	@Override
	void syncDevice() {
		if(shouldContinue()) {
			if (needsAgps() && !EzonWatchUtils.is929Result(scanResult)) {
				EzonWatchUtils.is929BOr929CResult(scanResult);
			}
		}
		sendTargetSettings(0, timeoutMs);
	}
	/**
	 * Only waits for the firmware state query to answer; status and data are ignored.
	 */
	protected void syncWatchFlags() {
		clearNotified();
		BleRequestSender.queryFirmwareState(new ResultCallback<Boolean>() {
			public void onCallback(int status, Boolean data) {
				notifyThread();
			}
		});
		waitThread();
	}
	/**
	 * Does nothing in this flow.
	 */
	@Override
	void syncUserSettings() {
		
	}
	/**
	 * Saves one BPMCount row for the file's day and time zone with a fixed interval of 20, after
	 * dropping a trailing comma from the detail; an empty detail saves nothing.
	 */
	protected void saveBpmCount(BpmFile bpmFileHolder,
			StringBuilder bpmDetailSb) {
		if (bpmDetailSb.length() == 0) {
			return;
		}
		BPMCount bpmDBHolder = new BPMCount();
		bpmDBHolder.setDay(bpmFileHolder.getFileDate());
		bpmDBHolder.setTimeZone(bpmFileHolder.getTimezone() + "");
		bpmDBHolder.setDeviceTypeId(deviceEntity.getType_id());
		bpmDBHolder.setDeviceUUID(deviceEntity.getUuid());
		bpmDBHolder.setDeviceId(deviceEntity.getDeviceId());
		bpmDBHolder.setUserId(userId);
		bpmDBHolder.setInterval(20L);
		bpmDBHolder.setBpmDetail(bpmDetailSb
				.substring(
						0,
						(bpmDetailSb.toString().endsWith(",")) ? bpmDetailSb
								.length() - 1
								: bpmDetailSb.length()));

		bpmDao.saveBpm(bpmDBHolder);
		EZLog.e("bpmCount :" + bpmDBHolder);
		EZLog.dFile("Syncer instert bpmCount:" + bpmDBHolder);
	}

}
