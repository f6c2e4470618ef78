/*
 * Stores and reads LocationEntity rows grouped by flowId through locationDao. saveLocations treats
 * a list as one flow: it clears every stored row carrying the first entity's flowId, then inserts
 * the whole list. This relies on all entries sharing that id. Further methods delete a flow,
 * whether whole or within a time window, insert single points, and reassign the flowId of rows by
 * time.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.LocationEntity

class LocationDao : CallbackBase() {

    fun saveLocations(locationEntityList: List<LocationEntity>) {
        // An empty list leaves stored rows untouched. A null flowId on the first entity throws at
        // the !!.
        if (locationEntityList.isNotEmpty()) {
            DatabaseLibApplication.database.locationDao().deleteByFlowId(locationEntityList.first().flowId!!)
            for (entity in locationEntityList) {
                DatabaseLibApplication.database.locationDao().insert(entity)
            }
        }

    }

    fun deleteByFlowId(flowId: String) {
        DatabaseLibApplication.database.locationDao().deleteByFlowId(flowId)
    }

    fun deleteByTimeRange(flowId: String, startTime: Long, endTime: Long) {
        DatabaseLibApplication.database.locationDao().deleteInTimeRange(flowId, startTime, endTime)
    }

    fun insertLocation(locationEntity: LocationEntity) {
        DatabaseLibApplication.database.locationDao().insert(locationEntity)
    }

    fun getLocations(flowId: String):List<LocationEntity> {
        return DatabaseLibApplication.database.locationDao().findByFlowId(flowId)
    }

    /**
     * Rows recorded between the two startup times get the flow id they are saved under.
     */
    fun updateFlowId(flowId: String, startTime: Long, endTime: Long) {
        DatabaseLibApplication.database.locationDao().updateFlowId(flowId, startTime, endTime)
    }
}
