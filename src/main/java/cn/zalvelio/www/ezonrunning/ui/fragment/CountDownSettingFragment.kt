/*
 * Edits a device's countdown setting: reads a Device.SettingCell and a DeviceEntity from the
 * fragment arguments, shows the cell's on/off switch and its stored seconds as a formatted time,
 * and sends the edited cell to SingleDeviceSetViewModel on save. initView must parse the arguments
 * before injection, observeLiveData and setupCountDownSwitch run, because those read the lateinit
 * fields. The time picker replaces `cell` with a rebuilt copy holding the new seconds. The switch
 * state is merged into the cell only when Save is pressed. Any later emission of the view model's
 * setting cell data closes the activity.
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
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelHourMinuteSecondPickerDialog
import com.zalvelio.protocbuf.entity.Device
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

class CountDownSettingFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback{
    
    /**
     * Filled by the Dagger component in initView, so it cannot be read before that call.
     */
    @Inject
    lateinit var viewModel: SingleDeviceSetViewModel

    /**
     * Created on the first tap and reused afterwards; its listener is replaced on every
     * showTimePicker call.
     */
    private var pickerDialog: WheelHourMinuteSecondPickerDialog? = null

    private lateinit var deviceEntity: DeviceEntity

    /**
     * Working copy of the setting; value.value holds the countdown as a decimal string of seconds.
     */
    private lateinit var cell: Device.SettingCell

    /**
     * A no-op listener is installed before the initial state is applied, so any callback raised by
     * setSwitchChecked does nothing; only afterwards does the real listener start toggling
     * parentValue.
     */
    private fun setupCountDownSwitch(){
        (requireView().findViewById<LineItemView>(R.id.livCountDown)).setOnSwitchCheckedChangeListener(EmptyCheckedListener.instance)

        (requireView().findViewById<LineItemView>(R.id.livCountDown)).setSwitchChecked(cell.value.switch ,false)

        (requireView().findViewById<LineItemView>(R.id.livCountDownValue)).setLineRightText(PaceUtils.formatTime(true ,NumberUtils.getInt(cell.value.value)))

        (requireView().findViewById<LinearLayout>(R.id.parentValue)).visibility = if(cell.value.switch)View.VISIBLE else View.GONE

        (requireView().findViewById<LineItemView>(R.id.livCountDown)).setOnSwitchCheckedChangeListener(object : LineItemView.OnSwitchCheckedChangeListener{
            override fun onCheckedChanged(view: LineItemView?, checked: Boolean) {
                (requireView().findViewById<LinearLayout>(R.id.parentValue)).visibility = if(checked) View.VISIBLE else View.GONE
            }

        })
    }

    private fun showTimePicker(hour:Int ,minute:Int,second:Int){
        if(pickerDialog == null){
            pickerDialog = WheelHourMinuteSecondPickerDialog(context)
        }
        pickerDialog?.setAutoSubmit(false)
        pickerDialog?.setTime(hour ,minute ,second)
        pickerDialog?.setListener(object :WheelHourMinuteSecondPickerDialog.HmsSelectListener{
            override fun OnCancel() {

            }

            override fun OnSelected(hour: Int, minute: Int, second: Int) {
                // Rebuilds the immutable cell with the picked time in seconds, e.g. 1 h 2 min 5 s
                // gives 3600 + 120 + 5 = 3725.
                cell = cell.toBuilder().setValue(cell.value.toBuilder().setValue((hour * 3600 + minute * 60 + second).toString())).build()
                (requireView().findViewById<LineItemView>(R.id.livCountDownValue)).setLineRightText(PaceUtils.formatTime(true ,NumberUtils.getInt(cell.value.value)))
            }
        })
        pickerDialog?.show()
    }

    /**
     * One shared stateless instance, used only to silence the switch while it is initialised.
     */
    private class EmptyCheckedListener private constructor() : LineItemView.OnSwitchCheckedChangeListener {
        override fun onCheckedChanged(view: LineItemView?, checked: Boolean) {
        }

        companion object {

            val instance = CountDownSettingFragment.EmptyCheckedListener()
        }
    }

    private fun saveCell(newCell:Device.SettingCell){
        viewModel.updateSetting(newCell ,true)
    }



    /**
     * Any emission, including null, finishes the activity, so a successful updateSetting leads
     * back out of this screen; deviceId is set after the observer is registered.
     */
    private fun observeLiveData(){
        this.observeToastAndLoading(viewModel)

        viewModel.getSettingCellData().observe(this ,object :Observer<Device.SettingCell>{
            override fun onChanged(t: Device.SettingCell?) {
               onLeftClick()
            }

        })
        viewModel.deviceId = deviceEntity.deviceId
    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopBar)
        titleTopBar?.let { title ->

            title.setTitle(getString(R.string.com_hand_on_set))
            title.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            title.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))

            title.rightTextView
                .setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            title.setRightText(R.string.save)
            title.setOnTopBarClickCallback(this)
        }
    }

    override fun fragmentResId(): Int  = R.layout.fragment_count_down

    override fun initView(savedInstanceState: Bundle?) {

        arguments?.let {
            // Both keys are required; if either is missing, a toast is shown and the activity is
            // closed before any field is set.
            if(!it.containsKey("REQUEST_CELL") || !it.containsKey("deviceEntity")){
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }


            val cell = it.getSerializable("REQUEST_CELL")
            deviceEntity = it.getParcelable<DeviceEntity>("deviceEntity")!!


            if(cell !is Device.SettingCell) {
                showToast(getString(R.string.no_valid_cell))
                activity?.finish()
                return
            }

            // The local `cell` shadows the field, so `this.` is needed to store it.
            this.cell = cell


        }

        // Runs only after the arguments are read, so the view model is injected before
        // observeLiveData uses it.
        DaggerDeviceSetComponent.builder()
            .setModule(DeviceViewModelModule(this))
            .build()
            .injectDeviceStatusFragment(this)


        EZLog.d("CountDownSettingFragment  cell :$cell")

        // Replaces the generic title set in buildTitleTopBar with the cell's own title.
        titleTopBar?.setTitle(cell.title)

        observeLiveData()
        setupCountDownSwitch()


        requireView().findViewById<LineItemView>(R.id.livCountDownValue).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               
                // the stored value is a count of seconds
                var hour = NumberUtils.getInt(cell.value.value)
                val minute = (hour % 3600)/60
                val second = (hour % 3600) % 60


                hour = hour/3600

                showTimePicker(hour , minute ,second)
            }

        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onTitileClick() {
        
    }

    /**
     * Also called by the setting-data observer, so a confirmed save closes the screen the same way
     * as Back.
     */
    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {


        // A zero countdown is rejected and nothing is sent.
        if(NumberUtils.getInt(cell.value.value) == 0){
            showToast(getString(R.string.text_invalid_countdown))
            return
        }

        // Only the switch is taken from the view here; the seconds were already written into
        // `cell` by the picker.
        val newCell = cell.toBuilder().setValue(
            cell.value.toBuilder().setSwitch(
                requireView().findViewById<LineItemView>(R.id.livCountDown).isSwitchOn
            )
        )
            .build()

        EZLog.d("CountDownSettingFragment  newCell:$newCell")

        saveCell(newCell)
    }

}
