/*
 * Stores daily phone step rows and reads them by day and user, as the latest row for a user, or
 * over a day range as LiveData that the caller observes.
 */
package cn.zalvelio.www.database.dao

import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity
import com.cyrorio.lib.base.utils.EZLog

class HistoryStepDao : CallbackBase() {
    fun insertHistorySteps(historyPhoneDayStepEntity: List<HistoryPhoneDayStepEntity>) {
        DatabaseLibApplication.database.historyPhoneDayStepDao().insertAll(historyPhoneDayStepEntity)
        // After each insert, every stored row is read back and logged, so the cost grows with the
        // whole table and not just with the new rows.
        val all = DatabaseLibApplication.database.historyPhoneDayStepDao().all
        for (phoneDayStepEntity in all) {
            EZLog.d("queryAllData : $phoneDayStepEntity")
        }
    }

    fun getHistoryStep(date: String, uid: String): HistoryPhoneDayStepEntity? {
        return DatabaseLibApplication.database.historyPhoneDayStepDao().getByDayAndUid(date, uid)
    }

    fun getLatestHistoryStep(uid: String): HistoryPhoneDayStepEntity? {
        return DatabaseLibApplication.database.historyPhoneDayStepDao().getLatestByUid(uid)
    }

    /**
     * 查询指定日期范围内的数据
     */
    fun getHistoryStepsBetween(startDay: String, endDay: String, uid: String): LiveData<List<HistoryPhoneDayStepEntity>> {
        // The arguments pass through in the order start day, end day, user.
        return DatabaseLibApplication.database.historyPhoneDayStepDao().getByUidAndDayRange(startDay, endDay, uid)
    }
}
