/*
 * Binds the total stamina of a UserTotalIndicator to a text rounded to one decimal, and gives the
 * same raw value to a TotalStaminaLayout. A null indicator leaves both views unchanged.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.TotalStaminaLayout

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.utils.NumberUtils

class StaminaTotalItem(parent: ViewGroup) : ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ezonosys_stamina_total, parent, false)) {

    private val tv_stamina_total = itemView.findViewById<TextView>(R.id.tv_stamina_total)
    private val layout_stamina = itemView.findViewById<TotalStaminaLayout>(R.id.layout_stamina)

    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {

        userTotalIndicator?.run {
            tv_stamina_total.text = NumberUtils.keepOneNumber(totalStaminaData.totalStamina)
            layout_stamina.stamina = totalStaminaData.totalStamina
        }
    }
}
