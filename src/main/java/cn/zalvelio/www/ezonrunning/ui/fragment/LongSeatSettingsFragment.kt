/*
 * Edits a device setting that holds a switch plus a start and end time. The arguments supply the
 * setting cell and the device, and Dagger injects the view model. Option 0 of the cell sets the
 * switch, and options 1 and 2 set startTime and endTime. The time pickers overwrite those fields.
 * Save rebuilds the cell in the same option order and passes it to the view model. Any later
 * emission of the view model's setting-cell data finishes the activity.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle

import androidx.lifecycle.Observer

import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerDeviceSetComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.Wheel24HourTimePickerDialog

import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.TimeUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import javax.inject.Inject

class LongSeatSettingsFragment : BaseFragment() , TitleTopBar.OnTopBarClickCallback {

    /**
     * Set by the Dagger injection in initView, which must run before observeLiveData uses it.
     */
    @Inject
    lateinit var viewModel: SingleDeviceSetViewModel

    /**
     * Every read and write here uses one option order in the cell's value: index 0 is the switch,
     * 1 the start time and 2 the end time.
     */
    private lateinit var cell: Device.SettingCell
    private lateinit var deviceEntity: DeviceEntity

    /**
     * Set from options 1 and 2 in initView and changed only by the picker callback; onRightClick
     * writes both back.
     */
    private var startTime = 0
    private var endTime = 0
    /**
     * Created on the first tap and reused; each showTimePicker call replaces its preset time and
     * its listener.
     */
    private var timePickerDialog: Wheel24HourTimePickerDialog? = null

    /**
     * Must run after startTime and endTime are set, because the right-hand texts are formatted
     * from them only here; later changes update the text from the picker callback.
     */
    private fun initTimeViews() {
        requireView().findViewById<LineItemView>(R.id.livLunchBreak).apply {
            val option = cell.value.getOptions(0)
            setSwitchChecked(option.checked, false)
        }

        requireView().findViewById<LineItemView>(R.id.livStartTime).apply {
            setLineRightText(TimeUtils.formatMin(startTime))
        }

        requireView().findViewById<LineItemView>(R.id.livEndTime).apply {
            setLineRightText(TimeUtils.formatMin(endTime))
        }

        requireView().findViewById<LineItemView>(R.id.livStartTime).setOnClickListener {
            showTimePicker(startTime, requireView().findViewById(R.id.livStartTime))
        }

        requireView().findViewById<LineItemView>(R.id.livEndTime).setOnClickListener {
            showTimePicker(endTime, requireView().findViewById(R.id.livEndTime))
        }
    }

    /**
     * The listener captures lineItemView, so a picked time goes to whichever row opened the
     * dialog; the time argument only presets the wheel.
     */
    private fun showTimePicker(time: Int, lineItemView: LineItemView) {
        if (timePickerDialog == null) {
            timePickerDialog = Wheel24HourTimePickerDialog(context)
        }
        timePickerDialog?.setAutoSubmit(false)
        timePickerDialog?.setTime(time)
        timePickerDialog?.setListener(object : Wheel24HourTimePickerDialog.TimeSelectListener {
            override fun OnCancel() {}
            override fun OnSelected(time: Int) {
                // A reference comparison with the start row picks the field to update; any other
                // row updates endTime.
                if (lineItemView == requireView().findViewById<LineItemView>(R.id.livStartTime)) {
                    startTime = time
                } else {
                    endTime = time
                }
                lineItemView.setLineRightText(TimeUtils.formatMin(time))
            }
        })
        timePickerDialog?.show()
    }

    private fun saveCell(newCell: Device.SettingCell) {
        // Nothing is returned here; closing the page is left to the getSettingCellData observer
        // registered in observeLiveData.
        viewModel.updateSetting(newCell, true)
    }

    private fun observeLiveData() {

        observeToastAndLoading(viewModel)
        // Any emitted value closes the page through onLeftClick; the lambda ignores the cell it
        // receives.
        viewModel.getSettingCellData().observe(this, Observer { cell ->  onLeftClick() })

        // deviceEntity must already have been read from the arguments before this assignment runs.
        viewModel.deviceId = deviceEntity.deviceId
    }

    override fun buildTitleTopBar(bar: TitleTopBar?) {
        super.buildTitleTopBar(bar)
        bar?.run {
            setTitle(getString(R.string.text_long_seat_reminder))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(R.string.save)
            setOnTopBarClickCallback(this@LongSeatSettingsFragment)
        }
    }

    override fun fragmentResId(): Int = R.layout.fragment_long_seat

    /**
     * The order of steps matters: the arguments give cell and deviceEntity, injection gives
     * viewModel, then the observers are set, then the time fields, then the views that show them.
     */
    override fun initView(bundle: Bundle?) {
        arguments?.let {
            // Both keys are required; if either is missing, a toast is shown and the host activity
            // finishes before anything else is set up.
            if (!it.containsKey("REQUEST_CELL") || !it.containsKey("deviceEntity")) {
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }
            val cellObj = it.getSerializable("REQUEST_CELL")
            // The !! throws if the key is present but holds null.
            deviceEntity = (it.getParcelable<DeviceEntity>("deviceEntity"))!!
            if (cellObj !is Device.SettingCell) {
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }
            cell = cellObj
        }

        val builder = DaggerDeviceSetComponent.builder()
        builder.setModule(DeviceViewModelModule(this))
        builder.build().injectDeviceInfoFragment(this)
        EZLog.d("LongSeatSettingsFragment  cell :$cell")
        titleTopBar?.setTitle(cell.title)
        observeLiveData()

        // 初始化值
        run {
            // Example: options [switch, 480, 1020] give startTime 480 and endTime 1020; the
            // protobuf getOptions call throws if the cell has fewer than three options.
            val option = cell.value.getOptions(1)
            startTime = option.value
            val option2 = cell.value.getOptions(2)
            endTime = option2.value
        }
        initTimeViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        // Equal or reversed times are rejected, so a range that runs past midnight, such as start
        // 1320 and end 360, cannot be saved.
        if (startTime >= endTime) {
            showToast(getString(R.string.com_set_alarm_time_invalid))
            return
        }
        cell.run {
            val newCell = this.toBuilder()
                .setValue(
                    this.value.toBuilder()
                        .clearOptions()
                        .addOptions(
                            Device.SettingCellOption.newBuilder()
                                .setChecked(requireView().findViewById<LineItemView>(R.id.livLunchBreak).isSwitchOn())
                        )
                        .addOptions(
                            Device.SettingCellOption.newBuilder().setValue(startTime)
                        )
                        .addOptions(
                            Device.SettingCellOption.newBuilder().setValue(endTime)
                        )
                )
                .build()
            EZLog.d("LongSeatSettingsFragment  newCell:$newCell")
            saveCell(newCell)
        }
    }

    override fun onTitileClick() {}

}
