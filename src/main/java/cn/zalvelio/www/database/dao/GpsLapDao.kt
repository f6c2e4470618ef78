/*
 * Stores, lists and clears GPS lap rows grouped by flow id, with each method passing its flow id
 * or entity straight to the DAO.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity

class GpsLapDao {
    fun deleteGpsLaps(flowId: String) {
        DatabaseLibApplication.database.gpsLapInfoDao().deleteByFlowId(flowId)
    }

    fun insertGpsLap(gpsLapInfoEntity: GPSLapInfoEntity) {
        DatabaseLibApplication.database.gpsLapInfoDao().insert(gpsLapInfoEntity)
    }

    fun getGpsLaps(flowId: String): List<GPSLapInfoEntity> {
        return DatabaseLibApplication.database.gpsLapInfoDao().findByFlowId(flowId)
    }
}
