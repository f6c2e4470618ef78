/*
 * Base for list row holders that fill their views from one EzonTeamItemData item through bind.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseEzonTeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(ezonTeamItemData: EzonTeamItemData)
}
