/*
 * Shows recovery state as a percentage gauge and a text on how long recovery takes. bind reads
 * RecoveryTimeData, picks the text from percent and hour, and restyles the gauge on every call. A
 * tap reports event code 8 to the card action handler.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.archmvvm.entity.RecoveryTimeData
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.HalfCircleProgressView
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ResourceUtil

/**
 * 体力
 */
class StaminaCard : CardViewHolder("StaminaCard") {

    override fun bind() {
        val data = (anyData as RecoveryTimeData)
        // A percent of exactly 100 takes the full text whatever hour is; otherwise up to 48 hours
        // shows hours, and more shows whole days capped at 7, so 60 gives 2 and 200 gives 8,
        // capped to 7.
        view.findViewById<TextView>(R.id.fitness_tv).text = if (data.percent == 100) {
            LibApplication.getString(R.string.full_zhuantai)
        } else {
            if (data.hour <= 48) {
                String.format(ResourceUtil.getString(context, R.string.tips_recovery_time), data.hour)
            } else {
                LibApplication.formatString(R.string.day_to_recover, Math.min(data.hour / 24, 7))
            }
        }
        val sportStaminaView = view.findViewById<HalfCircleProgressView>(R.id.viewSportStamina)
        sportStaminaView.setProgressStyle(LibApplication.getColor(R.color.color_stamina_start))
        sportStaminaView.setForegroundShaderColor(LibApplication.getColor(R.color.color_stamina_end))
        // Empty label, so only the percent text shows inside the gauge.
        sportStaminaView.setProgress(data.percent, "", data.percent.toString() + "%")
        view.setOnClickListener(StaminaClickListener)
    }

    override fun createView(parentCard: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_stamina, parentCard, false)
    }

    /**
     * A stateless singleton, so one listener serves every stamina card; nothing happens while no
     * handler is set.
     */
    private object StaminaClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            CardFactory.cardActionHandler?.onEvent(view.context, 8, null)
        }

    }

}
