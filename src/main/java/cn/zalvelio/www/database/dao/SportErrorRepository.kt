/*
 * Deletes and reads sport error rows by flow id, optionally limited to a start and end time
 * window. Every call goes straight to the DAO.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.SportErrorEntity

class SportErrorRepository {
    fun deleteByFlowId(flowId: String) {
        DatabaseLibApplication.database.sportErrorDao().deleteByFlowId(flowId)
    }

    fun deleteRange(flowId: String, startTime: Long, endTime: Long) {
        // Both Long bounds are passed through unchanged; their units and whether they are
        // inclusive are decided by the DAO query.
        DatabaseLibApplication.database.sportErrorDao()
                .deleteByFlowIdAndTimeRange(flowId, startTime, endTime)
    }

    fun loadByFlowId(flowId: String): List<SportErrorEntity> {
        return DatabaseLibApplication.database.sportErrorDao().findByFlowId(flowId)
    }

}
