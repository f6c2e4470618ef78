/*
 * Shows one day's average systolic and diastolic pressure from an OxygenBPDayDataEntity on a home
 * card, or a no-data label when that day is empty. bind casts anyData straight to that entity
 * type, so the caller must supply it. The branch then decides which of the three TextViews is
 * visible.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.oxygenbp.BloodPressureActivity
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.utils.DateUtils

/**
 * Home card of the last day's average blood pressure (systolic/diastolic); a tap opens the blood
 * pressure chart.
 */
class BloodPressureCardViewHolder : CardViewHolder("BPDataCard") {

    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_bp_data, parent_card, false)

    override fun bind() {
        val entity = anyData as OxygenBPDayDataEntity
        val tvDataDate = view.findViewById<TextView>(R.id.tvDataDate)
        val tvBp = view.findViewById<TextView>(R.id.tv_bp)
        val tvNoData = view.findViewById<TextView>(R.id.tv_bp_nodata)
        // Id -1 is the empty entity; a day without both averages has nothing to show.
        if (entity.id == -1 || entity.avgSBPData <= 0 || entity.avgDBPData <= 0) {
            tvDataDate.visibility = View.GONE
            tvBp.visibility = View.GONE
            tvNoData.visibility = View.VISIBLE
        } else {
            // With averages 120 and 80 the card reads "120/80". The date goes from yyyyMMdd to
            // MM-dd form, so the year is dropped.
            tvBp.text = "${entity.avgSBPData}/${entity.avgDBPData}"
            tvDataDate.text = DateUtils.formatTime("yyyyMMdd", "MM-dd", entity.date)
            tvDataDate.visibility = View.VISIBLE
            tvBp.visibility = View.VISIBLE
            tvNoData.visibility = View.GONE
        }
        // This is set in both branches, so a tap opens the chart even when the card shows no data.
        view.setOnClickListener {
            BloodPressureActivity.show(context, true)
        }
    }
}
