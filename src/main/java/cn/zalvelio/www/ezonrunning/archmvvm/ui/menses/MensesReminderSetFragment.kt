/*
 * Lets the user edit a device's menstrual reminder, which arrives as a setting cell whose nested
 * value is a JSON MensesInfo. initView injects the view model, reads the cell and device id from
 * the arguments, parses the JSON into mensesInfo and renders it with showItem. The two wheel
 * dialogs and the text input page all change that one in-memory object, and each change is shown
 * again through showItem. onRightClick writes the object back as JSON into a copy of the cell and
 * hands it to the view model. When the view model's setting cell data emits, the activity returns
 * that cell as RESULT_CELL and finishes.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.lifecycle.Observer

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.utils.InputPageLauncher
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.SingleWheelDialog
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.Wheel24HourTimePickerDialog

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble.entity.MensesInfo
import com.google.gson.Gson
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_menses_remind_set.*

@InitLayoutRes(layoutId = R.layout.fragment_menses_remind_set)
class MensesReminderSetFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, View.OnClickListener {
    // The setting passed in as REQUEST_CELL; onRightClick builds a changed copy from it instead of
    // editing it in place.
    lateinit var cell: Device.SettingCell
    @Inject
    lateinit var viewModel: SingleDeviceSetViewModel
    // The working copy of the reminder, assigned in initView; reading it earlier throws, since it
    // is lateinit.
    lateinit var mensesInfo: MensesInfo

    // Parses the stored "HHmm" reminder time back into a time for the picker.
    private val format = DateUtils.getFormater("HHmm")

    private fun showDurationDialog() {
        val wheelDialog = Wheel24HourTimePickerDialog(activity)
        wheelDialog.setAutoSubmit(true)
        wheelDialog.setListener(object : Wheel24HourTimePickerDialog.TimeSelectListener {
            override fun OnCancel() {

            }

            // value is minutes of the day, stored as "HHmm"
            override fun OnSelected(value: Int) {
                // The picker reports minutes since midnight, so 545 becomes hour 9 and minute 5,
                // stored as "0905".
                val hour = value / 60
                val min = value % 60
                mensesInfo.menstrual_remind_time = "${if (hour < 10) "0$hour" else "$hour"}${if (min < 10) "0$min" else "$min"}"
                showItem()
            }

        })
        // Parsing "0905" gives 09:05, which becomes 9 * 60 + 5 = 545, the minute count the picker
        // takes; only hour and minute are read.
        val time = Calendar.getInstance()
        time.time = format.parse(mensesInfo.menstrual_remind_time)
        wheelDialog.setTime(time[Calendar.HOUR_OF_DAY] * 60 + time[Calendar.MINUTE])
        wheelDialog.show()
    }

    private fun showItem() {
        // Fills all three rows from mensesInfo, so they show edits that are not saved yet.
        livRemindPre.setLineRightText(getString(R.string.mens_before_day, mensesInfo.menstrual_remind))

        // Reformats the stored value for display, for example "0905" to "09:05".
        livRemindTime.setLineRightText(DateUtils.formatTime("HHmm", "HH:mm", mensesInfo.menstrual_remind_time))

        livRemindText.setLineDetail(mensesInfo.menstrual_remind_info)
    }


    private fun showReminderPreDialog() {
        // The wheel offers 1 to 5 days before the period.
        val wheelDialog = SingleWheelDialog(activity, 1, 5)
        wheelDialog.setAutoSubmit(true)
        wheelDialog.setFormatter(object : SingleWheelDialog.ValueFormatter {
            override fun onFormat(value: Int, index: Int): String {
                return getString(R.string.mens_before_day, value)
            }
        })
        wheelDialog.setOnValueSelectedListener(object : SingleWheelDialog.OnValueSelectedListener {
            override fun OnCancel() {

            }

            override fun OnSelected(value: Int, index: Int) {
                mensesInfo.menstrual_remind = value
                showItem()
            }

        })
        // The wheel position is the value minus the minimum of 1, so a stored 3 days selects
        // position 2.
        wheelDialog.setCurrentValue(mensesInfo.menstrual_remind - 1)
        wheelDialog.show()
    }


    override fun buildTitleTopBar(bar: TitleTopBar?) {
        val args = arguments
        // Both REQUEST_CELL and DEVICE_ID must be present; otherwise the user sees a toast and the
        // screen closes.
        if(args?.containsKey("REQUEST_CELL") != true || !args.containsKey("DEVICE_ID")){
           showToast(getString(R.string.no_valid_cell))
            activity!!.finish()
            return
        }

        bar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.mens_set))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(getString(R.string.save))
            rightTextView.setTextColor(getColorFromAttr(R.attr.sport_color_run))
            setOnTopBarClickCallback(this@MensesReminderSetFragment)

        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come first, because the next lines already use viewModel.
        DaggerMensesGrowthComponent.builder().module(FragmentViewModelModule(this)).build().inject(this)
        cell = arguments!!.getSerializable("REQUEST_CELL") as Device.SettingCell
        // A missing DEVICE_ID falls back to 0.
        viewModel.deviceId = arguments!!.getLong("DEVICE_ID", 0L)
        observeToastAndLoading(viewModel)
        // Fires after the view model publishes the updated cell, which is passed back to the
        // caller.
        viewModel.getSettingCellData().observe(this, Observer {
             val data = Intent()
            data.putExtra("RESULT_CELL",it)
            requireActivity().setResult(Activity.RESULT_OK,data)
            requireActivity().finish()
        })
        livRemindPre.setOnClickListener(this)
        livRemindTime.setOnClickListener(this)
        livRemindText.setOnClickListener(this)

        // The JSON sits two levels deep, in cell.value.value.
        mensesInfo = Gson().fromJson(cell.value.value, MensesInfo::class.java)
        showItem()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 888 is the request code of the reminder text input page
            if (requestCode == 888 && data != null) {
                mensesInfo.menstrual_remind_info = data.getStringExtra("resultText")

                onRightClick()
            }
        }
    }

    override fun onClick(v: View) {
        when (v) {
            livRemindPre -> {
                showReminderPreDialog()
            }
            livRemindTime -> {
                showDurationDialog()
            }
            else -> {
                // The request code 888 matches the check in onActivityResult, which receives the
                // entered text.
                InputPageLauncher.showInputFragment(requireActivity(),getString(R.string.com_custom),mensesInfo.menstrual_remind_info,"text",getString(R.string.pls_input_info),"",6,20,"",888)
            }
        }
    }

    override fun onTitileClick() {

    }

    // Leaving this way drops any changes that were not saved.
    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        val value = Gson().toJson(mensesInfo)
        // Copies the cell with only its nested value replaced by the new JSON.
        val newCell = cell.toBuilder().setValue(cell.value.toBuilder().setValue(value)).build()
        viewModel.updateSetting(newCell, false)
    }
}
