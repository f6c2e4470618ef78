/*
 * Syncs one wristband through the library's WristbandManager: it sets the phone language, pushes
 * the user profile and phone contacts, then pulls the device's stored data packets and writes them
 * to the database. Step, oxygen, blood-pressure and heart-rate data are kept as per-day rows whose
 * detail is a fixed-length comma-separated string indexed by minute, or by 20-second slot for
 * heart rate. Each save reads the day's existing row, overlays the new readings and writes the
 * whole string back. Sleep packets wait in sleepDataList until a heart-rate packet is saved,
 * because sleep heart rate is read back from the stored heart-rate rows. Asynchronous device calls
 * become blocking steps: clearNotified first, notifyThread in both callbacks, then waitThread.
 */
package com.zalvelio.sportwatch.ble.sync;

import android.text.TextUtils;

import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.encs.lookup.ContactCache;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.OxygenBPCount;
import cn.zalvelio.www.database.entity.SleepEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.entity.SettingEntity;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.util.BleDeviceHelperKt;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.bean.SyncDataRaw;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.bean.data.AbstractData;
import com.garmetor.wristband2.bean.data.BloodPressureData;
import com.garmetor.wristband2.bean.data.HeartRateData;
import com.garmetor.wristband2.bean.data.OxygenData;
import com.garmetor.wristband2.bean.data.SleepData;
import com.garmetor.wristband2.bean.data.SleepItemData;
import com.garmetor.wristband2.bean.data.SportData;
import com.garmetor.wristband2.bean.data.SportItem;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.packet.SyncDataParser;
import com.garmetor.wristband2.utils.Utils;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

import io.reactivex.Completable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * FIT829 品牌同步器。
 */
public class Fit829Syncer extends BaseBleSyncer {
    /**
     * Sleep records from the most recent sleep packet. cacheSleepData empties and refills it, and
     * saveSleepData reads it when a heart-rate packet is processed.
     */
    private List<SleepData> sleepDataList = new ArrayList<>();
    /**
     * Six-digit year-month-day keys, used to group readings by day, as the day column of rows and
     * inside sport flow ids.
     */
    private SimpleDateFormat dayFormat = DateUtils.getFormater("yyMMdd");
    /**
     * Fourteen-digit start and end times written to sleep and sport-summary rows. It is fixed to
     * Locale.US so the text does not depend on the device locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    public Fit829Syncer(BluetoothSynchronizer context, DeviceEntity deviceEntity) {
        super(context, deviceEntity);
    }

    @Override
    void syncBleData() {
        EZLog.d("dbg 同步 Fit829Syner .......... performSyncData start");
        syncAllData();
        EZLog.d("dbg 同步 Fit829Syner .......... performSyncData done");
    }

    @Override
    protected void syncDeviceSettings(List<SettingEntity> caches) {
        // For this device, the settings step consists of pushing the phone contacts.
        syncContacts();
    }

    @Override
    protected void syncBasicData() {
        // The notified state is reset before the request is sent, and both the success and the
        // error callback call notifyThread, so waitThread returns however the request ends.
        this.clearNotified();
        // The language comes from the system locale through the library's Utils. A failure is only
        // logged, so the sync goes on either way.
        WristbandApplication.getWristbandManager().setLanguage(Utils.getSystemLanguageType(LibApplication.requireApplication()))
                .subscribe(() -> {
                    EZLog.d("Fit829Syner ......... setLanguage success");
                    this.notifyThread();
                }, throwable -> {
                    EZLog.d("Fit829Syner ......... setLanguage throwable :" + throwable);
                    this.notifyThread();
                });
        this.waitThread();
    }

    @Override
    void writeUserInfo(UserInfoEntity userInfoEntity) {
        EZLog.d("Fit829Syner ......... syncUserField userInfoEntity :" + userInfoEntity);
        // The profile sent to the device comes from the cached server user; userInfoEntity is only
        // logged.
        User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
        WristbandManager wristbandManager = WristbandApplication.getWristbandManager();
        int age = BleUtils.calculateAge(userInfo.getBirthday());
        // A height of 0 is sent as 165 and a weight of 0 as 65. Weight is cast to int, so 70.9 is
        // sent as 70. The boolean is true only for the male gender value.
        wristbandManager.setUserInfo(userInfo.getGender() == User.UserGender.male, age, userInfo.getHeight() == 0 ? 165 : userInfo.getHeight(), (int) (userInfo.getWeight() == 0 ? 65 : userInfo.getWeight()))
                .subscribe(() -> {
                    EZLog.d("Fit829Syner ......... syncUserField success");
                }, throwable -> {
                    EZLog.d("Fit829Syner ......... syncUserField throwable :" + throwable);
                });

        // Progress 5 is reported as soon as the request is subscribed, without waiting for the
        // device. The result of setUserInfo is only logged, and this method never blocks.
        callbackProgress(5.0F);
    }

    @Override
    protected void fetchWatchVersion() {
    }

    /**
     * Flattens the cached name-to-numbers map into one contact entry per number. A name with three
     * numbers gives three entries with the same name, and a name mapped to null gives none.
     */
    private void syncContacts() {
        WristbandManager wristbandManager = WristbandApplication.getWristbandManager();
        HashMap<String, ArrayList<String>> contactMap = ContactCache.getInstance().getContacts();
        Iterator<String> iterator = contactMap.keySet().iterator();
        List<WristbandContacts> contactList = new ArrayList<>();
        while (iterator.hasNext()) {
            String name = iterator.next();
            List<String> numbers = contactMap.get(name);
            if (numbers != null) {
                for (String number : numbers) {
                    WristbandContacts contacts = new WristbandContacts();
                    contacts.setNumber(number);
                    contacts.setName(name);
                    contactList.add(contacts);
                }
            }
        }
        EZLog.d("Fit829Connector loadContact contactMap :" + contactMap);
        // With no numbers at all, nothing is sent, the thread does not wait and progress 90 is not
        // reported.
        if (!contactList.isEmpty()) {
            this.clearNotified();
            wristbandManager.setContactsList(contactList).subscribe(() -> {
                this.notifyThread();
            }, throwable -> {
                this.notifyThread();
            });

            this.waitThread();
            // Progress 90 is reported after the device answers or fails, since waitThread returns
            // on either callback.
            this.callbackProgress(90.0F);
        }
    }

    /**
     * Runs the whole data pull as one blocking step. Each packet the device emits is saved as it
     * arrives, and the method returns only after the stream ends.
     */
    private void syncAllData() {
        this.clearNotified();
        // Packets are handled on the IO scheduler with delayError set, so an upstream error is
        // delivered only after the packets already received are processed. Each packet is saved
        // synchronously inside flatMapCompletable, which then returns an already completed
        // Completable.
        WristbandApplication.getWristbandManager().syncData()
                .observeOn(io.reactivex.schedulers.Schedulers.io(), true)
                .flatMapCompletable((SyncDataRaw raw) -> {
                    // Sleep is only cached here; it is written when the heart-rate packet
                    // arrives, so it can read that packet's stored heart rate. A total-data packet
                    // is only logged.
                    if (raw.getDataType() == SyncDataParser.TYPE_SLEEP) {
                        //  缓存睡眠数据
                        cacheSleepData(raw);
                    } else if (raw.getDataType() == SyncDataParser.TYPE_BLOOD_PRESSURE) {
                        //  解析血压数据
                        saveBloodPressure(raw);
                    } else if (raw.getDataType() == SyncDataParser.TYPE_OXYGEN) {
                        //  解析血氧数据
                        saveOxygen(raw);
                    } else if (raw.getDataType() == SyncDataParser.TYPE_HEART_RATE) {
                        //  解析心率数据
                        saveHeartRate(raw);
                    } else if (raw.getDataType() == SyncDataParser.TYPE_SPORT) {
                        //  解析 运动数据
                        saveSportData(raw);
                    } else if (raw.getDataType() == SyncDataParser.TYPE_STEP) {
                        //  解析 步数数据 && 累计计步
                        saveStepData(raw);
                    } else if (raw.getDataType() == SyncDataParser.TYPE_TOTAL_DATA) {
                        EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_TOTAL_DATA  data :" + SyncDataParser.parserTotalData(raw.getDatas()));
                    }
                    return Completable.complete();
                })
                .subscribe(() -> {
                    EZLog.d("Fit829Syner Sync Data Success");
                    // Completion and error both release waitThread, so a failed sync still ends
                    // the blocking call. Rows saved before the error stay saved.
                    this.notifyThread();
                }, throwable -> {
                    EZLog.e("Fit829Syner Sync Data Failed" + throwable);
                    this.notifyThread();
                });

        this.waitThread();
    }

    /**
     * OxygenBPCount = count
     * OxygenData    = data
     */
    private void saveOxygen(SyncDataRaw raw) {
        // Groups parsed readings by day and rewrites each day's shared row in full. Stored oxygen
        // values are loaded, new readings overlay their minute slots, and the blood-pressure
        // column is carried through unchanged so the row keeps both.
        List<OxygenData> datas = SyncDataParser.parserOxygenData(raw.getDatas());
        EZLog.d("parseOxygenData ........................ " + datas);
        if (datas != null) {
            EZLog.d("parseOxygenData  size: " + datas.size());
            for (int i = 0; i < datas.size(); i++) {
                OxygenData bloodPressureData = datas.get(i);
                EZLog.d("parseOxygenData  BloodPressureData: timeStamp : " + bloodPressureData.getTimeStamp() + " ," + "getOxygen :" + bloodPressureData.getOxygen());
            }

            Map<String, List<OxygenData>> groupMap = groupByDay(datas);
            Set<String> keys = groupMap.keySet();
            EZLog.d("parseOxygenData  day keys :" + keys);
            for (String day : keys) {
                List<OxygenData> bpDatas = groupMap.get(day);
                EZLog.d("parseOxygenData  day keys :" + keys);
                // Reads the day's existing shared row by user, device type, device uuid and day,
                // using the same 480 value the saved row carries. Only the first result is used.
                List<OxygenBPCount> oxygenBPCounts = DBDaoFactory.getOxygenBPCountDao().getRange(userId, String
                        .valueOf(deviceEntity.getType_id()), deviceEntity
                        .getUuid(), day, day, 480);
                // One slot per minute of the day, from 0 to 1439. Minutes without a stored or new
                // reading stay 0.
                int[] o2Arr = new int[1440];
                String bpDetail = "";
                if (oxygenBPCounts.size() > 0) {
                    String dataDetail = oxygenBPCounts.get(0).getOxygenDetail();
                    bpDetail = oxygenBPCounts.get(0).getBloodPressureDetail();
                    String[] data_arr = dataDetail.split(",");
                    for (int i = 0; i < data_arr.length; i++) {
                        o2Arr[i] = NumberUtils.getInt(data_arr[i]);
                    }
                }

                Calendar calendar = Calendar.getInstance();
                if (bpDatas != null && bpDatas.size() > 0) {
                    for (int i = 0; i < bpDatas.size(); i++) {
                        OxygenData data = bpDatas.get(i);
                        EZLog.d("parseOxygenData  OxygenData  :" + data);
                        calendar.setTimeInMillis(data.getTimeStamp());
                        // 将当前时间戳转成时间坐标（1440）
                        int allMinute = minuteOfDay(calendar);
                        // A later reading in the same minute overwrites an earlier one. Example: a
                        // reading at 08:30 with oxygen 97 sets o2Arr[510] to 97.
                        o2Arr[allMinute] = data.getOxygen();

                    }
                }
                // Joins all 1440 slots with commas, then substring cuts the trailing comma, so the
                // stored oxygen string always has exactly 1440 fields.
                StringBuilder dataSB = new StringBuilder();
                for (int i = 0; i < 1440; i++) {
                    dataSB.append(o2Arr[i]).append(",");
                }
                EZLog.d("parseBloodPressureData  bpDetail :" + bpDetail);
                EZLog.d("parseBloodPressureData  dataDetail :" + dataSB.substring(0, dataSB.length() - 1));
                // The row is rebuilt from scratch with a null first argument. The blood-pressure
                // text read earlier is passed through unchanged; it is empty when no row existed.
                OxygenBPCount count = new OxygenBPCount(null,
                        deviceEntity.getType_id(),
                        deviceEntity.getDeviceId(),
                        deviceEntity.getUuid(),
                        userId,
                        day,
                        480,
                        dataSB.substring(0, dataSB.length() - 1),
                        bpDetail,
                        0L
                );

                DBDaoFactory.getOxygenBPCountDao().save(count);

            }
        }
    }

    /**
     * OxygenBPCount = count
     * BloodPressureData = data
     */
    private void saveBloodPressure(SyncDataRaw raw) {
        // Works like saveOxygen, but on the other column of the shared row. Each minute is stored
        // as "dbp sbp", separated by a space, minutes are joined by commas, and the oxygen column
        // is carried over unchanged.
        List<BloodPressureData> datas = SyncDataParser.parserBloodPressureData(raw.getDatas());
        EZLog.d("parseBloodPressureData ........................ " + datas);
        if (datas != null) {
            EZLog.d("parseBloodPressureData  size: " + datas.size());
            for (int i = 0; i < datas.size(); i++) {
                BloodPressureData bloodPressureData = datas.get(i);
                EZLog.d("parseBloodPressureData  BloodPressureData: timeStamp : " + bloodPressureData.getTimeStamp() + " ," + "sbp :" + bloodPressureData.getSbp() + "," + "dbp:" + bloodPressureData.getDbp());
            }

            Map<String, List<BloodPressureData>> groupMap = groupByDay(datas);
            Set<String> keys = groupMap.keySet();
            EZLog.d("parseBloodPressureData  day keys :" + keys);
            for (String day : keys) {
                List<BloodPressureData> bpDatas = groupMap.get(day);
                EZLog.d("parseBloodPressureData  day key :" + day);
                List<OxygenBPCount> oxygenBPCounts = DBDaoFactory.getOxygenBPCountDao().getRange(userId, String
                        .valueOf(deviceEntity.getType_id()), deviceEntity
                        .getUuid(), day, day, 480);
                int[] oArr = new int[1440];
                int[] sbpArr = new int[1440];
                String oDetail = "";
                if (oxygenBPCounts.size() > 0) {
                    oDetail = oxygenBPCounts.get(0).getOxygenDetail();
                    String bpDetail = oxygenBPCounts.get(0).getBloodPressureDetail();
                    // A stored field is used only if it splits into exactly two space-separated
                    // parts; any other field leaves that minute at 0 0.
                    String[] data_arr = bpDetail.split(",");
                    for (int i = 0; i < data_arr.length; i++) {
                        String[] dt = data_arr[i].split(" ");
                        if (dt.length == 2) {
                            oArr[i] = NumberUtils.getInt(dt[0]);        //dbp
                            sbpArr[i] = NumberUtils.getInt(dt[1]);      //sbp
                        }
                    }
                }

                Calendar calendar = Calendar.getInstance();
                if (bpDatas != null && bpDatas.size() > 0) {
                    for (int i = 0; i < bpDatas.size(); i++) {
                        BloodPressureData data = bpDatas.get(i);
                        EZLog.d("parseBloodPressureData  BloodPressureData  getTimeStamp:" + data.getTimeStamp() + ", dbp :" + data.getDbp() + ", sdp :" + data.getSbp());
                        calendar.setTimeInMillis(data.getTimeStamp());
                        // 将当前时间戳转成时间坐标（1440）
                        int allMinute = minuteOfDay(calendar);
                        // Example: a reading at 21:15 with dbp 80 and sbp 120 writes 80 to
                        // oArr[1275] and 120 to sbpArr[1275], later stored as "80 120".
                        oArr[allMinute] = data.getDbp();     //dbp
                        sbpArr[allMinute] = data.getSbp();     //sbp

                    }
                }
                StringBuilder bpSB = new StringBuilder();
                for (int i = 0; i < 1440; i++) {
                    // Always writes exactly 1440 pairs, so minute indexes line up with the ones
                    // used when the row is read back.
                    bpSB.append(oArr[i]).append(" ").append(sbpArr[i]).append(",");
                }
                EZLog.d("parseBloodPressureData  oxygenDetail :" + oDetail);
                EZLog.d("parseBloodPressureData  dataDetail :" + bpSB.substring(0, bpSB.length() - 1));
                OxygenBPCount count = new OxygenBPCount(null,
                        deviceEntity.getType_id(),
                        deviceEntity.getDeviceId(),
                        deviceEntity.getUuid(),
                        userId,
                        day,
                        480,
                        oDetail,
                        bpSB.substring(0, bpSB.length() - 1),
                        0L
                );
                DBDaoFactory.getOxygenBPCountDao().save(count);

            }
        }
    }

    /**
     * 缓存睡眠数据
     */
    private void cacheSleepData(SyncDataRaw raw) {
        // Clearing first means only the most recent sleep packet's records are held. A null parse
        // result leaves the list empty, so the next saveSleepData writes nothing.
        sleepDataList.clear();
        List<SleepData> sleepDatas = SyncDataParser.parserSleepData(raw.getDatas(), raw.getConfig());
        EZLog.d("parseSleepData ===================================== sleepDataList :" + sleepDatas);
        if (sleepDatas != null)
            sleepDataList.addAll(sleepDatas);
    }

    /**
     * 保存睡眠数据
     */
    private void saveSleepData() {
        // For each sleep record, builds two parallel comma strings with one entry per minute of
        // sleep: a quality code, and a heart rate taken from the stored heart-rate rows of the
        // start day and, if the sleep crosses midnight, of the next day.
        for (int index = 0; index < sleepDataList.size(); index++) {
            SleepData data = sleepDataList.get(index);
            List<SleepItemData> items = data.getItems();
            EZLog.d("parseSleepData =====================================");
            if (!items.isEmpty()) {
                // Only a leading item with status 3 is dropped, before the start time is taken, so
                // the record then starts at the next item. Status-3 items after the first are
                // kept.
                if (items.get(0).getStatus() == 3) {
                    items.remove(0);
                }

                // Dropping that item can leave the list empty, in which case this record is
                // skipped.
                if (!items.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();

                    long startTime = items.get(0).getStartTime();
                    long endTime = items.get(items.size() - 1).getEndTime();

                    calendar.setTimeInMillis(startTime);
                    String startDay = dayFormat.format(calendar.getTime());
                    String startTimeStr = timeFormat.format(calendar.getTime());

                    calendar.setTimeInMillis(endTime);
                    String endDay = dayFormat.format(calendar.getTime());
                    String endTimeStr = timeFormat.format(calendar.getTime());

                    boolean sameDay = startDay.equals(endDay);
                    //查询心率
                    List<BPMCount> bpmCounts = bpmDao.getBpmCountsBetween(userId, "" + deviceEntity.getType_id(), deviceEntity.getUuid(), startDay, endDay, 480);
                    StringBuilder bpmSB = new StringBuilder();
                    //保存当前天心率数据
                    fillBpmDetail(startDay, bpmCounts, bpmSB);
                    //如果跨天就保存第2天心率
                    if (!sameDay) {
                        fillBpmDetail(endDay, bpmCounts, bpmSB);
                    }
                    // bpmAttr[m] is the average heart rate for minute m counted from midnight of
                    // startDay: 0 to 1439 on that day, and 1440 to 2879 on the next day when
                    // sameDay is false.
                    String[] bpmAttr = bpmSB.toString().split(",");

                    StringBuilder qAttrSB = new StringBuilder();
                    StringBuilder hrAttrSB = new StringBuilder();
                    for (int j = 0; j < items.size(); j++) {
                        SleepItemData itemData = items.get(j);
                        calendar.setTimeInMillis(itemData.getStartTime());
                        String startDayItem = dayFormat.format(calendar.getTime());
                        int minute = minuteOfDay(calendar);
                        calendar.setTimeInMillis(itemData.getEndTime());
                        String endDayItem = dayFormat.format(calendar.getTime());
                        int endMinute = minuteOfDay(calendar);
                        //跨天处理
                        if (!startDay.equals(startDayItem)) {
                            // All items share one timeline starting at startDay's midnight, and an
                            // item start or end on a later day gets 1440 added. Example: an item
                            // from 23:50 to 00:10 the next day gives minute 1430 and endMinute
                            // 1450, so 20 minutes are written using bpmAttr[1430] to
                            // bpmAttr[1449].
                            minute += 1440;
                        }

                        if (!startDay.equals(endDayItem)) {
                            endMinute += 1440;
                        }

                        // Writes one entry per whole minute from the start up to, but not
                        // including, the end minute. An item whose start and end fall in the same
                        // minute writes nothing.
                        while (minute < endMinute) {
                            // Status 1 maps to quality 1, status 2 to 2 and any other status to 3.
                            // The initial 2 is overwritten on every branch.
                            int quality = 2;
                            if (itemData.getStatus() == 1) {
                                quality = 1;
                            } else if (itemData.getStatus() == 2) {
                                quality = 2;
                            } else {
                                quality = 3;
                            }
                            //睡眠质量
                            qAttrSB.append(quality).append(",");
                            //睡眠心率，当前分钟无值时向前最多 10 分钟查找
                            if (minute < bpmAttr.length && NumberUtils.getInt(bpmAttr[minute]) == 0) {
                                // When the minute's heart rate is 0, the nearest non-zero value is
                                // used, scanning from this minute back to 10 minutes earlier but
                                // not below 0. Example: at minute 100 with a value only at 93,
                                // 93's value is used; with no value between 90 and 100 the entry
                                // is 0.
                                int t = minute;
                                int heartRate = 0;
                                while (t >= Math.max(0, minute - 10)) {
                                    if (NumberUtils.getInt(bpmAttr[t]) > 0) {
                                        heartRate = NumberUtils.getInt(bpmAttr[t]);
                                        break;
                                    }
                                    t--;
                                }
                                hrAttrSB.append(heartRate);
                            } else {
                                // Minutes at or past the end of bpmAttr get 0, so an item running
                                // beyond the loaded days cannot index out of range.
                                String text = minute < bpmAttr.length ? bpmAttr[minute] : "0";
                                hrAttrSB.append(text);
                            }
                            hrAttrSB.append(",");
                            minute++;
                        }

                        EZLog.d(" Fit829Syner parseSleepData ............  start : " + itemData.getStartTime() + ",endTime :" + itemData.getEndTime() + ", status :" + itemData.getStatus());
                    }

                    String[] qAttr = qAttrSB.toString().split(",");
                    String[] hrAttr = hrAttrSB.toString().split(",");
                    EZLog.d("Fit829Syner ............ qAttr.length :" + qAttr.length + ", hrAttr.length :" + hrAttr.length);
                    // The entity needs at least one minute of data. If every item has start equal
                    // to end, the builders stay empty and this record is skipped.
                    if (qAttrSB.length() == 0) {
                        // The check catches the case where every item wrote nothing; otherwise
                        // substring below would be called on an empty builder.
                        continue;
                    }
                    // The user id here is read from UserCacheManager and parsed to long, not taken
                    // from the userId field the other rows use. Both strings lose their trailing
                    // comma and have the same number of fields, one per sleep minute.
                    SleepEntity entity = new SleepEntity(NumberUtils.getLong(UserCacheManager.getInstance().getUserId()),
                            deviceEntity.getDeviceId(), startTimeStr, endTimeStr,
                            480, qAttrSB.substring(0, qAttrSB.length() - 1), hrAttrSB.substring(0, hrAttrSB.length() - 1), 0L, 0, null);

                    DBDaoFactory.getSleepEntityDao().save(entity);
                }

            }
        }
    }

    /**
     * 保存心率数据
     */
    private void saveHeartRate(SyncDataRaw raw) {
        // Groups parsed heart rates by day and rewrites each day's row, holding 4320 slots of 20
        // seconds (three per minute). Stored slots are loaded first, so readings from earlier
        // syncs survive unless this packet has one for the same slot.
        List<HeartRateData> heartRateData = SyncDataParser.parserHeartRateData(raw.getDatas());
        EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_HEART_RATE start");
        if (heartRateData != null && heartRateData.size() > 0) {
            EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_HEART_RATE datas :" + heartRateData.size());

            Map<String, List<HeartRateData>> groupMap = groupByDay(heartRateData);
            Set<String> keys = groupMap.keySet();
            for (String day : keys) {
                List<HeartRateData> data = groupMap.get(day);
                //固定存储天心跳数据能存储的最大数
                int[] bpmArr = new int[4320];
                //查询当前已经存在的天数据
                List<BPMCount> bpmCounts = queryBpmCounts(day, day, 480);
                // Only the first matching row is read; with no row, or a null detail, the day
                // starts from all zeros.
                if (bpmCounts.size() > 0) {
                    String bpmDetail = bpmCounts.get(0).getBpmDetail();
                    if (bpmDetail != null) {
                        String[] bpmArrTmp = bpmDetail.split(",");
                        for (int i = 0; i < bpmArrTmp.length; i++) {
                            bpmArr[i] = NumberUtils.getInt(bpmArrTmp[i]);
                        }
                    }
                }

                Calendar calendar = Calendar.getInstance();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        HeartRateData heartRateDataItem = data.get(i);

                        calendar.setTimeInMillis(heartRateDataItem.getTimeStamp());
                        // 将当前时间戳转成时间坐标（4320）
                        int allMinute = calendarSlot(calendar, 20);
                        // Example: a reading at 08:30:45 falls in slot 8*180 + 30*3 + 45/20 = 1440
                        // + 90 + 2 = 1532, and a later reading in that slot overwrites it.
                        bpmArr[allMinute] = heartRateDataItem.getHeartRate();

                    }
                }
                StringBuilder dataSB = new StringBuilder();
                for (int i = 0; i < 4320; i++) {
                    dataSB.append(bpmArr[i]).append(",");
                }
                //保存到数据库
                BPMCount bpmCount = new BPMCount();
                bpmCount.setDay(day);
                bpmCount.setTimeZone("480");
                bpmCount.setDeviceUUID(deviceEntity.getUuid());
                bpmCount.setDeviceTypeId(deviceEntity.getType_id());
                bpmCount.setDeviceId(deviceEntity.getDeviceId());
                bpmCount.setUserId(userId);
                // The interval of 20 matches the calendarSlot(calendar, 20) slot size, and
                // fillBpmDetail relies on this when it averages three slots into one minute.
                bpmCount.setInterval(20L);
                bpmCount.setSyncTime(0L);
                // dataSB always holds 4320 fields here, so the detail is always set.
                if (dataSB.length() != 0)
                    bpmCount.setBpmDetail(dataSB.substring(0, dataSB.length() - 1));
                bpmDao.saveBpm(bpmCount);
                EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_HEART_RATE bpmCount :" + bpmCount);
                EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_HEART_RATE bpmDetail :" + dataSB);
            }
        }
        EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_HEART_RATE done");
        // Progress 60 is reported, then the cached sleep is saved. This runs even when the packet
        // held no heart-rate readings, so a sleep packet followed by any heart-rate packet gets
        // written.
        this.callbackProgress(60.0F);
        saveSleepData();
    }

    /**
     * Appends exactly 1440 comma-terminated values for day to bpmDetail. If bpmCounts has a row
     * for that day with a non-empty detail, each group of three 20-second slots becomes the
     * integer mean of its non-zero values; otherwise every value is 0.
     */
    private void fillBpmDetail(String day, List<BPMCount> bpmCounts, StringBuilder bpmDetail) {
        if (bpmCounts.size() > 0) {
            BPMCount todayBpmCount = null;
            for (int j = 0; j < bpmCounts.size(); j++) {
                if (day.equals(bpmCounts.get(j).getDay())) {
                    todayBpmCount = bpmCounts.get(j);
                    break;
                }
            }
            if (todayBpmCount != null) {
                String todayBpm = todayBpmCount.getBpmDetail();
                if (todayBpm != null && !TextUtils.isEmpty(todayBpm)) {
                    String[] bpmSplits = todayBpm.split(",");
                    int bpmTotal = 0;
                    int total = 0;
                    int count = 0;
                    // Example: slots 60, 0, 66 give (60+66)/2 = 63, and 0, 0, 0 give 0. Fields
                    // past the stored string's end count as 0. count is never reset, but count % 3
                    // still closes a group after every third slot.
                    for (int i = 0; i < 1440 * 3; i++) {
                        int bpm = NumberUtils.getInt(i < bpmSplits.length ? bpmSplits[i] : "0");
                        if (bpm > 0) {
                            bpmTotal += bpm;
                            total++;
                        }

                        count++;

                        if (count % 3 == 0) {
                            int bValue = total == 0 ? 0 : bpmTotal / total;
                            bpmDetail.append(bValue).append(",");
                            bpmTotal = 0;
                            total = 0;
                        }
                    }
                    // Returning here keeps the zero fill below from also being appended, which
                    // would break the 1440-per-day layout.
                    return;
                }
            }
        }
        for (int i = 0; i < 1440; i++) {
            bpmDetail.append("0").append(",");
        }
    }

    /**
     * 保存步数数据
     */
    private void saveStepData(SyncDataRaw raw) {
        WristbandManager wristbandManager = WristbandApplication.getWristbandManager();
        // The parse uses the wristband's current config, not the packet's config as the sleep and
        // sport parsers do.
        List<StepData> stepDatas = SyncDataParser.parserStepData(raw.getDatas(), wristbandManager.getWristbandConfig());
        EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_STEP start");
        // Devices whose version lacks the extended step fields get distance and calories computed
        // here from the user profile, overwriting the parsed values.
        boolean isOld = !wristbandManager.getWristbandConfig().getWristbandVersion().isExtStepExtra();
        EZLog.d("Fit829Syner ............ isExtStepExtra :" + !isOld);
        if (stepDatas != null && stepDatas.size() > 0) {
            EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_STEP datas :" + stepDatas.size());
            //保存步数数据
            Map<String, List<StepData>> dataMap = new HashMap<>();
            // 缓存步数数据
            for (int i = 0; i < stepDatas.size(); i++) {
                StepData stepData = stepDatas.get(i);
                if (isOld) {
                    // Example: 1000 steps with a step size of 70 gives 1000 * 0.7 = 700, and at
                    // weight 60 the calories are 0.78 * 60 * 700 = 32760.
                    stepData.setDistance(calculateDistance(stepData.getStep(), (float) userInfo.getStep_size() / 100));
                    stepData.setCalories(calculateCalories(stepData.getDistance(), userInfo.getWeight()));
                }

                // A record holds the steps counted up to its time, so it belongs to the minute before
                // it (a record at 00:00 to the previous day's last minute).
                String day = dayFormat.format(new Date(stepData.getTimeStamp() - 60 * 1000L));
                // Records are grouped by the shifted day, so the day key and the minute index
                // below use the same shifted time.
                List<StepData> temp = dataMap.get(day);
                if (temp != null) {
                    temp.add(stepData);
                } else {
                    temp = new ArrayList<>();
                    temp.add(stepData);
                    dataMap.put(day, temp);
                }
                EZLog.d("Fit829Syner ............. StepData getStep :" + stepData.getStep() +
                        ", getTimeStamp :" + stepData.getTimeStamp() +
                        ", getCalories :" + stepData.getCalories() +
                        ", getDistance :" + stepData.getDistance());
            }

            for (String key : dataMap.keySet()) {
                EZLog.d("dbg getStep key：" + key);
                List<StepData> data = dataMap.get(key);
                // One step value per minute, 0 to 1439. Stored values are loaded first, and a new
                // record overwrites only its own minute.
                int stepArr[] = new int[1440];
                List<StepCount> stepCounts = queryStepCounts(key, key, 480);
                if (stepCounts.size() > 0) {
                    //查询当前已经存在的步数数据
                    String stepDetail = stepCounts.get(0).getStepDetail();
                    if (stepDetail != null) {
                        String[] stepTmp = stepDetail.split(",");
                        for (int i = 0; i < stepTmp.length; i++) {
                            stepArr[i] = NumberUtils.getInt(stepTmp[i]);
                        }
                    }
                }

                Calendar calendar = Calendar.getInstance();
                // The day's calories are the largest value among this packet's records for that
                // day, not a sum. They are divided by 1000 and truncated at the setters, so 32760
                // becomes 32; the stored row's calories are not merged in.
                float maxCal = 0;
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        StepData stepData = data.get(i);
                        EZLog.d("dbg getStep data[i] :" + i + " Step:" + stepData.getStep());
                        maxCal = Math.max(maxCal, stepData.getCalories());
                        // Example of the one-minute shift: a record at 08:31 fills stepArr[510]
                        // (08:30), and one at 00:00 fills index 1439 of the previous day's row.
                        calendar.setTimeInMillis(stepData.getTimeStamp() - 60 * 1000L);
                        int index = minuteOfDay(calendar);
                        //增量数据直接覆盖原始数据
                        stepArr[index] = stepData.getStep();

                    }
                }
                StringBuilder dataSB = new StringBuilder();
                for (int i = 0; i < 1440; i++) {
                    dataSB.append(stepArr[i]).append(",");
                }
                StepCount stepCount = new StepCount();
                stepCount.setDeviceUUID(deviceEntity.getUuid());
                stepCount.setDeviceTypeId(deviceEntity.getType_id());
                stepCount.setDeviceId(deviceEntity.getDeviceId());
                stepCount.setUserId(userId);
                stepCount.setDay(key);
                stepCount.setSyncTime(0L);
                stepCount.setKcal((int) (maxCal / 1000));
                stepCount.setTotalKcal((int) (maxCal / 1000));
                stepCount.setTimeZone("480");
                if (dataSB.length() != 0)
                    stepCount.setStepDetail(dataSB.substring(0, dataSB.length() - 1));
                // The rebuilt row keeps stored minutes that this packet did not touch, but its
                // kcal values come only from this packet.
                stepDao.save(stepCount);

                EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_STEP stepCount :" + stepCount);
                EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_STEP stepDetail :" + dataSB);
            }

        }
        EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_STEP done");
        // Progress 20 is reported even when the packet held no step records.
        this.callbackProgress(20.0F);
    }

    /**
     * 保存运动数据
     */
    private void saveSportData(SyncDataRaw raw) {
        // Each parsed session is written as a summary row, step and heart-rate samples, and a meta
        // row, all through saveSportSummary. Progress 40 is reported even when there are none.
        List<SportData> sportData = SyncDataParser.parserSportData(raw.getDatas(), raw.getConfig());
        EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_SPORT start");
        if (sportData != null && sportData.size() > 0) {
            EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_SPORT datas :" + sportData.size());
            for (int i = 0; i < sportData.size(); i++) {
                SportData data = sportData.get(i);
                EZLog.d("Fit829Syner ............. SportData getSportType :" + data.getSportType() +
                        ", getTimeStamp :" + data.getTimeStamp() +
                        ", getCalories :" + data.getCalories() +
                        ", getDistance :" + data.getDistance() +
                        ", getDuration :" + data.getDuration() +
                        ", getSteps :" + data.getSteps());
                saveSportSummary(data);
            }

        }
        this.callbackProgress(40.0F);
        EZLog.d("Fit829Syner ............. SyncDataParser.TYPE_SPORT done");
    }

    /**
     * Builds the id that links a session's summary, samples and meta row: device id, day, start
     * time in ms, 480 and the device sport type, joined by underscores. Two sessions with the same
     * start time and type on one device get the same id.
     */
    private String buildFlowId(SportData data) {
        String day = dayFormat.format(new Date(data.getTimeStamp()));
        return deviceEntity.getDeviceId() + "_" + day + "_" + data.getTimeStamp() + "_" + "480" + "_" + data.getSportType();
    }

    /**
     * 设备运动类型转为应用运动类型
     */
    private int toSportType(SportData data) {
        // Maps device sport codes to app sport codes; for example, device 5 becomes 12. Any code
        // not listed becomes 1.
        int type;
        if (data.getSportType() == 1) {
            type = 13;
        } else if (data.getSportType() == 5) {
            type = 12;
        } else if (data.getSportType() == 13) {
            type = 15;
        } else if (data.getSportType() == 17) {
            type = 14;
        } else if (data.getSportType() == 25) {
            type = 17;
        } else if (data.getSportType() == 29) {
            type = 16;
        } else if (data.getSportType() == 37) {
            type = 20;
        } else if (data.getSportType() == 41) {
            type = 22;
        } else {
            type = 1;
        }
        return type;
    }

    private void saveSportSummary(SportData data) {
        // The summary, samples and meta row all use this flow id, and saveSportMeta rebuilds the
        // same id from the same data.
        String flowId = buildFlowId(data);
        SportMovementEntity sportMovementEntity = new SportMovementEntity();
        sportMovementEntity.setWatchVer(watchVer);
        long timestamp = data.getTimeStamp();
        Date date = new Date(data.getTimeStamp());
        sportMovementEntity.setFlowId(flowId);
        sportMovementEntity.setStartTimestamp(date.getTime());
        sportMovementEntity.setStartTime(timeFormat.format(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        sportMovementEntity.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added to store January as 1.
        sportMovementEntity.setMonth(calendar.get(Calendar.MONTH) + 1);
        sportMovementEntity.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // The end is the start plus the duration in seconds. The long cast keeps duration * 1000
        // from overflowing int for very long sessions; 1800 seconds gives an end 30 minutes after
        // the start.
        calendar.setTimeInMillis(timestamp + ((long) data.getDuration() * 1000));
        sportMovementEntity.setEndTime(timeFormat.format(calendar.getTime()));

        sportMovementEntity.setDuration(data.getDuration());
        sportMovementEntity.setActualDuration(data.getDuration());
        sportMovementEntity.setTotalKcals((int) data.getCalories());
        sportMovementEntity.setTotalSteps(data.getSteps());
        // Averages and maximums are stored as 0; they are not computed from the items.
        sportMovementEntity.setAvgHeartRate(0);
        sportMovementEntity.setAvgSpeed(0.0F);
        sportMovementEntity.setAvgPace(0);
        sportMovementEntity.setAvgSteps(0);
        sportMovementEntity.setMaxHeartRate(0);
        sportMovementEntity.setMetaId(0L);
        sportMovementEntity.setUpateTime(0L);
        sportMovementEntity.setUserId(userId);
        sportMovementEntity.setDeleted(0);
        sportMovementEntity.setLocalDeleted(0);
        sportMovementEntity.setSynced(0);
        sportMovementEntity.setDeviceUUID(deviceEntity.getUuid());
        sportMovementEntity.setDeviceTypeId((long) deviceEntity.getType_id());
        sportMovementEntity.setSportType(toSportType(data));
        sportMovementEntity.setDataFlag(0x3e);
        sportMovementEntity.setDataMetricType(displayMode);
        List<SportItem> items = data.getItems();
        // The device distance is multiplied by 1000. When it is 0, a distance is estimated as
        // steps times step size / 100, the same formula saveStepData uses. Example: 2.5 becomes
        // 2500, while 0 with 3000 steps and step size 70 becomes 2100.
        float distance = data.getDistance() * 1000;
        if (distance == 0) {
            distance = calculateDistance(data.getSteps(), (float) userInfo.getStep_size() / 100);
        }

        if (items.size() > 0) {
            List<SportStepEntity> sportStepEntities = new ArrayList<>();
            List<HeartRateEntity> heartRateEntities = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                SportItem sportItem = items.get(i);
                EZLog.d("Fit829Syner ............. SportItem  getCalories :" + sportItem.getCalories() +
                        ", getDistance :" + sportItem.getDistance() +
                        ", getDuration :" + sportItem.getDuration() +
                        ", getSteps :" + sportItem.getSteps() +
                        ", getHeartRate :" + sportItem.getHeartRate());

                // Each item is timed at the session start plus the item's duration in seconds, so
                // item durations act as offsets from the start.
                long sportTime = data.getTimeStamp() + ((long) sportItem.getDuration() * 1000);

                // 步数
                SportStepEntity sportStepEntity = new SportStepEntity();
                sportStepEntity.setIsPauseLocation(0);
                sportStepEntity.setTime(sportTime);
                sportStepEntity.setSteps(sportItem.getSteps());
                sportStepEntity.setFlowId(flowId);
                sportStepEntities.add(sportStepEntity);

                //心率
                HeartRateEntity heartRateEntity = new HeartRateEntity();
                heartRateEntity.setIsPauseLocation(0);
                heartRateEntity.setValue(sportItem.getHeartRate());
                heartRateEntity.setFlowId(flowId);
                if (i == 0) {
                    // Only the first heart-rate sample is moved to one second after the start. Its
                    // step sample already holds the offset time.
                    sportTime = timestamp + 1000;
                }
                heartRateEntity.setTime(sportTime);
                heartRateEntities.add(heartRateEntity);
            }
            // Samples are saved only when the session has items. A session without items still
            // gets its summary and meta rows.
            DBDaoFactory.getSportStepEntityDao().save(sportStepEntities);
            DBDaoFactory.getHeartRateEntityDao().insertHeartRates(heartRateEntities);
        }
        //運動詳情
        sportMovementEntity.setTotalMetres((int) distance);
        // The truncated metres, the duration and the mapped sport type are checked. A session that
        // is not accepted is still saved, with both deleted flags set to 1.
        boolean legal = BleDeviceHelperKt.isCodeAccepted(sportMovementEntity.getTotalMetres(), sportMovementEntity.getDuration(), sportMovementEntity.getSportType());
        sportMovementEntity.setIsLocalDeleted(legal ? 0 : 1);
        sportMovementEntity.setIsDeleted(legal ? 0 : 1);
        DBDaoFactory.getSportMovementEntityDao().save(sportMovementEntity);
        EZLog.dFile("Fit829Syner 保存摘要数据 saveSummary");
        EZLog.dFile("Fit829Syner saveSummary sportMovementEntity：" + sportMovementEntity);

        //元数据
        saveSportMeta(data, distance);
    }

    /**
     * Writes the session's meta row under the same flow id, with start, end (start plus duration
     * in seconds), duration, time zone 480, distance and mapped sport type.
     */
    private void saveSportMeta(SportData data, float distance) {
        String flowId = buildFlowId(data);
        SportDataEntity sportDataEntity = new SportDataEntity();
        Date date = new Date(data.getTimeStamp());
        long startTime = date.getTime();
        sportDataEntity.setFlowId(flowId);
        sportDataEntity.setStartSportTime(startTime);
        sportDataEntity.setStartSportStartupTime(startTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the millisecond value set here decides the end, so both end fields are start plus
        // duration * 1000.
        calendar.setTimeInMillis(startTime + ((long) data.getDuration() * 1000));
        long endTime = calendar.getTimeInMillis();
        sportDataEntity.setEndSportStartupTime(endTime);
        sportDataEntity.setEndSportTime(endTime);
        sportDataEntity.setSportTimeSec(data.getDuration());
        sportDataEntity.setTimeZone(480);
        sportDataEntity.setSportLineDistance(distance);
        sportDataEntity.setSportType(toSportType(data));
        DBDaoFactory.getSportDataEntityDao().save(sportDataEntity);

        EZLog.dFile("Fit829Syner 保存原始数据 saveMeta");
        EZLog.dFile("Fit829Syner saveMeta sportMetaEntity：" + sportDataEntity);
    }

    /**
     * 计算距离
     */
    private float calculateDistance(int step, float length) {
        // A plain product; both callers pass the step size divided by 100.
        return step * length;
    }

    /**
     * 计算卡路里
     */
    private float calculateCalories(float distance, float weight) {
        // Calories are 0.78 × weight × distance with no unit conversion; saveStepData shows a
        // worked value.
        float burnedCalories = 0.78f * weight * distance;
        return burnedCalories;
    }

    /**
     * 按天分组
     */
    private <T extends AbstractData> Map<String, List<T>> groupByDay(List<T> listData) {
        // Buckets readings by the dayFormat day of their timestamp, keeping input order within
        // each day. HashMap gives no order between days, so callers handle days in no fixed order.
        // Empty input gives an empty map.
        Map<String, List<T>> mapData = new HashMap<>();
        for (int i = 0; i < listData.size(); i++) {
            T bloodPressureData = listData.get(i);

            //按天分组
            String day = dayFormat.format(new Date(bloodPressureData.getTimeStamp()));
            List<T> temp = mapData.get(day);
            if (temp != null) {
                temp.add(bloodPressureData);
            } else {
                temp = new ArrayList<>();
                temp.add(bloodPressureData);
                mapData.put(day, temp);
            }

            EZLog.d("opeData  data: timeStamp : " + bloodPressureData.getTimeStamp());
        }
        return mapData;
    }

    /**
     * 获取当天的分钟数
     */
    private int minuteOfDay(Calendar calendar) {
        // 当前是第几小时
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 当前小时的第几分钟
        int minute = calendar.get(Calendar.MINUTE);
        // The result runs from 0 to 1439 and seconds are dropped, so 13:05:59 gives 785.
        return hour * 60 + minute;
    }

    /**
     * 获取当前时间在一天中按 interval 秒划分的时间段序号
     */
    private int calendarSlot(Calendar calendar, int interval) {
        // 当前是第几小时
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 当前小时的第几分钟
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Slots per minute; an interval of 20 gives 3. An interval of 0 throws
        // ArithmeticException, and one that does not divide 60 loses the remainder here.
        int slotPM = 60 / interval;
        // Example with interval 20 at 23:59:59: 23*180 + 59*3 + 59/20 = 4140 + 177 + 2 = 4319, the
        // last of the 4320 slots.
        return hour * 60 * slotPM + minute * slotPM + second / interval;
    }
}
