/*
 * Stores per-time step samples of a sport flow. save replaces all rows of the first entity's flow
 * and then inserts each sample one at a time. loadMerged reads the flow back in pages and folds
 * samples that share the same time into one entry whose steps are summed.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.SportStepEntity

class SportStepRepository {
    fun save(sportStepEntityList: List<SportStepEntity>) {
        // An empty list returns before any delete, leaving stored rows untouched.
        if (sportStepEntityList.size == 0) {
            return
        }
        // Every entity is inserted, but only the first entity's flow is cleared first.
        deleteByFlowId(sportStepEntityList.get(0).flowId)
        val iterator = sportStepEntityList.iterator()
        while (iterator.hasNext()) {
            val sportStepEntity = iterator.next()
            saveOne(sportStepEntity)
        }
    }

    fun deleteByFlowId(flowId: String?) {
        DatabaseLibApplication.database.sportStepDao().deleteByFlowId(flowId!!)
    }

    fun deleteRange(flowId: String, startTime: Long, endTime: Long) {
        DatabaseLibApplication.database.sportStepDao().deleteByFlowAndTime(flowId, startTime, endTime)
    }

    fun saveOne(sportStepEntity: SportStepEntity) {
        DatabaseLibApplication.database.sportStepDao().insert(sportStepEntity)
    }

    fun loadMerged(flowId: String): List<SportStepEntity> {
        val list = mutableListOf<SportStepEntity>()
        val timeList = mutableListOf<String>()
        val mergeMap = mutableMapOf<String, SportStepEntity>()
        var offset = 0
        var hasMore: Boolean
        do {
            val pageList = DatabaseLibApplication.database.sportStepDao().getPageByFlowId(flowId, offset)
            // The loop assumes getPageByFlowId returns at most 500 rows. A full page means more
            // may follow, so offset grows by 500; a shorter page ends the loop.
            offset += 500
            hasMore = pageList.size == 500

            for (entity in pageList) {
                // The time value rendered as a string is the merge key, so rows from different
                // pages with equal times still meet in one entry.
                val key = entity.time.toString()
                val existing = mergeMap[key]
                if (existing != null) {
                    // Adds into the first entity seen for that time, changing that loaded object
                    // in place. For example, two rows at one time with 30 and 12 steps end as one
                    // entry of 42; a null steps value throws.
                    existing.steps = entity.steps!! + existing.steps!!
                } else {
                    mergeMap[key] = entity
                    // timeList holds keys in first-seen order, and the result list is built from
                    // it.
                    timeList.add(key)
                }
            }
        } while (hasMore)

        for (key in timeList) {
            mergeMap[key]?.let { list.add(it) }
        }

        mergeMap.clear()
        timeList.clear()

        return list
    }

    /**
     * Rows recorded between the two startup times get the flow id they are saved under.
     */
    fun updateFlowId(flowId: String, startTime: Long, endTime: Long) {
        DatabaseLibApplication.database.sportStepDao().updateFlowId(flowId, startTime, endTime)
    }
}
