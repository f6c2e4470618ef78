/*
 * Stores per-day BPM count rows by user and device. saveBpm keeps one row per device type, device,
 * day, time zone and user by deleting before inserting. markBpmCountsSynced stamps uploaded rows
 * on a background thread.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.BPMCount
import com.cyrorio.lib.base.common.ThreadPoolManager
import com.cyrorio.lib.base.utils.DateUtils
import java.util.Date

class BpmDao : CallbackBase() {
    fun saveBpm(bpm: BPMCount) {
        // A null deviceUUID, day, timeZone or userId throws here, before anything is deleted;
        // deviceTypeId is turned into text for this query.
        DatabaseLibApplication.database.bpmCountDao().deleteByDayZone("" + bpm.deviceTypeId, bpm.deviceUUID!!, bpm.day!!, bpm.timeZone!!, bpm.userId!!)
        DatabaseLibApplication.database.bpmCountDao().insert(bpm)
    }

    fun deleteBpm(deviceTypeId: String, deviceUUID: String, day: String) {
        DatabaseLibApplication.database.bpmCountDao().deleteByDay(deviceTypeId, deviceUUID, day)
    }

    fun hasBpm(userId: String, watchTypeId: String, uuid: String, day: String, dataSourceType: Int): Boolean {
        val cursor = DatabaseLibApplication.database.bpmCountDao().queryDayCursor(userId, watchTypeId, uuid, day, dataSourceType)
        val count = cursor.count
        // The cursor is closed once its count is read; the result is true for one or more matching
        // rows.
        cursor.close()
        return count > 0
    }

    fun getLastDay(userId: String, deviceTypeId: String, uuid: String): String {
        // With no stored record, or one whose day is null, the fallback is the Unix epoch
        // formatted as yyMMdd.
        return DatabaseLibApplication.database.bpmCountDao().queryLatest(userId, deviceTypeId, uuid)?.day
                ?: DateUtils.getFormater("yyMMdd").format(Date(0))
    }

    fun markBpmCountsSynced(uid: String?, bpmCounts: List<BPMCount>) {
        // A null uid returns without scheduling anything; otherwise the task runs on the cached
        // pool, so this call returns before any row is marked.
        uid ?: return
        ThreadPoolManager.getInstance().submitCached(BpmSyncTask(bpmCounts, uid))
    }

    fun getBpmCounts(userId: String): List<BPMCount> {
        return DatabaseLibApplication.database.bpmCountDao().queryAll(userId)
    }

    fun getBpmCountsByUser(userId: String): List<BPMCount> {
        return DatabaseLibApplication.database.bpmCountDao().queryUnsynced(userId)
    }

    fun getBpmCountsBetween(userId: String, deviceTypeId: String, uuid: String, day: String, endDay: String, dataSourceType: Int): List<BPMCount> {
        return DatabaseLibApplication.database.bpmCountDao().queryDayRange(userId, deviceTypeId, uuid, day, endDay, dataSourceType)
    }

    fun updateBpm(userId: String, deviceTypeId: Int, deviceUUID: String, bpmCountEntityId: Long) {
        DatabaseLibApplication.database.bpmCountDao().assignDevice(userId, deviceTypeId, deviceUUID, bpmCountEntityId)
    }

    private class BpmSyncTask(
        private val bpmCounts: List<BPMCount>,
        private val uid: String,
    ) : Runnable {
        override fun run() {
            // Ids that are null or 0 are dropped: for ids 5, null, 0, 7 the list becomes 5, 7.
            val idList = bpmCounts.asSequence()
                .filter { it.id != null }
                .filter { it.id != 0 }
                .map { it.id!! }
                .toList()
            // The time is read once for the batch, so every row marked by this task gets the same
            // save time.
            val saveTime = System.currentTimeMillis()
            DatabaseLibApplication.database.bpmCountDao().markSynced(saveTime, uid, idList)
        }
    }
}
