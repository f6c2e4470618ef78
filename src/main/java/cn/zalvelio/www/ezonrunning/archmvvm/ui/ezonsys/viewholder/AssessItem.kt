/*
 * View holder for a row that shows the estimated marathon and half-marathon finish times taken
 * from the user's VO2max totals. A null indicator leaves the row unchanged. An estimate above its
 * cap shows a "too long" string instead of a formatted time.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication

class AssessItem(parent: ViewGroup) : ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ezonosys_assess, parent, false)) {

    private val tv_all_marathon: TextView
    private val tv_half_marathon: TextView

    init {
        tv_all_marathon = itemView.findViewById(R.id.tv_all_marathon)
        tv_half_marathon = itemView.findViewById(R.id.tv_half_marathon)
    }

    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        userTotalIndicator?.run {
            val marathonSecond = totalVo2Max.estimateMarathonDuration
            val halfMarathonSecond = totalVo2Max.estimateHalfMarathonDuration
            // The marathon cap is 6 × 3600 = 21600 seconds. An estimate of 21601 shows
            // time_too_long, while exactly 21600 is still formatted.
            tv_all_marathon.text=if(marathonSecond>6*3600) LibApplication.getResString(R.string.time_too_long)
            else PaceUtils.formatTime(marathonSecond)
            // The half-marathon cap is 3 × 3600 = 10800 seconds.
            tv_half_marathon.text=if(halfMarathonSecond>3*3600) LibApplication.getResString(R.string.time_too_long)
            else PaceUtils.formatTime(halfMarathonSecond)
        }
    }
}
