/*
 * Saves and queries OxygenBPCount records through oxygenBPDao. save replaces a record by its
 * composite key, and getAll and getRange read records for a user. saveInBackground hands a list to
 * OxygenBPCountSaveTask on the cached thread pool, which marks those records synced off the
 * caller's thread.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.OxygenBPCount
import com.cyrorio.lib.base.common.ThreadPoolManager

class OxygenBPCountDao : CallbackBase() {

    fun save(bpm: OxygenBPCount) {
        //插入之前要先删除已有的
        DatabaseLibApplication.database.oxygenBPDao()
            .deleteByKey("" + bpm.deviceTypeId, bpm.deviceUUID, bpm.day, bpm.timeZone, bpm.userId)
        DatabaseLibApplication.database.oxygenBPDao().insertAll(bpm)
    }

    fun saveInBackground(userId: String?, oxygenBPCounts: List<OxygenBPCount>) {
        // A null user id drops the request without scheduling anything.
        if (userId == null) return
        ThreadPoolManager.getInstance().submitCached(OxygenBPCountSaveTask(oxygenBPCounts, userId))
    }

    fun getAll(userId: String): List<OxygenBPCount> {
        return DatabaseLibApplication.database.oxygenBPDao().getUnsynced(userId)
    }

    fun getRange(
        userId: String,
        deviceTypeId: String,
        uuid: String,
        day: String,
        endDay: String,
        limit: Int
    ): List<OxygenBPCount?> {
        return DatabaseLibApplication.database.oxygenBPDao()
            .getCounts(userId, deviceTypeId, uuid, day, endDay, limit)
    }

    fun deleteByDevice(
        userId: String,
        deviceType: Int,
        deviceUUID: String,
        timestamp: Long
    ) {
        DatabaseLibApplication.database.oxygenBPDao()
            .updateDeviceId(userId, deviceType, deviceUUID, timestamp)
    }
}
