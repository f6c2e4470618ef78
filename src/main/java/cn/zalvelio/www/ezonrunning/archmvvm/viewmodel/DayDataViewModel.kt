/*
 * Turns per-day database ranges into date-keyed maps for observers. Each getter wraps a DAO
 * LiveData query for a start date, end date and uid with Transformations.map. The mapping objects
 * rerun on the main thread whenever the source emits, and every call returns a new, independent
 * LiveData. The step and heart-rate mappers collapse duplicate dates by update_time, while the
 * phone-step mapper keeps the last row per day.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.dao.HistoryStepDao
import cn.zalvelio.www.database.dao.HeartRateDayDao
import cn.zalvelio.www.database.dao.StepDayDataRepository
import cn.zalvelio.www.database.entity.HRDayDataEntity
import cn.zalvelio.www.database.entity.HistoryPhoneDayStepEntity
import cn.zalvelio.www.database.entity.IValueGetable
import cn.zalvelio.www.database.entity.StepDayDataEntity

class DayDataViewModel(application: Application):BaseViewModel(application){

    /**
     * The DAOs are fetched once from DBDaoFactory when the model is built and reused by every
     * query.
     */
    private var stepDayDataRepository: StepDayDataRepository = DBDaoFactory.getStepDayDataEntityDao()
    private var historyStepDao: HistoryStepDao = DBDaoFactory.getHistoryPhoneDayStepDao()
    private var heartRateDayDao: HeartRateDayDao = DBDaoFactory.getHrDayDataEntityDao()

    fun getStepDayDataMap(startDate: String, endDate: String, uid: String) : LiveData<Map<String, StepDayDataEntity>>{
        return Transformations.map(stepDayDataRepository.loadLiveRange(startDate, endDate, uid),
            StepDayDataMapper
        )
    }

    fun getHistoryPhoneDayStepMap(startDate: String, endDate: String, uid: String): LiveData<Map<String, HistoryPhoneDayStepEntity>>{
        return Transformations.map(historyStepDao.getHistoryStepsBetween(startDate,endDate, uid),
            HistoryPhoneDayStepMapper
        )
    }

    fun getHrDayDataMap(startDate: String, endDate: String, uid: String): LiveData<Map<String, IValueGetable>>{
        return Transformations.map(heartRateDayDao.getRangeLiveData(startDate,endDate,uid),
            HrDayDataMapper
        )
    }

    // One entry per date; the entry with the later update_time wins
    private object StepDayDataMapper : Function<List<StepDayDataEntity>, Map<String, StepDayDataEntity>> {
        /**
         * Ties keep the row seen first, since the check is a strict greater-than: rows for one
         * date with update_time 5, 5, 7 end with the 7 row, and 5, 7, 5 also keep the 7. Any null
         * date or update_time throws through !!.
         */
        override fun apply(list: List<StepDayDataEntity>): MutableMap<String, StepDayDataEntity> {
            val map = mutableMapOf<String, StepDayDataEntity>()
            list.forEach {
                val key = if (map.containsKey(it.date)) {
                    val final = map[it.date]!!
                    if (it.update_time!! > final.update_time!!) {
                        it.date!!
                    } else {
                        // Re-inserting the stored row changes nothing, and return@forEach skips
                        // the put below, so the stored row stays.
                        map.put(it.date!!, final)
                        return@forEach
                    }
                } else {
                    it.date!!
                }
                map.put(key, it)
            }

            return map
        }
    }

    private object HistoryPhoneDayStepMapper : Function<List<HistoryPhoneDayStepEntity>, Map<String, HistoryPhoneDayStepEntity>> {
        /**
         * There is no update_time check here: when two rows share a day, the later one in the list
         * replaces the earlier.
         */
        override fun apply(list: List<HistoryPhoneDayStepEntity>): MutableMap<String, HistoryPhoneDayStepEntity> {
            val map = mutableMapOf<String, HistoryPhoneDayStepEntity>()
            list.forEach {
                val key = it.day

                map.put(key, it)
            }
            return map
        }
    }

    // One entry per date; the entry with the later update_time wins
    private object HrDayDataMapper : Function<List<HRDayDataEntity?>, Map<String, IValueGetable>> {
        /**
         * Null rows are dropped before grouping. The HashMap of HRDayDataEntity satisfies the
         * declared Map of IValueGetable because Kotlin's Map is covariant in its value type.
         */
        override fun apply(list: List<HRDayDataEntity?>): HashMap<String, HRDayDataEntity> {
            val map = HashMap<String, HRDayDataEntity>()
            list.filterNotNull().forEach {
                val key = if (map.containsKey(it.date)) {
                    val final = map[it.date]!!
                    if (it.update_time!! > final.update_time!!) {
                        it.date!!
                    } else {
                        map.put(it.date!!, final)
                        return@forEach
                    }
                } else {
                    it.date!!
                }
                map.put(key, it)
            }

            return map
        }
    }
}
