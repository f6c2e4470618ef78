/*
 * Serves two settings on one screen, chosen by the "type" argument: 0 edits an upper and lower
 * heart-rate pair, and 1 edits a single step frequency. initView fills the input fields from
 * shared preferences and wires each field to openValuePicker with its own range and step. The text
 * views are the only place the edited numbers live. onRightClick parses them back, checks them,
 * saves them under the matching keys, posts a refresh event and closes the screen. Both
 * buildTitleTopBar and initView read mode from the arguments, because the title and the form each
 * depend on it.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.PaceWheelDialog
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar

class TrainingHrStepFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    /**
     * Any value other than 0 gets the step-frequency title, but only 0 and 1 set up the form; for
     * other values onRightClick saves nothing and only posts the event and closes.
     */
    private var mode: Int = 0

    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        // arguments!! throws if the fragment was created without arguments, so callers must always
        // pass a bundle.
        mode = arguments!!.getInt("type", 0)
        topBar?.run {
            setTitle(getString(if (mode == 0) R.string.com_set_hr else R.string.com_set_step_feq))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(getString(R.string.save))
            setOnTopBarClickCallback(this@TrainingHrStepFragment)
        }
    }

    override fun fragmentResId() = R.layout.fragment_hr_step_training

    override fun initView(savedInstanceState: Bundle?) {
        mode = arguments!!.getInt("type", 0)
        when(mode){
            0->{
                run {
                    requireView().findViewById<ConstraintLayout>(R.id.parent_input2).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_title1).text = getString(R.string.com_pick_hr_up)
                    requireView().findViewById<TextView>(R.id.tv_title2).text = getString(R.string.com_pick_hr_down)
                    requireView().findViewById<TextView>(R.id.et_input1).hint = getString(R.string.com_pick_format, getString(R.string.com_pick_hr_up))
                    requireView().findViewById<TextView>(R.id.et_input2).hint = getString(R.string.com_pick_format, getString(R.string.com_pick_hr_down))
                    val paceH = (SPUtils.readSP("SPEAK_TRANING_MODE_HR_HIGH", 150))
                    val paceL = (SPUtils.readSP("SPEAK_TRANING_MODE_HR_LOW", 140))
                    // The upper limit goes in the first field and the lower limit in the second,
                    // with defaults of 150 and 140.
                    requireView().findViewById<TextView>(R.id.et_input1).text = paceH.toString()
                    requireView().findViewById<TextView>(R.id.et_input2).text = paceL.toString()
                    requireView().findViewById<TextView>(R.id.et_input1).setOnClickListener {
                        // The picker starts at the number currently in the field, falling back to
                        // the stored value if the text does not parse, and offers 40 to 220 in
                        // steps of 1.
                        openValuePicker(requireView().findViewById<TextView>(R.id.et_input1),NumberUtils.getInt(requireView().findViewById<TextView>(R.id.et_input1).text.toString(),paceH),40,220,1)
                    }
                    requireView().findViewById<TextView>(R.id.et_input2).setOnClickListener {
                        openValuePicker(requireView().findViewById<TextView>(R.id.et_input2),NumberUtils.getInt(requireView().findViewById<TextView>(R.id.et_input2).text.toString(),paceL),40,220,1)
                    }
                }
            }
            1->{
                run {
                    requireView().findViewById<TextView>(R.id.tv_title1).text = getString(R.string.com_pick_step_feq)
                    // Step mode has a single value, so the second input row is hidden.
                    requireView().findViewById<ConstraintLayout>(R.id.parent_input2).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.et_input1).hint = getString(R.string.com_pick_format, getString(R.string.com_pick_step_feq))
                    val step = SPUtils.readSP("SPEAK_TRANING_MODE_STEP", 180)
                    requireView().findViewById<TextView>(R.id.et_input1).text = step.toString()
                    requireView().findViewById<TextView>(R.id.et_input1).setOnClickListener {
                        // Step frequency is picked from 140 to 260 in steps of 5.
                        openValuePicker(requireView().findViewById<TextView>(R.id.et_input1),NumberUtils.getInt(requireView().findViewById<TextView>(R.id.et_input1).text.toString(),step),140,260,5)
                    }
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onTitileClick() {

    }

    override fun onRightClick() {
        when(mode){
            0->{
                // -1 marks a field whose text could not be parsed; it gets its own prompt below.
                val pace = NumberUtils.getInt(requireView().findViewById<TextView>(R.id.et_input1).text.toString(),-1)
                val paceDown = NumberUtils.getInt(requireView().findViewById<TextView>(R.id.et_input2).text.toString(),-1)
                if(pace == -1){
                    showToast(getString(R.string.com_pick_format, getString(R.string.com_pick_hr_up)))
                    return
                }
                if(paceDown == -1){
                    showToast(getString(R.string.com_pick_format, getString(R.string.com_pick_hr_down)))
                    return
                }
                // The upper value must be strictly above the lower one; for example, 150 and 150
                // are rejected, while 150 and 140 are saved.
                if(pace<=paceDown){
                    showToast(getString(R.string.com_pick_hr_invalid))
                    return
                }
                SPUtils.saveSP("SPEAK_TRANING_MODE_HR_HIGH", pace)
                SPUtils.saveSP("SPEAK_TRANING_MODE_HR_LOW", paceDown)
            }
            1->{
                val pace = NumberUtils.getInt(requireView().findViewById<TextView>(R.id.et_input1).text.toString(),-1)
                if(pace == -1){
                    showToast(getString(R.string.com_pick_format, getString(R.string.com_pick_step_feq)))
                    return
                }
                SPUtils.saveSP("SPEAK_TRANING_MODE_STEP", pace)
            }
        }
        // Uses the same channel and event name as the pace screen, so one listener can refresh
        // after any training target changes.
        LiveDataEventBus.instance.getChannel("RunSportViewModelEventChannel").postEvent(LiveDataEventData("EVENT_BUS_KEY_RUN_DATA_TRAINING_REFRESH"))
        onLeftClick()
    }

    /**
     * Shows a wheel of values from min to max in steps of step, starting at value. A selection
     * overwrites the text of view, which onRightClick later parses. Cancelling leaves the text as
     * it was.
     */
    private fun openValuePicker(view: TextView,value:Int,min:Int,max:Int,step:Int) {
        val dialog = PaceWheelDialog(context,min,max,step)
        dialog.setCurrentValue(value)
        dialog.setOnPaceSelectedListener(object : PaceWheelDialog.OnPaceSelectedListener{
            override fun onCancel() {

            }

            override fun onSelected(minutes: Int) {
                // The parameter named minutes carries the picked heart-rate or step value here,
                // not a time.
                view.text = minutes.toString()
            }
        })
        dialog.show()
    }
}
