/*
 * Inserts, lists and deletes device sync log rows, deleting ids in batches.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.log.DeviceSyncEntity

class DeviceSyncDao {
    fun insertDeviceSync(deviceSyncEntity: DeviceSyncEntity) {
        DatabaseLibApplication.database.deviceSyncDao().insert(deviceSyncEntity)
    }

    fun deleteDeviceSyncs(ids: List<Int>) {
        // Fifty or fewer ids go in one call.
        if (ids.size > 50) {
            // Ids go in slices of at most 50: for 120 ids the slices are 0..49, 50..99 and
            // 100..119.
            for (i in ids.indices step 50) {
                DatabaseLibApplication.database.deviceSyncDao().deleteByIds(ids.slice(i..i + (50).coerceAtMost(ids.size - i) - 1))
            }
        } else {
            DatabaseLibApplication.database.deviceSyncDao().deleteByIds(ids)
        }
    }

    fun getDeviceSyncs(userId: String): List<DeviceSyncEntity> {
        return DatabaseLibApplication.database.deviceSyncDao().getByUserId(userId)
    }
}
