/*
 * Assembles a protobuf MetaAppRun builder for one recorded workout from local database rows that
 * share its flow id. buildMetaAppRun reads the first sport data row, calls range deletes on the
 * sample tables, then reloads locations, heart rates, pauses, steps, errors and laps. It maps them
 * onto the builder through branches keyed by sport type. Static helpers turn null wrapper values
 * into zero, and two pause filters prune the pause list in place before it is added. The builder
 * is returned unbuilt, or null when the record, its flow id or its sport data is missing.
 */
package cn.zalvelio.www.http.task;

import android.text.TextUtils;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportErrorEntity;
import cn.zalvelio.www.database.entity.SportGroupConvert;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity;
import cn.zalvelio.www.database.entity.query.GoMoreDataEntity;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.google.gson.Gson;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.List;

//构建MetaData所需要的各项类
public class MetaDataBuilder {
    /**
     * Each unbox helper maps a null wrapper to zero so that missing database columns become 0 in
     * the message instead of throwing NullPointerException.
     */
    private static double unboxDouble(Double d) {
        return d != null ? d.doubleValue() : 0f;
    }

    private static float unboxFloat(Float f) {
        return f != null ? f.floatValue() : 0;
    }

    private static long unboxLong(Long i) {
        return i != null ? i.longValue() : 0;
    }

    private static int unboxInteger(Integer i) {
        return i != null ? i.intValue() : 0;
    }

    /**
     * Removes pauses that overlap another pause, and the longer one of each overlapping pair is
     * the one dropped. For example, [100,200] and [150,400] overlap, their lengths are 100 and
     * 250, and [150,400] is removed. Each ordered pair is visited both ways, so a pause that fully
     * contains another is still caught when the roles swap.
     */
    private void removeOverlappingPauses(List<SportPauseTimeEntity> list) {
        // Removal is deferred to this list so the indices in the nested loops stay valid while
        // pairs are compared.
        List<SportPauseTimeEntity> pauseList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SportPauseTimeEntity sportPauseTimeEntity = list.get(i);
            for (int j = 0; j < list.size(); j++) {
                if (i != j) {
                    SportPauseTimeEntity sportPauseTimeEntity1 = list.get(j);
                    long mPauseStartTime1 = unboxLong(sportPauseTimeEntity.getPauseStartTime());
                    long mPauseEndTime1 = unboxLong(sportPauseTimeEntity.getPauseEndTime());
                    long mPauseStartTime2 = unboxLong(sportPauseTimeEntity1.getPauseStartTime());
                    long mPauseEndTime2 = unboxLong(sportPauseTimeEntity1.getPauseEndTime());
                    // Intervals that touch at an endpoint count as overlapping, because only a
                    // strict gap takes this empty branch.
                    if (mPauseEndTime1 < mPauseStartTime2 || mPauseEndTime2 < mPauseStartTime1) {
                        //没有交集
                    } else if ((mPauseStartTime2 >= mPauseStartTime1 && mPauseStartTime2 <= mPauseEndTime1) // 交集
                            || (mPauseEndTime2 >= mPauseStartTime1 && mPauseEndTime2 <= mPauseEndTime1)) { // 交集
                        // If the lengths are equal, the pause at index j is marked. When two
                        // identical pauses are both visited, both get marked, which is why
                        // duplicates are pruned before this pass.
                        if (mPauseEndTime1 - mPauseStartTime1 > mPauseEndTime2 - mPauseStartTime2) {
                            pauseList.add(sportPauseTimeEntity);
                        } else {
                            pauseList.add(sportPauseTimeEntity1);
                        }
                    }
                }
            }
        }
        // removeAll drops every element equal to a marked one, so a pause marked more than once is
        // still removed just once.
        list.removeAll(pauseList);
    }

    //去掉重复的暂停
    private void removeDuplicatePauses(List<SportPauseTimeEntity> list) {
        // Keeps the first pause seen for each start time and each end time. A later pause that
        // shares either the start or the end with a kept pause is removed. Null times unbox to 0,
        // so two pauses with a missing start count as duplicates of each other.
        List<SportPauseTimeEntity> pauseList = new ArrayList<>();
        List<SportPauseTimeEntity> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SportPauseTimeEntity sportPauseTimeEntity = list.get(i);
            boolean isDuplicate = false;
            for (int j = 0; j < tempList.size(); j++) {
                SportPauseTimeEntity sportPauseTimeEntity1 = tempList.get(j);
                // The match is on start OR end, not both. For example, [100,200] followed by
                // [100,250] drops [100,250].
                if (unboxLong(sportPauseTimeEntity1.getPauseStartTime()) == unboxLong(sportPauseTimeEntity.getPauseStartTime())
                        || unboxLong(sportPauseTimeEntity1.getPauseEndTime()) == unboxLong(sportPauseTimeEntity.getPauseEndTime())) {
                    isDuplicate = true;
                    pauseList.add(sportPauseTimeEntity);
                    break;
                }
            }
            // Only kept pauses are compared against, so a removed pause never causes a later one
            // to be removed.
            if (!isDuplicate) {
                tempList.add(sportPauseTimeEntity);
            }
        }
        tempList.clear();
        list.removeAll(pauseList);
    }

    /**
     * 构建运动元数据
     */
    public Movement.MetaAppRun.Builder buildMetaAppRun(SportMovementEntity recordEntity) {
        // Returns null when there is no record, no flow id, or no sport data row for that flow id.
        // Callers must check for null before building.
        if (recordEntity == null || recordEntity.getFlowId() == null) {
            return null;
        }
        String flow_id = recordEntity.getFlowId();
        List<SportDataEntity> sportDataEntities = DBDaoFactory.getSportDataEntityDao().loadByFlowId(flow_id);
        // Only the first row is used, so any other rows with the same flow id are ignored.
        if (sportDataEntities.size() == 0) {
            return null;
        }
        SportDataEntity sportDataEntity = sportDataEntities.get(0);
        // These uptime values bound the session. They are passed to the range deletes and used as
        // the lower bound when filtering samples below.
        long startTime = unboxLong(sportDataEntity.getStartSportStartupTime());
        long endTime = unboxLong(sportDataEntity.getEndSportStartupTime());

        // The range deletes run before the loads on the next lines, so the lists read afterwards
        // see the tables as they are after these calls.
        DBDaoFactory.getLocationEntityDao().deleteByTimeRange(flow_id, startTime, endTime);
        DBDaoFactory.getHeartRateEntityDao().deleteHeartRatesBetween(flow_id, startTime, endTime);
        DBDaoFactory.getSportPauseTimeEntityDao().deleteRange(flow_id, startTime, endTime);
        DBDaoFactory.getSportStepEntityDao().deleteRange(flow_id, startTime, endTime);

        DBDaoFactory.getSportErrorDao().deleteRange(flow_id, startTime, endTime);

        List<LocationEntity> locationEntities = DBDaoFactory.getLocationEntityDao().getLocations(flow_id);
        List<HeartRateEntity> heartRateEntities = DBDaoFactory.getHeartRateEntityDao().getHeartRates(flow_id);
        List<SportPauseTimeEntity> pauseTimeEntities = DBDaoFactory.getSportPauseTimeEntityDao().loadByFlowId(flow_id);
        List<SportStepEntity> sportStepEntityList = DBDaoFactory.getSportStepEntityDao().loadMerged(flow_id);

        List<SportErrorEntity> sportErrorEntityList = DBDaoFactory.getSportErrorDao().loadByFlowId(flow_id);

        // A null sport type stays 0 and falls through to the default branches everywhere below.
        int sport_type = 0;
        if (recordEntity.getSportType() != null) {
            sport_type = recordEntity.getSportType();
        }
        List<GPSLapInfoEntity> gpsLapInfoEntityList = DBDaoFactory.getGpsLapInfoDao().getGpsLaps(flow_id);
        // Training effect values are clamped to at least 0. Slow and fast speed, flat type and the
        // ext data fields are passed without unboxing, so those getters must not return null.
        Movement.MetaAppRun.Builder metaAppRunBuilder = Movement.MetaAppRun.newBuilder()
                .setStartTimestamp(unboxLong(sportDataEntity.getStartSportTime()))
                .setTimezoneMinute(unboxInteger(sportDataEntity.getTimeZone()))
                .setStartSysUptime(startTime)
                .setEndSysUptime(endTime)
                .setDuration(unboxInteger(recordEntity.getDuration()))
                .setKcal(unboxInteger(recordEntity.getTotalKcals()))
                .setOs(Movement.MetaOS.Android)
                .setAerobicTe(Math.max(0, unboxFloat(sportDataEntity.getAerobicTraining())))//训练效果最小为0
                .setAnaerobicTe(Math.max(0, unboxFloat(sportDataEntity.getAnaerobicTraining())))
                .setTypeValue(sport_type)
                .setAvgPace(unboxInteger(recordEntity.getAvgPace()))
                .setSlowPace(unboxInteger(sportDataEntity.getMinPace()))
                .setFastPace(unboxInteger(sportDataEntity.getMaxPace()))
                .setSlowSpeed((sportDataEntity.getMinSpeed()))
                .setFastSpeed((sportDataEntity.getMaxSpeed()))
                .setFlatTypeValue(recordEntity.getDataMetricType())
                .setAvgSpeed((int) unboxFloat(recordEntity.getAvgSpeed()));
        // 29: 跳绳
        if (sport_type == 29) {
            // For rope skipping (type 29), distance is forced to 0. Total steps carry the jump
            // count, ext data 1 carries the maximum consecutive jumps, and ext data 2 carries the
            // suspend count.
            metaAppRunBuilder.setDistance(0)
                    .setRopeSkippingTotalCnt(unboxInteger(recordEntity.getTotalSteps()))
                    .setConsecutiveJumpsMaxCnt(sportDataEntity.getExtData1())
                    .setSuspendCnt(sportDataEntity.getExtData2());
            // Ext data 3 selects the training model sent: 1 gives 9, 2 gives 10, and any other
            // value gives 0.
            if (sportDataEntity.getExtData3() == 1){
                metaAppRunBuilder.setTrainingModelValue(9);
            }else if (sportDataEntity.getExtData3() == 2){
                metaAppRunBuilder.setTrainingModelValue(10);
            }else{
                metaAppRunBuilder.setTrainingModelValue(0);
            }
        } else {
            // Other types send the line distance truncated to an int, and a negative training
            // model is sent as 0.
            metaAppRunBuilder.setDistance((int) unboxFloat(sportDataEntity.getSportLineDistance()))
                    .setTrainingModelValue(Math.max(sportDataEntity.getTrainingModel(), 0));
        }

        EZLog.d("MetaDataBuilder getMetaAppRunBuilder  metaAppRunBuilder:" + metaAppRunBuilder);

        // The meaning of the ext data fields depends on the sport type. For types 3, 6 and 7 they
        // hold rise and descent. For 4, 5 and 17 they hold distance per stroke, with SWOLF and
        // reps added only for 4 and 17. For 24 they hold reps and sets. For type 2 they are read
        // only when the training model is 11.
        if (sport_type == 3 || sport_type == 6
                || sport_type == 7) {
            // 累计爬升/下降
            metaAppRunBuilder.setCumulateRising(sportDataEntity.getExtData1());
            metaAppRunBuilder.setCumulateDescend(sportDataEntity.getExtData2());

        } else if (sport_type == 5 || sport_type == 4
                || sport_type == 17) {
            //划水距离
            metaAppRunBuilder.setDps(sportDataEntity.getExtData1());
            // 平均SWOLF、次数
            if (sport_type == 4 || sport_type == 17) {
                metaAppRunBuilder.setAvgSwolf(sportDataEntity.getExtData2())
                        .setRepsNumber(sportDataEntity.getExtData3());
            }


        } else if (sport_type == 24) {
            metaAppRunBuilder.setRepsNumber(sportDataEntity.getExtData1()).setSetsNumber(sportDataEntity.getExtData2());
        } else if (sport_type == 2) {
            if (sportDataEntity.getTrainingModel() == 11) {
                metaAppRunBuilder.setTotalPower(sportDataEntity.getExtData1());
                metaAppRunBuilder.setCumulateRising(sportDataEntity.getExtData2());
                metaAppRunBuilder.setCumulateDescend(sportDataEntity.getExtData3());
            }
        }
        // A sport group JSON that fails to parse is only logged, so the run is still built, just
        // without compound movement data.
        if (!TextUtils.isEmpty(sportDataEntity.getSportGroup())) {
            try {
                SportGroupConvert sportGroupBean = new Gson().fromJson(sportDataEntity.getSportGroup(), SportGroupConvert.class);
                metaAppRunBuilder.setUploadCompoundMovement(Movement.UploadCompoundMovement.newBuilder()
                        .setFlowId(sportGroupBean.getFlow_id())
                        .setFlowIndex(sportGroupBean.getFlow_index())
                        .setCompoundMovementTypeValue(sportGroupBean.getSport_group_type())
                        .setTotalDuration(sportGroupBean.getTotal_duration())
                        .setTotalMetres(sportGroupBean.getTotal_metres())
                        .setAvgSpeed(sportGroupBean.getAvg_speed())
                        .setAvgHr(sportGroupBean.getAvg_hr())
                        .setTotalKcals(sportGroupBean.getTotal_kcals())
                        .addAllCovertTimeList(sportGroupBean.getCovert_time_list())
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Device type and UUID are sent together or not at all. Both must be present.
        if (recordEntity.getDeviceTypeId() != null && !TextUtils.isEmpty(recordEntity.getDeviceUUID())) {
            metaAppRunBuilder
                    .setDeviceTypeId(recordEntity.getDeviceTypeId())
                    .setUuid(recordEntity.getDeviceUUID());
        }
        //跳绳的分段单独处理
        if (sport_type == 29) {
            // For rope skipping, laps become consecutive-jump laps, and a lap is kept only if it
            // has steps or duration above 0.
            List<Movement.MetaConsecutiveJumpsLap> signList = new ArrayList<>();
            for (GPSLapInfoEntity gpsLapInfoEntity : gpsLapInfoEntityList) {
                int duration = unboxInteger(gpsLapInfoEntity.getDuration());
                int sign_step = unboxInteger(gpsLapInfoEntity.getSteps());
                if (sign_step > 0 || duration > 0) {
                    signList.add(Movement.MetaConsecutiveJumpsLap.newBuilder()
                            .setDuration(duration)
                            .setConsecutiveJumpNumber(sign_step)
                            .build());
                }
            }
            if (!signList.isEmpty()) {
                metaAppRunBuilder.addAllCjLap(signList);
            }
        } else {
            // Every lap is sent for other types, even an empty one.
            List<Movement.MetaLap> signList = new ArrayList<>();
            for (GPSLapInfoEntity gpsLapInfoEntity : gpsLapInfoEntityList) {

                Movement.MetaLap.Builder signListBuilder = Movement.MetaLap.newBuilder()
                        .setActualDuration((int) unboxLong(gpsLapInfoEntity.getActual_duration()))
                        .setAltitude(unboxInteger(gpsLapInfoEntity.getAltitude()))
                        .setCadence(unboxInteger(gpsLapInfoEntity.getAvg_step_freq()))
                        .setHr(unboxInteger(gpsLapInfoEntity.getAvg_hr()))
                        .setKcals((int) unboxFloat(gpsLapInfoEntity.getKcal()))
                        .setLatitude(unboxDouble(gpsLapInfoEntity.getLatitude()))
                        .setLongitude(unboxDouble(gpsLapInfoEntity.getLongtitude()))
                        .setMetres(unboxInteger(gpsLapInfoEntity.getMetres()))
                        .setSteps(unboxInteger(gpsLapInfoEntity.getSteps()))
                        .setPace((int) unboxLong(gpsLapInfoEntity.getAvg_pace()))
                        .setDuration(unboxInteger(gpsLapInfoEntity.getDuration()))
                        .setLapGroup(unboxInteger(gpsLapInfoEntity.getLoop()));
                // Maps the auto flag to a lap sign type: null gives auto, 2 gives silent, 3 gives
                // interval, 0 gives manual, and any other value gives auto.
                if (gpsLapInfoEntity.getAuto() == null) {
                    Movement.LapSignType sign_auto = Movement.LapSignType.Sign_auto;
                    signListBuilder.setSignType(sign_auto);
                } else {
                    if (gpsLapInfoEntity.getAuto() == 2) {
                        Movement.LapSignType slient = Movement.LapSignType.Sign_slient;
                        signListBuilder.setSignType(slient);
                    } else if (gpsLapInfoEntity.getAuto() == 3) {
                        Movement.LapSignType interval = Movement.LapSignType.Sign_Interval;
                        signListBuilder.setSignType(interval);
                    } else if (gpsLapInfoEntity.getAuto() == 0) {
                        Movement.LapSignType sign_manual = Movement.LapSignType.Sign_manual;
                        signListBuilder.setSignType(sign_manual);
                    } else {
                        Movement.LapSignType sign_auto = Movement.LapSignType.Sign_auto;
                        signListBuilder.setSignType(sign_auto);
                    }
                }


                signList.add(signListBuilder.build());
            }
            metaAppRunBuilder.addAllSignList(signList);
        }

        // With training model 11, the location fields below are filled differently: speed goes to
        // stopwatch speed, bearing to power value, and current pace to temperature.
        boolean countDown = sportDataEntity.getTrainingModel() == 11;

        //位置
        for (int i = 0, len = locationEntities.size(); i < len; i++) {
            LocationEntity locationEntity = locationEntities.get(i);
            // Samples taken before the session start uptime are skipped, and a null time counts as
            // 0. The same filter is applied to heart rates and steps.
            if (unboxLong(locationEntity.getTime()) >= startTime) {
                Movement.MetaAppLocation.Builder metaAppLocationBuilder = Movement.MetaAppLocation.newBuilder()
                        .setLatitude(unboxDouble(locationEntity.getLat()))
                        .setLongitude(unboxDouble(locationEntity.getLng()))
                        .setAltitude(unboxFloat(locationEntity.getAltitude()))
                        .setHAccuracy(unboxInteger(locationEntity.getAccuracy()))
                        .setSysUptime(unboxLong(locationEntity.getTime()));

                float speed = unboxFloat(locationEntity.getSpeed());


                if (countDown) {
                    metaAppLocationBuilder
                            .setStopWatchSpeed(speed)
                            .setPowerValue(unboxInteger(locationEntity.getBearing()))
                            .setTemperature(unboxFloat(locationEntity.getCurrentPace()));
                } else {
                    metaAppLocationBuilder.
                            setSpeed(speed)
                            .setCourse(unboxInteger(locationEntity.getBearing()));
                }
                metaAppRunBuilder.addLocList(metaAppLocationBuilder);
            }
        }

        // Every error row for the flow id is sent, with no time filter.
        for (int z = 0, len = sportErrorEntityList.size(); z < len; z++) {
            SportErrorEntity errorEntity = sportErrorEntityList.get(z);
            metaAppRunBuilder.addErrorList(Movement.MetaAppError.newBuilder()
                    .setStartSysErrtime(unboxLong(errorEntity.getErrorStartTime()))
                    .setEndSysErrtime(unboxLong(errorEntity.getErrorEndTime())));
        }
        // The maximum starts from the record's stored value and can only rise as samples are read,
        // so a stored max above every sample is kept.
        int maxHeartRate = unboxInteger(recordEntity.getMaxHeartRate());
        int avgHeartRate = 0;

        EZLog.d("MetaDataBuilder  heartRateEntity  flowId: " + flow_id + ", hrSize :" + heartRateEntities.size());
        //心率
        int sumHeartRate = 0;
        int countHeartRate = 0;
        for (int k = 0, len = heartRateEntities.size(); k < len; k++) {
            HeartRateEntity heartRateEntity = heartRateEntities.get(k);
            EZLog.d("MetaDataBuilder  heartRateEntity : " + heartRateEntity);
            // Zero or null heart rate values are skipped, so they neither appear in the list nor
            // lower the computed average.
            if (unboxLong(heartRateEntity.getTime()) >= startTime && unboxInteger(heartRateEntity.getValue()) != 0) {
                sumHeartRate = sumHeartRate + unboxInteger(heartRateEntity.getValue());
                countHeartRate++;
                maxHeartRate = Math.max(heartRateEntity.getValue(), maxHeartRate);
                metaAppRunBuilder.addHeartRateList(Movement.MetaAppHeartRate.newBuilder()
                        .setHeartRate(heartRateEntity.getValue())
                        .setSysUptime(heartRateEntity.getTime()));
            }
        }

        // A stored average wins. Otherwise the mean of the kept samples is used, with integer
        // division: 120, 130 and 141 sum to 391, and 391/3 gives 130. With no samples the average
        // stays 0.
        if (recordEntity.getAvgHeartRate() != null) {
            avgHeartRate = recordEntity.getAvgHeartRate();
        } else {
            if (countHeartRate > 0) {
                avgHeartRate = sumHeartRate / countHeartRate;
            }
        }

        metaAppRunBuilder.setMaxHeartRate(maxHeartRate);
        metaAppRunBuilder.setAvgHeartRate(avgHeartRate);
        EZLog.d("MetaDataBuilder  sportStepEntity  flowId: " + flow_id + ", sportStepSize:" + sportStepEntityList.size());
        //步频
        for (int k = 0, len = sportStepEntityList.size(); k < len; k++) {
            SportStepEntity sportStepEntity = sportStepEntityList.get(k);
            EZLog.d("MetaDataBuilder  heartRateEntity : " + sportStepEntity);
            if (unboxLong(sportStepEntity.getTime()) >= startTime && unboxInteger(sportStepEntity.getSteps()) > 0) {
                // For cycling (type 2), step samples are sent as bicycle cadence. Other types send
                // them as step samples, and only samples with more than 0 steps are sent.
                if (sport_type == 2) {
                    metaAppRunBuilder.addBicycleCadenceList(Movement.MetaAppBicycleCadence.newBuilder()
                            .setBicycleCadence(sportStepEntity.getSteps())
                            .setSysUptime(sportStepEntity.getTime()));
                } else {
                    metaAppRunBuilder.addStepList(Movement.MetaAppStep.newBuilder()
                            .setSteps(unboxInteger(sportStepEntity.getSteps()))
                            .setSysUptime(sportStepEntity.getTime()));
                }
            }
        }

        int recordEntity_total_steps = unboxInteger(recordEntity.getTotalSteps());

        // For types 4, 5 and 17, the total step count is sent as the total stroke number.
        if (sport_type == 5 || sport_type == 4
                || sport_type == 17) {
            metaAppRunBuilder.setTotalStrokeNumber(recordEntity_total_steps);
        } else {
            metaAppRunBuilder.setTotalSteps(recordEntity_total_steps);
        }
        if (sport_type == 2) {
            // Duration is in the unit that is divided by 60 to get minutes, and a zero duration
            // leaves the cadence at 0 so there is no division by zero.
            float min = (float) unboxInteger(recordEntity.getDuration()) / 60f;
            float rate = 0f;
            if (min != 0) {
                // Metres are divided by a random divisor between 4 and 6 and then by minutes. For
                // example, 15000 metres over 30 minutes gives a cadence between about 83 and 125,
                // so repeated calls can send different values.
                rate = (float) (unboxInteger(recordEntity.getTotalMetres()) / (4.00 + Math.random() * 2) / min);
            }
            metaAppRunBuilder.setAvgBicycleCadence((int) rate);
        } else if (sport_type == 5 || sport_type == 4
                || sport_type == 17) {
            metaAppRunBuilder.setAvgStrokeRate(unboxInteger(recordEntity.getAvgSteps()));
        } else {
            metaAppRunBuilder.setAvgSteps(unboxInteger(recordEntity.getAvgSteps()));
        }


        //手表版本号
        if (!TextUtils.isEmpty(recordEntity.getWatchVer())) {
            metaAppRunBuilder.setWatchVer(recordEntity.getWatchVer());
        }

        //删除重复的暂停
        removeDuplicatePauses(pauseTimeEntities);
        // Duplicates go first. Two identical pauses would otherwise both be marked by the overlap
        // pass and both lost, while this order keeps one of them.
        removeOverlappingPauses(pauseTimeEntities);

        //暂停
        for (int k = 0, len = pauseTimeEntities.size(); k < len; k++) {
            SportPauseTimeEntity sportPauseTimeEntity = pauseTimeEntities.get(k);
            Movement.MetaAppSupend.Builder pauseBuilder = Movement.MetaAppSupend.newBuilder()
                    .setStartSysUptime(unboxLong(sportPauseTimeEntity.getPauseStartTime()))
                    .setEndSysUptime(unboxLong(sportPauseTimeEntity.getPauseEndTime()));
            metaAppRunBuilder.addSupendList(pauseBuilder);
            EZLog.d("MetaDataBuilder getMetaAppRunBuilder  pauseBuilder:" + pauseBuilder);
        }


        //Gomore
        GoMoreDataEntity goMoreDataEntity = DBDaoFactory.getGoMoreDataEntity().getGoMoreData(flow_id);
        // GoMore data is attached only when the cached user has a GoMore id above 0 and a GoMore
        // row exists for this flow id.
        if (UserCacheManager.getInstance().getUserInfo().getGomoreUserId() > 0 && goMoreDataEntity != null) {
            metaAppRunBuilder.setGomoreData(Movement.GoMoreDataByApp.newBuilder()
                    .setStamina(unboxDouble(goMoreDataEntity.getStamina()))
                    .setAerobic(unboxDouble(goMoreDataEntity.getAerobic()))
                    .setAnaerobic(unboxDouble(goMoreDataEntity.getAnaerobic()))
                    .setKcal(unboxDouble(goMoreDataEntity.getKcal()))
                    .setDistanceKm(unboxDouble(goMoreDataEntity.getDistanceKm()))
                    .setStaminaRecoverySeconds(unboxInteger(goMoreDataEntity.getStaminaRecoverySeconds()))
                    .setTeStamina(unboxFloat(goMoreDataEntity.getTeStamina()))
                    .setTeAnaerobic(unboxFloat(goMoreDataEntity.getTeAnaerobic()))
                    .setTeAerobic(unboxFloat(goMoreDataEntity.getTeAerobic()))
                    .setVersion(goMoreDataEntity.getVersion())
                    .build());
        }
        // The builder is returned unbuilt so the caller can still change it before calling build.
        return metaAppRunBuilder;
    }
}
