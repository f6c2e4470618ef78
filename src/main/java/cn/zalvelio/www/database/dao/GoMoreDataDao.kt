/*
 * Looks up one GoMore data row by flow id, returning null when the DAO finds none.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.query.GoMoreDataEntity

class GoMoreDataDao {
    fun getGoMoreData(flowId: String): GoMoreDataEntity? {
        return DatabaseLibApplication.database.goMoreDataDao().findByFlowId(flowId)
    }
}
