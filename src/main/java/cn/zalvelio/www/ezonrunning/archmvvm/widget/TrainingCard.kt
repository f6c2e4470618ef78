/*
 * Shows a fixed recommended-training card whose text is always the customized_exclusive_plan
 * string. bind reads no holder data, and a stateless singleton listener sends taps to the shared
 * card action handler as event code 2.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication

class TrainingCard : CardViewHolder("RecommendTrainingCard") {

    private object ActionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            CardFactory.cardActionHandler?.onEvent(view.context, 2, null)
        }
    }

    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_recommend_training, parent_card, false)

    override fun bind() {
        val tv = view.findViewById<TextView>(R.id.tv_training_info)
        tv.text = LibApplication.getString(R.string.customized_exclusive_plan)
        view.setOnClickListener(ActionClickListener)
    }
}
