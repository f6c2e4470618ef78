/*
 * Edits one device setting that pairs an automatic-adjust switch with a slider, here titled from
 * the passed cell. The Device.SettingCell and DeviceEntity come from the fragment arguments; they
 * are read first because injection, logging and the view binding all use them. The switch and
 * slider show the stored values. Save builds a new cell from the on-screen state and sends it
 * through SingleDeviceSetViewModel.updateSetting. Any settings-cell data the view model later
 * emits closes the hosting activity.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.lifecycle.Observer
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerDeviceSetComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule
import cn.zalvelio.www.ezonrunning.view.LineItemView
import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

class ScreenBrightnessFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    @Inject
    lateinit var viewModel: SingleDeviceSetViewModel

    private lateinit var settingCell: Device.SettingCell
    private lateinit var deviceEntity: DeviceEntity
    override fun fragmentResId(): Int {
        return R.layout.fragment_screen_brightness
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // Both argument keys must be present, or the screen finishes before injection and
            // binding run.
            if (!it.containsKey("REQUEST_CELL") ||
                !it.containsKey("deviceEntity")
            ) {
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }
            val serializable = it.getSerializable("REQUEST_CELL")
            deviceEntity = it.getParcelable<DeviceEntity>("deviceEntity")!!
            // A payload that is not a Device.SettingCell is rejected the same way as missing keys.
            if (serializable !is Device.SettingCell) {
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }
            settingCell = serializable
        }
        // Injection runs after the arguments are read, so viewModel is set before observeLiveData
        // uses it.
        DaggerDeviceSetComponent.builder()
            .setModule(DeviceViewModelModule(this@ScreenBrightnessFragment))
            .build().injectDeviceSportFragment(this@ScreenBrightnessFragment)
        EZLog.d("ScreenBrightnessFragment  cell :${settingCell}")
        titleTopBar?.setTitle(settingCell.title)
        observeLiveData()
        bindSwitchState()

    }

    private fun bindSwitchState() {
        val lineItemSwitch = requireView().findViewById<LineItemView>(R.id.livAutoChange)
        lineItemSwitch.setSwitchChecked(settingCell.value.getSwitch(), false)

        val seekBar = requireView().findViewById<SeekBar>(R.id.seekBar)
        // The slider level lives in the first option's value, so the cell must have at least one
        // option.
        var value = settingCell.value.getOptions(0).getValue()
        seekBar.progress = value

        // The value slider is hidden while automatic adjustment is on
        val parentValue = requireView().findViewById<LinearLayout>(R.id.parentValue)
        // The initial visibility follows the stored switch; the listener below keeps it in step
        // with later toggles.
        parentValue.visibility = if (settingCell.value.switch) View.GONE else View.VISIBLE
        lineItemSwitch.setOnSwitchCheckedChangeListener(object :
            LineItemView.OnSwitchCheckedChangeListener {
            override fun onCheckedChanged(view: LineItemView?, isChecked: Boolean) {
                val parentValue = requireView().findViewById<LinearLayout>(R.id.parentValue)
                parentValue.visibility = if (isChecked) View.GONE else View.VISIBLE
            }

        })
    }

    private fun saveCell(cell: Device.SettingCell) {
        viewModel.updateSetting(cell, true)
    }

    private fun observeLiveData() {
        observeToastAndLoading(viewModel)
        // Every emission closes the screen through onLeftClick; the emitted cell itself is
        // ignored.
        viewModel.getSettingCellData().observe(this, Observer<Device.SettingCell> {
            onLeftClick()
        })
        // The device id must be set here, before the save button can trigger updateSetting.
        viewModel.deviceId = deviceEntity.deviceId

    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        titleTopBar?.run {
            setTitle(getString(R.string.com_hand_on_set))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(R.string.save)
            setOnTopBarClickCallback(this@ScreenBrightnessFragment)
        }
    }


    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onTitileClick() {
    }

    /**
     * Save rebuilds the cell from the current view state rather than from any edited copy held in
     * the fragment.
     */
    override fun onRightClick() {

        val switchSea =
            requireView().findViewById<LineItemView>(R.id.livAutoChange).isSwitchOn()
        val seekBar = requireView().findViewById<SeekBar>(R.id.seekBar).progress
        // Every option is cleared and only a copy of option 0 is added back. For example, with the
        // switch off and the slider at 40, the result has switch false and one option whose value
        // is 40; any other options are dropped.
        val cell = settingCell.toBuilder()
            .setValue(settingCell.value.toBuilder().setSwitch(switchSea).clearOptions()
                .addOptions(settingCell.value.getOptions(0).toBuilder().setValue(seekBar).build())
            ).build()
        EZLog.d("ScreenBrightnessFragment  newCell:${cell}")
        saveCell(cell)

    }
}
