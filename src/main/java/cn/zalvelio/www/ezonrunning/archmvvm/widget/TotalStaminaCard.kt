/*
 * Shows the user's total stamina from an EzonSystemData payload in a wrap-content card, and
 * reports taps with code 8.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.TotalStaminaLayout
import cn.zalvelio.www.http.entity.EzonSystemData
import com.zalvelio.protocbuf.entity.Movement

class TotalStaminaCard : CardViewHolder("TotalStaminaCard") {

    override fun bind() {
        val data = anyData as EzonSystemData
        val totalIndicatorModel: Movement.UserTotalIndicator? = data.newUserTotalIndicator

        // When newUserTotalIndicator is null nothing is updated and no click listener is set, so
        // earlier values and listener stay.
        totalIndicatorModel?.let {
            val totalStaminaLayout = view.findViewById<View>(R.id.layout_stamina) as TotalStaminaLayout
            val totalStaminaModel = totalIndicatorModel.totalStaminaData
            totalStaminaLayout.stamina = totalStaminaModel.totalStamina
            view.setOnClickListener { CardFactory.cardActionHandler?.onEvent(it.context, 8, null) }
        }
    }

    /**
     * The card height follows its content instead of the base class's fixed dp100.
     */
    override fun createLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun createView(parent_card: ViewGroup) : View {
        return layoutInflater.inflate(R.layout.home_card_total_stamina, parent_card, false)
    }
}
