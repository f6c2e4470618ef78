/*
 * Gathers a user's sport figures for summary screens from the local database, through
 * DBDaoFactory's DAOs, and from the EzonHttpApi client. Day step data is passed straight through
 * as the DAO's LiveData. getSumData runs a fixed set of aggregate queries for the cached user id
 * and folds their totalValue1 and totalValue2 fields into one SumDataEntity. The training plan
 * arrives asynchronously: getCurrentTrainingPlan returns a MutableLiveData at once, and
 * TrainingPlanCallback, which shares only that object, later replaces its loading value with
 * success or error.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.StepDayDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SumDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.DeviceTrainingConverter
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager

import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.utils.EZLog

/**
 * Holds no state, so every call reads its sources afresh.
 */
class SportSummaryRepository {

    /**
     * Returns the DAO's LiveData unchanged, so observers get whatever loadLiveOnDate emits for
     * that date and uid, with no mapping here.
     */
    fun getStepDayData(startDate: String, uid: String): LiveData<StepDayDataEntity> {
        return DBDaoFactory.getStepDayDataEntityDao().loadLiveOnDate(startDate, uid)
    }

    /**
     * Issues 25 queries for one user id, each returning its result object directly, so they run
     * one after another on the calling thread. For sport indexes 03, 07, 04, 08 and 26 the same
     * arguments go to querySumData, queryAvgData and queryMaxData, whose results fill that sport's
     * total, Phone and Watch fields in that order; every other index gets a single query.
     */
    fun getSumData(): SumDataEntity {
        val userId = UserCacheManager.getInstance().userId
        // The trailing 60 and 100 or 0 reach the DAO unchanged; only indexes 03 and 07 use 100,
        // and the other four-argument queries use 0.
        val sumQuery0 =
            DBDaoFactory.getSportMovementEntityDao().querySumData(userId, SportConstants.SPORT_INDEX_03, 60, 100)
        val sumQuery1 =
            DBDaoFactory.getSportMovementEntityDao().querySumData(userId, SportConstants.SPORT_INDEX_07, 60, 100)
        val sumQuery2 =
            DBDaoFactory.getSportMovementEntityDao().querySumData(userId, SportConstants.SPORT_INDEX_04, 60, 0)

        val sumQuery3 =
            DBDaoFactory.getSportMovementEntityDao().queryAvgData(userId, SportConstants.SPORT_INDEX_03, 60, 100)
        val sumQuery4 =
            DBDaoFactory.getSportMovementEntityDao().queryAvgData(userId, SportConstants.SPORT_INDEX_07, 60, 100)
        val sumQuery5 =
            DBDaoFactory.getSportMovementEntityDao().queryAvgData(userId, SportConstants.SPORT_INDEX_04, 60, 0)

        val sumQuery6 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_03, 60, 100)
        val sumQuery7 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_07, 60, 100)
        val sumQuery8 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_04, 60, 0)

        val sumQuery9 =
            DBDaoFactory.getSportMovementEntityDao().querySumData(userId, SportConstants.SPORT_INDEX_09, 60, 0)
        val sumQuery10 =
            DBDaoFactory.getSportMovementEntityDao().querySumData(userId, SportConstants.SPORT_INDEX_08, 60, 0)
        val sumQuery11 =
            DBDaoFactory.getSportMovementEntityDao().queryAvgData(userId, SportConstants.SPORT_INDEX_08, 60, 0)
        val sumQuery12 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_08, 60, 0)

        // Indexes 10, 11, 18, 21, 22, 23 and 25 are read only through queryMaxData, and that one
        // result supplies both the sport's own duration field and its share of allDuration.
        val sumQuery13 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_10, 60, 0)
        val sumQuery14 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_11, 60, 0)
        val sumQuery15 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_18, 60, 0)
        val sumQuery16 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_21, 60, 0)
        val sumQuery17 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_22, 60, 0)
        val sumQuery18 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_23, 60, 0)
        val sumQuery19 =
            DBDaoFactory.getSportMovementEntityDao().queryMaxData(userId, SportConstants.SPORT_INDEX_25, 60, 0)
        val sumQuery20 =
            DBDaoFactory.getSportMovementEntityDao().querySumData(userId, SportConstants.SPORT_INDEX_27, 60, 0)
        val sumQuery21 =
            DBDaoFactory.getSportMovementEntityDao().querySumData(userId, SportConstants.SPORT_INDEX_28, 60, 0)

        //跳绳统计
        val sumQuery22 = DBDaoFactory.getSportMovementEntityDao().querySumData(
                userId,
                SportConstants.SPORT_INDEX_26,
                0,
                0,
                arrayOf(1, 0).toList()
        )

        // The rope queries differ from those above: they pass 0 and 0 plus a fifth argument, the
        // list [1, 0].
        val sumQuery23 = DBDaoFactory.getSportMovementEntityDao().queryAvgData(
                userId,
                SportConstants.SPORT_INDEX_26,
                0,
                0,
                arrayOf(1, 0).toList()
        )

        val sumQuery24 = DBDaoFactory.getSportMovementEntityDao().queryMaxData(
                userId,
                SportConstants.SPORT_INDEX_26,
                0,
                0,
                arrayOf(1, 0).toList()
        )

        // Runs before the non-null checks in the return, so the three rope results are logged even
        // when one of them then throws.
        EZLog.d("getSumQueryData ropeJumpAllData :" + sumQuery22 + "  , ropeJumpPhoneData :" + sumQuery23 + "  , ropeJumpWatchData :" + sumQuery24)
        // Every partial result is asserted non-null with !!, so a single null aggregate throws
        // instead of counting as zero. The DAO's querySumData/queryAvgData/queryMaxData read all
        // devices / the phone (deviceTypeId 0) / the watches; totalValue1 is the metres (the count
        // for the rope), totalValue2 the duration. allDuration adds the duration of every
        // all-device query and of the watch-only ones.
        return SumDataEntity(
            allDuration = (sumQuery0.totalValue2!! + sumQuery1.totalValue2!! + sumQuery2.totalValue2!!
                    + sumQuery10.totalValue2!! + sumQuery13.totalValue2!! + sumQuery14.totalValue2!! + sumQuery15.totalValue2!!
                    + sumQuery22.totalValue2!!
                    + sumQuery9.totalValue2!!
                    + sumQuery16.totalValue2!! + sumQuery17.totalValue2!! + sumQuery18.totalValue2!!
                    + sumQuery19.totalValue2!!
                    + sumQuery20.totalValue2!!
                    + sumQuery21.totalValue2!!),

            outdoorDistance = sumQuery0.totalValue1!!,
            outdoorPhoneDistance = sumQuery3.totalValue1!!,
            outdoorWatchDistance = sumQuery6.totalValue1!!,

            rideDistance = sumQuery1.totalValue1!!,
            ridePhoneDistance = sumQuery4.totalValue1!!,
            rideWatchDistance = sumQuery7.totalValue1!!,

            indoorDuration = sumQuery2.totalValue2!!,
            indoorPhoneDuration = sumQuery5.totalValue2!!,
            indoorWatchDuration = sumQuery8.totalValue2!!,

            walkDuration = sumQuery10.totalValue2!!,
            walkDistance = sumQuery10.totalValue1!!,
            walkPhoneDistance = sumQuery11.totalValue1!!,
            walkWatchDistance = sumQuery12.totalValue1!!,

            tubuWalkDuration = sumQuery9.totalValue2!!,
            climbDuration = sumQuery13.totalValue2!!,
            swimDuration = sumQuery14.totalValue2!!,
            badmintonDuration = sumQuery15.totalValue2!!,
            ellipticalDuration = sumQuery16.totalValue2!!,
            spinningDuration = sumQuery17.totalValue2!!,
            yogaDuration = sumQuery18.totalValue2!!,
            strengthDuration = sumQuery19.totalValue2!!,
            aerobicExerciseDuration = sumQuery20.totalValue2!!,
            treadmillDuration = sumQuery21.totalValue2!!,

            ropeJumpCount = sumQuery22.totalValue1!!,
            ropeJumpPhoneCount = sumQuery23.totalValue1!!,
            ropeJumpWatchCount = sumQuery24.totalValue1!!
        )
    }

    /**
     * 获取当前的训练方案
     */
    fun getCurrentTrainingPlan(context: Context): LiveData<Resource<Trainingplan.UserTrainingPlanCurrentResponse>> {
        // A new LiveData per call means each request's values reach only observers of the object
        // this call returns.
        val liveData = MutableLiveData<Resource<Trainingplan.UserTrainingPlanCurrentResponse>>()
        // Loading is set before the request, so the first value an observer sees is not a result.
        liveData.value = Resource.loading()
        // The callback writes with setValue, which LiveData allows only on the main thread, so
        // both this method and onResult must run there.
        EzonHttpApi.getCurrentTrainingPlan(context, TrainingPlanCallback(liveData))
        return liveData
    }

    /**
     * Nested rather than inner, so it keeps no reference to the repository, only to the LiveData
     * it updates.
     */
    private class TrainingPlanCallback(private val liveData: MutableLiveData<Resource<Trainingplan.UserTrainingPlanCurrentResponse>>) :
        ResultCallback<Trainingplan.UserTrainingPlanCurrentResponse> {
        override fun onResult(
            code: Int,
            msg: String?,
            response: Trainingplan.UserTrainingPlanCurrentResponse?
        ) {
            // Code 0 is the only success path, and it is reported as Resource.success carrying the
            // fetched plan. The response is
            // asserted non-null here, so a zero code with no body throws.
            if (code == 0) {
                // Setup runs before success is published, so observers reacting to success see it
                // already done.
                DeviceTrainingConverter.setupTrainingPlan(response!!)
                liveData.value = Resource.success(response)
            } else {
                // Any non-zero code yields an error with the server message and the response as
                // received, possibly null; a null msg throws instead, leaving observers on
                // loading.
                liveData.value = Resource.error(msg!!, response)
            }
        }
    }
}
