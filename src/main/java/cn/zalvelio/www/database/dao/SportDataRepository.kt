/*
 * Holds sport data rows keyed by flow id. save first clears all rows under the entity's flowId and
 * then inserts the entity, so each flow keeps only the last entity saved for it.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.SportDataEntity

class SportDataRepository {
    fun save(sportDataEntity: SportDataEntity) {
        deleteByFlowId(sportDataEntity.flowId)
        insertLocation(sportDataEntity)
    }

    fun deleteByFlowId(flowId: String?) {
        // A null flowId throws NullPointerException here before any delete, so save never reaches
        // its insert with a null flow id.
        DatabaseLibApplication.database.sportDataDao().deleteByFlowId(flowId!!)
    }

    fun insertLocation(locationEntity: SportDataEntity) {
        DatabaseLibApplication.database.sportDataDao().insert(locationEntity)
    }

    fun loadByFlowId(flowId: String): List<SportDataEntity> {
        return DatabaseLibApplication.database.sportDataDao().findByFlowId(flowId)
    }

    fun queryAllData(): List<SportDataEntity> {
        return DatabaseLibApplication.database.sportDataDao().findAll()
    }
}
