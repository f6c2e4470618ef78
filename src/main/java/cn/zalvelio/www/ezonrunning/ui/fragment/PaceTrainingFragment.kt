/*
 * Edits a pace range, kept in seconds, that is stored in shared preferences under a high key and a
 * low key. initView loads both values, with defaults of 390 and 330, and shows them formatted by
 * PaceUtils. Each field opens a wheel picker seeded with the current minutes and seconds and
 * writes the chosen value back to its field. Nothing is stored until the save button: onRightClick
 * checks the range, saves both keys, posts a refresh event on the run-sport channel and closes the
 * screen.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelTrainingPacePickerDialog
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar

class PaceTrainingFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    /**
     * Pace in whole seconds; the default 390 opens the picker at 390/60 = 6 and 390%60 = 30.
     */
    private var paceHigh: Int = 0
    private var paceLow: Int = 0

    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        topBar?.run {
            setTitle(getString(R.string.com_set_pace))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(getString(R.string.save))
            setOnTopBarClickCallback(this@PaceTrainingFragment)
        }
    }

    override fun fragmentResId() = R.layout.fragment_pace_training

    override fun initView(savedInstanceState: Bundle?) {
        paceHigh = (SPUtils.readSP("SPEAK_TRANING_MODE_PACE_HIGH", 390))
        paceLow = (SPUtils.readSP("SPEAK_TRANING_MODE_PACE_LOW", 330))
        requireView().findViewById<TextView>(R.id.et_input1).text = PaceUtils.formatPaceString(paceLow.toFloat()).toString()
        requireView().findViewById<TextView>(R.id.et_input2).text = PaceUtils.formatPaceString(paceHigh.toFloat()).toString()
        requireView().findViewById<TextView>(R.id.et_input1).setOnClickListener {
            WheelTrainingPacePickerDialog(context).apply {
                setListener(object : WheelTrainingPacePickerDialog.PaceSelectListener{
                    override fun onSelected(m: Int, s: Int) {
                        // Minutes and seconds are combined into seconds; for example, 5 and 30
                        // give 330.
                        paceLow = (m*60+s)
                        requireView().findViewById<TextView>(R.id.et_input1).text = PaceUtils.formatPaceString(paceLow.toFloat()).toString()
                    }

                    override fun onCancel() {

                    }
                })
                // Splits the stored seconds back into the picker's minute and second wheels.
                setSelectedValues(paceLow/60,paceLow%60)
                show()
            }
        }
        requireView().findViewById<TextView>(R.id.et_input2).setOnClickListener {
            WheelTrainingPacePickerDialog(context).apply {
                setListener(object : WheelTrainingPacePickerDialog.PaceSelectListener{
                    override fun onSelected(m: Int, s: Int) {
                        paceHigh = (m*60+s)
                        requireView().findViewById<TextView>(R.id.et_input2).text = PaceUtils.formatPaceString(paceHigh.toFloat()).toString()
                    }

                    override fun onCancel() {

                    }
                })
                setSelectedValues(paceHigh/60,paceHigh%60)
                show()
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
        // paceLow must be strictly smaller than paceHigh; the defaults 330 and 390 pass, and equal
        // values are rejected without saving.
        if(paceLow>=paceHigh){
            showToast(getString(R.string.com_pick_pace_invalid))
            return
        }
        SPUtils.saveSP("SPEAK_TRANING_MODE_PACE_HIGH", paceHigh)
        SPUtils.saveSP("SPEAK_TRANING_MODE_PACE_LOW", paceLow)
        // Posted only after both values are saved, so listeners on the channel read the new range.
        LiveDataEventBus.instance.getChannel("RunSportViewModelEventChannel").postEvent(LiveDataEventData("EVENT_BUS_KEY_RUN_DATA_TRAINING_REFRESH"))
        onLeftClick()
    }
}
