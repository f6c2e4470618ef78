/*
 * Shows today's step count as one half-circle gauge with a remaining-steps line. onViewCreated
 * finds the views and sets the arc colour once. bind then reads TodaySummaryData and shows the
 * larger of the phone and watch step counts. A tap opens the daily fragment and tells it which
 * source gave the larger count.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.archmvvm.entity.TodaySummaryData
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.OldHalfCircleProgressView
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import org.jetbrains.anko.textResource

/**
 * 今日步数
 */
class SportTodayStepCard : CardViewHolder("SportTodayStepCard") {

    private lateinit var viewTodayStep: OldHalfCircleProgressView
    private lateinit var tvTargetStepOffset: TextView

    /**
     * Same rules as the summary card: no clamp above 100 percent, and a zero target gives 100
     * percent and the done text.
     */
    private fun updateStep(steps: Int, target: Int) {
        val percentage = if (target != 0) {
            (steps * 100f / target).toInt()
        } else {
            100
        }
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
        with(anyData as TodaySummaryData) {
            view.setOnClickListener {
                val bundle = Bundle()
                // Ties go to the watch, because the flag is true only when phone steps are
                // strictly greater.
                bundle.putBoolean("isPhone", todayPhoneSteps > todayWatchSteps)
                FragmentLoaderActivity.show(context, "FRAGMENT_DAILY", bundle)
            }
            // For example 3000 phone steps and 5200 watch steps show 5200 against the target.
            updateStep(todayPhoneSteps.coerceAtLeast(todayWatchSteps), stepTarget)
        }
    }

    override fun createLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View) {
        viewTodayStep = view.findViewById(R.id.view_today_step)
        tvTargetStepOffset = view.findViewById(R.id.tvTargetStepOffset)
        // Set once here, since bind never changes the arc colours.
        viewTodayStep.setArcColors(LibApplication.getColor(R.color.white))
    }

    override fun createView(parentCard: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_sport_today_step, parentCard, false)
    }

}
