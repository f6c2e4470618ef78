/*
 * Feeds a banner RecyclerView with activity entries. It inflates one card per item and binds it
 * through BannerViewHolder. With more than one entry it reports a near-endless item count so the
 * list can keep scrolling one way, and each virtual position is reduced modulo the entry count for
 * both binding and clicks. The click listener is read at bind time, so it must be set before items
 * are bound to reach them.
 */
package cn.zalvelio.www.ezonrunning.view.adbanner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.ui.adapter.ItemClickListener
import cn.zalvelio.www.ezonrunning.ui.adapter.PositionClickListener
import cn.zalvelio.www.ezonrunning.view.activities.ActivitiesEntity

class BannerAdapter(
        private val context: Context,
        private val activityEntities: List<ActivitiesEntity>,
        private val loop: Boolean): RecyclerView.Adapter<BannerViewHolder>() {

    private var onItemClickListener: ItemClickListener? = null

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // position % size maps the very large virtual position back onto a real entity; with no
        // entities the holder shows its placeholder text instead.
        if (activityEntities.isNotEmpty()) holder.bind(activityEntities[position % activityEntities.size]) else holder.bind()
        // Passes the real entry index, not the virtual position, into PositionClickListener.
        holder.itemView.setOnClickListener(PositionClickListener(position % activityEntities.size, onItemClickListener))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_activity_ad, parent, false))
    }

    /**
     * Three entries report Int.MAX_VALUE items, and virtual position 7 binds entry 7 % 3 = 1. A
     * single entry reports 1, so it does not loop.
     */
    override fun getItemCount() = if (activityEntities.size > 1) Int.MAX_VALUE else activityEntities.size

    fun setOnItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

}
