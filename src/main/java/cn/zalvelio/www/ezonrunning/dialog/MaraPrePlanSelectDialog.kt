/*
 * Shows a test run's start date, distance and duration in a dialog and reports when the user picks
 * the single-challenge option. initView finds the three text views, and setTestRunData stores the
 * model and pushes it into them through updateView. A click on tv_click_once notifies the listener
 * before the dialog closes.
 */
package cn.zalvelio.www.ezonrunning.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.dialog.BaseDialog
import com.cyrorio.lib.base.utils.NumberUtils

class MaraPrePlanSelectDialog(context: Context?) : BaseDialog(context) {

    interface ChallengeSelectListener {
        fun onChallengeSelectOnce()
    }
    private var dateView: TextView? = null
    private var distanceView: TextView? = null
    private var durationView: TextView? = null
    private var listener: ChallengeSelectListener? = null
    private var testRunData: Trainingplan.TestRunDataModel? = null
    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_mara_pre_plan_select, null)
    }

    override fun initView(view: View) {
        setClickListeners(view, R.id.tv_click_once)
        dateView = view.findViewById<View>(R.id.tv_sport_date) as TextView
        distanceView = view.findViewById<View>(R.id.tv_sport_distance) as TextView
        durationView = view.findViewById<View>(R.id.tv_sport_time) as TextView
    }

    /**
     * Does nothing while no test run data is set. Each field comes straight from the model, with
     * the duration shown in minutes: a duration of 30 becomes "30 min".
     */
    fun updateView() {
        testRunData?.let {
            dateView?.text = it.startDate
            distanceView?.text = NumberUtils.formatKMKeepTwoNumber(it.distance)
            durationView?.text = "${it.duration} min"
        }
    }

    /**
     * Every click that reaches here dismisses the dialog. Only tv_click_once also calls the
     * listener, and it does so first, before dismiss runs.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_click_once -> listener?.onChallengeSelectOnce()
        }
        dismiss()
    }

    override fun show() {
        super.show()
        setHorizontalMargin(R.dimen.dp42)
    }

    fun setChallengeSelectListener(listener: ChallengeSelectListener) {
        this.listener = listener
    }
    fun setTestRunData(testRunData: Trainingplan.TestRunDataModel) {
        this.testRunData = testRunData
        updateView()
    }
}
