/*
 * Keeps one daily step summary per uid and date. save deletes any row for the entity's uid and
 * date before inserting, and saveAll repeats that for each entity. Reads come back as a plain
 * list, a date-keyed map, or LiveData for a single day or a date range.
 */
package cn.zalvelio.www.database.dao

import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.StepDayDataEntity
import java.util.HashMap

class StepDayDataRepository {
    private fun deleteByUidAndDate(entity: StepDayDataEntity) {
        // uid and date are forced with !!, so an entity missing either throws and nothing is
        // inserted.
        DatabaseLibApplication.database.stepDayDataDao()
            .deleteByDateAndUid(entity.uid!!, entity.date!!)
    }

    private fun saveOne(entity: StepDayDataEntity) {
        DatabaseLibApplication.database.stepDayDataDao().insert(entity)
    }

    fun save(stepEntity: StepDayDataEntity) {
        deleteByUidAndDate(stepEntity)
        saveOne(stepEntity)
    }

    fun saveAll(stepEntities: List<StepDayDataEntity>) {
        // Empty input returns early. Each entity is deleted and inserted on its own, with no
        // transaction wrapping the batch in this code.
        if (stepEntities.isEmpty()) return

        stepEntities.forEach { save(it) }
    }

    fun loadMapByDate(date: String, uid: String): Map<String, StepDayDataEntity> {
        val stepEntities =
            DatabaseLibApplication.database.stepDayDataDao().findTopByDate(date, uid)
        val stepEntityMap = HashMap<String, StepDayDataEntity>()
        // Rows without a date are skipped. When several rows share a date, the one that comes last
        // in the query's order replaces the earlier ones in the map.
        val filterList = stepEntities.filter { it.date != null }
        filterList.forEach {
            stepEntityMap[it.date!!] = it
        }
        return stepEntityMap
    }

    fun loadLiveOnDate(startDate: String, uid: String): LiveData<StepDayDataEntity> {
        return DatabaseLibApplication.database.stepDayDataDao()
            .findLiveByDate(startDate, uid)
    }

    fun countByUid(uid: String): Long {
        // Returns the DAO's findLatestUpdateTime value for the uid, which is a time value rather
        // than a row count.
        return DatabaseLibApplication.database.stepDayDataDao()
            .findLatestUpdateTime(uid)
    }

    fun loadLiveRange(
        startDate: String,
        endDate: String,
        uid: String
    ): LiveData<List<StepDayDataEntity>> {
        return DatabaseLibApplication.database.stepDayDataDao()
            .findLiveByDateRange(startDate, endDate, uid)
    }

    fun loadRange(startDate: String, endDate: String, uid: String): List<StepDayDataEntity> {
        return DatabaseLibApplication.database.stepDayDataDao()
            .findByDateRange(startDate, endDate, uid)
    }
}
