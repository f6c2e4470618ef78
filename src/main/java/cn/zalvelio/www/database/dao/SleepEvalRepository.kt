/*
 * Wraps the sleep-evaluation DAO for one user's records: saving, counting, paging, time-window
 * reads and a LiveData for today. Time bounds are passed as strings, and liveToday builds its own
 * as 14-digit yyyyMMddHHmmss values. getSleepLastUpdateTime goes through loadAllByUser, so it
 * reads every stored row of the user to find the newest updateTime.
 */
package cn.zalvelio.www.database.dao

import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.SleepEvalEntity
import com.cyrorio.lib.base.utils.DateUtils
import java.util.Date

class SleepEvalRepository : CallbackBase() {
    fun save(sleepEvalEntity: SleepEvalEntity) {
        DatabaseLibApplication.database.sleepEvalDao().insert(sleepEvalEntity)
    }

    fun loadAllByUser(userId: String): List<SleepEvalEntity> {
        return DatabaseLibApplication.database.sleepEvalDao().loadAllByUser(userId)
    }

    fun findSummary(userId: String): String {
        // Returns whatever string the DAO's findSummary query produces for the user.
        return DatabaseLibApplication.database.sleepEvalDao().findSummary(userId)
    }

    /**
     * The newest updateTime among the user's stored evaluations (0 with none): the paging cursor of the download.
     */
    fun getSleepLastUpdateTime(userId: String): Long {
        // Loads the full list instead of asking the DAO for a maximum, so the cost grows with the
        // user's row count; an empty list yields 0.
        return loadAllByUser(userId).maxOfOrNull { it.updateTime } ?: 0L
    }

    fun countByUser(userId: String): Long {
        return DatabaseLibApplication.database.sleepEvalDao().countByUser(userId)
    }

    fun loadPage(userId: String, offset: Int, limit: Int): List<SleepEvalEntity> {
        // offset is the number of rows to skip and limit caps the page size; both are handed to
        // the DAO unchanged.
        return DatabaseLibApplication.database.sleepEvalDao()
            .loadPage(userId, offset, limit)
    }

    fun loadBetween(userId: String, startTime: String, endTime: String): List<SleepEvalEntity> {
        return DatabaseLibApplication.database.sleepEvalDao()
            .loadBetween(userId, startTime, endTime)
    }

    fun liveToday(userId: String): LiveData<SleepEvalEntity> {
        // Uses today's date from the device clock. Appending 000000 and 235959 turns day D into
        // the window D000000 to D235959, which covers the whole day to the second.
        val end = DateUtils.getFormater("yyyyMMdd").format(Date())
        return DatabaseLibApplication.database.sleepEvalDao()
            .liveBetween(userId, "${end}000000", "${end}235959")
    }

    fun loadRecent(userId: String, count: Int): List<SleepEvalEntity> {
        return DatabaseLibApplication.database.sleepEvalDao()
            .loadRecent(userId, count)
    }
}
