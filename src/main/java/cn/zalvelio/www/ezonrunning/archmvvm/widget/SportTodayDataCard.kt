/*
 * Fills the home summary card with three half-circle gauges: steps, calories, and either sleep or
 * sport time. onViewCreated looks up the views once and keeps them in lateinit fields, so bind
 * must run after it. bind casts the card data to HomeSummaryData and updates only the gauges whose
 * source section is non-null, leaving the others as they were. Each gauge gets a percentage of a
 * target, a label and a value text. Tapping the card opens the day sport detail screen.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalvelio.www.ezonrunning.archmvvm.entity.HomeSummaryData
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DaySportInfoActivity
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.view.HalfCircleProgressView
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.app.LibApplication
import org.jetbrains.anko.textResource

/**
 * 今日数据
 */
class SportTodayDataCard : CardViewHolder("SportTodayDataCard") {

    private lateinit var viewTodayStep: HalfCircleProgressView
    private lateinit var viewKcal: HalfCircleProgressView
    private lateinit var viewTodaySleepSport: HalfCircleProgressView
    private lateinit var tvTargetStepOffset: TextView

    /**
     * Percentage is kcal over target with no upper clamp, so 450 of 300 gives 150; a zero target
     * shows 100.
     */
    private fun updateKcal(kcal: Int, target: Int) {
        viewKcal.setProgress(
            if (target != 0) {
                (kcal * 100f / target).toInt()
            } else {
                100
            }, LibApplication.getString(R.string.text_today_kcal), kcal.toString()
        )
    }

    /**
     * Sets the step gauge and the remaining-steps line; for example 6500 steps of 10000 gives 65
     * percent and a remaining count of 3500.
     */
    private fun updateStep(steps: Int, target: Int) {
        val percentage = if (target != 0) {
            (steps * 100f / target).toInt()
        } else {
            100
        }
        // With a zero target any non-negative count takes the done text, matching the 100 percent
        // fallback above.
        if (steps >= target) {
            tvTargetStepOffset.textResource = R.string.text_target_step_done
        } else {
            tvTargetStepOffset.text = LibApplication.formatString(
                R.string.text_target_step_format,
                target - steps
            )
        }
        viewTodayStep.setProgress(
            percentage, LibApplication.getString(R.string.text_today_step), steps.toString()
        )
    }

    override fun bind() {
        with(anyData as HomeSummaryData) {
            // Steps and calories both come from this section, so a null todaySummaryData leaves
            // both gauges unchanged.
            this.todaySummaryData?.let { today ->
                updateStep(today.todayWatchSteps, today.stepTarget)
                updateKcal(today.todayKcals, today.kCalTarget)
            }
            this.sleepEvalEntity?.let { entity ->
                var time = entity.deepSleepTime + entity.lightSleepTime + entity.wakeupTime
                val valueText = if (time > 0) {
                    // Only the sleep case multiplies the summed time by 60, and the result is used
                    // both for formatting and for comparing with the target; the -1 sport case
                    // uses the sum as is.
                    if (entity.deviceTypeId != -1L) {
                        time *= 60
                    }
                    PaceUtils.formatTime(time)
                } else {
                    LibApplication.getString(R.string.text_no_data)
                }
                val userCacheManager = UserCacheManager.getInstance()
                val percentage: Int
                val currentResId: Int
                // deviceTypeId -1 shows today's sport time instead of sleep
                if (entity.deviceTypeId == -1L) {
                    val user = userCacheManager.userInfo
                    // In the sport case, time 45 with targetSport 60 gives 75 percent; a missing
                    // user or settings gives target 0 and so 100.
                    val targetSleepTime = user?.settings?.targetSport ?: 0
                    percentage = if (targetSleepTime != 0) {
                        (time * 100f / targetSleepTime).toInt()
                    } else {
                        100
                    }

                    viewTodaySleepSport.setProgressStyle(
                        ContextCompat.getColor(context, R.color.color_sleep_today), context.resources.getDrawable(
                            R.mipmap.icon_home_sport_time))

                    currentResId = R.string.text_today_sport_time
                } else {
                    val user = userCacheManager.userInfo
                    // Compared with the already scaled time; for example a sum of 420 becomes
                    // 25200, and with a target of 28800 the gauge shows 87.
                    val targetSleepTime = user?.settings?.targetSleep ?: 0
                    percentage = if (targetSleepTime != 0) {
                        (time * 100f / targetSleepTime).toInt()
                    } else {
                        100
                    }

                    viewTodaySleepSport.setProgressStyle(
                        ContextCompat.getColor(context, R.color.color_sleep_today), context.resources.getDrawable(
                            R.mipmap.icon_home_sleep))

                    currentResId = R.string.text_today_sleep
                }
                // When time is zero or less the value text is the no-data string, but the
                // percentage is still set, which is 0 for a nonzero target.
                viewTodaySleepSport.setProgress(
                    percentage,
                    LibApplication.getString(currentResId),
                    valueText
                )
            }
        }

        view.setOnClickListener {
            DaySportInfoActivity.show(context)
        }
    }

    override fun createLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Must run before bind, which uses these lateinit fields and would throw
     * UninitializedPropertyAccessException otherwise.
     */
    override fun onViewCreated(view: View) {
        viewTodayStep = view.findViewById(R.id.view_today_step)
        tvTargetStepOffset = view.findViewById(R.id.tvTargetStepOffset)
        viewTodaySleepSport = view.findViewById(R.id.viewTodaySleepSport)
        viewKcal = view.findViewById(R.id.viewKcal)
    }

    override fun createView(parentCard: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_sport_today_summary, parentCard, false)
    }

}
