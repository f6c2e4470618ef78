/*
 * Turns protobuf Movement.IndicatorOfDay records into IndicatorDayEntity rows and stores them
 * through indicatorDayDao. It also exposes reads by date, by date range, of the latest row and of
 * the latest update time. saveIndicatorDays filters the incoming days, maps each survivor with
 * toEntity, stamps the uid and inserts it. toEntity itself never sets uid, so callers of
 * insertEntity must set it themselves. Every read passes its date strings and the uid unchanged to
 * an indicatorDayDao query.
 */
package cn.zalvelio.www.database.dao

import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.IndicatorDayEntity
import com.zalvelio.protocbuf.entity.Movement

class IndicatorDayDao {
    /**
     * Both stamina and both VO2max columns take the same single value.
     */
    private fun toEntity(day: Movement.IndicatorOfDay): IndicatorDayEntity {
        // date stores the day's startTime as text via toString. The three sport-load values are
        // converted to Float to fit the entity.
        val item = IndicatorDayEntity(
            date = day.startTime.toString(),
            lthr_up = day.lactateThresholdHeartRate.lactateThresholdHeartRateUp,
            lthr_down = day.lactateThresholdHeartRate.lactateThresholdHeartRateDown,
            stamina_value = day.staminaData.staminaValue,
            stamina_bight_value = day.staminaData.staminaValue,
            aerobic_te = day.trainingEffectData.aerobicTe,
            anaerobic_te = day.trainingEffectData.anaerobicTe,
            avg_te = day.trainingEffectData.avgTe,
            te_level = day.trainingEffectData.teLevel,
            vo2_value = day.vo2Max.vo2Value,
            vo2_bight_value = day.vo2Max.vo2Value,
            sport_load = day.sportLoadData.sportLoad.toFloat(), //当天负荷量
            sport_load_lower = day.sportLoadData.sportLoadLower.toFloat(), //低负荷量
            sport_load_upper = day.sportLoadData.sportLoadUpper.toFloat(), //高负荷量
            updateTime = day.updateTime
        )
        //五维能力数据，valueCount不够5的情况是无效数据
        if (day.fiveRadarData.valueCount >= 5) {
            // Radar columns are assigned here only when at least five values exist. Indices 0 to 4
            // map in order to radar_1 through radar_5, and any values past index 4 are not stored.
            item.radar_1 = day.fiveRadarData.getValue(0)
            item.radar_2 = day.fiveRadarData.getValue(1)
            item.radar_3 = day.fiveRadarData.getValue(2)
            item.radar_4 = day.fiveRadarData.getValue(3)
            item.radar_5 = day.fiveRadarData.getValue(4)
        }
        return item
    }


    fun saveIndicatorDays(
        uid: String,
        dataList: List<Movement.IndicatorOfDay>
    ) {
        // A day is kept only if it carries at least one indicator block and also has five or more
        // radar values. For example, a day with VO2max and stamina data but fewer than five radar
        // values is not saved.
        dataList.filter {
            //只保留有效数据（有些指标全是空的）
            it.hasFiveRadarData() ||
                    it.hasLactateThresholdHeartRate() ||
                    it.hasStaminaData() ||
                    it.hasTrainingEffectData() ||
                    it.hasVo2Max() ||
                    it.hasSportLoadData()
        }.filter {
            //五维能力数据，valueCount不够5的情况是无效数据
            it.fiveRadarData.valueCount >= 5
        }.forEach {
            val entity = toEntity(it)
            entity.uid = uid
            // Nothing is deleted before this insert, unlike the heart-rate and oxygen day saves,
            // which remove the old row first.
            insertEntity(entity)
        }
    }

    fun insertEntity(indicatorDayEntity: IndicatorDayEntity) {
        DatabaseLibApplication.database.indicatorDayDao().insert(indicatorDayEntity)
    }

    fun getByDate(startDate: String, uid: String): IndicatorDayEntity {
        return DatabaseLibApplication.database.indicatorDayDao().getMonthlyAverageBefore(startDate, uid)
    }

    /**
     * The result is nullable, so callers must handle the case where no row exists before the date.
     */
    fun getNearestByDate(startDate: String, uid: String): IndicatorDayEntity? {
        return DatabaseLibApplication.database.indicatorDayDao().getLatestBeforeDate(startDate, uid)
    }

    fun getLatestLiveData(uid: String): LiveData<IndicatorDayEntity> {
        return DatabaseLibApplication.database.indicatorDayDao().observeAllByUid(uid)
    }

    fun getLastUpdateTime(uid: String): Long {
        return DatabaseLibApplication.database.indicatorDayDao().getLatestUpdateTime(uid)
    }

    fun getRange(startDate: String, endDate: String, uid: String): List<IndicatorDayEntity> {
        return DatabaseLibApplication.database.indicatorDayDao().getByDateRange(startDate, endDate, uid)
    }

    fun getRangeFiltered(startDate: String, endDate: String, uid: String): List<IndicatorDayEntity> {
        return DatabaseLibApplication.database.indicatorDayDao().getMonthlyAverages(startDate, endDate, uid)
    }
}
