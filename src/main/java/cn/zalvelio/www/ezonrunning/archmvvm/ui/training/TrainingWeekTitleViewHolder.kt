/*
 * Fills a week header row from one weekly summary entry. It sets the summary title, an optional
 * link to the week summary, and an optional count of training days. Because holders are recycled,
 * each optional view is explicitly shown or hidden on every bind, so state from an earlier row
 * cannot leak into this one.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager
import cn.zalvelio.www.ezonrunning.view.chart.WeeklySummary

import com.cyrorio.lib.base.app.LibApplication

class TrainingWeekTitleViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
    private val tv_week_index = itemView.findViewById<TextView>(R.id.tv_week_index)
    private val tv_week_summary = itemView.findViewById<TextView>(R.id.tv_week_summary)
    private val tv_training_num = itemView.findViewById<TextView>(R.id.tv_training_num)

    fun bind(position: Int, list: List<WeeklySummary>) {
        val data = list[position]
        tv_week_index.text = data.summary

        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the link. A
        // non-empty URL is opened through RouteManager, with the week_summary string as its title.
        if (!TextUtils.isEmpty(data.weeklySummaryUrl)) {
            tv_week_summary.visibility = View.VISIBLE
            tv_week_summary.setOnClickListener {
                RouteManager.Instance.startUrl(context, data.weeklySummaryUrl, LibApplication.getResString(R.string.week_summary));
            }
        } else {
            tv_week_summary.visibility = View.GONE
        }

        // Zero or a negative count hides the line. A count such as 5 is formatted into the
        // run_friend string resource.
        if (data.totalDays > 0) {
            tv_training_num.visibility = View.VISIBLE
            tv_training_num.text = LibApplication.formatString(R.string.run_friend, data.totalDays)

        } else {
            tv_training_num.visibility = View.GONE
        }
    }
}
