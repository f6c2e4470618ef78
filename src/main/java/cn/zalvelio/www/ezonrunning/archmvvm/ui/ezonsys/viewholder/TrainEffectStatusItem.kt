/*
 * Shows the trend of the user's training effect as a label, a text color and an icon, all chosen
 * from trainingEffectData.teLevel. A null indicator skips the update, so the views keep whatever
 * state an earlier bind left.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class TrainEffectStatusItem(parent:ViewGroup): ItemViewHolder(LayoutInflater.from(parent.context)
    .inflate(R.layout.item_ezonsys_te_status,parent,false)) {
    private val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
    private val iv_status = itemView.findViewById<ImageView>(R.id.iv_status)
    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        userTotalIndicator?.apply {
            val level = trainingEffectData.teLevel
            tv_status.apply {
                // with(context) supplies the resources used for getColor. Inside tv_status.apply,
                // text and textColor refer to the TextView itself.
                with(context){
                    // Level 0 shows fall in blue with the decrement icon, and level 2 shows rise
                    // in red with the increment icon. Every other value, such as 1 or an
                    // unexpected number, falls to the flat, green, neutral-icon branch.
                    when(level){
                        0->{
                            text = LibApplication.getResString(R.string.fall)
                            textColor = resources.getColor(R.color.blue_solid)
                            iv_status.imageResource = R.mipmap.ic_te_decrement
                        }
                        2->{
                            text = LibApplication.getResString(R.string.rise)
                            textColor = resources.getColor(R.color.red_hr)
                            iv_status.imageResource = R.mipmap.ic_te_increment
                        }
                        else->{
                            text = LibApplication.getResString(R.string.flat)
                            textColor = resources.getColor(R.color.green_sport)
                            iv_status.imageResource = R.mipmap.ic_te_nor
                        }
                    }
                }
            }
        }
    }
}
