/*
 * Shows a plain "more" card at full width and content height; bind reads no data and only attaches
 * a stateless singleton listener that sends event code 1 to the shared card action handler.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.common.R

class MoreInfoCard : CardViewHolder("MoreInfoCard") {
    private object ActionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            CardFactory.cardActionHandler?.onEvent(view.context, 1, null)
        }
    }
    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_more, parent_card, false)

    override fun createLayoutParams(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    override fun bind() {
        view.setOnClickListener(ActionClickListener)
    }
}
