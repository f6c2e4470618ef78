/*
 * Shows the heart-rate value and date of an HRDayDataEntity on a home card, or a no-data label
 * when there is none. Taps go to CardFactory.cardActionHandler. bind casts anyData, so it must
 * hold that entity type.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.zalvelio.www.database.entity.HRDayDataEntity
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.utils.DateUtils

/**
 * Home card of the last day with heart-rate data; a tap opens that day's step and heart-rate chart
 * (event 17 with the day).
 */
class LastHRDataCardViewHolder : CardViewHolder("HRDataCard") {

    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_hr_data, parent_card, false)

    override fun bind() {
        val entity = anyData as HRDayDataEntity
        val tvDataDate = view.findViewById<TextView>(R.id.tvDataDate)
        val tvHr = view.findViewById<TextView>(R.id.tv_hr)
        val tvNoData = view.findViewById<TextView>(R.id.tv_hr_nodata)
        // A null value counts as 0 and so falls into the no-data branch.
        val value = entity.value ?: 0
        // The empty entity (id 0, value 0) stands for "no heart-rate day yet".
        if (value <= 0 || entity.date.isNullOrEmpty()) {
            tvDataDate.visibility = View.GONE
            tvHr.visibility = View.GONE
            tvNoData.visibility = View.VISIBLE
            // Clears a listener left by an earlier bind on the same view, so a tap on an empty
            // card sends no stale date.
            view.setOnClickListener(null)
        } else {
            tvHr.text = value.toString()
            tvDataDate.text = DateUtils.formatTime("yyyyMMdd", "MM-dd", entity.date)
            tvDataDate.visibility = View.VISIBLE
            tvHr.visibility = View.VISIBLE
            tvNoData.visibility = View.GONE
            val date = entity.date
            // The date is read once here, when bind runs. With no handler set, the tap does
            // nothing.
            view.setOnClickListener { CardFactory.cardActionHandler?.onEvent(it.context, 17, date) }
        }
    }
}
