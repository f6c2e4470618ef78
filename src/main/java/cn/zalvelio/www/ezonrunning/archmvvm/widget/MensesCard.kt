/*
 * Shows a menses status label on a fixed-height home card. The text is always the MensesScope's
 * typeText, its type picks the size and colour, and a tap sends event code 18 to the shared card
 * action handler.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.archmvvm.entity.MensesScope
import cn.zalvelio.www.ezonrunning.common.R
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen

class MensesCard :
    CardViewHolder("MensesDataCard") {
    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_menses_data, parent_card, false)

    /**
     * Fixes the card height to the dp100 dimension at full parent width.
     */
    override fun createLayoutParams(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,context.resources.getDimensionPixelSize(R.dimen.dp100))

    override fun bind() {
        val mensesScope = anyData as MensesScope
        val tv_menses = view.findViewById<TextView>(R.id.tv_menses)
        // Types 0, 1 and 2 share the dp18 size with colours color_b24f4f, color_74ac84 and
        // color_9474ac in that order; any other type, such as -1 or 3, gets the smaller dp12 size
        // with color_oxygen.
        when(mensesScope.type) {
            0 -> {
                tv_menses.text = mensesScope.typeText
                tv_menses.textSizeDimen = R.dimen.dp18
                tv_menses.textColorResource = R.color.color_b24f4f
            }
            1 -> {
                tv_menses.text = mensesScope.typeText
                tv_menses.textSizeDimen = R.dimen.dp18
                tv_menses.textColorResource = R.color.color_74ac84
            }
            else -> {
                tv_menses.text = mensesScope.typeText
                if(mensesScope.type == 2) {
                    tv_menses.textSizeDimen = R.dimen.dp18
                    tv_menses.textColorResource = R.color.color_9474ac
                }else {
                    tv_menses.textSizeDimen = R.dimen.dp12
                    tv_menses.textColorResource = R.color.color_oxygen
                }
            }
        }

        view.setOnClickListener {
            CardFactory.cardActionHandler?.onEvent(context, 18, null)
        }
    }

}
