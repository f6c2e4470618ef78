/*
 * Mirrors a user's device list into the local table: syncDevices removes stored devices missing
 * from the new list, then inserts every listed one.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.DeviceEntity

class DeviceDao {
    /**
     * 筛选出本地已有但不在传入列表中的设备
     * @param uid 用户id
     * @param inputList 传入的设备列表
     */
    private fun filterNewDevices(uid: String, inputList: List<DeviceEntity>): List<DeviceEntity> {
        // Membership uses DeviceEntity equality, so a stored row counts as present only if it
        // equals some input entry.
        return getDevices(uid).filter { deviceEntity: DeviceEntity ->
            !inputList.contains(deviceEntity)
        }
    }

    /**
     * 插入设备信息
     * @param uid 用户信息
     * @param deviceEntitys 设备信息
     */
    fun syncDevices(uid: String?, deviceEntitys: List<DeviceEntity>) {
        uid ?: return
        // A null uid changes nothing. Deletion runs before the inserts so the filter compares
        // against the stored list: with stored A, B and input B, C, A is deleted and B, C are
        // inserted.
        filterNewDevices(uid, deviceEntitys).forEach { deviceEntity: DeviceEntity ->
            DatabaseLibApplication.database.deviceDao().deleteDevice(deviceEntity.type!!, deviceEntity.uuid!!, deviceEntity.userId!!)
        }
        deviceEntitys.forEach { deviceEntity: DeviceEntity ->
            DatabaseLibApplication.database.deviceDao().insert(deviceEntity)
        }
    }

    /**
     * 获取用户的设备数据
     * @param userId
     */
    fun getDevices(userId: String): List<DeviceEntity> {
        return DatabaseLibApplication.database.deviceDao().findAllByUserId(userId)
    }

    /**
     * 获取所有解绑后激活过的设备
     * @param userId
     */
    fun getActiveDevices(userId: String): List<DeviceEntity> {
        return DatabaseLibApplication.database.deviceDao().findUnboundDevices(userId)
    }
}
