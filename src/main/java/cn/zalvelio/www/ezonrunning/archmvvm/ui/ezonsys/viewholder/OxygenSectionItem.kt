/*
 * Fills three labels with lactate threshold heart-rate zones from a UserTotalIndicator: above the
 * upper bound, the range from lower to upper bound, and below the lower bound. Each number goes
 * through getTextInt, so a zero bound shows as "---".
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication

class OxygenSectionItem(parent: ViewGroup) : ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_oxygen_section, parent, false)) {

    private val iv_oxygen: ImageView = itemView.findViewById(R.id.iv_oxygen)
    private val tv_oxygen_max: TextView = itemView.findViewById(R.id.tv_oxygen_max)
    private val tv_oxygen_mid: TextView = itemView.findViewById(R.id.tv_oxygen_mid)
    private val tv_oxygen_min: TextView = itemView.findViewById(R.id.tv_oxygen_min)

    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        // A null indicator leaves the labels with whatever text they already had.
        if (userTotalIndicator != null) {
            tv_oxygen_max.text = LibApplication.getString(R.string.oxy_above, getTextInt(userTotalIndicator.lactateThresholdHeartRateData.lactateThresholdHeartRateUp))
            // For example, lower 150 and upper 170 gives "150 - 170"; lower 0 gives "--- - 170".
            tv_oxygen_mid.text = getTextInt(userTotalIndicator.lactateThresholdHeartRateData.lactateThresholdHeartRateDown) + " - " + getTextInt(userTotalIndicator.lactateThresholdHeartRateData.lactateThresholdHeartRateUp)
            tv_oxygen_min.text = LibApplication.getString(R.string.oxy_below, getTextInt(userTotalIndicator.lactateThresholdHeartRateData.lactateThresholdHeartRateDown))
        }
    }

}
