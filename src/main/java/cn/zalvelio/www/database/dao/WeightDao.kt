/*
 * Keeps weight records locally, looked up by weightTime. Deleting only sets deleteInt to 1 on the
 * stored row, so the row stays, and reads pick active, unsynced or latest records.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.WeightEntity

class WeightDao : CallbackBase() {
    /***
     * 插入体重数据
     * @param data 体重数据
     */
    fun insertWeights(data: List<WeightEntity>) {
        // Each entry gets its own insert call, and an empty list writes nothing; the single-row
        // insertWeight uses insertOrReplace instead.
        for (weightEntity in data) {
            DatabaseLibApplication.database.weightDao().insert(weightEntity)
        }
    }

    /**
     * 插入体重数据
     * @param data 体重数据
     */
    fun insertWeight(data: WeightEntity) {
        DatabaseLibApplication.database.weightDao().insertOrReplace(data)
    }

    /**
     * 标记体重数据已删除，但是仍保留在本地
     * @param weightEntitys
     */
    fun markWeightsDeleted(weightEntitys: List<WeightEntity>) {
        for (weightEntity in weightEntitys) {
            // The stored row is found by the incoming weightTime and that row is the one updated.
            // Only the times in the list matter; its other fields are ignored.
            val dbWeightEntity = DatabaseLibApplication.database.weightDao().findByWeightTime(weightEntity.weightTime)
            dbWeightEntity.deleteInt = 1
            DatabaseLibApplication.database.weightDao().update(dbWeightEntity)
        }
    }

    /**
     * 获取所有体重数据
     * @return  List<WeightEntity>
     */
    fun getAllWeights(): List<WeightEntity> {
        return DatabaseLibApplication.database.weightDao().allActive
    }

    /**
     * 获取未上传体重数据
     */
    fun getUnsyncedWeights(): List<WeightEntity> {
        return DatabaseLibApplication.database.weightDao().findNotUpdated()
    }

    /**
     * 获取待删除的体重数据
     */
    fun getPendingWeights(): List<WeightEntity> {
        return DatabaseLibApplication.database.weightDao().validRecords
    }

    /**
     * 获取时间最新的体重数据
     */
    fun getLatestWeight(): WeightEntity? {
        return DatabaseLibApplication.database.weightDao().findLatestValid()
    }

    /**
     * 获取指定时间的体重数据
     * @param time 体重记录时间
     */
    fun getWeightByTime(time: Long): WeightEntity? {
        return DatabaseLibApplication.database.weightDao().findByWeightTime(time)
    }
}
