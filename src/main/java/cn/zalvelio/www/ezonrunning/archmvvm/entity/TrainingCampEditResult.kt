/*
 * Pairs an edit's success flag with the resulting training camp id.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class TrainingCampEditResult(val result: Boolean, val newTrainingCampId: Long)
