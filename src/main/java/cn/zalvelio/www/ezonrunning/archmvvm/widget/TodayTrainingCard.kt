/*
 * Shows today's training-plan entry from a GetUserTrainPlanProcessModel as a time text, a coloured
 * type label and a target line. For a race entry progressValueMd and progressValueHp are formatted
 * as kilometres and pace; otherwise they are passed as they are. A repeat count is added when
 * mainRepeat is above one. A tap reports event code 9 to the card action handler.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.NumberUtils
import org.jetbrains.anko.textColor

class TodayTrainingCard : CardViewHolder("TodayTrainingCard") {

    override fun bind() {
        val data = (anyData as Trainingplan.GetUserTrainPlanProcessModel)
        view.findViewById<TextView>(R.id.tv_training_time).text = data.missionDataStr
        val typeText = view.findViewById<TextView>(R.id.tv_training_type)
        typeText.text = "${data.content} "
        // Color.parseColor throws IllegalArgumentException when color is not a valid colour
        // string, so a bad value fails the whole bind.
        typeText.textColor = Color.parseColor(data.color)
        val contentText = view.findViewById<TextView>(R.id.tv_training_content)
        contentText.text = if (data.isRace) {
            // For example mainRepeat 3 picks the format that also takes the repeat count; 1 or
            // less picks the shorter one.
            if (data.mainRepeat > 1) {
                LibApplication.formatString(R.string.tip_pace, NumberUtils.formatKMKeepOneNumber(data.progressValueMd), PaceUtils.formatPaceString(data.progressValueHp.toFloat()), data.mainRepeat)
            } else {
                LibApplication.formatString(R.string.tip_pace_info, NumberUtils.formatKMKeepOneNumber(data.progressValueMd), PaceUtils.formatPaceString(data.progressValueHp.toFloat()))
            }
        } else {
            if (data.mainRepeat > 1) {
                // Raw values here, with no distance or pace formatting.
                LibApplication.formatString(R.string.tip_hr, data.progressValueMd, data.progressValueHp, data.mainRepeat)
            } else {
                LibApplication.formatString(R.string.tip_hr_info, data.progressValueMd, data.progressValueHp)
            }
        }

        view.setOnClickListener(TrainingClickListener)
    }

    override fun createView(parentCard: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_training_today, parentCard, false)
    }

    private object TrainingClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            CardFactory.cardActionHandler?.onEvent(view.context, 9, null)
        }

    }

}
