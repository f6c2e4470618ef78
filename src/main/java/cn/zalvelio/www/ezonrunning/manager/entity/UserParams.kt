/*
 * Holds a user's age, body measures, heart-rate and pace settings, grade arrays, VIP flag and step
 * size, and moves them as a Parcelable or by Java serialization. writeToParcel and the Parcel
 * constructor must keep one field order, so a new field needs changes in both places. The gender
 * is not stored: isMale asks the shared UserCacheManager on each call. equals and hashCode are
 * written by hand so that the two IntArray fields compare by their elements.
 */
package cn.zalvelio.www.ezonrunning.manager.entity

import android.os.Parcel
import android.os.Parcelable
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.User
import java.io.Serializable

data class UserParams(
    val age: Int,
    val weight: Float,
    val height: Int,
    val restHr: Int,
    val maxHr: Int,
    val yiHr: Int,
    val sprintPace: Int,
    val basisPace: Int,
    val endurancePace: Int,
    val hrGradeList: IntArray,
    val paceGradeList: IntArray,
    val isVip: Boolean,
    val stepSize: Int
) : Parcelable, Serializable {
    /**
     * The reads follow writeToParcel exactly: nine ints and a float, two int arrays, one byte for
     * isVip, then stepSize last. A reordered read would silently put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createIntArray()!!,
        parcel.createIntArray()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    )

    val isMale: Boolean
        get() {
            // The result depends on the cached user info at call time, not on this object's
            // fields, so two equal UserParams can answer differently.
            val userCacheManager = UserCacheManager.getInstance()
            val userInfo: User.GetUserInfoResponse? =
                userCacheManager.userInfo
            // Elvis binds tighter than ==, so this is (genderValue ?: 1) == 1. With no cached user
            // it returns true, a genderValue of 1 gives true, and any other value gives false.
            return userInfo?.genderValue?:1 == 1
        }

    // Arrays are compared by content; stepSize is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserParams

        if (age != other.age) return false
        if (weight != other.weight) return false
        if (height != other.height) return false
        if (restHr != other.restHr) return false
        if (maxHr != other.maxHr) return false
        if (yiHr != other.yiHr) return false
        if (sprintPace != other.sprintPace) return false
        if (basisPace != other.basisPace) return false
        if (endurancePace != other.endurancePace) return false
        if (!hrGradeList.contentEquals(other.hrGradeList)) return false
        if (!paceGradeList.contentEquals(other.paceGradeList)) return false

        return isVip == other.isVip
    }

    /**
     * Uses the same fields as equals and leaves out stepSize, so objects that compare equal also
     * hash equal. Each step multiplies the running value by 31 and adds the next field's hash,
     * with the arrays hashed by content.
     */
    override fun hashCode(): Int {
        var result = age
        result = 31 * result + weight.hashCode()
        result = 31 * result + height
        result = 31 * result + restHr
        result = 31 * result + maxHr
        result = 31 * result + yiHr
        result = 31 * result + sprintPace
        result = 31 * result + basisPace
        result = 31 * result + endurancePace
        result = 31 * result + hrGradeList.contentHashCode()
        result = 31 * result + paceGradeList.contentHashCode()
        result = 31 * result + isVip.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(age)
        parcel.writeFloat(weight)
        parcel.writeInt(height)
        parcel.writeInt(restHr)
        parcel.writeInt(maxHr)
        parcel.writeInt(yiHr)
        parcel.writeInt(sprintPace)
        parcel.writeInt(basisPace)
        parcel.writeInt(endurancePace)
        parcel.writeIntArray(hrGradeList)
        parcel.writeIntArray(paceGradeList)
        // A Boolean has no direct Parcel write here, so it is stored as one byte: 1 for true and 0
        // for false.
        parcel.writeByte(if (isVip) 1.toByte() else 0.toByte())
        parcel.writeInt(stepSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserParams> {
        override fun createFromParcel(parcel: Parcel): UserParams {
            return UserParams(parcel)
        }

        override fun newArray(size: Int): Array<UserParams?> {
            return arrayOfNulls(size)
        }
    }
}
