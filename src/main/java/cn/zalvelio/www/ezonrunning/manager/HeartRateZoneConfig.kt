/*
 * Keeps heart-rate thresholds and a heart-rate-to-duration table, and looks up a duration for a
 * given rate. Call refreshFromUserData first, because until it runs the table is empty and every
 * lookup returns -1. That method loads the user's cached indicator. When stamina and
 * lactate-threshold data are present, it copies the thresholds and the user's table; otherwise it
 * builds a fixed default table. The getters only read this shared state.
 */
package cn.zalvelio.www.ezonrunning.manager

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.ProtoFileCache

import com.zalvelio.protocbuf.entity.Movement

class HeartRateZoneConfig {
    var minHeartRate = 100 // 最低心率
        private set
    var lactateThresholdDown = 140 // 乳酸阈值下
        private set
    var lactateThresholdUp = 160 // 乳酸阈值上
        private set
    var maxHeartRate = 220 // 最大心率
        private set
    private val hrDurations: MutableList<Movement.HrDurationRelation> = ArrayList()

    /**
     * 未取得用户心率数据时，按默认心率区间 100-220 生成心率与持续时间的对应表
     */
    private fun buildHrDurations() {
        // The default table starts at 244 and decrements within each band: 100→240, 140→80,
        // 160→40, 163→37. It resets to 28 at 164, falls by 3 to reach 1 at 173, and stays 1 from
        // 174 to 220.
        var duration = 244
        for (i in 100..220) {
            val builder = Movement.HrDurationRelation.newBuilder()
            builder.hr = i
            when {
                100 <= i && 140 >= i -> {
                    duration -= 4
                    builder.duration = duration
                }

                141 <= i && 160 >= i -> {
                    duration -= 2
                    builder.duration = duration
                }

                (161 <= i) && (163 >= i) -> {
                    duration -= 1
                    builder.duration = duration
                }

                (164 <= i) && (165 > i) -> {
                    duration = 28
                    builder.duration = duration
                }

                (165 <= i) && (173 >= i) -> {
                    duration -= 3
                    builder.duration = duration
                }

                (174 <= i) && (220 >= i) -> {

                    duration = 1
                    builder.duration = duration
                }
            }
            hrDurations.add(builder.build())
        }
    }

    /**
     * 输入指定心率，获取对应的持续时间，没有对应数据时返回 -1
     */
    fun getDurationByHeartRate(heartRate: Int): Int {
        // The scan assumes the entries ascend by hr. An exact match takes that entry. Otherwise
        // the first larger entry selects the one before it, so a rate between two entries uses the
        // lower one.
        var i = -1
        for ((index, hrDurationRelation) in hrDurations.withIndex()) {
            if (heartRate == hrDurationRelation.hr) {
                i = index
                break
            }
            // A rate below the first entry gives index 0 - 1 = -1. A rate above the last entry
            // never breaks, so i stays -1 in both cases.
            if (heartRate < hrDurationRelation.hr) {
                i = index - 1
                break
            }
        }
        // The index is at most size - 1 here, so a found index is swapped for that entry's
        // duration, while -1 is returned unchanged.
        if (i in 0..hrDurations.size) {
            i = hrDurations[i].duration
        }
        return i
    }

    fun refreshFromUserData() {
        val context = AbsRunningApplication.getInstance().applicationContext
        val userCacheManager = UserCacheManager.getInstance()
        val indicator =
            ProtoFileCache.loadUserTotalIndicator(context, userCacheManager.userId, true)
        // The table is cleared before either branch refills it, so repeated calls don't accumulate
        // entries.
        hrDurations.clear()
        if (indicator != null && indicator.hasTotalStaminaData()) {
            if (indicator.totalStaminaData.hrListCount > 0 && indicator.hasLactateThresholdHeartRateData()) {
                minHeartRate = indicator.totalStaminaData.getHrListList().get(0).hr

                lactateThresholdDown =
                    indicator.lactateThresholdHeartRateData.lactateThresholdHeartRateDown
                lactateThresholdUp =
                    indicator.lactateThresholdHeartRateData.lactateThresholdHeartRateUp

                maxHeartRate = minHeartRate
                for (item in indicator.totalStaminaData.hrListList) {
                    // This starts from the first entry's rate, so the result is the highest rate
                    // in the list.
                    maxHeartRate = Math.max(item.hr, maxHeartRate)
                }
                // The user's list is stored as given, so lookups rely on its hr order.
                hrDurations.addAll(indicator.totalStaminaData.hrListList)
                return
            }
        }
        // This path leaves the four threshold fields at whatever values they already hold.
        buildHrDurations()
    }
}
