/*
 * Shows the latest anaerobic, average and aerobic training-effect values in three text views, each
 * converted by getText. A null indicator skips the update, so a reused holder keeps the text from
 * its previous bind.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.Movement

class TrainEffectLastDataItem(parent:ViewGroup): ItemViewHolder(LayoutInflater.from(parent.context)
    .inflate(R.layout.item_ezonsys_te_last,parent,false)) {
    private val tv_anae = itemView.findViewById<TextView>(R.id.tv_anae)
    private val tv_avg = itemView.findViewById<TextView>(R.id.tv_avg)
    private val tv_ae = itemView.findViewById<TextView>(R.id.tv_ae)
    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        userTotalIndicator?.apply {
            tv_anae.text = getText(trainingEffectData.anaerobicTe)
            tv_avg.text = getText(trainingEffectData.avgTe)
            tv_ae.text = getText(trainingEffectData.aerobicTe)
        }
    }
}
