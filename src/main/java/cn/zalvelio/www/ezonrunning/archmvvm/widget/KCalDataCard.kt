/*
 * Shows today's calorie total from TodaySummaryData in a full-width card whose height wraps its
 * content.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.archmvvm.entity.TodaySummaryData
import cn.zalvelio.www.ezonrunning.common.R

class KCalDataCard : CardViewHolder("KCalDataCard") {
    override fun createView(parent_card: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_kcal_data, parent_card, false)
    }

    override fun createLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind() {
        val data = this.anyData as TodaySummaryData
        val tvTotalTime = view.findViewById<TextView>(R.id.tv_total_time)
        // The unit is appended with no space, so 350 shows as "350Kcal". The cast above throws if
        // anyData holds another type.
        tvTotalTime.text = data.todayKcals.toString() + "Kcal"
    }

}
