/*
 * Keeps per-day heart-rate rows for a user through hrDayDataDao, reached via
 * DatabaseLibApplication.database. saveAll replaces each incoming day: it deletes the stored copy
 * first, then inserts the new one. The read methods pass date strings and the uid straight
 * through, returning one day, a date range, or the newest row as LiveData. getTodayLiveData builds
 * today's date as a yyyyMMdd string before querying.
 */
package cn.zalvelio.www.database.dao

import android.text.TextUtils
import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.HRDayDataEntity
import com.cyrorio.lib.base.utils.EZLog
import java.util.Calendar

class HeartRateDayDao {


    /**
     * Chooses the delete key for each entity. Without a serverId, the row is matched by uid and
     * date, and both must be non-null or the !! throws. With a serverId, that id alone is used.
     */
    private fun removeOld(entity: HRDayDataEntity) {
        //删除旧数据
        if (TextUtils.isEmpty(entity.serverId)){
            DatabaseLibApplication.database.hrDayDataDao().deleteByUidAndDate(entity.uid!!,entity.date!!)
        }else {
            DatabaseLibApplication.database.hrDayDataDao().deleteByServerId(entity.serverId!!)
        }
    }

    private fun insertEntity(entity: HRDayDataEntity) {
        DatabaseLibApplication.database.hrDayDataDao().insert(entity)
    }

    /**
     * Deleting before inserting means saving the same day again replaces the row instead of adding
     * a second one. A null list does nothing.
     */
    fun saveAll(list: List<HRDayDataEntity>?) {
        list?.forEach {
            removeOld(it)
            insertEntity(it)
        }
    }

    fun getByDate(startDate: String, uid: String): HRDayDataEntity {
        return DatabaseLibApplication.database.hrDayDataDao().getByDate(startDate, uid)
    }

    fun getTodayLiveData(uid: String): LiveData<HRDayDataEntity> {
        val strb = StringBuffer()
        val calendar = Calendar.getInstance()
        strb.append(calendar[Calendar.YEAR].toString())
        // Calendar months are zero-based, so 1 is added. Month and day are then zero-padded after
        // the four-digit year: month index 2 becomes "03" and day 5 becomes "05", which keeps the
        // string in yyyyMMdd form.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        strb.append(if (month < 10) "0$month" else month.toString())
        strb.append(if (day < 10) "0$day" else day.toString())
        EZLog.d("lyq 同步 心率 去获取最近的一条心率数据 不能大于当前日期：$strb")
        return DatabaseLibApplication.database.hrDayDataDao().getLatestValidLive(uid, strb.toString())
    }

    fun getLastUpdateTime(uid: String): Long {
        // curTimestamp is only logged next to the stored value and never affects the returned
        // time.
        val curTimestamp = System.currentTimeMillis()
        val lastTime = DatabaseLibApplication.database.hrDayDataDao().latestUpdateTime(uid)
        EZLog.d("lyq 同步 心率 queryLastUpdateTime curTimestamp:$curTimestamp lastTime:$lastTime")
        return lastTime
    }

    fun getRangeLiveData(startDate: String, endDate: String, uid: String): LiveData<List<HRDayDataEntity?>> {
        return DatabaseLibApplication.database.hrDayDataDao().getRangeLive(startDate, endDate, uid)
    }

    fun getRange(startDate: String, endDate: String, uid: String): List<HRDayDataEntity?>{
        return DatabaseLibApplication.database.hrDayDataDao().getRange(startDate, endDate, uid)
    }

}
