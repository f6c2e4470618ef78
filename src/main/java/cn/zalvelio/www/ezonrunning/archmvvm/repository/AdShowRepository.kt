/*
 * Reads and stores ad-show records by integer id, passing each call directly to the DAO that
 * DBDaoFactory returns.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.AdShowEntity

class AdShowRepository {

    fun getAdShow(id: Int): AdShowEntity? {
        return DBDaoFactory.getAdShowEntityDao().getAdShow(id)
    }

    fun saveAdShow(entity: AdShowEntity) {
        DBDaoFactory.getAdShowEntityDao().insertAdShow(entity)
    }
}
