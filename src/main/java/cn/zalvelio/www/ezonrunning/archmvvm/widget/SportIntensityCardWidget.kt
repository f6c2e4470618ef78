/*
 * Sport-intensity card that maps the hour value of a RecoveryTimeData from anyData onto one of
 * five bands. Each band sets a description text, a gradient, a foreground shader color and a fixed
 * progress on a half-circle gauge. The views are looked up again on every bind rather than cached.
 * Every band ends by attaching the same shared click listener.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.archmvvm.entity.RecoveryTimeData
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.HalfCircleProgressView

import com.cyrorio.lib.base.app.LibApplication

class SportIntensityCardWidget : CardViewHolder("SportIntensity") {

    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_sport_intensity, parent_card, false)

    //根据时间线计算内容显示
    override fun bind() {
        // The bands are half-open ranges on hour: below 6, from 6 to below 12, from 12 to below
        // 24, from 24 to below 36, and 36 or more. Negative hours fall into the first band; for
        // example, hour 20 lands in the third band and shows 60.
        val recoveryData = anyData as RecoveryTimeData
        val startHour = recoveryData.hour
        val si_tv = view.findViewById<TextView>(R.id.si_tv)
        val sportProgressView = view.findViewById<HalfCircleProgressView>(R.id.viewSportIntensity)
        // Only this band looks at sportMin: 30 minutes or more switches the text to light3, and
        // anything less gives light1. The gauge stays at 10 either way.
        if (startHour < 6) {
            si_tv.text = LibApplication.getString(if (recoveryData.sportMin >= 30) R.string.light3 else R.string.light1)
            // The start and end colors are the same here and in the next band, so the gradient
            // runs between identical colors.
            sportProgressView.setGradientColors(
                LibApplication.getColor(R.color.sport_color_walk),
                endColor = LibApplication.getColor(R.color.sport_color_walk)
            )
            sportProgressView.setForegroundShaderColor(
                LibApplication.getColor(R.color.sport_color_max)
            )
            // The middle argument is empty in every band; only the progress value and the third
            // label change from band to band.
            sportProgressView.setProgress(
                10,
                "",
                LibApplication.getString(R.string.light)
            )
        } else if (startHour < 12) {
            si_tv.text = LibApplication.getString(R.string.light3)
            sportProgressView.setGradientColors(
                LibApplication.getColor(R.color.sport_color_walk),
                endColor = LibApplication.getColor(R.color.sport_color_walk)
            )
            sportProgressView.setForegroundShaderColor(
                LibApplication.getColor(R.color.sport_color_max)
            )
            sportProgressView.setProgress(
                30,
                "",
                LibApplication.getString(R.string.com_gen_text344)
            )
        } else if (startHour < 24) {
            // From this band on, the gradient's end color moves from ride to indoor to max as the
            // bands rise.
            si_tv.text = LibApplication.getString(R.string.light5)
            sportProgressView.setGradientColors(
                LibApplication.getColor(R.color.sport_color_walk),
                endColor = LibApplication.getColor(R.color.sport_color_ride)
            )
            sportProgressView.setForegroundShaderColor(
                LibApplication.getColor(R.color.sport_color_max)
            )
            sportProgressView.setProgress(
                60,
                "",
                LibApplication.getString(R.string.light4)
            )
        } else if (startHour < 36) {
            si_tv.text = LibApplication.getString(R.string.light7)
            sportProgressView.setGradientColors(
                LibApplication.getColor(R.color.sport_color_walk),
                endColor = LibApplication.getColor(R.color.sport_color_indoor)
            )
            sportProgressView.setForegroundShaderColor(
                LibApplication.getColor(R.color.sport_color_max)
            )
            sportProgressView.setProgress(
                80,
                "",
                LibApplication.getString(R.string.light6)
            )
        } else {
            // This open-ended top band shares the light7 text with the 24 to 36 band and differs
            // only in end color, progress (100 instead of 80) and label.
            si_tv.text = LibApplication.getString(R.string.light7)
            sportProgressView.setGradientColors(
                LibApplication.getColor(R.color.sport_color_walk),
                endColor = LibApplication.getColor(R.color.sport_color_max)
            )
            sportProgressView.setForegroundShaderColor(
                LibApplication.getColor(R.color.sport_color_max)
            )
            sportProgressView.setProgress(
                100,
                "",
                LibApplication.getString(R.string.light8)
            )
        }
        // It is attached after whichever band ran, so the card is clickable in every state.
        view.setOnClickListener(SportIntensityClickListener)
    }

}
