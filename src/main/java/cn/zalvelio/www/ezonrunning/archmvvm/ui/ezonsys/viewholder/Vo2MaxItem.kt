/*
 * Passes the user's total VO2max value, after NumberUtils.keepOneNumber, together with its rateIdx
 * rank to Vo2MaxView. A null indicator leaves the view unchanged.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.Vo2MaxView

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.utils.NumberUtils

class Vo2MaxItem(parent:ViewGroup):ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ezonosys_vo2max,parent,false)) {
    private val viewVO2Max = itemView.findViewById<Vo2MaxView>(R.id.viewVO2Max)
    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        userTotalIndicator?.apply {
            val vo2Max = NumberUtils.keepOneNumber(totalVo2Max.value)
            viewVO2Max.setValueAndRank(vo2Max,totalVo2Max.rateIdx)
        }
    }
}
