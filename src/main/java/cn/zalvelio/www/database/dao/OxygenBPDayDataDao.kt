/*
 * Stores per-day oxygen and blood-pressure rows through oxygenBpDayDao and reads them back by
 * user. saveAll replaces rows the same way as the heart-rate day save: it deletes by serverId, or
 * else by uid and date, before each insert. Month reads take a month prefix. getDataId returns a
 * first-date string, which is empty when the query yields null. Live reads give the latest
 * blood-pressure day, and a separate call gives the last update time.
 */
package cn.zalvelio.www.database.dao

import android.text.TextUtils
import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity

class OxygenBPDayDataDao : CallbackBase() {

    private fun removeOld(entity: OxygenBPDayDataEntity) {
        //删除旧数据
        if (TextUtils.isEmpty(entity.serverId)){
            DatabaseLibApplication.database.oxygenBpDayDao().deleteByUidAndDate(entity.uid,entity.date)
        }else {
            DatabaseLibApplication.database.oxygenBpDayDao().deleteByServerId(entity.serverId)
        }
    }

    private fun insertEntity(entity: OxygenBPDayDataEntity) {
        DatabaseLibApplication.database.oxygenBpDayDao().insert(entity)
    }

    fun saveAll(list: List<OxygenBPDayDataEntity>?) {
        list?.forEach {
            removeOld(it)
            insertEntity(it)
        }
    }

    /**
     * latest picks between the two queries (the oxygen/BP view model passes its isBPChart: true is the first
     * blood-pressure day, false the first oxygen day); both return the date string for the given user.
     */
    fun getDataId(uid: String, latest: Boolean):String {
        if (latest){
            return DatabaseLibApplication.database.oxygenBpDayDao().getFirstBPDate(uid) ?: ""
        }else {
            return DatabaseLibApplication.database.oxygenBpDayDao().getFirstOxygenDate(uid) ?: ""
        }
    }

    fun getLiveLatest(uid: String): LiveData<OxygenBPDayDataEntity?>{
        return DatabaseLibApplication.database.oxygenBpDayDao().getLatestBPDayData(uid)
    }

    fun getLastUpdateTime(uid: String):Long{
        return DatabaseLibApplication.database.oxygenBpDayDao().getLastUpdateTime(uid)
    }

    fun getMonthData(month:String,uid: String):List<OxygenBPDayDataEntity?>{
        // Appending % turns the month into a prefix pattern for a LIKE match. For example, a
        // yyyyMM value matches every yyyyMMdd date string that starts with it.
        return DatabaseLibApplication.database.oxygenBpDayDao().getBPListByMonth("$month%",uid)
    }

    fun getMonthDataFiltered(month:String,uid: String):List<OxygenBPDayDataEntity?>{
        return DatabaseLibApplication.database.oxygenBpDayDao().getOxygenListByMonth("$month%",uid)
    }
}
