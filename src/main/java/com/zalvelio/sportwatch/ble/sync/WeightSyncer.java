/*
 * Reads stored measurements from a body-fat scale over BLE, runs each one through the
 * body-composition algorithm, saves the results locally and reconciles them with the server.
 * syncBleData runs prepareFileCount, then syncHistoryData, then marks success. syncHistoryData
 * chains blocking steps: read the scale history into the histories field, convert each record into
 * up to two WeightEntity rows, insert them, upload every stored weight, then download server
 * records and merge them by measurement time. Progress after each step is scaled against a fixed
 * count of 50 records.
 */
package com.zalvelio.sportwatch.ble.sync;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.WeightEntity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.HttpCallback;
import cn.zalvelio.www.http.UserCacheManager;

import com.app.sicbiaalg.BiaAlgInInfJClass;
import com.app.sicbiaalg.BiaAlgJCLinker;
import com.app.sicbiaalg.BiaAlgOutInfJClass;
import com.zalvelio.protocbuf.entity.Bfs;
import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.entity.ScaleHistoryEntity;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 体脂秤
 */
public class WeightSyncer extends AbsBleSyncer {
    /**
     * Last list returned by the scale history request; written in the request callback and read by
     * syncHistoryData once execute returns.
     */
    List<ScaleHistoryEntity> histories;

    public WeightSyncer(BluetoothSynchronizer bluetoothSynchronizer, DeviceEntity deviceEntity) {
        super(bluetoothSynchronizer, deviceEntity);
    }

    /**
     * Counts whole calendar years only: birthDay is parsed as yyyyMMdd and only its year is
     * subtracted, so month and day are ignored.
     */
    private int calcAge(int yearNow, String birthDay) {
        int year = Integer.parseInt(DateUtils.formatTime("yyyyMMdd", "yyyy", birthDay));
        return yearNow - year;
    }

    /**
     * When both algorithm error flags are 0, the full body-composition result is copied. Otherwise
     * only identity, age, weight, impedance, algorithm version and the two flags are set, and the
     * composition and level fields are left unset.
     */
    private WeightEntity buildWeightEntity(BiaAlgOutInfJClass biaAlgOutInfJClass, BiaAlgInInfJClass biaAlgInInfJClass,  int serial, int weight, int resis, long weightTime, DeviceEntity deviceEntity) {
        WeightEntity weightEntity = new WeightEntity();
        if (biaAlgOutInfJClass.getBiaErrFlag() == 0 && biaAlgOutInfJClass.getBceErrFlag() == 0) { // 数据无错误
            EZLog.d("无报错");
            weightEntity.setUserId(Long.parseLong(deviceEntity.getUserId()));
            weightEntity.setUuid(deviceEntity.getUuid());
            weightEntity.setDeviceId(deviceEntity.getDeviceId());
            // The algorithm input holds age multiplied by 10, so dividing by 10 restores the
            // whole-year value from calcAge.
            weightEntity.setAge(String.valueOf(biaAlgInInfJClass.getAge() / 10));
            // Stores the raw scale weight divided by 10 with one decimal, e.g. 655 becomes "65.5".
            weightEntity.setWeight(formatScaled(weight, 10, 1));
            weightEntity.setResis(String.valueOf(resis));
            weightEntity.setBiaAlgVer(String.valueOf(biaAlgOutInfJClass.getBIA_ALG_VERSION_ID()));
            weightEntity.setBiaErrFlag(String.valueOf(biaAlgOutInfJClass.getBiaErrFlag()));
            weightEntity.setBceErrFlag(String.valueOf(biaAlgOutInfJClass.getBceErrFlag()));
            // Composition outputs are divided by 10 the same way; BMR, physical age, score and the
            // level fields below are stored as plain integers.
            weightEntity.setBmi(formatScaled(biaAlgOutInfJClass.getBMI(), 10, 1));
            weightEntity.setBfr(formatScaled(biaAlgOutInfJClass.getBFR(), 10, 1));
            weightEntity.setBfc(formatScaled(biaAlgOutInfJClass.getBFC(), 10, 1));
            weightEntity.setBwr(formatScaled(biaAlgOutInfJClass.getBWR(), 10, 1));
            weightEntity.setBwc(formatScaled(biaAlgOutInfJClass.getBWC(), 10, 1));
            weightEntity.setBmc(formatScaled(biaAlgOutInfJClass.getBMC(), 10, 1));
            weightEntity.setSlm(formatScaled(biaAlgOutInfJClass.getSLM(), 10, 1));
            weightEntity.setSmc(formatScaled(biaAlgOutInfJClass.getSMC(), 10, 1));
            weightEntity.setBpr(formatScaled(biaAlgOutInfJClass.getBPR(), 10, 1));
            weightEntity.setBpc(formatScaled(biaAlgOutInfJClass.getBPC(), 10, 1));
            weightEntity.setVfr(formatScaled(biaAlgOutInfJClass.getVFR(), 10, 1));
            weightEntity.setSbw(formatScaled(biaAlgOutInfJClass.getSBW(), 10, 1));
            weightEntity.setBmr(String.valueOf(biaAlgOutInfJClass.getBMR()));
            weightEntity.setPhyAge(String.valueOf(biaAlgOutInfJClass.getPhyAge()));
            weightEntity.setScore(String.valueOf(biaAlgOutInfJClass.getSCORE()));
            weightEntity.setWeightLevel(String.valueOf(biaAlgOutInfJClass.getBf_l()));
            weightEntity.setBfrLevel(String.valueOf(biaAlgOutInfJClass.getBfr_l()));
            weightEntity.setSlmLevel(String.valueOf(biaAlgOutInfJClass.getSlm_l()));
            weightEntity.setBmcLevel(String.valueOf(biaAlgOutInfJClass.getBmc_l()));
            weightEntity.setBwrLevel(String.valueOf(biaAlgOutInfJClass.getBwr_l()));
            weightEntity.setBprLevel(String.valueOf(biaAlgOutInfJClass.getBpr_l()));
            weightEntity.setVfrLevel(String.valueOf(biaAlgOutInfJClass.getVfr_l()));
            weightEntity.setSmcLevel(String.valueOf(biaAlgOutInfJClass.getSmc_l()));
            weightEntity.setBmiLevel(String.valueOf(biaAlgOutInfJClass.getBmi_l()));
            weightEntity.setBmrLevel(String.valueOf(biaAlgOutInfJClass.getBmr_l()));
            weightEntity.setBodyLevel(String.valueOf(biaAlgOutInfJClass.getBodyType()));
        } else {
            EZLog.d("数据错误");
            weightEntity.setUserId(Long.parseLong(deviceEntity.getUserId()));
            weightEntity.setUuid(deviceEntity.getUuid());
            weightEntity.setDeviceId(deviceEntity.getDeviceId());
            weightEntity.setAge(String.valueOf(biaAlgInInfJClass.getAge() / 10));
            weightEntity.setWeight(formatScaled(weight, 10, 1));
            weightEntity.setResis(String.valueOf(resis));
            weightEntity.setBiaAlgVer(String.valueOf(biaAlgOutInfJClass.getBIA_ALG_VERSION_ID()));
            weightEntity.setBiaErrFlag(String.valueOf(biaAlgOutInfJClass.getBiaErrFlag()));
            weightEntity.setBceErrFlag(String.valueOf(biaAlgOutInfJClass.getBceErrFlag()));
        }

        // Set on both paths: locally built rows start with delete flag 0 and update time 0, and
        // serial is the value chosen by convertHistory.
        weightEntity.setWeightTime(weightTime);
        weightEntity.setDeleteInt(0);
        weightEntity.setUpdateTime(0L);

        weightEntity.setSerial(serial);

        return  weightEntity;
    }

    private String formatScaled(int value, int unit, int scale) {
        // Divides value by unit as a double, rounds half up to scale decimals through BigDecimal,
        // then prints the float: formatScaled(1234, 10, 1) gives "123.4".
        return String.valueOf(new BigDecimal(value * 1.0 / unit).setScale(scale, RoundingMode.HALF_UP).floatValue());
    }

    private void prepareFileCount() {
        // Sends no device request: logs a fixed count of 50, the same divisor syncHistoryData uses
        // for progress, and adds 3 points.
        EZLog.dFile("Syncer 获取文件个数: 50");
        callbackProgress(getExactProgress() + 3.0F);
    }

    /**
     * 转换数据
     * @param history
     */
    private List<WeightEntity> convertHistory(ScaleHistoryEntity history, User.GetUserInfoResponse userInfo){
        // Each scale record holds two measurement slots; a slot counts as filled unless its year,
        // month and day are all 0xff.
        List<WeightEntity> weightEntities = new ArrayList<>();
        // 两个用户
        if(history.getYear1() != 0xff || history.getMonth1() != 0xff || history.getDay1() != 0xff){ // 第一个用户
            BiaAlgInInfJClass biaAlgInInfJClass = new BiaAlgInInfJClass();
            // The scale's year is offset from 2000. The age is multiplied by 10 here, and
            // buildWeightEntity divides it back.
            biaAlgInInfJClass.setAge((short) (calcAge(history.getYear1()+2000, userInfo.getBirthday()) * 10));
            biaAlgInInfJClass.setHeight((short) (userInfo.getHeight()));
            // Gender number 1 maps to algorithm sex 0, and every other value maps to 1.
            if (userInfo.getGender().getNumber() == 1) {
                biaAlgInInfJClass.setSex((byte) 0);
            } else {
                biaAlgInInfJClass.setSex((byte) 1);
            }
            // The algorithm receives weight multiplied by 10, while buildWeightEntity stores the
            // raw weight divided by 10.
            biaAlgInInfJClass.setWeight((short) (history.getWeight1() * 10));
            biaAlgInInfJClass.setImpedance(history.getResis1());

            BiaAlgOutInfJClass biaAlgOutInfJClass = BiaAlgJCLinker.BiaAlgJCLink(biaAlgInInfJClass);

            WeightEntity weightEntity = buildWeightEntity(biaAlgOutInfJClass, biaAlgInInfJClass, history.getSerial(),
                    history.getWeight1(), history.getResis1(), history.getTime1(), deviceEntity);

            weightEntities.add(weightEntity);

        }

        // Same conversion as the first slot, using the second slot's fields and time.
        if(history.getYear2() != 0xff || history.getMonth2() != 0xff || history.getDay2() != 0xff) { // 第二个用户
            BiaAlgInInfJClass biaAlgInInfJClass = new BiaAlgInInfJClass();

            biaAlgInInfJClass.setAge((short) (calcAge(history.getYear2()+2000, userInfo.getBirthday()) * 10));
            biaAlgInInfJClass.setHeight((short) (userInfo.getHeight()));
            if (userInfo.getGender().getNumber() == 1) {
                biaAlgInInfJClass.setSex((byte) 0);
            } else {
                biaAlgInInfJClass.setSex((byte) 1);
            }
            biaAlgInInfJClass.setWeight((short) (history.getWeight2() * 10));
            biaAlgInInfJClass.setImpedance(history.getResis2());

            BiaAlgOutInfJClass biaAlgOutInfJClass = BiaAlgJCLinker.BiaAlgJCLink(biaAlgInInfJClass);
            // The second slot takes the previous serial, wrapping 0 to 99: serial 5 gives rows 5
            // and 4, serial 0 gives rows 0 and 99.
            WeightEntity weightEntity = buildWeightEntity(biaAlgOutInfJClass, biaAlgInInfJClass, history.getSerial() == 0 ? 99 : history.getSerial() - 1,
                    history.getWeight2(), history.getResis2(), history.getTime2(), deviceEntity);
            weightEntities.add(weightEntity);
        }

        // Holds 0, 1 or 2 entities, first slot before second.
        return weightEntities;
    }

    private void syncHistoryData(){
        RetryTask retryTask = new RetryTask(0, WeightSyncer.this, false) {
            @Override
            protected void doWork() {
                // histories is replaced by whatever list the callback receives, even when code is
                // not 0; onResult reports success only for code 0.
                BleRequestSender.getScaleHistory( (code, list) -> {
                    histories = list;
                    onResult(code == 0);
                });
            }
        };

        // execute is expected to block until complete is called, because histories is read right
        // after it. A failed read leaves histories stale, or empty when no list was ever read.
        retryTask.execute();
        // Replaces a null list with an empty one so the size-based progress and the conversion
        // loop below still run.
        if (histories == null) {
            histories = new ArrayList<>();
        }

        // The progress values reported below are absolute, not added to current progress: with 25
        // records the four steps report 30, 35, 40 and 45; with 50 records they report 60, 70, 80
        // and 90.
        EZLog.d("获取蓝牙体脂秤历史数据完成");
        // 获取历史数据 60%进度
        callbackProgress((float) (histories.size() * 1.0 / 50.0 * 60.0));
        EZLog.d("进行数据计算");
        User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
        List<WeightEntity> weightEntities = new ArrayList<>();
        for(int i = 0; i < histories.size(); i++) {
            List<WeightEntity> entities = convertHistory(histories.get(i), userInfo);
            // Equivalent to adding every returned entity; an empty result adds nothing.
            if(entities.size() == 2){
                weightEntities.add(entities.get(0));
                weightEntities.add(entities.get(1));
            } else if(entities.size() == 1) {
                weightEntities.add(entities.get(0));
            }
        }
        // 数据计算 70%进度
        callbackProgress((float) (histories.size() * 1.0 / 50.0 * 70.0));
        EZLog.d("数据插入到数据库");
        // Inserts only the rows converted in this run; the upload below sends every row from
        // getAllWeights, including earlier ones.
        DBDaoFactory.getWeightEntityDao().insertWeights(weightEntities);
        // 插入数据库 80%进度
        callbackProgress((float) (histories.size() * 1.0 / 50.0 * 80.0));
        EZLog.d("服务器请求同步数据");
        RetryTask uploadRetryTask = new RetryTask(3, WeightSyncer.this, false) {
            @Override
            protected void doWork() {
                // The rows are read inside doWork, so each run of doWork sends the table as it
                // stands at that moment.
                List<WeightEntity> weightEntities = DBDaoFactory.getWeightEntityDao().getAllWeights();
                EzonHttpApi.uploadBfsWeightData(LibApplication.requireApplication(), deviceEntity, weightEntities, (code, msg, list) -> {
                    boolean syncSuccess = false;
                    // A null or empty list from the upload counts as success only with code 0; a
                    // non-empty list counts as success only with code -999.
                    if(list == null || list.isEmpty()) {
                        EZLog.d("全部上传成功");
                        syncSuccess = code == 0;
                    } else {
                        EZLog.d("上传数据失败");
                        syncSuccess = code == -999 ? true : false;
                    }
                    onResult(syncSuccess);
                });

            }
        };
        uploadRetryTask.execute();
        // 发送请求 90%进度
        callbackProgress((float) (histories.size() * 1.0 / 50.0 * 90.0));
        // 获取体脂秤最新同步数据
        RetryTask getRetryTask = new RetryTask(3, WeightSyncer.this, false) {
            @Override
            protected void doWork() {
                // The outer RetryTask is captured because inside the HttpCallback the name
                // onResult resolves to the callback's own method, so task.onResult is needed to
                // report the result.
                RetryTask task = this;
                // Requests server records from start "0" up to the current time in epoch seconds.
                EzonHttpApi.getPeriodBfsInfo(LibApplication.requireApplication(), deviceEntity.getUuid(), "0", String.valueOf(System.currentTimeMillis() / 1000), new HttpCallback<List<Bfs.BfsInfo>>() {
                    @Override
                    public void onResult(int code, String msg, List<Bfs.BfsInfo> bfsInfos) {
                        boolean syncSuccess;
                        if(bfsInfos == null) {
                            // A null list counts as success only with code -999; when a list
                            // arrives, success follows code 0 after the merge.
                            syncSuccess = code == -999 ? true : false;
                            EZLog.d("bfsInfos 数据为空");
                        } else {
                            for (int i = 0; i < bfsInfos.size(); i++) {
                                EZLog.d("获取到的体脂称数据：" + bfsInfos.get(i).toString());
                                // Merges by measurement timestamp. A local row with the same time
                                // keeps all its fields and only takes the server update time.
                                // Otherwise a new row is built from the server fields, including
                                // its delete flag. Either way the row is written back with
                                // insertWeight.
                                WeightEntity weightEntity = DBDaoFactory.getWeightEntityDao().getWeightByTime(bfsInfos.get(i).getWeightTimestamp());
                                if (weightEntity == null) {
                                    weightEntity = new WeightEntity();
                                    weightEntity.setWeightTime(bfsInfos.get(i).getWeightTimestamp());
                                    weightEntity.setUserId(Long.parseLong(deviceEntity.getUserId()));
                                    weightEntity.setUuid(deviceEntity.getUuid());
                                    weightEntity.setDeviceId(deviceEntity.getDeviceId());
                                    weightEntity.setAge(bfsInfos.get(i).getAge());
                                    weightEntity.setWeight(bfsInfos.get(i).getWeight());
                                    weightEntity.setResis(bfsInfos.get(i).getImpedance());
                                    weightEntity.setBiaAlgVer(bfsInfos.get(i).getAlgorithmVer());
                                    weightEntity.setBiaErrFlag(bfsInfos.get(i).getBiaerrflag());
                                    weightEntity.setBceErrFlag(bfsInfos.get(i).getBceerrflag());
                                    weightEntity.setBmi(bfsInfos.get(i).getBmi());
                                    weightEntity.setBfr(bfsInfos.get(i).getBfr());
                                    weightEntity.setBfc(bfsInfos.get(i).getBfc());
                                    weightEntity.setBwr(bfsInfos.get(i).getBwr());
                                    weightEntity.setBwc(bfsInfos.get(i).getBwc());
                                    weightEntity.setBmc(bfsInfos.get(i).getBmc());
                                    weightEntity.setSlm(bfsInfos.get(i).getSlm());
                                    weightEntity.setSmc(bfsInfos.get(i).getSmc());
                                    weightEntity.setBpr(bfsInfos.get(i).getBpr());
                                    weightEntity.setBpc(bfsInfos.get(i).getBpc());
                                    weightEntity.setVfr(bfsInfos.get(i).getVfr());
                                    weightEntity.setSbw(bfsInfos.get(i).getSbw());
                                    weightEntity.setBmr(bfsInfos.get(i).getBmr());
                                    weightEntity.setPhyAge(bfsInfos.get(i).getPhyage());
                                    weightEntity.setScore(bfsInfos.get(i).getScore());
                                    weightEntity.setWeightLevel(bfsInfos.get(i).getBfL());
                                    weightEntity.setBfrLevel(bfsInfos.get(i).getBfrL());
                                    weightEntity.setSlmLevel(bfsInfos.get(i).getSlmL());
                                    weightEntity.setBmcLevel(bfsInfos.get(i).getBmcL());
                                    weightEntity.setBwrLevel(bfsInfos.get(i).getBwrL());
                                    weightEntity.setBprLevel(bfsInfos.get(i).getBprL());
                                    weightEntity.setVfrLevel(bfsInfos.get(i).getVfrL());
                                    weightEntity.setSmcLevel(bfsInfos.get(i).getSmcL());
                                    weightEntity.setBmiLevel(bfsInfos.get(i).getBmiL());
                                    weightEntity.setBmrLevel(bfsInfos.get(i).getBmrL());
                                    weightEntity.setBodyLevel(String.valueOf(bfsInfos.get(i).getBodytype()));
                                    weightEntity.setDeleteInt(bfsInfos.get(i).getIsDelete());
                                }
                                weightEntity.setUpdateTime(bfsInfos.get(i).getUpdateTime());
                                DBDaoFactory.getWeightEntityDao().insertWeight(weightEntity);
                            }

                            syncSuccess = code == 0 ? true : false;
                        }
                        task.onResult(syncSuccess);
                    }
                });
            }
        };
        getRetryTask.execute();

        // Reports state 0 after all three tasks, whatever results they reported.
        callbackState(0, null);
    }

    @Override
    void writeUserInfo(UserInfoEntity userInfoEntity) {

    }

    @Override
    void syncBleData() {
        // The blocked check runs before every stage, including the first; after stage 1 the next
        // pass reaches markSuccess.
        while (!isSyncBlocked()) {
            switch (attemptCount) {
                case 0: // 获取文件总数
                    prepareFileCount();
                    break;
                case 1: // 获取历史数据
                    syncHistoryData();
                    break;
                default:
                    markSuccess();
                    return;
            }

            attemptCount ++;
        }
    }

    @Override
    protected void syncUserInfo() {
    }

    @Override
    void syncDevice() {
        EZLog.dFile("ScaleBleSyncer doAfterSyncData");
        // Adds 1 progress point; syncBasicData only delegates here.
        callbackProgress(getExactProgress() + 1.0F);
    }


    @Override
    protected void syncBasicData() {
        syncDevice();
    }

    @Override
    void syncUserSettings() {
        EZLog.dFile("NewProtoBufBleSyncer doBeforeSyncData");
        sendTargetSettings(1, 3000);
        // Adds 5 progress points once sendTargetSettings returns.
        callbackProgress(getExactProgress() + 5.0F);
    }
}
