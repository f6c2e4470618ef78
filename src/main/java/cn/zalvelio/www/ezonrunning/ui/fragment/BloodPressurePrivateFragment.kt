/*
 * Shows and edits a device setting cell that holds an on/off switch and two numbers, shown in the
 * livSbp and livDbp rows. initView reads the cell and a DeviceEntity from the fragment arguments
 * and closes the activity if either is missing. It then injects the view model, observes it and
 * fills the views from the cell. Tapping a number row opens a shared wheel dialog that writes the
 * pick back into that row. Save checks that livDbp is below livSbp, rebuilds the cell from the
 * views and submits it. The next cell the view model emits closes the screen.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerDeviceSetComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.SingleWheelDialog
import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

/**
 * Blood pressure private settings page.
 * Binds a switch and the systolic / diastolic values, each picked with a wheel dialog.
 */
class BloodPressurePrivateFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    /**
     * Filled by the Dagger component in initView; nothing uses it before that call.
     */
    @Inject
    lateinit var viewModel: SingleDeviceSetViewModel

    /**
     * Created on first use and shared by both number rows; each show sets a new listener, so the
     * pick goes to the row that was tapped.
     */
    private var wheelDialog: SingleWheelDialog? = null

    /**
     * Both are set from the arguments in initView and read by every later step, so they must be
     * set first.
     */
    private lateinit var cell: Device.SettingCell
    private lateinit var deviceEntity: DeviceEntity

    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        if (topBar != null) {
            topBar.setTitle(getString(R.string.com_hand_on_set))
            topBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            topBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            topBar.rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            topBar.setRightText(R.string.save)
            topBar.setOnTopBarClickCallback(this)
        }
    }

    override fun fragmentResId(): Int = R.layout.fragment_blood_pressure_private

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.run {
            // Both keys are required. Because run takes an inline lambda, return leaves initView
            // itself, so nothing below it runs.
            if (this.containsKey("REQUEST_CELL") && this.containsKey("deviceEntity")) {
                val cellListSer = this.getSerializable("REQUEST_CELL")
                // A key that is present with a null value throws here.
                deviceEntity = this.getParcelable("deviceEntity")!!
                if (cellListSer is Device.SettingCell) {
                    cell = cellListSer
                } else {
                    showToast(getString(R.string.no_valid_cell))
                    activity?.finish()
                    return
                }
            } else {
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }
        }

        // Injection comes after the argument checks and before observeLiveData, which needs both
        // viewModel and deviceEntity.
        DaggerDeviceSetComponent.builder().setModule(DeviceViewModelModule(this)).build().injectDeviceSettingsFragment(this)

        EZLog.d("BloodPressurePrivateFragment  cell :$cell")
        titleTopBar?.setTitle(cell.title)

        observeLiveData()
        setupCellViews()

        requireView().findViewById<LineItemView>(R.id.livSbp).setOnClickListener {
            // The row text is parsed as the wheel's start value; for example, "120" gives 120.
            val value3 = NumberUtils.getInt( requireView().findViewById<LineItemView>(R.id.livSbp).lineRightText )
            showWheelDialog(value3, requireView().findViewById(R.id.livSbp))
        }



        requireView().findViewById<LineItemView>(R.id.livDbp).setOnClickListener {
            val value3 = NumberUtils.getInt( requireView().findViewById<LineItemView>(R.id.livDbp).lineRightText )

            showWheelDialog(value3, requireView().findViewById(R.id.livDbp))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onTitileClick() {}

    override fun onRightClick() {
        // Example: livSbp 120 and livDbp 80 pass. If livDbp is equal to or above livSbp, a toast
        // is shown and nothing is submitted.
        val checkSBP = NumberUtils.getInt( requireView().findViewById<LineItemView>(R.id.livSbp).lineRightText )
        val checkDbp = NumberUtils.getInt(requireView().findViewById<LineItemView>(R.id.livDbp).lineRightText )

        if(checkDbp >= checkSBP){
            showToast(getString(R.string.text_blood_pressure_set_error))
            return
        }

        // Edits go into a builder copy, so the held cell is not changed.
        val newCell = cell.toBuilder()

        var value = newCell.value.toBuilder()


        // Old options are cleared so exactly two are added: livSbp at index 0 and livDbp at index
        // 1, the same indices setupCellViews reads.
        value = value.setSwitch(requireView().findViewById<LineItemView>(R.id.livBPPrivate).isSwitchOn()).clearOptions()
        value.addOptions(Device.SettingCellOption.newBuilder().apply {
            setValue( NumberUtils.getInt(requireView().findViewById<LineItemView>(R.id.livSbp).lineRightText) )
        })
        value.addOptions(Device.SettingCellOption.newBuilder().apply {
            setValue( NumberUtils.getInt(requireView().findViewById<LineItemView>(R.id.livDbp).lineRightText) )
        })

        newCell.value = value.build()

        with(newCell.build()) {
            EZLog.d("BloodPressurePrivateFragment  newCell:$this")
            submitCell(this)
        }

    }

    private fun setupCellViews(){
        requireView().findViewById<LineItemView>(R.id.livBPPrivate).setOnSwitchCheckedChangeListener(NoOpSwitchListener)

        // The no-op listener is set before the switch state is loaded; the real listener is
        // attached only after the views are filled.
        requireView().findViewById<LineItemView>(R.id.livBPPrivate).setSwitchChecked(cell.value.switch, false)


        // The cell needs at least two options, or getOptions throws.
        requireView().findViewById<LineItemView>(R.id.livSbp).setLineRightText(cell.value.getOptions(0).value.toString())
        requireView().findViewById<LineItemView>(R.id.livDbp).setLineRightText(cell.value.getOptions(1).value.toString())




        requireView().findViewById<LinearLayout>(R.id.parentValue).visibility = if(cell.value.switch) View.VISIBLE else View.GONE

        requireView().findViewById<LineItemView>(R.id.livBPPrivate).setOnSwitchCheckedChangeListener(object : LineItemView.OnSwitchCheckedChangeListener {
            override fun onCheckedChanged(view: LineItemView?, isOpen: Boolean) { // on off toggle


                // Toggling only shows or hides the number rows; nothing is saved until the right
                // top bar button is pressed.
                requireView().findViewById<LinearLayout>(R.id.parentValue).visibility = if(isOpen) View.VISIBLE else View.GONE
            }
        })



        }


    private fun submitCell(cell:Device.SettingCell) {
        viewModel.updateSetting(cell, true)
    }

    private fun observeLiveData() {
        observeToastAndLoading(viewModel)

        // Any emitted cell closes the screen through onLeftClick.
        viewModel.getSettingCellData().observe(this, Observer<Device.SettingCell> { onLeftClick() })

        viewModel.deviceId = deviceEntity.deviceId
    }


    private fun showWheelDialog(currentValue: Int, view: LineItemView) {

        if (wheelDialog == null) {
            // The wheel range is 30 to 230.
            wheelDialog = SingleWheelDialog(context,30,230)
        }
        wheelDialog?.apply {
            setAutoSubmit(false)
            // the wheel starts at 30
            setCurrentValue(currentValue-30)
            setOnValueSelectedListener(WheelValueListener(view))
            show()
        }

    }




}
