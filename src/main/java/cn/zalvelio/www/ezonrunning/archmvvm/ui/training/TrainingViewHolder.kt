/*
 * Binds one weekly summary, picked by position from a list, to a training detail layout and a
 * progress view. The two binding methods share the same data path and differ only in how the
 * progress view ends: one runs its animation and the other jumps straight to the final state.
 * Click handling is passed through to the detail layout.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.ProgressView
import cn.zalvelio.www.ezonrunning.view.TrainingDetailLayout
import cn.zalvelio.www.ezonrunning.view.chart.WeeklySummary

class TrainingViewHolder(itemView: View,val context: Context) : RecyclerView.ViewHolder(itemView) {

    private val progressView_training_item = itemView.findViewById<ProgressView>(R.id.progressView_training_item)

    private val item_training_test = itemView.findViewById<TrainingDetailLayout>(R.id.item_training_test)

    /**
     * The number of day missions sets the progress total and the score sets the current value. For
     * example, 7 missions and a score of 3 give 3 out of 7. dayMissions and score must be
     * non-null, or the !! throws a NullPointerException.
     */
    fun anim(position: Int, list: List<WeeklySummary>) {
        item_training_test.setData(list[position])

        progressView_training_item.setTotalPercent(list[position].dayMissions!!.size)
        progressView_training_item.setPercent(list[position].score!!)
        progressView_training_item.setCompleteIndexList(list[position].dayIndexes)
        progressView_training_item.startAnimation()
    }

    fun bind(position: Int, list: List<WeeklySummary>) {
        item_training_test.setData(list[position])
        progressView_training_item.setTotalPercent(list[position].dayMissions!!.size)
        progressView_training_item.setPercent(list[position].score!!)
        progressView_training_item.setCompleteIndexList(list[position].dayIndexes)
        // finishProgress is used instead of startAnimation, so a rebound row shows its final state
        // without replaying the animation.
        progressView_training_item.finishProgress()
    }

    fun setOnItemClickListener(listener: TrainingDetailLayout.OnItemClickListener) {
        item_training_test.setOnItemClickListener(listener)
    }
}
