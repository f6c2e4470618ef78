/*
 * Edits a daily time window for one device setting cell and saves it through
 * `SingleDeviceSetViewModel`. `initView` reads the cell and the device entity from the arguments,
 * then injects the view model with Dagger. Next it subscribes to the view model and loads the
 * start and end minutes from options 0 and 1. On T8 devices whose cell has a third option it also
 * shows a seek bar. Both time rows share one picker dialog that writes back into `startMinute` or
 * `endMinute`. Save checks that start is before end, rebuilds the options and sends the cell. The
 * screen closes when the view model's setting-cell data next emits.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.lifecycle.Observer

import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ble.device.EzonWatchUtils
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

class HandScreenSettingsFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    /**
     * Filled by the Dagger call in `initView`; `observeLiveData` must run after that call because
     * it reads this field.
     */
    @Inject
    lateinit var viewModel: SingleDeviceSetViewModel
    private lateinit var deviceEntity: DeviceEntity
    private lateinit var cell: Device.SettingCell

    /**
     * Minutes of the day, as read from the cell options and shown through `TimeUtils.formatMin`.
     */
    private var startMinute: Int = 0
    private var endMinute: Int = 0

    /**
     * Created on first use and reused by both rows; each opening replaces its listener, so a
     * selection goes only to the row last tapped.
     */
    private var timePicker: Wheel24HourTimePickerDialog? = null


    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        titleTopBar?.apply {
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(R.string.save)
            setOnTopBarClickCallback(this@HandScreenSettingsFragment)
        }
    }

    override fun fragmentResId() = R.layout.fragment_hand_screen

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            // Both the cell and the device entity are needed: the cell gives the values and the
            // entity gives the device type and id.
            if (!bundle.containsKey("REQUEST_CELL")
                || !bundle.containsKey("deviceEntity")
            ) {
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }
            val initCell = bundle.getSerializable("REQUEST_CELL")
            deviceEntity = bundle.getParcelable<DeviceEntity>("deviceEntity")!!
            // A type check rather than a cast, so a wrong value ends the screen with a toast
            // instead of throwing.
            if (initCell !is Device.SettingCell) {
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }
            cell = initCell
        }
        DaggerDeviceSetComponent.builder().apply { setModule(DeviceViewModelModule(this@HandScreenSettingsFragment)) }.build()
            .injectDeviceFragment(this)
        EZLog.d("HandScreenSettingsFragment  cell :$cell")
        titleTopBar?.setTitle(cell.title)
        // `observeLiveData` reads `deviceEntity`, so the argument parsing above must come first.
        observeLiveData()
        startMinute = cell.value.getOptions(0).value
        endMinute = cell.value.getOptions(1).value
        // The seek bar and its container stay hidden unless the device is T8 series and the cell
        // holds more than two options.
        if (EzonWatchUtils.isT8SeriesType(deviceEntity.type) && cell.value.optionsCount > 2) {
            val options2 = cell.value.getOptions(2)
            requireView().findViewById<SeekBar>(R.id.seekBar).apply {
                progress = options2.value
            }
            requireView().findViewById<LinearLayout>(R.id.parentValue).visibility = View.VISIBLE
        }
        bindTimeRows()
    }

    private fun bindTimeRows() {
        requireView().findViewById<LineItemView>(R.id.livStartTime).setLineRightText(TimeUtils.formatMin(startMinute))
        requireView().findViewById<LineItemView>(R.id.livEndTime).setLineRightText(TimeUtils.formatMin(endMinute))
        requireView().findViewById<LineItemView>(R.id.livStartTime).setOnClickListener {
            showTimePicker(startMinute, requireView().findViewById(R.id.livStartTime))
        }
        requireView().findViewById<LineItemView>(R.id.livEndTime).setOnClickListener {
            showTimePicker(endMinute, requireView().findViewById(R.id.livEndTime))
        }
    }

    private fun showTimePicker(minute: Int, lineItem: LineItemView) {
        if (timePicker == null) {
            timePicker = Wheel24HourTimePickerDialog(context)
        }
        timePicker?.setAutoSubmit(false)
        timePicker?.setTime(minute)
        timePicker?.setListener(object : Wheel24HourTimePickerDialog.TimeSelectListener {
            override fun OnCancel() {}

            override fun OnSelected(minute: Int) {
                // The row is found by comparing it with the start view; any other row is treated
                // as the end time.
                if (lineItem == requireView().findViewById<LineItemView>(R.id.livStartTime)) {
                    startMinute = minute
                } else {
                    endMinute = minute
                }
                lineItem.setLineRightText(TimeUtils.formatMin(minute))
            }
        })
        timePicker?.show()
    }

    private fun saveCell(newCell: Device.SettingCell) {
        viewModel.updateSetting(newCell, true)
    }

    /**
     * 订阅LiveData
     */
    private fun observeLiveData() {
        observeToastAndLoading(viewModel)
        // Any emission closes the screen, so the page ends when the view model posts the updated
        // cell after a save.
        viewModel.getSettingCellData().observe(this, Observer {
            onLeftClick()
        })
        viewModel.deviceId = deviceEntity.deviceId
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        // Equal or reversed times are rejected, so a window cannot cross midnight; for example,
        // 22:00 to 06:00 (1320 to 360) gives the invalid-time toast.
        if (startMinute >= endMinute) {
            showToast(getString(R.string.com_set_alarm_time_invalid))
            return
        }

        // Always writes exactly three options: start, end, then the seek bar progress. The third
        // is written even when the seek bar stayed hidden, in which case it holds whatever
        // progress the layout gave it.
        val newCell = cell.toBuilder().setValue(cell.value.toBuilder().clearOptions()
            .addOptions(Device.SettingCellOption.newBuilder().setValue(startMinute))
            .addOptions(Device.SettingCellOption.newBuilder().setValue(endMinute))
            .addOptions(Device.SettingCellOption.newBuilder().setValue(requireView().findViewById<SeekBar>(R.id.seekBar).progress)))
            .build()

        EZLog.d("HandScreenSettingsFragment  newCell:$newCell")
        saveCell(newCell)
    }

    override fun onTitileClick() {
    }
}
