/*
 * Lists weekly training summaries and uses each item's weekNumber as the view type: 0 produces a
 * title row, and any other value produces a training row. A training row plays its animation only
 * the first time its position is bound, which animIndexList tracks; later binds draw it without
 * animation. The click listener is optional and is attached only to training rows bound after
 * setListener was called.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.TrainingDetailLayout.OnItemClickListener
import cn.zalvelio.www.ezonrunning.view.chart.WeeklySummary

class TrainingAdapter(
    private val context: Context,
    private var list: List<WeeklySummary>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions that have already animated; no code here removes entries, so each position
     * animates at most once for this adapter's life.
     */
    private val animIndexList = mutableListOf<Int>()
    private lateinit var listener: OnItemClickListener

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun isListenerInit(): Boolean = this::listener.isInitialized

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every distinct non-zero weekNumber becomes its own view type, so weeks 1 and 2 use separate
     * recycle pools even though both inflate the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].weekNumber
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is TrainingWeekTitleViewHolder) {
            holder.bind(i, list)
        } else if (holder is TrainingViewHolder) {
            // For example, the first bind of position 3 records 3 and animates, while scrolling
            // back to it later takes the plain bind path.
            if (!animIndexList.contains(i)) {
                animIndexList.add(i)
                holder.anim(i, list)
            } else {
                holder.bind(i, list)
            }
            // Reading the lateinit listener before setListener would throw, which this check
            // prevents.
            if (isListenerInit()) {
                holder.setOnItemClickListener(listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (i == 0) {
            holder = TrainingWeekTitleViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_training_detail_title, parent, false),
                context
            )
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_training_detail, parent, false)
            holder = TrainingViewHolder(view, context)
        }
        return holder
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops any running entry animation on a row leaving the screen, so the recycled view does
        // not carry it into its next position.
        holder.itemView.clearAnimation()
    }
}
