/*
 * Base holder for tab pages redrawn from day-keyed maps: onDataChange gets the current period and,
 * when present, the previous one.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.database.entity.IndicatorDayEntity

abstract class TableItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    var beforeData: IndicatorDayEntity? = null

    abstract fun onDataChange(preData: Map<String, IndicatorDayEntity?>?, currData: Map<String, IndicatorDayEntity?>)


}
