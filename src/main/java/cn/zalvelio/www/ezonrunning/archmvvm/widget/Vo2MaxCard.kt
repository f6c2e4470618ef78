/*
 * Shows the user's VO2max value and rank index in a Vo2MaxView, read from the same UserTotalVo2Max
 * record type the marathon card uses.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup

import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.Vo2MaxView

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils

class Vo2MaxCard : CardViewHolder("VO2MAXCard") {
    override fun createView(parent_card: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_vo2max, parent_card, false)
    }

    /**
     * Holds seven localized strings, added in order once when the card is constructed.
     */
    private val labels: MutableList<String> = ArrayList()

    init {
        labels.add(LibApplication.getString(R.string.com_gen_text342))
        labels.add(LibApplication.getString(R.string.com_gen_text343))
        labels.add(LibApplication.getString(R.string.com_gen_text344))
        labels.add(LibApplication.getString(R.string.com_gen_text345))
        labels.add(LibApplication.getString(R.string.com_gen_text346))
        labels.add(LibApplication.getString(R.string.com_gen_text347))
        labels.add(LibApplication.getString(R.string.com_gen_text348))
    }

    override fun bind() {
        val data = anyData as Movement.UserTotalVo2Max
        // Logs the whole record on every bind.
        EZLog.d("bindData  .  Movement.UserTotalVo2Max   :$data")
        val vo2MaxView = view.findViewById<Vo2MaxView>(R.id.viewVO2Max)
        // The listener is set only while isVisible is true. Taps send event code 12, the same code
        // the marathon card sends.
        if (isVisible)
            view.setOnClickListener(Vo2MaxClickListener.instance)
        // The value is passed through NumberUtils.keepOneNumber before display, while rateIdx is
        // passed unchanged.
        vo2MaxView.setValueAndRank(
            NumberUtils.keepOneNumber(data.value), data.rateIdx
        )
    }
}
