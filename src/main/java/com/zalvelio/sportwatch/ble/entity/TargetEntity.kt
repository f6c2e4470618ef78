/*
 * Holds step, distance and kcal targets, which default to 5000, 5000 and 2000. Two instances with
 * the same three numbers are equal and give the same hash.
 */
package com.zalvelio.sportwatch.ble.entity

class TargetEntity(val step: Int = 5000,
                        val distance: Int = 5000,
                        val kcal: Int = 2000 )
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ( other is TargetEntity) {
            if(step != other.step) return false
            if(distance != other.distance ) return false
            if( kcal != other.kcal ) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // The three fields are folded together with factor 31. The defaults give
        // (5000*31+5000)*31+2000 = 4962000.
        var result = step
        result = 31 * result + distance
        result = 31 * result + kcal
        return result
    }

    override fun toString(): String {
        return "TargetEntity(step=$step, distance=$distance , kcal=$kcal)"
    }

}
