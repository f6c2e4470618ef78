/*
 * Shows two lactate-threshold heart rates from a UserTotalIndicator, with the lower one in tvLT1
 * and the upper one in tvLT2. Each is shown as getTextInt's result turned into text.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.R
import com.zalvelio.protocbuf.entity.Movement

class RusuanHearateItem(parent: ViewGroup): ItemViewHolder(LayoutInflater.from(parent.context)
    .inflate(R.layout.item_rusuan_hearate, parent, false)){

    private val iv_oxygen = itemView.findViewById<ImageView>(R.id.iv_oxygen)
    private val tvLT1 = itemView.findViewById<TextView>(R.id.tvLT1)
    private val tvLT2 = itemView.findViewById<TextView>(R.id.tvLT2)

    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        // A null indicator leaves both texts as they were after any earlier bind.
        if(userTotalIndicator != null){
            //获取到数据，显示数据
            tvLT1.text = getTextInt(userTotalIndicator.lactateThresholdHeartRateData.lactateThresholdHeartRateDown).toString()
            tvLT2.text = getTextInt(userTotalIndicator.lactateThresholdHeartRateData.lactateThresholdHeartRateUp).toString()

        }
    }
}
