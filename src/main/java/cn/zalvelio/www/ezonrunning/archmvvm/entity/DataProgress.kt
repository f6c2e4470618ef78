/*
 * Holds step, duration and calorie progress, each starting at zero.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 * 每天数据的进度，目标进度
 *
 */
data class DataProgress(var stepProgress: Float = 0.0f,
                        var durationProgress: Float = 0.0f,
                        var kcalProgress: Float = 0.0f) {

    /**
     * Updates in place, so holders of this object see the new values.
     */
    fun copyFrom(newProgress: DataProgress) {
        stepProgress = newProgress.stepProgress
        durationProgress = newProgress.durationProgress
        kcalProgress = newProgress.kcalProgress
    }

    /**
     * Zero or negative values count as no data.
     */
    fun hasData() = stepProgress > 0.0f || kcalProgress > 0.0f || durationProgress > 0.0f
}
