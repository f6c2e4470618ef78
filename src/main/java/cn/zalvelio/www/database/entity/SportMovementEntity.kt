/*
 * Holds one stored sport record as a Room row and carries the same record between Android
 * components as a Parcelable. Most columns are nullable; the getters for avgPace and serverIdd
 * turn null into zero, while equals and hashCode compare the raw fields. writeToParcel and the
 * Parcel constructor must list all 38 properties in the same order, with matching read and write
 * calls, because the parcel holds no field names. dataFlag is a bit set: updateDataFlag and
 * removeDataFlag change its bits, and the sync and data checks test those bits together with
 * isSynced and sportType.
 */
package cn.zalvelio.www.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class SportMovementEntity(
        @PrimaryKey(autoGenerate = true)
        var id: Int? = null,

        @ColumnInfo
        var metaId: Long? = null,

        @ColumnInfo
        private var serverIdd: Long? = null,

        /**
         * unit: ms
         */
        @ColumnInfo
        var startTimestamp: Long? = null,

        @ColumnInfo
        var startTime: String? = null,

        @ColumnInfo
        var endTime: String? = null,

        @ColumnInfo
        var year: Int? = null,

        @ColumnInfo
        var month: Int? = null,

        @ColumnInfo
        var day: Int? = null,

        @ColumnInfo
        var duration: Int? = null,

        @ColumnInfo
        var actualDuration: Int? = null,

        @ColumnInfo
        var totalMetres: Int? = null,

        @ColumnInfo
        var totalSteps: Int? = 0,

        @ColumnInfo
        var totalKcals: Int? = null,

        @ColumnInfo
        var avgHeartRate: Int? = 0,

        @ColumnInfo
        var maxHeartRate: Int? = 0,

        @ColumnInfo
        var avgSpeed: Float? = null,

        @ColumnInfo
        private var avgPace: Int? = null,

        @ColumnInfo
        var avgSteps: Int? = 0,

        @ColumnInfo
        var stepSize: Int? = null,

        @ColumnInfo
        var photoPath: String? = null,

        @ColumnInfo
        var upateTime: Long? = null,

        @ColumnInfo
        var userId: String? = null,

        @ColumnInfo
        var isSynced: Int? = null,

        @ColumnInfo
        var isDeleted: Int? = null,

        @ColumnInfo
        var isLocalDeleted: Int? = null,

        @ColumnInfo
        var flowId: String? = null,

        @ColumnInfo
        var deviceTypeId: Long? = null,

        @ColumnInfo
        var deviceUUID: String? = null,

        @ColumnInfo
        var sportType: Int? = null,

        @ColumnInfo
        var watchVer: String? = null,

        //每一bit位表示某一类型数据的有无，1表示有，0表示无，第1位心率HR；第2位配速Pace；3步频StepsPace；4GPS经纬度数据；5速度Speed（km/min）；6跑姿数据Gait；7垂直振幅VA
        @ColumnInfo
        var dataFlag: Int? = null,

        @ColumnInfo
        var trainingData: Int? = null,

        @ColumnInfo
        var isValid: Int? = 1,

        @ColumnInfo
        var compoundFlowId: String = "",

        @ColumnInfo
        var dataMetricType: Int=0,

        @Ignore
        var nickName: String = "",

        @Ignore
        var userIconPath: String = ""

) : Parcelable {

    // Null strings read from the parcel become empty strings
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Float::class.java.classLoader) as? Float,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString() ?: "",
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readString() ?: "",
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString() ?: "",
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readString() ?: "",
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString() ?: "",
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString() ?: "",
            parcel.readValue(Int::class.java.classLoader) as Int,
            parcel.readString() ?: "",
            parcel.readString() ?: ""
    )

    // Null reads as 0 here, so callers see 0 for a missing pace. A row holding null and a row
    // holding 0 still differ under equals, which compares the field itself.
    fun getAvgPace(): Int? {
        return if (avgPace == null) 0 else avgPace
    }

    // avgPace is private, so from outside the class it can only be written through this setter and
    // read through getAvgPace.
    fun setAvgPace(avgPace: Int?) {
        this.avgPace = avgPace
    }

    // Same rule as getAvgPace: a null server id comes back as 0L, while equals and hashCode use
    // the stored null.
    fun getServerIdd(): Long? {
        return if (serverIdd == null) 0L else serverIdd
    }

    // No conversion on write: passing null stores null, which getServerIdd later reports as 0L.
    fun setServerIdd(serverIdd: Long?) {
        this.serverIdd = serverIdd
    }

    // For a property named isDeleted, Kotlin generates a JVM setter called setDeleted, so this
    // adds one under the name setIsDeleted; both assign the same field.
    fun setIsDeleted(isDeleted: Int?) {
        this.isDeleted = isDeleted
    }

    // Same pattern as setIsDeleted, giving isLocalDeleted a setter named setIsLocalDeleted.
    fun setIsLocalDeleted(isLocalDeleted: Int?) {
        this.isLocalDeleted = isLocalDeleted
    }

    // Same pattern as setIsDeleted, giving isSynced a setter named setIsSynced.
    fun setIsSynced(isSynced: Int?) {
        this.isSynced = isSynced
    }

    // Same pattern as setIsDeleted, giving isValid a setter named setIsValid.
    fun setIsValid(isValid: Int?) {
        this.isValid = isValid
    }

    // Returns 0 because none of the written values is a file descriptor, the only content flag
    // describeContents can report.
    override fun describeContents(): Int {
        return 0
    }

    // Compares all 38 constructor properties one by one, including the @Ignore fields nickName and
    // userIconPath. Two entities for the same row therefore differ if those in-memory fields
    // differ.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SportMovementEntity) return false

        if (id != other.id) return false
        if (metaId != other.metaId) return false
        if (serverIdd != other.serverIdd) return false
        if (startTimestamp != other.startTimestamp) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (year != other.year) return false
        if (month != other.month) return false
        if (day != other.day) return false
        if (duration != other.duration) return false
        if (actualDuration != other.actualDuration) return false
        if (totalMetres != other.totalMetres) return false
        if (totalSteps != other.totalSteps) return false
        if (totalKcals != other.totalKcals) return false
        if (avgHeartRate != other.avgHeartRate) return false
        if (maxHeartRate != other.maxHeartRate) return false
        if (avgSpeed != other.avgSpeed) return false
        if (avgPace != other.avgPace) return false
        if (avgSteps != other.avgSteps) return false
        if (stepSize != other.stepSize) return false
        if (photoPath != other.photoPath) return false
        if (upateTime != other.upateTime) return false
        if (userId != other.userId) return false
        if (isSynced != other.isSynced) return false
        if (isDeleted != other.isDeleted) return false
        if (isLocalDeleted != other.isLocalDeleted) return false
        if (flowId != other.flowId) return false
        if (deviceTypeId != other.deviceTypeId) return false
        if (deviceUUID != other.deviceUUID) return false
        if (sportType != other.sportType) return false
        if (watchVer != other.watchVer) return false
        if (dataFlag != other.dataFlag) return false
        if (trainingData != other.trainingData) return false
        if (isValid != other.isValid) return false
        if (compoundFlowId != other.compoundFlowId) return false
        if (dataMetricType != other.dataMetricType) return false
        if (nickName != other.nickName) return false
        if (userIconPath != other.userIconPath) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal entities hash alike. hashCode on a null id,
        // metaId, serverIdd or startTimestamp returns 0, matching the ?: 0 used for the other
        // nullable fields.
        var result = id.hashCode()
        result = 31 * result + metaId.hashCode()
        result = 31 * result + serverIdd.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + (year?.hashCode() ?: 0)
        result = 31 * result + (month?.hashCode() ?: 0)
        result = 31 * result + (day?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (actualDuration?.hashCode() ?: 0)
        result = 31 * result + (totalMetres?.hashCode() ?: 0)
        result = 31 * result + (totalSteps?.hashCode() ?: 0)
        result = 31 * result + (totalKcals?.hashCode() ?: 0)
        result = 31 * result + (avgHeartRate?.hashCode() ?: 0)
        result = 31 * result + (maxHeartRate?.hashCode() ?: 0)
        result = 31 * result + (avgSpeed?.hashCode() ?: 0)
        result = 31 * result + (avgPace?.hashCode() ?: 0)
        result = 31 * result + (avgSteps?.hashCode() ?: 0)
        result = 31 * result + (stepSize?.hashCode() ?: 0)
        result = 31 * result + (photoPath?.hashCode() ?: 0)
        result = 31 * result + (upateTime?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (isSynced?.hashCode() ?: 0)
        result = 31 * result + (isDeleted?.hashCode() ?: 0)
        result = 31 * result + (isLocalDeleted?.hashCode() ?: 0)
        result = 31 * result + (flowId?.hashCode() ?: 0)
        result = 31 * result + (deviceTypeId?.hashCode() ?: 0)
        result = 31 * result + (deviceUUID?.hashCode() ?: 0)
        result = 31 * result + (sportType?.hashCode() ?: 0)
        result = 31 * result + (watchVer?.hashCode() ?: 0)
        result = 31 * result + (dataFlag?.hashCode() ?: 0)
        result = 31 * result + (trainingData?.hashCode() ?: 0)
        result = 31 * result + (isValid?.hashCode() ?: 0)
        result = 31 * result + compoundFlowId.hashCode()
        // dataMetricType is a non-null Int, so its value is added directly: with running result r
        // and dataMetricType 1, this step gives 31 * r + 1.
        result = 31 * result + dataMetricType
        result = 31 * result + nickName.hashCode()
        result = 31 * result + userIconPath.hashCode()
        return result
    }

    // Only sportType 11 can report interval data. It also needs isSynced to be exactly 0 and a
    // dataFlag sharing a bit with 0xa (binary 1010). For example, dataFlag 8 gives 8 and 0xa = 8 >
    // 0, so true; dataFlag 5 gives 0, so false; a null flag counts as 0.
    fun isHaveIntervalData() = if (sportType == 11) {
        isSynced == 0 && ( (dataFlag ?: 0) and 0xa) > 0
    } else {
        false
    }
    // Infix and binds tighter than >, so this reads as ((dataFlag ?: 0) and 0xe) > 0. It is true
    // when isSynced is 0 and any of the bits 2, 4 or 8 is set: dataFlag 1 gives 0 and so false,
    // while dataFlag 6 gives 6 and so true.
    fun isHaveRequireData() = isSynced == 0 && ((dataFlag ?: 0) and 0xe > 0)

    // True for an unsynced row (isSynced exactly 0) unless dataFlag equals exactly 62. A null flag
    // counts as 0 and so still needs sync, while a null isSynced always gives false.
    fun needSyncData(): Boolean {
        return isSynced == 0 && (dataFlag?:0) != 62
    }

    // Sets bits without clearing the others: starting from null, updateDataFlag(2) then
    // updateDataFlag(8) leaves 10.
    fun updateDataFlag(newFlag: Int) {
        dataFlag = (dataFlag ?: 0) or newFlag
    }

    // Clears only the given bits: with dataFlag 10, removeDataFlag(2) leaves 8, because 10 and
    // inv(2) keeps every bit except 2. A null flag becomes 0.
    fun removeDataFlag(newFlag: Int) {
        dataFlag = (dataFlag ?: 0) and newFlag.inv()
    }

    // Only the value 1 counts; null or any other number returns false.
    fun isTrainingData() = trainingData == 1

    // Returns true only for 0, which is also the default for new entities; any other value gives
    // false.
    fun isMetricSystemData()= dataMetricType==0

    // Lists fields up to isValid only; compoundFlowId, dataMetricType, nickName and userIconPath
    // do not appear in the text.
    override fun toString(): String {
        return "SportMovementEntity(id=$id, metaId=$metaId, serverIdd=$serverIdd, startTimestamp=$startTimestamp, startTime=$startTime, endTime=$endTime, year=$year, month=$month, day=$day, duration=$duration, actualDuration=$actualDuration, totalMetres=$totalMetres, totalSteps=$totalSteps, totalKcals=$totalKcals, avgHeartRate=$avgHeartRate, maxHeartRate=$maxHeartRate, avgSpeed=$avgSpeed, avgPace=$avgPace, avgSteps=$avgSteps, stepSize=$stepSize, photoPath=$photoPath, upateTime=$upateTime, userId=$userId, isSynced=$isSynced, isDeleted=$isDeleted, isLocalDeleted=$isLocalDeleted, flowId=$flowId, deviceTypeId=$deviceTypeId, deviceUUID=$deviceUUID, sportType=$sportType, watchVer=$watchVer, dataFlag=$dataFlag, trainingData=$trainingData, isValid=$isValid)"
    }

    // The write order defines the parcel layout. The Parcel constructor reads the values back in
    // exactly this order, using readValue for each writeValue and readString for each writeString,
    // so adding, moving or retyping a field means changing both places.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // writeValue tags each boxed number with its type and also accepts null, which lets
            // the constructor read nulls back as null through its as? casts.
            writeValue(id)
            writeValue(metaId)
            writeValue(serverIdd)
            writeValue(startTimestamp)
            writeString(startTime)
            writeString(endTime)
            writeValue(year)
            writeValue(month)
            writeValue(day)
            writeValue(duration)
            writeValue(actualDuration)
            writeValue(totalMetres)
            writeValue(totalSteps)
            writeValue(totalKcals)
            writeValue(avgHeartRate)
            writeValue(maxHeartRate)
            writeValue(avgSpeed)
            writeValue(avgPace)
            writeValue(avgSteps)
            writeValue(stepSize)
            writeString(photoPath)
            writeValue(upateTime)
            writeString(userId)
            writeValue(isSynced)
            writeValue(isDeleted)
            writeValue(isLocalDeleted)
            writeString(flowId)
            writeValue(deviceTypeId)
            writeString(deviceUUID)
            writeValue(sportType)
            writeString(watchVer)
            writeValue(dataFlag)
            writeValue(trainingData)
            writeValue(isValid)
            writeString(compoundFlowId)
            // dataMetricType is always written as a non-null Int, which is why the constructor can
            // cast it with as Int rather than as? Int.
            writeValue(dataMetricType)
            writeString(nickName)
            writeString(userIconPath)
        }
    }


    // Naming the companion CREATOR gives the class the static CREATOR field that Android's
    // Parcelable machinery looks up to rebuild instances.
    companion object CREATOR : Parcelable.Creator<SportMovementEntity> {

        /**
         * Delegates to the secondary constructor, which reads the fields in the order
         * writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): SportMovementEntity {
            return SportMovementEntity(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<SportMovementEntity?> {
            return arrayOfNulls(size)
        }
    }
}
