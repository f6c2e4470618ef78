/*
 * Reads all sleep evaluations stored locally for one user id and returns them as a new mutable
 * list.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SleepEvalEntity

class SleepEvalRepository {

    fun getSleepEvals(userId: String): MutableList<SleepEvalEntity> {
        val sleepEvalEntitys = DBDaoFactory.getSleepEntityEvalDao().loadAllByUser(userId).toMutableList()
        return sleepEvalEntitys;
    }
}
