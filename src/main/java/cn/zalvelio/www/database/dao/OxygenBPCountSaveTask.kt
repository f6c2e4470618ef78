/*
 * Runnable that gathers the ids of the given OxygenBPCount records and marks them synced for the
 * user in a single markSynced call. The call carries the current time in milliseconds.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.OxygenBPCount
import java.util.ArrayList

internal class OxygenBPCountSaveTask(
    private val oxygenBPCounts: List<OxygenBPCount>,
    private val userId: String
) : Runnable {

    override fun run() {
        val ids: MutableList<Int> = ArrayList<Int>()
        // Null ids and ids of 0 are skipped. If none remain, markSynced still runs with an empty
        // list.
        oxygenBPCounts.filter { it.id != null }
            .filter { it.id != 0 }
            .forEach { ids.add(it.id!!) }
        DatabaseLibApplication.database.oxygenBPDao().markSynced(System.currentTimeMillis(), userId, ids)
    }
}
