/*
 * Stores heart rate rows grouped by flow id. A batch insert clears its flow first, and the other
 * methods delete by flow or by time range, read a flow's rows, or move the rows in a time range to
 * another flow id.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.HeartRateEntity

class HeartRateDao {
    fun insertHeartRates(heartRateEntities: List<HeartRateEntity>) {
        // An empty list does nothing, not even a delete.
        if (heartRateEntities.isNotEmpty()) {
            // Only the first entity's flowId is cleared, so rows in the list with other flow ids
            // are added without clearing their flows; a null flowId here throws.
            DatabaseLibApplication.database.heartRateDao().deleteByFlowId(heartRateEntities.first().flowId!!)
            for (heartRateEntity in heartRateEntities) {
                insertHeartRate(heartRateEntity)
            }
        }
    }

    fun deleteHeartRates(flowId: String) {
        DatabaseLibApplication.database.heartRateDao().deleteByFlowId(flowId)
    }

    fun deleteHeartRatesBetween(flowId: String, startTime: Long, endTime: Long) {
        DatabaseLibApplication.database.heartRateDao().deleteByFlowIdAndTimeRange(flowId, startTime, endTime)
    }

    fun insertHeartRate(heartRateEntity: HeartRateEntity) {
        DatabaseLibApplication.database.heartRateDao().insert(heartRateEntity)
    }

    fun getHeartRateCount(flowId: String): Int {
        return DatabaseLibApplication.database.heartRateDao().getAvgHeartRate(flowId)
    }

    fun getHeartRates(flowId: String): List<HeartRateEntity> {
        return DatabaseLibApplication.database.heartRateDao().getByFlowId(flowId)
    }

    /**
     * Rows recorded between the two startup times get the flow id they are saved under.
     */
    fun updateFlowId(flowId: String, startTime: Long, endTime: Long) {
        DatabaseLibApplication.database.heartRateDao().updateFlowId(flowId, startTime, endTime)
    }
}
