/*
 * Holds an online flag plus a heart rate defaulting to zero.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class HeartRateStatusData(val isOnline:Boolean,val heartRate:Int=0)
