/*
 * Stores one ad show record per call and reads one back by its integer id, passing each straight
 * to the database DAO.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.AdShowEntity

class AdShowDao : CallbackBase() {
    fun insertAdShow(adShowEntity: AdShowEntity) {
        DatabaseLibApplication.database.adShowDao().insert(adShowEntity)
    }

    fun getAdShow(id: Int): AdShowEntity? {
        return DatabaseLibApplication.database.adShowDao().getShowRecord(id)
    }
}
