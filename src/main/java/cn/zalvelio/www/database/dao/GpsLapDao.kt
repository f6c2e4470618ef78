package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity

class GpsLapDao {
    /**
     * Removes every lap stored for this flowId.
     */
    fun deleteGpsLaps(flowId: String) {
        DatabaseLibApplication.database.gpsLapDao.deleteByFlowId(flowId)
    }

    fun insertGpsLap(gpsLapInfoEntity: GPSLapInfoEntity) {
        DatabaseLibApplication.database.gpsLapDao.insert(gpsLapInfoEntity)
    }

    fun getGpsLaps(flowId: String): List<GPSLapInfoEntity> {
        return DatabaseLibApplication.database.gpsLapDao.getByFlowId(flowId)
    }
}
