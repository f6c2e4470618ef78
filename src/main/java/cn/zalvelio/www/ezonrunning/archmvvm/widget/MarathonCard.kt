/*
 * Renders a recommended marathon plan card whose layout depends on the status of the holder data,
 * cast to Trainingplan.PreTPModels. For each status bind toggles three content panels, the title
 * bar, the status icon and the close button, then fills the matching panel through
 * bindChallengingContent or bindFitnessReport. A tap on a finished challenge opens the fitness
 * report screen; any other tap posts the plan on an event bus channel, and the close button posts
 * a detach request.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.MetaDataUtils
import com.cyrorio.lib.base.utils.NumberUtils
import org.jetbrains.anko.imageResource

class MarathonCard : CardViewHolder("RecommendMarathonCard") {

    /**
     * Posts "RecommendMarathonCard" on the detachCard channel, the same name this card passes to
     * CardViewHolder.
     */
    private object DetachCardListener : View.OnClickListener {
        override fun onClick(view: View) {
            LiveDataEventBus.instance.getTypedChannel("detachCard", String::class.java)
                .post("RecommendMarathonCard")
        }

    }

    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_recommend_marathon, parent_card, false)

    override fun bind() {
        val mPreTPModelsBean = anyData as Trainingplan.PreTPModels
        val unchallengedParent = view.findViewById<View>(R.id.parent_marathon_unchallenged) as View
        val challengedParent = view.findViewById<View>(R.id.parent_marathon_challenged) as View
        val successParent = view.findViewById<View>(R.id.parent_marathon_challenge_success) as View
        val statusIcon = view.findViewById<View>(R.id.iv_fit_report_status) as ImageView
        val titleParent = view.findViewById<View>(R.id.parent_title) as View
        val titleView = view.findViewById<View>(R.id.tv_title) as TextView
        val closeView = view.findViewById<View>(R.id.iv_close) as View
        // Each handled branch sets all six visibilities explicitly; any other status changes none
        // of them and fills no text.
        when (mPreTPModelsBean.status) {
            // Not started: only the unchallenged panel and the close button are visible, and the
            // panel shows the plan's content.
            Trainingplan.PreTPStatus.unchallenged -> {
                titleView.text = mPreTPModelsBean.title
                unchallengedParent.visibility = View.VISIBLE
                challengedParent.visibility = View.GONE
                successParent.visibility = View.GONE
                titleParent.visibility = View.GONE
                statusIcon.visibility = View.GONE
                closeView.visibility = View.VISIBLE
                val unchallengedContent = view.findViewById<View>(R.id.tv_marathon_unchallenged) as TextView
                unchallengedContent.text = mPreTPModelsBean.content
            }
            // In progress: the challenged panel is filled with content and description, and the
            // close button is hidden, so the card cannot be dismissed here.
            Trainingplan.PreTPStatus.challenging -> {
                titleView.text = mPreTPModelsBean.title
                unchallengedParent.visibility = View.GONE
                challengedParent.visibility = View.VISIBLE
                successParent.visibility = View.GONE
                titleParent.visibility = View.GONE
                statusIcon.visibility = View.GONE
                closeView.visibility = View.GONE
                bindChallengingContent(mPreTPModelsBean)
            }
            // Finished: the title comes from the fitness report instead of the plan, and the
            // success panel, title bar and status icon are shown.
            Trainingplan.PreTPStatus.challenged_success -> {
                titleView.text = mPreTPModelsBean.fitnessReport.title
                unchallengedParent.visibility = View.GONE
                challengedParent.visibility = View.GONE
                successParent.visibility = View.VISIBLE
                titleParent.visibility = View.VISIBLE
                statusIcon.visibility = View.VISIBLE
                closeView.visibility = View.GONE
                bindFitnessReport(mPreTPModelsBean)
                // Evaluate_Excellent picks the nice icon, Evaluate_Fine the good icon and every
                // other value the mid icon; the _en variants are used when isZhLanguage is false.
                val resId = if (MetaDataUtils.isZhLanguage()) {
                    when (mPreTPModelsBean.fitnessReport.evaluate) {
                        Trainingplan.EzonEvaluateType.Evaluate_Excellent -> R.mipmap.ic_fit_report_nice
                        Trainingplan.EzonEvaluateType.Evaluate_Fine -> R.mipmap.ic_fit_report_good
                        else -> R.mipmap.ic_fit_report_mid
                    }
                } else {
                    when (mPreTPModelsBean.fitnessReport.evaluate) {
                        Trainingplan.EzonEvaluateType.Evaluate_Excellent -> R.mipmap.ic_fit_report_nice_en
                        Trainingplan.EzonEvaluateType.Evaluate_Fine -> R.mipmap.ic_fit_report_good_en
                        else -> R.mipmap.ic_fit_report_mid_en
                    }
                }

                statusIcon.imageResource = resId
            }
            else -> {
            }
        }
        // The lambda captures this bind's model, so the status checked on click is the one seen
        // when bind ran.
        view.setOnClickListener {
            if (mPreTPModelsBean.status == Trainingplan.PreTPStatus.challenged_success) {
                val bundle = Bundle()
                bundle.putSerializable(
                    "EXTRA_FRAGMENT_PLAN_EMASTIN_FIT_REPORT",
                    mPreTPModelsBean.fitnessReport
                )
                FragmentLoaderActivity.show(
                    context,
                    "FRAGMENT_PLAN_EMASTIN",
                    bundle
                )

            } else {//挑战
                // Every status other than challenged_success posts the whole model on
                // MarathonChallengeChannel.
                LiveDataEventBus.instance
                    .getTypedChannel("MarathonChallengeChannel", Trainingplan.PreTPModels::class.java)
                    .post(mPreTPModelsBean)
            }
        }
        // Set for every status, though the close view is visible only in the unchallenged branch.
        closeView.setOnClickListener(DetachCardListener)

    }

    /**
     * Fills the success panel from the fitness report: vomax kept to one decimal, the estimated
     * marathon duration, and the lower lactate threshold heart rate as a plain integer string.
     */
    private fun bindFitnessReport(mPreTPModelsBean: Trainingplan.PreTPModels) {
        val votTitle = view.findViewById<View>(R.id.tv_result_vot_title) as TextView
        val timeTitle = view.findViewById<View>(R.id.tv_result_time_title) as TextView
        val hrTitle = view.findViewById<View>(R.id.tv_result_hr_title) as TextView
        votTitle.text =
            NumberUtils.formatKeepOneNumber(mPreTPModelsBean.fitnessReport.vomax.toFloat())
        // Values above 21600 (6 * 60 * 60) show the time_too_long string; 21600 and below go
        // through PaceUtils.formatTime.
        timeTitle.text = if (mPreTPModelsBean.fitnessReport.estimateMarathonDuration > 6 * 60 * 60) {
            LibApplication.getString(R.string.time_too_long)
        } else {
            PaceUtils.formatTime(mPreTPModelsBean.fitnessReport.estimateMarathonDuration)
        }
        hrTitle.text = mPreTPModelsBean.fitnessReport.lactateThresholdHeartRateDown.toString()
    }

    private fun bindChallengingContent(mPreTPModelsBean: Trainingplan.PreTPModels) {
        val contentView = view.findViewById<View>(R.id.tv_marathon_challenged_content) as TextView
        val desView = view.findViewById<View>(R.id.tv_marathon_challenged_des) as TextView
        contentView.text = mPreTPModelsBean.content
        desView.text = mPreTPModelsBean.description
    }

}
