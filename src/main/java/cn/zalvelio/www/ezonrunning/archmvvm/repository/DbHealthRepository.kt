/*
 * Reads a user's sport movements, daily heart-rate data and daily step data by passing each query
 * straight to a DAO that DBDaoFactory supplies once, when the repository is constructed.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.dao.HeartRateDayDao
import cn.zalvelio.www.database.dao.SportMovementEntityDao
import cn.zalvelio.www.database.dao.StepDayDataRepository
import cn.zalvelio.www.database.entity.HRDayDataEntity
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.StepDayDataEntity

class DbHealthRepository {
    private val stepDayDao: StepDayDataRepository = DBDaoFactory.getStepDayDataEntityDao()
    private val heartRateDayDao: HeartRateDayDao = DBDaoFactory.getHrDayDataEntityDao()
    private val sportMovementDao: SportMovementEntityDao = DBDaoFactory.getSportMovementEntityDao()

    fun getSportMovements(
        uid: String,
        startTime: Int,
        endTime: Int
    ): List<SportMovementEntity> {
        // The range bounds here are Int values, while the two day-data queries below take date
        // strings.
        return sportMovementDao.listByUserAndRange(uid, startTime, endTime)
    }

    fun getHeartRateDayData(
        startDate: String,
        endDate: String,
        uid: String
    ): List<HRDayDataEntity> {
        // Null rows from getRange are dropped, so callers get only non-null entities, possibly an
        // empty list.
        return heartRateDayDao.getRange(startDate, endDate, uid).filterNotNull()
    }

    fun getStepDayData(
        startDate: String,
        endDate: String,
        uid: String
    ): List<StepDayDataEntity> {
        return stepDayDao.loadRange(startDate, endDate, uid)
    }
}
