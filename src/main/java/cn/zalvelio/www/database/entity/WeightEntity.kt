/*
 * Stores one body-composition measurement as a Room row and carries it between Android components
 * as a Parcelable. Nearly every reading is kept as text, so an empty string, not null, marks a
 * missing value. writeToParcel and the parcel constructor must walk the fields in the same fixed
 * order, and the CREATOR companion ties that constructor to the framework. The level getters turn
 * stored level codes into a LevelColor (color index plus Chinese label) or a body-type label, and
 * fall back to a default band for empty or unknown codes.
 */
package cn.zalvelio.www.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No table name is given, so Room names the table after the class.
 */
@Entity
class WeightEntity() : Parcelable {
    @ColumnInfo
    var uuid: String = ""
    @ColumnInfo
    var age: String = ""
    @ColumnInfo
    var weight: String = ""
    @ColumnInfo
    var resis: String = ""
    @ColumnInfo
    var biaAlgVer: String = ""
    @ColumnInfo
    var biaErrFlag: String = ""
    @ColumnInfo
    var bceErrFlag: String = ""
    @ColumnInfo
    var bmi: String = ""
    @ColumnInfo
    var bfr: String = ""
    @ColumnInfo
    var bfc: String = ""
    @ColumnInfo
    var bwr: String = ""
    @ColumnInfo
    var bwc: String = ""
    @ColumnInfo
    var bmc: String = ""
    @ColumnInfo
    var slm: String = ""
    @ColumnInfo
    var smc: String = ""
    @ColumnInfo
    var bpr: String = ""
    @ColumnInfo
    var bpc: String = ""
    @ColumnInfo
    var vfr: String = ""
    @ColumnInfo
    var sbw: String = ""
    @ColumnInfo
    var bmr: String = ""
    @ColumnInfo
    var phyAge: String = ""
    @ColumnInfo
    var score: String = ""
    @ColumnInfo
    var weightLevel: String = ""
    @ColumnInfo
    var bfrLevel: String = ""
    @ColumnInfo
    var slmLevel: String = ""
    @ColumnInfo
    var bmcLevel: String = ""
    @ColumnInfo
    var bwrLevel: String = ""
    @ColumnInfo
    var bprLevel: String = ""
    @ColumnInfo
    var vfrLevel: String = ""
    @ColumnInfo
    var smcLevel: String = ""
    @ColumnInfo
    var bmiLevel: String = ""
    @ColumnInfo
    var bmrLevel: String = ""
    @ColumnInfo
    var bodyLevel: String = ""
    @PrimaryKey
    var weightTime: Long = 0
    @ColumnInfo
    var userId: Long = 0
    @ColumnInfo
    var deviceId: Long = 0
    @ColumnInfo
    var serial: Int = 0
    //删除标志
    @ColumnInfo
    var deleteInt: Int = 0

    //更新数据时间
    @ColumnInfo
    var updateTime: Long = 0

    /**
     * Reads in exactly the order writeToParcel writes: three longs, four strings, serial, the
     * remaining strings, then deleteInt and updateTime. A field added to one method must be added
     * at the same position in the other, or every later value is read into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        weightTime = parcel.readLong()
        userId = parcel.readLong()
        deviceId = parcel.readLong()
        uuid = parcel.readString() ?: ""
        age = parcel.readString() ?: ""
        weight = parcel.readString() ?: ""
        resis = parcel.readString() ?: ""
        serial = parcel.readInt()
        biaAlgVer = parcel.readString() ?: ""
        biaErrFlag = parcel.readString() ?: ""
        bceErrFlag = parcel.readString() ?: ""
        bmi = parcel.readString() ?: ""
        bfr = parcel.readString() ?: ""
        bfc = parcel.readString() ?: ""
        bwr = parcel.readString() ?: ""
        bwc = parcel.readString() ?: ""
        bmc = parcel.readString() ?: ""
        slm = parcel.readString() ?: ""
        smc = parcel.readString() ?: ""
        bpr = parcel.readString() ?: ""
        bpc = parcel.readString() ?: ""
        vfr = parcel.readString() ?: ""
        sbw = parcel.readString() ?: ""
        bmr = parcel.readString() ?: ""
        phyAge = parcel.readString() ?: ""
        score = parcel.readString() ?: ""
        weightLevel = parcel.readString() ?: ""
        bfrLevel = parcel.readString() ?: ""
        slmLevel = parcel.readString() ?: ""
        bmcLevel = parcel.readString() ?: ""
        bwrLevel = parcel.readString() ?: ""
        bprLevel = parcel.readString() ?: ""
        vfrLevel = parcel.readString() ?: ""
        smcLevel = parcel.readString() ?: ""
        bmiLevel = parcel.readString() ?: ""
        bmrLevel = parcel.readString() ?: ""
        bodyLevel = parcel.readString() ?: ""
        deleteInt = parcel.readInt()
        updateTime = parcel.readLong()
    }

    /**
     * color is an index from 0 to 4 in the getters below, paired with the label shown for that
     * band.
     */
    class LevelColor(var color: Int, var level: String)


    /**
     * The order here differs from the declaration order; only agreement with the parcel
     * constructor matters. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(weightTime)
        parcel.writeLong(userId)
        parcel.writeLong(deviceId)
        parcel.writeString(uuid)
        parcel.writeString(age)
        parcel.writeString(weight)
        parcel.writeString(resis)
        parcel.writeInt(serial)
        parcel.writeString(biaAlgVer)
        parcel.writeString(biaErrFlag)
        parcel.writeString(bceErrFlag)
        parcel.writeString(bmi)
        parcel.writeString(bfr)
        parcel.writeString(bfc)
        parcel.writeString(bwr)
        parcel.writeString(bwc)
        parcel.writeString(bmc)
        parcel.writeString(slm)
        parcel.writeString(smc)
        parcel.writeString(bpr)
        parcel.writeString(bpc)
        parcel.writeString(vfr)
        parcel.writeString(sbw)
        parcel.writeString(bmr)
        parcel.writeString(phyAge)
        parcel.writeString(score)
        parcel.writeString(weightLevel)
        parcel.writeString(bfrLevel)
        parcel.writeString(slmLevel)
        parcel.writeString(bmcLevel)
        parcel.writeString(bwrLevel)
        parcel.writeString(bprLevel)
        parcel.writeString(vfrLevel)
        parcel.writeString(smcLevel)
        parcel.writeString(bmiLevel)
        parcel.writeString(bmrLevel)
        parcel.writeString(bodyLevel)
        parcel.writeInt(deleteInt)
        parcel.writeLong(updateTime)
    }

    /**
     * Returns 0 because the record holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    val weightLevelDetail: LevelColor
        get() {
            // Codes 4 to 7 give colors 0, 2, 3 and 4. For example weightLevel "6" returns
            // LevelColor(3, "超重"); an empty or unknown code falls back to the code 5 result.
            return when (weightLevel) {
                "4" -> LevelColor(0, "体重不足")
                "5" -> LevelColor(2, "正常")
                "6" -> LevelColor(3, "超重")
                "7" -> LevelColor(4, "肥胖")
                else -> LevelColor(2, "正常")
            }
        }

    val bfrLevelDetail: LevelColor
        get() {
            // The only five-band mapping with contiguous colors: codes 3 to 7 give colors 0 to 4,
            // with code 5 also used as the fallback.
            return when (bfrLevel) {
                "3" -> LevelColor(0, "偏瘦")
                "4" -> LevelColor(1, "健壮")
                "5" -> LevelColor(2, "健康")
                "6" -> LevelColor(3, "可接受的")
                "7" -> LevelColor(4, "肥胖")
                else -> LevelColor(2, "健康")
            }
        }

    val slmLevelDetail: LevelColor
        get() {

            // Three-band mapping: "4" gives color 0, "5" gives color 2, "6" gives color 4, and
            // anything else matches code 5.
            return when (slmLevel) {
                "4" -> LevelColor(0, "偏低")
                "5" -> LevelColor(2, "标准")
                "6" -> LevelColor(4, "偏高")
                else -> LevelColor(2, "标准")
            }
        }

    val bmcLevelDetail: LevelColor
        get() {

            // Same three-band mapping as slmLevelDetail, with code 5 as the fallback.
            return when (bmcLevel) {
                "4" -> LevelColor(0, "偏低")
                "5" -> LevelColor(2, "标准")
                "6" -> LevelColor(4, "偏高")
                else -> LevelColor(2, "标准")
            }
        }

    val bwrLevelDetail: LevelColor
        get() {
            // Codes 4 to 6 map as in the other three-band getters; the fallback has the code 5
            // label but color index 1.
            return when (bwrLevel) {
                "4" -> LevelColor(0, "偏低")
                "5" -> LevelColor(2, "正常")
                "6" -> LevelColor(4, "偏高")
                else -> LevelColor(1, "正常")
            }
        }

    val bprLevelDetail: LevelColor
        get() {
            // Same three-band mapping, applied to bprLevel.
            return when (bprLevel) {
                "4" -> LevelColor(0, "偏低")
                "5" -> LevelColor(2, "标准")
                "6" -> LevelColor(4, "偏高")
                else -> LevelColor(2, "标准")
            }
        }

    val vfrLevelDetail: LevelColor
        get() {

            // Codes start at 5 here: "5" to "8" give colors 1 to 4, so no code yields color 0. For
            // example "8" returns LevelColor(4, "严重偏高"); unknown codes match "6".
            return when (vfrLevel) {
                "5" -> LevelColor(1, "优秀")
                "6" -> LevelColor(2, "可接受的")
                "7" -> LevelColor(3, "偏高")
                "8" -> LevelColor(4, "严重偏高")
                else -> LevelColor(2, "可接受的")
            }
        }

    val smcLevelDetail: LevelColor
        get() {

            // Same three-band mapping, applied to smcLevel.
            return when (smcLevel) {
                "4" -> LevelColor(0, "偏低")
                "5" -> LevelColor(2, "标准")
                "6" -> LevelColor(4, "偏高")
                else -> LevelColor(2, "标准")
            }
        }

    val bmiLevelDetail: LevelColor
        get() {

            // Same three-band mapping, applied to bmiLevel.
            return when (bmiLevel) {
                "4" -> LevelColor(0, "偏低")
                "5" -> LevelColor(2, "标准")
                "6" -> LevelColor(4, "偏高")
                else -> LevelColor(2, "标准")
            }
        }

    val bmrLevelDetail: LevelColor
        get() {

            // Same three-band mapping, applied to bmrLevel.
            return when (bmrLevel) {
                "4" -> LevelColor(0, "偏低")
                "5" -> LevelColor(2, "标准")
                "6" -> LevelColor(4, "偏高")
                else -> LevelColor(2, "标准")
            }
        }

    val bodyTypeLevelDetail: String
        get() {

            // Returns only a label, no color. Codes 1 to 9 each have their own label, and anything
            // else, including empty, returns the code 5 label.
            return when (bodyLevel) {
                "1" -> "偏瘦型"
                "2" -> "偏瘦肌肉型"
                "3" -> "肌肉发达型"
                "4" -> "缺乏锻炼型"
                "5" -> "标准型"
                "6" -> "标准肌肉型"
                "7" -> "隐形胖（浮肿）"
                "8" -> "肥胖型"
                "9" -> "肥胖肌肉型（胖且结实型）"
                else -> "标准型"
            }
        }

    /**
     * The Parcelable contract looks up a member named CREATOR; createFromParcel only forwards to
     * the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<WeightEntity> {
        override fun createFromParcel(parcel: Parcel): WeightEntity {
            return WeightEntity(parcel)
        }

        override fun newArray(size: Int): Array<WeightEntity?> {
            // Slots start as null for the caller to fill.
            return arrayOfNulls(size)
        }
    }
}
