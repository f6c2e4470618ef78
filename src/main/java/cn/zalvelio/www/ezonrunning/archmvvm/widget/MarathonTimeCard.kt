/*
 * Shows the estimated full and half marathon times from a UserTotalVo2Max record. Estimates above
 * a cap are replaced with a too-long message.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication

class MarathonTimeCard : CardViewHolder("MarthonTimeCard") {
    override fun createView(parent_card: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_marthon_time, parent_card, false)
    }

    override fun bind() {
        val data = anyData as Movement.UserTotalVo2Max
        val tvAllMarathon = view.findViewById(R.id.tv_all_marathon) as TextView
        val tvHalfMarathon = view.findViewById(R.id.tv_half_marathon) as TextView

        val marathonSeconds = data.estimateMarathonDuration
        val halfMarathonSeconds = data.estimateHalfMarathonDuration
        // The cap is 21600 s (six hours) for the full marathon and 10800 s (three hours) for the
        // half; a value exactly at the cap is still formatted.
        if (marathonSeconds > 6 * 60 * 60) {
            tvAllMarathon.text = LibApplication.getString(R.string.time_too_long)
        } else {
            tvAllMarathon.text = PaceUtils.formatTime(marathonSeconds)
        }
        if (halfMarathonSeconds > 3 * 60 * 60) {
            tvHalfMarathon.text = LibApplication.getString(R.string.time_too_long)
        } else {
            tvHalfMarathon.text = PaceUtils.formatTime(halfMarathonSeconds)
        }

        // Taps send event code 12 through MarathonTimeClickListener. When isVisible is false, bind
        // leaves the view's listener unchanged.
        if (isVisible)
            view.setOnClickListener(MarathonTimeClickListener.instance)
    }
}
