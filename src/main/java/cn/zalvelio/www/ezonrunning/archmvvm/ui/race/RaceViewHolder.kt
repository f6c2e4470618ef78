/*
 * Holds one race row. The RaceInfoView is looked up once, when the holder is created, and bind
 * hands each Race.RaceInfo to it so a recycled row repaints with its new race.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.race

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.RaceInfoView

import com.zalvelio.protocbuf.entity.Race

/**
 * Row of RaceAdapter: item_race_view_holder holds one RaceInfoView that shows the race.
 */
class RaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * race_info_view must exist in the row layout, or the non-null assignment throws during
     * construction.
     */
    private val raceInfoView: RaceInfoView = itemView.findViewById(R.id.race_info_view)

    fun bind(raceInfo: Race.RaceInfo, position: Int) {
        raceInfoView.bindRaceInfo(raceInfo)
    }
}
