/*
 * Builds chart points for one weight metric from every stored weight record, either by hour within
 * the target day or by day over the 30 or 7 days ending on it. Each method loads all records,
 * filters them in memory by calendar day, averages the metric chosen by the type code and emits an
 * Entry per slot. Slots with a zero average are left out, so the list can have gaps or be empty.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.WeightEntity
import com.cyrorio.lib.base.utils.DateUtils
import java.util.Date
import com.github.mikephil.charting.data.Entry

/**
 * Repository for weight chart data operations
 */
class WeightChartRepository {
    
    /**
     * Get hourly averages for the day of a specific target time
     * @param targetTime Target time in seconds
     * @param type Weight data type
     * @return List of Entry objects containing hourly averages
     */
    fun getHourlyAverages(targetTime: Long, type: Int): List<Entry> {
        val entries = ArrayList<Entry>()
        // All records are read once and then scanned again for every slot, so the work grows with
        // record count times slot count.
        val weightList = DBDaoFactory.getWeightEntityDao().getAllWeights()

        // Each i is an hour slot, matched against the record's hour as read through the H pattern.
        for (i in 0..24) {
            val tempList = ArrayList<WeightEntity>()

            for (weight in weightList) {
                // Stored times are in seconds and DateUtils is given milliseconds, so both sides
                // are multiplied by 1000.
                val weightTime = weight.weightTime * 1000

                // A record counts only if it falls on the same yyyyMMdd day as the target and its
                // hour equals i; a record at 07:40 on the target day lands in slot 7.
                if (DateUtils.isSame(weightTime, targetTime * 1000, "yyyyMMdd")
                    && i == DateUtils.getPatternTime("H", Date(weightTime)).toInt()
                ) {
                    tempList.add(weight)
                }
            }

            var score = 0f
            if (tempList.isNotEmpty()) {
                for (weight in tempList) {
                    // Type codes 1 to 14 select a body metric, and any other code, including 0,
                    // falls back to the plain weight.
                    val value = when (type) {
                        1 -> weight.score
                        2 -> weight.bmi
                        3 -> weight.phyAge
                        4 -> weight.bfc
                        5 -> weight.bfr
                        6 -> weight.bwc
                        7 -> weight.bwr
                        8 -> weight.bmc
                        9 -> weight.slm
                        10 -> weight.smc
                        11 -> weight.bpc
                        12 -> weight.bpr
                        13 -> weight.vfr
                        14 -> weight.bmr
                        else -> weight.weight
                    }
                    score += value.toFloat()
                }
                // This is the mean of the slot's values, so two records of 70 and 72 give 71.
                score = (score * 1.0 / tempList.size).toFloat()
            }

            // Empty slots keep a score of 0 and are skipped, and so is a slot whose values average
            // exactly 0.
            if (score != 0f) {
                entries.add(Entry(i.toFloat(), score))
            }
        }
        
        return entries
    }
    
    /**
     * Get daily averages for the last 30 days
     * @param targetTime Target time in seconds
     * @param type Weight data type
     * @return List of Entry objects containing daily averages
     */
    fun getLast30DaysAverages(targetTime: Long, type: Int): List<Entry> {
        val entries = ArrayList<Entry>()
        val weightList = DBDaoFactory.getWeightEntityDao().getAllWeights()

        for (i in 30 downTo 1) {
            val tempList = ArrayList<WeightEntity>()
            // Slot i maps to the day 30 - i days before the target, so i = 30 is the target day
            // and i = 28 is two days earlier.
            val date = targetTime * 1000 - (86400000L * (30 - i))

            for (weight in weightList) {
                val weightTime = weight.weightTime * 1000

                // Only the calendar day is compared here, not the hour, so every record on that
                // day joins the slot.
                if (DateUtils.isSame(weightTime, date, "yyyyMMdd")
                ) {
                    tempList.add(weight)
                }
            }

            var score = 0f
            if (tempList.isNotEmpty()) {
                for (weight in tempList) {
                    val value = when (type) {
                        1 -> weight.score
                        2 -> weight.bmi
                        3 -> weight.phyAge
                        4 -> weight.bfc
                        5 -> weight.bfr
                        6 -> weight.bwc
                        7 -> weight.bwr
                        8 -> weight.bmc
                        9 -> weight.slm
                        10 -> weight.smc
                        11 -> weight.bpc
                        12 -> weight.bpr
                        13 -> weight.vfr
                        14 -> weight.bmr
                        else -> weight.weight
                    }
                    score += value.toFloat()
                }
                score = (score * 1.0 / tempList.size).toFloat()
            }

            if (score != 0f) {
                entries.add(Entry(i.toFloat(), score))
            }
        }
        
        // Entries were added from x = 30 down to 1, and reversing them puts them in ascending x
        // order, oldest day first.
        entries.reverse()
        return entries
    }
    
    /**
     * Get daily averages for the last 7 days
     * @param targetTime Target time in seconds
     * @param type Weight data type
     * @return List of Entry objects containing daily averages
     */
    fun getLast7DaysAverages(targetTime: Long, type: Int): List<Entry> {
        val entries = ArrayList<Entry>()
        val weightList = DBDaoFactory.getWeightEntityDao().getAllWeights()

        for (i in 7 downTo 1) {
            val tempList = ArrayList<WeightEntity>()
            // The day mapping works the same way over a 7-day window: i = 7 is the target day and
            // i = 1 is six days before it.
            val date = targetTime * 1000 - (86400000L * (7 - i))

            for (weight in weightList) {
                val weightTime = weight.weightTime * 1000

                if (DateUtils.isSame(weightTime, date, "yyyyMMdd")
                ) {
                    tempList.add(weight)
                }
            }

            var score = 0f
            if (tempList.isNotEmpty()) {
                for (weight in tempList) {
                    val value = when (type) {
                        1 -> weight.score
                        2 -> weight.bmi
                        3 -> weight.phyAge
                        4 -> weight.bfc
                        5 -> weight.bfr
                        6 -> weight.bwc
                        7 -> weight.bwr
                        8 -> weight.bmc
                        9 -> weight.slm
                        10 -> weight.smc
                        11 -> weight.bpc
                        12 -> weight.bpr
                        13 -> weight.vfr
                        14 -> weight.bmr
                        else -> weight.weight
                    }
                    score += value.toFloat()
                }
                score = (score * 1.0 / tempList.size).toFloat()
            }

            if (score != 0f) {
                entries.add(Entry(i.toFloat(), score))
            }
        }
        
        // This restores ascending x order, as in the 30-day method.
        entries.reverse()
        return entries
    }
}
