/*
 * Shows a finished training plan's content text and medal icon, and sends the plan event on tap
 * through the shared TrainingPlanClickListener.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi

import com.zalvelio.protocbuf.entity.Trainingplan

class TrainingPlanCompletedCard : CardViewHolder("TrainingPlanCompletedCard") {
    override fun createView(parent_card: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_training_complete, parent_card, false)
    }

    override fun bind() {
        val data = anyData as Trainingplan.GetUserTrainPlanProcessModel
        val ivTraining = view.findViewById(R.id.iv_training) as ImageView
        val tvTrainingContent = view.findViewById(R.id.tv_training_content) as TextView
        tvTrainingContent.text = data.content
        // Loads the medal from medalPath into ivTraining, passing icon_medal_default_small as the
        // default resource and false as the last flag.
        EzonHttpApi.loadMedalIconIfNotNull(
            data.medalPath,
            ivTraining,
            R.mipmap.icon_medal_default_small,
            false
        )
        view.setOnClickListener(TrainingPlanClickListener.instance)
    }

}
