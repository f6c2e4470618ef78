/*
 * Binds each RaceInfo from the list passed in at construction to an inflated item_race_view_holder
 * row. The adapter reads that list directly and keeps no copy, so the owner must call notify
 * methods after changing it. Row taps go to an optional listener that is held weakly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.race

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.Race

import java.lang.ref.WeakReference

class RaceAdapter(
  private val raceInfoList: List<Race.RaceInfo>,
  onItemClickListener: OnItemClickListener? = null
) :
    RecyclerView.Adapter<RaceViewHolder>() {

    /**
     * Stays null when no listener is given; if the referent has been collected, taps do nothing.
     */
    private var onItemClickListener: WeakReference<OnItemClickListener>? = null

    init {
        if (onItemClickListener != null) {
            this.onItemClickListener = WeakReference(onItemClickListener)
        }
    }

    override fun getItemCount(): Int {
        return raceInfoList.size
    }

    override fun onBindViewHolder(holder: RaceViewHolder, position: Int) {
        val raceInfo = raceInfoList[position]
        holder.bind(raceInfo,position)
        // The click handler is replaced on each bind and captures the position and item from bind
        // time.
        holder.itemView.setOnClickListener {
            onItemClickListener?.get()?.onItemClick(position, raceInfo)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RaceViewHolder {
        val viewHolder = RaceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_race_view_holder, parent, false)
        )
        return viewHolder
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, raceInfo: Race.RaceInfo)
    }
}
