/*
 * Turns server protobuf movement records into SportMovementEntity rows, and builds the names of
 * their cached data files. Both converters follow the same path: they parse startTime with the
 * caller's format to fill the timestamp and calendar date, copy the metric fields, set the shared
 * bookkeeping flags and log the result. Each converter hands the caller's SimpleDateFormat to
 * TimeZoneUtils.setTimeZone before parsing, so that format object is state shared between calls
 * and callers.
 */
package cn.zalvelio.www.http.file

import cn.zalvelio.www.database.dao.SportMovementEntityDao
import cn.zalvelio.www.database.entity.SportMovementEntity
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.MetaDataUtils
import com.cyrorio.lib.base.utils.TimeZoneUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.JvmStatic

object MovementEntityConverter {

    /**
     * 计算单次运动记录名
     */
    @JvmStatic
    fun getMovementFileName(
        userId: String,
        timeStamp: Long
    ): String {
        // The name joins userId, timeStamp and the current language tag with underscores, so user
        // "42" at 1000 gives "42_1000_<tag>.movementData.v4". A change of app language gives a
        // different name for the same record.
        return "${userId}_${timeStamp}_${MetaDataUtils.getLanguageTag()}.movementData.v4"
    }

    /**
     * 计算组合运动记录名
     */
    @JvmStatic
    fun getCompoundMovementFileName(
        userId: String,
        timeStamp: Long
    ): String {
        // Same pattern as single records but with the compoundMovementData.v4 suffix, so a
        // compound record and a single record with the same user and timestamp never get the same
        // name.
        return "${userId}_${timeStamp}_${MetaDataUtils.getLanguageTag()}.compoundMovementData.v4"
    }

    /**
     * Builds an entity for a compound record from its totals only. Child detail is not copied, and
     * fields that only apply to a single activity are zeroed.
     */
    @JvmStatic
    fun toCompoundMovementEntity(
        format: SimpleDateFormat,
        userId: String,
        movementInfo: Movement.CompoundMovementData
    ): SportMovementEntity {
        val cal = Calendar.getInstance()
        val model = SportMovementEntity()
        model.setServerIdd(movementInfo.compoundMovementId)
        try {
            // If startTime fails to parse, the catch below leaves startTimestamp, year, month and
            // day at the entity's defaults. The rest of the record is still filled in and
            // returned.
            TimeZoneUtils.setTimeZone(format, 8)
            val srcDate = format.parse(movementInfo.startTime)
            cal.timeInMillis = srcDate.time
            model.startTimestamp = srcDate.time
            // The calendar comes from Calendar.getInstance(), so the date fields use the device's
            // default zone. Near midnight this can differ from the zone set on format.
            model.year = cal[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so March (2) is stored as 3.
            model.month = cal[Calendar.MONTH] + 1
            model.day = cal[Calendar.DAY_OF_MONTH]
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Both the server id and metaId take the compound id.
        model.metaId = movementInfo.compoundMovementId
        model.startTime = movementInfo.startTime
        // endTime repeats startTime, and both durations take totalDuration, because this converter
        // reads no separate end time or active time for compound records.
        model.endTime = movementInfo.startTime
        model.duration = movementInfo.totalDuration
        model.actualDuration = movementInfo.totalDuration
        model.totalMetres = movementInfo.totalMetres
        model.totalSteps = 0
        model.totalKcals = movementInfo.totalKcals
        model.avgHeartRate = movementInfo.avgHr
        model.avgSpeed = movementInfo.avgSpeed.toFloat()
        model.setAvgPace(0)
        model.avgSteps = 0
        model.stepSize = 0
        model.photoPath = ""
        model.upateTime = movementInfo.updateTime
        model.trainingData = 0
        // Compound records are always stored under the compound type (SPORT_INDEX_02), whatever the
        // child records hold: the record list opens them on the compound screen.
        model.sportType = SportMovementEntityDao.getUnknownType()
        // Same dataFlag constant as toMovementEntity. isSynced=1 and isLocalDeleted=0 mark the row
        // as already synced and not deleted locally.
        model.dataFlag = 62
        model.userId = userId
        model.isSynced = 1
        model.isDeleted = if (movementInfo.isDelete) 1 else 0
        model.flowId = "0"
        model.nickName = movementInfo.nickName
        model.userIconPath = movementInfo.userIcon
        model.deviceTypeId = movementInfo.deviceTypeId
        model.deviceUUID = movementInfo.uuid
        model.isLocalDeleted = 0
        model.isValid = if (movementInfo.isValid) 1 else 0
        // The metric type comes from the first child record. With no children it falls back to 0.
        model.dataMetricType = if (movementInfo.listList.isNotEmpty()) {
            movementInfo.listList[0].flatTypeValue
        } else {
            0
        }
        EZLog.d("saveCompoundMovementInfo :: > movementInfo.getIsValid() :" + movementInfo.isValid + ", entity.valid :" + model.isValid)
        EZLog.d("saveCompoundMovementInfo :: > entity $model")
        return model
    }

    /**
     * Builds an entity for a single record, copying its own times, distances and sport type as
     * sent.
     */
    @JvmStatic
    fun toMovementEntity(
        format: SimpleDateFormat,
        userId: String,
        movementInfo: Movement.MovementInfo
    ): SportMovementEntity {
        // Assigned in both branches below before it is used.
        var avgPace: Int
        val cal = Calendar.getInstance()
        val model = SportMovementEntity()
        model.setServerIdd(movementInfo.id)
        try {
            TimeZoneUtils.setTimeZone(format, 8)
            val srcDate = format.parse(movementInfo.startTime)
            cal.timeInMillis = srcDate.time
            model.startTimestamp = srcDate.time
            model.year = cal[Calendar.YEAR]
            model.month = cal[Calendar.MONTH] + 1
            model.day = cal[Calendar.DAY_OF_MONTH]
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        model.metaId = movementInfo.metaId
        model.startTime = movementInfo.startTime
        model.endTime = movementInfo.endTime
        model.duration = movementInfo.duration
        model.actualDuration = movementInfo.actualDuration
        // 29：跳绳，用跳绳次数代替距离和步数
        if (movementInfo.typeValue == 29) {
            model.totalMetres = movementInfo.ropeSkippingTotalCnt
            model.totalSteps = movementInfo.ropeSkippingTotalCnt
            avgPace = movementInfo.consecutiveJumpsMaxCnt
        } else {
            model.totalMetres = movementInfo.totalMetres
            model.totalSteps = movementInfo.totalSteps
            avgPace = movementInfo.avgPace
        }
        model.setAvgPace(avgPace)
        model.totalKcals = movementInfo.totalKcals
        model.avgHeartRate = movementInfo.avgHeartRate
        model.avgSpeed = movementInfo.avgSpeed
        model.stepSize = movementInfo.stepSize
        model.photoPath = movementInfo.iconPath
        model.upateTime = movementInfo.updateTime
        model.avgSteps = movementInfo.avgSteps
        model.trainingData = if (movementInfo.isTrainPlanData) 1 else 0
        // Unlike compound records, the sport type is the record's own typeValue.
        model.sportType = movementInfo.typeValue
        model.dataFlag = 62
        model.userId = userId
        model.isSynced = 1
        model.isDeleted = if (movementInfo.isDelete) 1 else 0
        model.flowId = "0"
        model.nickName = movementInfo.nickName
        model.userIconPath = movementInfo.userIcon
        model.deviceTypeId = movementInfo.deviceTypeId
        model.deviceUUID = movementInfo.uuid
        model.isLocalDeleted = 0
        model.isValid = if (movementInfo.isValid) 1 else 0
        model.dataMetricType = movementInfo.flatTypeValue
        EZLog.d("downloadNewData :: > movementInfo.getIsValid() :" + movementInfo.isValid + ", entity.valid :" + model.isValid)
        EZLog.d("downloadNewData :: > entity $model")
        return model
    }
}
