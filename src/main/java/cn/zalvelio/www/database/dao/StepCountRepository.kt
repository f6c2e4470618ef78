/*
 * Manages per-day step counts for a user's devices. save keeps one row per deviceTypeId,
 * deviceUUID, day, timeZone and userId by deleting that key before inserting. getLastDay and
 * loadRange read rows back per device. saveAsync stamps rows with a sync time on a cached thread
 * pool instead of the caller's thread.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.StepCount
import com.cyrorio.lib.base.common.ThreadPoolManager
import com.cyrorio.lib.base.utils.DateUtils
import java.util.Date

class StepCountRepository : CallbackBase() {
    private fun deleteByKey(count: StepCount) {
        // The four nullable key fields are forced with !!, so a StepCount missing any of them
        // throws before the delete runs.
        DatabaseLibApplication.database.stepCountDao().deleteByDevice(
            count.deviceTypeId,
            count.deviceUUID!!,
            count.day!!,
            count.timeZone!!,
            count.userId!!
        )
    }

    fun save(step: StepCount) {
        val dao = DatabaseLibApplication.database.stepCountDao()
        // The delete must come before the insert; the other order would remove the row just
        // written.
        deleteByKey(step)
        dao.insert(step)
    }

    fun exists(userId: String, watchTypeId: String, uuid: String, day: String, type: Int): Boolean {
        val count = DatabaseLibApplication.database.stepCountDao()
            .getFirstForDay(userId, watchTypeId, uuid, day, type)
        return count != null
    }

    fun getLastDay(userId: String, deviceTypeId: String, uuid: String): String {
        val lastStep = DatabaseLibApplication.database.stepCountDao()
            .getLatestForDevice(userId, deviceTypeId, uuid)
        val day = lastStep?.day
        // When the device has no rows, or its latest row has no day, the result is Date(0)
        // formatted as yyMMdd in the formatter's time zone, so callers always get a string.
        return if (day != null) day else {
            val dF = DateUtils.getFormater("yyMMdd")
            dF.format(Date(0))
        }
    }

    fun saveAsync(userId: String?, stepCounts: List<StepCount>) {
        // A null userId submits nothing, so those rows keep their previous sync time.
        userId?.let { uid ->
            ThreadPoolManager.getInstance()
                .submitCached(SaveStepCountsTask(stepCounts, uid))
        }
    }

    private class SaveStepCountsTask(
        private val stepCounts: List<StepCount>,
        private val userId: String
    ) : Runnable {
        override fun run() {
            val counts = mutableListOf<Int>()
            // Null and zero ids are dropped. If none remain, an empty id list is still passed to
            // updateSyncTime.
            counts.addAll(stepCounts
                .filter { it.id != null }
                .filter { it.id != 0 }
                .map { it.id!! }
            )
            // A single timestamp, taken when the task runs rather than when saveAsync was called,
            // is shared by every id.
            val updateTime = System.currentTimeMillis()
            DatabaseLibApplication.database.stepCountDao()
                .updateSyncTime(updateTime, userId, counts)
        }
    }

    fun loadByUser(userId: String): List<StepCount> {
        return DatabaseLibApplication.database.stepCountDao().getAllByUser(userId)
    }

    fun loadAllByUser(userId: String): List<StepCount> {
        // This reads getUnsyncedSteps, not every row of the user; loadByUser is the method that
        // calls getAllByUser.
        return DatabaseLibApplication.database.stepCountDao().getUnsyncedSteps(userId)
    }

    fun loadRange(
        userId: String,
        watchTypeId: String,
        uuid: String,
        day: String,
        endDay: String,
        limit: Int
    ): List<StepCount> {
        // day and endDay bound the range for one watch type and uuid, and limit caps how many rows
        // come back.
        return DatabaseLibApplication.database.stepCountDao().getStepsForWatchInRange(userId, watchTypeId, uuid, day, endDay, limit)
    }

    fun markSynced(userId: String, flag: Int, deviceUUID: String, syncTime: Long) {
        // Forwards flag and syncTime for the user's device straight to the DAO's updateDeviceId
        // query.
        DatabaseLibApplication.database.stepCountDao().updateDeviceId(userId, flag, deviceUUID, syncTime)
    }
}
