/*
 * Stores the pause intervals of a sport session, grouped by flow id. save replaces a whole batch
 * by clearing rows under the first entity's flowId and then inserting each entity one at a time.
 * updateFlowId re-tags rows that fall inside a time window with the given flow id.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.SportPauseTimeEntity

class SportPauseTimeRepository {
    private fun saveOne(entity: SportPauseTimeEntity) {
        DatabaseLibApplication.database.sportPauseTimeDao().insert(entity)
    }

    fun save(sportPauseTimeEntities: List<SportPauseTimeEntity>) {
        // An empty list does nothing at all, so it never deletes existing rows.
        if (!sportPauseTimeEntities.isEmpty()) {
            // Only the first entity's flowId is cleared. Entities carrying other flow ids are
            // inserted beside the existing rows of those flows.
            deleteByFlowId(sportPauseTimeEntities.first().flowId)
            sportPauseTimeEntities.forEach { saveOne(it) }
        }
    }

    fun deleteByFlowId(flowId: String?) {
        // Throws NullPointerException when flowId is null.
        DatabaseLibApplication.database.sportPauseTimeDao().deleteByFlowId(flowId!!)
    }

    fun deleteRange(flowId: String, startTime: Long, endTime: Long) {
        // Removes only that flow's rows inside the window, leaving the rest of the flow in place.
        DatabaseLibApplication.database.sportPauseTimeDao()
                .deleteByFlowIdAndTimeRange(flowId, startTime, endTime)
    }

    fun loadByFlowId(flowId: String): List<SportPauseTimeEntity> {
        return DatabaseLibApplication.database.sportPauseTimeDao()
                .getByFlowId(flowId)
    }

    /**
     * Rows recorded between the two startup times get the flow id they are saved under.
     */
    fun updateFlowId(flowId: String, startTime: Long, endTime: Long) {
        DatabaseLibApplication.database.sportPauseTimeDao().updateFlowId(flowId, startTime, endTime)
    }
}
