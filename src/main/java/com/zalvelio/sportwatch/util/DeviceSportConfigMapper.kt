/*
 * Builds the protobuf messages pushed to the watch for training targets and sport page layouts.
 * The training push is assembled from values stored in shared preferences, and each value has a
 * default when it is absent. The UI style push is converted from a JSON page-setting string, with
 * hidden pages dropped.
 */
package com.zalvelio.sportwatch.util

import cn.zalvelio.www.ble.entity.SportPageSettingConfig
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan.DeviceTrainingScopePush
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan.ScopeRange
import com.zalvelio.protocbuf.entity.DeviceUiSettings.DeviceSportUIStyleConfig
import com.zalvelio.protocbuf.entity.DeviceUiSettings.DeviceSportUIStylePage
import com.zalvelio.protocbuf.entity.DeviceUiSettings.DeviceSportUIStylePush
import com.google.gson.Gson
import com.cyrorio.lib.base.utils.SPUtils

object DeviceSportConfigMapper {

    @JvmStatic
    fun buildTrainingScopePush(): DeviceTrainingScopePush {
        val builder = DeviceTrainingScopePush.newBuilder()
        val step = SPUtils.readSP("SPEAK_TRANING_MODE_STEP", 180)
        // The step, time, distance and marathon ranges set only a low value, while pace and heart
        // rate carry both bounds.
        val stepRange = ScopeRange.newBuilder().setLowValue(step)
        val paceH: Int = SPUtils.readSP("SPEAK_TRANING_MODE_PACE_HIGH", 390)
        val paceL: Int = SPUtils.readSP("SPEAK_TRANING_MODE_PACE_LOW", 330)
        val paceRange = ScopeRange.newBuilder().setLowValue(paceL).setHighValue(paceH)
        val hrH: Int = SPUtils.readSP("SPEAK_TRANING_MODE_HR_HIGH", 150)
        val hrL: Int = SPUtils.readSP("SPEAK_TRANING_MODE_HR_LOW", 140)
        val hrRange = ScopeRange.newBuilder().setLowValue(hrL).setHighValue(hrH)
        val time: Int = SPUtils.readSP("SPEAK_TRANING_MODE_LSD", 3600)
        // The value is stored in seconds and sent in minutes using integer division, so the
        // default 3600 becomes 60 and 3659 also becomes 60.
        val timeRange = ScopeRange.newBuilder().setLowValue(time / 60)
        val distance: Int = SPUtils.readSP("SPEAK_TRANING_MODE_DISTANCE", 5000)
        val distanceRange = ScopeRange.newBuilder().setLowValue(distance)

        val name = SPUtils.readSP("SPEAK_TRANING_MODE_MARATHON_NAME", "半程马拉松")
        // 半程/半马 -> 0, otherwise 1
        val marathon = name.contains("半程") || name.contains("半马")
        // The match is by substring, so the default name gives 0, and any name without either
        // term, including an empty one, gives 1.
        val marathonTraining = ScopeRange.newBuilder().setLowValue(if (marathon) 0 else 1)

        return builder.setHrRange(hrRange)
                .setStepRange(stepRange)
                .setPaceRange(paceRange)
                .setTimeRange(timeRange)
                .setDistanceRange(distanceRange)
                .setMarathonRange(marathonTraining)
                .build()
    }

    @JvmStatic
    fun buildSportUiStylePush(jsonConfig: String): DeviceSportUIStylePush {
        // Destructuring takes the config's first component, which is the list of per-sport page
        // settings. Gson returns null for empty input, which makes this line throw.
        val (pageConfigs) = Gson().fromJson(jsonConfig, SportPageSettingConfig::class.java)
        val builder = DeviceSportUIStylePush.newBuilder()
        builder.addAllConfig(pageConfigs.map { item ->
            DeviceSportUIStyleConfig.newBuilder().apply {
                setSportTypeValue(item.sport_type)
                // Hidden pages are removed before mapping, so the remaining pages keep their
                // relative order but not their original positions.
                addAllStyle(item.pages.filter { page -> !page.isHidePage }.map { page ->
                    DeviceSportUIStylePage.newBuilder()
                            .setStyleValue(page.dialStyle)
                            .addAllTypesValue(page.typeValueList.map { it.toInt() })
                            .build()
                })
            }.build()
        })
        return builder.build()
    }
}
