/*
 * Keeps raw sleep segments. save and update both go through the DAO insert, and exists lets a
 * caller check for a matching segment before saving. queryNeedMigrate picks pending rows out of a
 * full load in memory.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.SleepEntity

class SleepRepository : CallbackBase() {
    fun save(sleepEntity: SleepEntity) {
        DatabaseLibApplication.database.sleepDao().insert(sleepEntity)
    }

    fun exists(start: Long, end: Long, startTime: String, type: Int): Boolean {
        // A segment counts as present only when findOne returns a row for all four values
        // together; any non-null result gives true.
        val sleepEntity = DatabaseLibApplication.database.sleepDao().findOne(start, end, startTime, type)
        return sleepEntity != null
    }


    fun loadAll(): List<SleepEntity> {
        return DatabaseLibApplication.database.sleepDao().loadAll()
    }

    /**
     * Rows not uploaded yet (updateTime 0); the upload marks sent rows with updateTime 1.
     */
    fun queryNeedMigrate(): List<SleepEntity> {
        // The filter runs after every row is loaded, so a large table is read in full.
        return loadAll().filter { it.updateTime == 0L }
    }

    /**
     * insert replaces the row with the same id.
     */
    fun update(sleepEntity: SleepEntity) {
        save(sleepEntity)
    }

    fun delete(sleepEntity: SleepEntity){
        DatabaseLibApplication.database.sleepDao().delete(sleepEntity)
    }
}
