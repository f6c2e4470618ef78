/*
 * Reads per-day hourly heart-rate data from the watch and stores one comma-separated string of
 * 20-sample averages per day. syncBleData runs numbered stages. On 017-type devices stage 2 calls
 * readBpmData, which requests each day's hourly summary. readHourlyData then requests detail for
 * every hour whose summary value is positive. Each request is sent after clearNotified and
 * followed by waitThread, and its callback calls notifyThread, so requests run one at a time on
 * the syncing thread.
 */
package com.zalvelio.sportwatch.ble.sync;

import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.entity.DeviceEntity;

import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.RequestPair;
import com.zalvelio.sportwatch.ble.checkin.cache.BpmFile;
import com.zalvelio.sportwatch.ble.checkin.cache.PackageCache;
import com.zalvelio.sportwatch.ble.listener.ProgressListener;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小时心率
 */
public class HourlyBpmSyncer extends BaseBleSyncer {

    /**
     * Pairs each successful day summary with the BpmFile it was read for; readBpmData fills it and
     * readHourlyData consumes it.
     */
    private List<RequestPair> hourlyRecords = new ArrayList();
    /**
     * Detail results for the day being read, keyed by hour as a decimal string; cleared at the
     * start of every day and after a failed hour.
     */
    private Map<String, PackageCache> hourBpmMap = new HashMap();
    /**
     * Set by the detail callback on error and checked after waitThread returns, so the hour loop
     * for that day stops at the first failure.
     */
    private boolean readFailed = false;

    public HourlyBpmSyncer(BluetoothSynchronizer bluetoothSynchronizer, DeviceEntity deviceEntity) {
        super(bluetoothSynchronizer, deviceEntity);
    }

    @Override
    protected int getMaxStepCount() {
        return 40;
    }

    /**
     * Acts only on C1-type devices: sends setLongSeat and blocks until its callback fires,
     * whatever code it reports; other types return at once.
     */
    private void checkAndReadHourly() {
        if (EzonWatchUtils.isC1Type(deviceEntity.getType())) {
            clearNotified();
            BleRequestSender.setLongSeat(new ResultCallback<Boolean>() {

                @Override
                public void onCallback(int code, Boolean isAck) {
                    notifyThread();
                }
            });
            waitThread();
        }
    }

    /**
     * Sends one summary request per day in bpmList. A failed day calls setSingleSyncFail and is
     * left out of hourlyRecords without stopping the loop, so later days are still read.
     */
    protected void readBpmData() {
        sleepMs(500L);
        int bpmCount = bpmList.size();
        EZLog.dFile("need readBpm :" + bpmCount);
        hourlyRecords.clear();

        for (int i = 0; i < bpmList.size(); i++) {
            final BpmFile day = bpmList.get(i);
            EZLog.dFile("need readBPMDay :" + day.getDate());
            clearNotified();
            BleRequestSender.getBloodOxygenList(day, new ResultCallback<PackageCache>() {

                @Override
                public void onCallback(int code, PackageCache result) {
                    if (code == 0) {
                        hourlyRecords.add(new RequestPair(result, day));
                    } else {
                        EZLog.dFile("lyq SseriseSyncer read017BpmData readyFail");
                        setSingleSyncFail();
                    }
                    notifyThread();
                }
            });

            waitThread();
            hasSyncError();
        }

        for (int i = 0; i < hourlyRecords.size(); i++) {
            RequestPair hourlyRecord = hourlyRecords.get(i);
            PackageCache request = hourlyRecord.getRequest();
            BpmFile settings = hourlyRecord.getSettings();
            List<Integer> hourBpmList = request.getNumbers();
            BleLog.info("read017BpmData need readBpm date : " + settings.getDate() + ", hourBpmList.size() = " + hourBpmList.size() + ",hourBpmList :" + hourBpmList);
        }

        readHourlyData();

    }

    private int countActiveHours(List<Integer> hourBpmList) {
        int activeCnt = 0;
        for (int i = 0; i < hourBpmList.size(); i++) {
            if (hourBpmList.get(i) > 0) {
                activeCnt++;
            }
        }
        return activeCnt;
    }

    private void readHourlyData() {
        EZLog.dFile("read017HourData  " + hourlyRecords.size());
        float hourCount = hourlyRecords.size();
        float startProgress = getExactProgress();
        // percent is each day's share of progress, leaving half a point per day below 99. Example
        // with startProgress 40 and 4 days: (99 - 40 - 2) / 4 = 14.25 per day.
        float percent = (99 - startProgress - hourCount / 2) / hourCount;
        for (int i = 0; i < hourlyRecords.size(); i++) {
            RequestPair hourlyRecord = hourlyRecords.get(i);
            PackageCache request = hourlyRecord.getRequest();
            BpmFile settings = hourlyRecord.getSettings();
            List<Integer> hourBpmList = request.getNumbers();
            BleLog.info("need readBpm :" + bpmList.size() + ", hourBpmList.size() = " + hourBpmList.size() + ", size = " + hourCount + ",read date:" + settings.getDate());
            // A day whose summary does not hold exactly 24 values is skipped without advancing
            // progress.
            if (hourBpmList.size() != 24) {
                continue;
            }

            hourBpmMap.clear();
            readFailed = false;
            EZLog.dFile("ready read hour ");

            int activeCnt = countActiveHours(hourBpmList);
            // A day with no positive hour gets its whole share at once, and nothing is saved for
            // it.
            if (activeCnt == 0) {
                callbackProgress(getExactProgress() + percent);
                continue;
            }

            // Each active hour gets an equal slice: with 14.25 per day and 3 active hours, each
            // hour spans 4.75 points.
            float readHourPercent = percent / activeCnt;
            for (int j = 0; j < hourBpmList.size(); j++) {
                if (hourBpmList.get(j) <= 0) {
                    continue;
                }

                float hourStartProgress = getExactProgress();
                final int hour = j;
                clearNotified();
                BleRequestSender.getHeartRateDetail(settings, j, new ResultCallback<PackageCache>() {

                    @Override
                    public void onCallback(int code, PackageCache aCache) {
                        if (code == 0) {
                            hourBpmMap.put(String.valueOf(hour), aCache);
                        } else {
                            EZLog.dFile("lyq SseriseSyncer read017HourData readyFail");
                            setSingleSyncFail();
                            readFailed = true;
                        }
                        notifyThread();
                    }
                }, new ProgressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        // progress runs 0-100 within the hour; at 50 with a 4.75 slice this
                        // reports hourStartProgress + 2.375.
                        callbackProgress(hourStartProgress + (float) progress * readHourPercent / 100);
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }
                });
                waitThread();
                // One failed hour discards every hour already read for this day, so the save below
                // is skipped.
                if (readFailed) {
                    hourBpmMap.clear();
                    break;
                }
            }
            EZLog.d("Syncer hoursMap size:" + hourBpmMap.size() + ", hours :" + hourBpmMap);
            // Writes all 24 hours in order. Hours with a zero summary or no detail become 180
            // zeros, so every saved string has 24 * 180 = 4320 entries.
            if (hourBpmMap.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < hourBpmList.size(); j++) {
                    if (hourBpmList.get(j) > 0) {
                        String key = String.valueOf(j);
                        PackageCache aCache = hourBpmMap.get(key);
                        if (aCache != null) {
                            List<Integer> bpmNumbers = aCache.getLists().get("0");
                            appendHourlyBpm(j, sb, bpmNumbers);
                            continue;
                        }
                    }

                    appendHourlyBpm(j, sb, null);
                }

                saveBpmCount(settings, sb);
            }
        }
    }

    /**
     * Appends exactly 180 comma-terminated values for one hour, averaging 3600 samples in blocks
     * of 20; a null or empty list gives 180 zeros.
     */
    private void appendHourlyBpm(int hour, StringBuilder sb, List<Integer> bpmNumbers) {
        if (bpmNumbers == null || bpmNumbers.size() == 0) {
            for (int i = 0; i < 180; i++) {
                sb.append("0,");
            }
            return;
        }

        int aveCount = 20;

        int bpmCount = 0;
        int totalBpm = 0;
        int count = 0;
        // Samples past the end of the list count as 0, and samples beyond 3600 are ignored, so the
        // output length never depends on the list size.
        for (int i = 0; i < 3600; i++) {
            int bpm = 0;
            if (i < bpmNumbers.size()) {
                bpm = bpmNumbers.get(i);
            }

            // Non-positive samples are left out of the average rather than lowering it: 10 samples
            // of 100 plus 10 zeros give 100, not 50. Integer division truncates.
            if (bpm > 0) {
                totalBpm += bpm;
                bpmCount++;
            }

            count++;
            if (count % aveCount == 0) {
                if (bpmCount != 0) {
                    int ave = totalBpm / bpmCount;
                    sb.append(ave + ",");
                } else {
                    sb.append("0,");
                }
                totalBpm = 0;
                bpmCount = 0;
                count = 0;

            }
        }
    }

    @Override
    protected int getMaxBpmCount() {
        return 90;
    }

    @Override
    void syncBleData() {
        // attemptCount selects the stage and is advanced after each one without being reset here.
        // The do-while runs a stage before checking isSyncBlocked.
        do {
            switch (attemptCount) {
                case 0:
                    syncWatchFlags();
                    callbackState(5, null);
                    syncStepFileList();
                    break;
                case 1:
                    callbackState(5, null);
                    if (supportsSetting()) {
                        syncStepData();
                    }
                    break;
                case 2:
                    callbackState(5, "");
                    if (supportsWatchVersion()) {
                        syncBpmFileList();
                        // 017-type devices take the hourly path in readBpmData; other types use
                        // syncBpmData.
                        if (EzonWatchUtils.is017Type(deviceEntity.getType())) {
                            readBpmData();
                        } else {
                            syncBpmData();
                        }
                    }
                    break;
                default:
                    // The final stage runs the C1 setting step and the device settings, then
                    // markSuccess, and returns without advancing attemptCount.
                    checkAndReadHourly();
                    syncDeviceSettings();
                    markSuccess();
                    return;
            }

            attemptCount++;
        } while (!isSyncBlocked());
    }
}
