/*
 * Carries two Long ids together as one immutable, equality-comparable value.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

data class LikeEventData (
        val raceRunnerThought: Long,
        val userThumbUpId: Long
)
