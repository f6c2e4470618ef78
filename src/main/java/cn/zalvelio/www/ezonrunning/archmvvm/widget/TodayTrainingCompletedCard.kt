/*
 * Shows a finished training-plan entry as its content text beside a fixed completed icon. A tap
 * sends the same event code 9 as TodayTrainingCard, so both cards lead to the same handler action.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Trainingplan

class TodayTrainingCompletedCard : CardViewHolder("TodayTrainingCompletedCard") {

    override fun bind() {
        val data = (anyData as Trainingplan.GetUserTrainPlanProcessModel)
        val iconView = view.findViewById<ImageView>(R.id.iv_training)
        val contentText = view.findViewById<TextView>(R.id.tv_training_content)
        contentText.text = data.content
        // The icon is fixed and never depends on the data.
        iconView.setImageResource(R.mipmap.icon_xunl_lok)
        view.setOnClickListener(TrainingCompletedClickListener)
    }

    override fun createView(parentCard: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_training_complete, parentCard, false)
    }

    private object TrainingCompletedClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            CardFactory.cardActionHandler?.onEvent(view.context, 9, null)
        }

    }

}
