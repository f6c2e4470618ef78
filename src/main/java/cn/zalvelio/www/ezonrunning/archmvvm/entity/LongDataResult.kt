/*
 * Pairs a success flag with a numeric id that defaults to zero.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class LongDataResult(val result: Boolean, val dataId: Long = 0)
