/*
 * Shows the menstrual reminder screen for one device setting cell. The cell and device id come
 * from the arguments, two view models are injected, and the cell is handed to MensesViewModel,
 * whose scope and tips LiveData then color the info panel and fill its texts. Clicks and the
 * top-bar popup open other fragments through FragmentLoaderActivity, each given the current cell
 * and device id. Results from the reminder and init screens replace the held cell.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.view.EasyPopup

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.TitleTopBar

import java.util.Calendar

import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.fragment_menses_info)
class MensesInfoFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, View.OnClickListener {

    /**
     * These request codes are passed to showForResult and matched again in onActivityResult to
     * tell which screen returned, so the two values only need to differ.
     */
    private val requestCodeSetReminder = 999
    private val requestCodeSetInit = 777

    @Inject
    lateinit var viewModel: SingleDeviceSetViewModel

    @Inject
    lateinit var mensesViewModel: MensesViewModel

    /**
     * This is the setting cell currently shown. It is set in buildTitleTopBar from the arguments
     * and replaced by results, so reading it before then throws the lateinit error.
     */
    lateinit var cell: Device.SettingCell

    /**
     * Both observers are tied to this fragment's lifecycle and look up views through requireView,
     * so this must run once the view exists; initView calls it first.
     */
    private fun observeLiveData() {
        observeToastAndLoading(viewModel)
        mensesViewModel.getScopeLiveData().observe(this, {
            // The scope type picks the panel background and label: 0 is the physiological period,
            // 1 the safety period and 2 the dangerous period. Any other value leaves the panel as
            // it was.
            when(it.type) {
                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.parentInfo).setBackgroundResource(R.drawable.bg_menses_cycle_fill_g)
                    requireView().findViewById<TextView>(R.id.tvArea).text = getString(R.string.safety_period)
                }
                0 -> {
                    requireView().findViewById<LinearLayout>(R.id.parentInfo).setBackgroundResource(R.drawable.bg_menses_cycle_r)
                    requireView().findViewById<TextView>(R.id.tvArea).text = getString(R.string.physiological_period)
                }
                2 -> {
                    requireView().findViewById<LinearLayout>(R.id.parentInfo).setBackgroundResource(R.drawable.bg_menses_cycle_fill_d)
                    requireView().findViewById<TextView>(R.id.tvArea).text = getString(R.string.dangerous_period)
                }
            }

        })
        mensesViewModel.getTipsLiveData().observe(this, {
            requireView().findViewById<TextView>(R.id.tvTips).setText(it)
        })
    }

    /**
     * 进入经期初始化页面
     */
    private fun showMensesInitSet() {
        // The init screen receives the current cell, the device id and an isReset flag set to
        // true. Its result comes back to onActivityResult under requestCodeSetInit.
        var bundle = Bundle()
        bundle.putBoolean("isReset", true)
        bundle.putSerializable("REQUEST_CELL", cell)
        bundle.putLong("DEVICE_ID", viewModel.deviceId)
        FragmentLoaderActivity.showForResult(requireActivity(), "FRAGMENT_MENSES_REMINDER_INIT", bundle, requestCodeSetInit)
    }

    /**
     * The popup is built on the first tap of the right icon and reused afterwards, so its click
     * listeners are wired only once.
     */
    private var morePop: EasyPopup? = null
    private fun showPop() {
        if(morePop == null) {
            morePop = EasyPopup.newInstance().apply {
                setContentView(this@MensesInfoFragment.context, R.layout.layout_popup_menses_more)
                setAnimationStyle(true)
                setOnInitViewsListener(object : EasyPopup.InitViewsListener {
                    override fun initViews(view: View?, popup: EasyPopup) {
                        view!!.apply {
                            // Each entry starts its screen and then dismisses the popup: the first
                            // opens the init setup, the second the help page.
                            findViewById<View>(R.id.tvMensesSet).apply {
                                setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        showMensesInitSet()
                                        popup.dismiss()
                                    }
                                })
                            }
                            // 帮助
                            findViewById<View>(R.id.tvMensesHelp).apply {
                                setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        FragmentLoaderActivity.show(this@MensesInfoFragment.context, "FRAGMENT_MENSES_DES")
                                        popup.dismiss()
                                    }
                                })
                            }
                        }
                    }
                })
                createPopup()
            }
        }
        // The popup is anchored to the top bar's right icon, with the dp3 dimension passed as the
        // last offset.
        morePop?.showAtAnchorView(titleTopBar.rightImageView, 2, 0, 0, requireContext().resources.getDimensionPixelOffset(R.dimen.dp3))

    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        // Both REQUEST_CELL and DEVICE_ID must be present. Otherwise a toast is shown and the
        // activity finishes before injection, so nothing below runs.
        if (arguments?.containsKey("REQUEST_CELL") != true || arguments?.containsKey("DEVICE_ID") != true) {
            showToast(getString(R.string.no_valid_cell))
            activity!!.finish()
            return
        }
        titleTopBar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.menstrual_reminder))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightImage(getColorResIdFromAttr(R.attr.icon_more))
            setOnTopBarClickCallback(this@MensesInfoFragment)
        }
        // Injection happens here rather than in initView, so both view models and the cell exist
        // only after this method; initView depends on this having run first.
        DaggerMensesGrowthComponent.builder().module(FragmentViewModelModule(this)).build().inject(this)
        viewModel.deviceId = arguments!!.getLong("DEVICE_ID")
        cell = arguments!!.getSerializable("REQUEST_CELL") as Device.SettingCell
        mensesViewModel.setCell(cell)
    }


    override fun initView(savedInstanceState: Bundle?) {
        observeLiveData()
        val calendar = Calendar.getInstance()
        calendar.apply {
            // Calendar.MONTH counts from 0, so one is added before formatting. In March, i is 2
            // and the label shows 3.
            val i = get(Calendar.MONTH)
            val j = i + 1
            requireView().findViewById<TextView>(R.id.tvMonth).text = getString(R.string.num_month, j)
            requireView().findViewById<TextView>(R.id.tvDate).text = this[Calendar.DATE].toString()
        }

        // The calendar text and the info panel both open the calendar screen, while the reminder
        // text opens the reminder settings; see onClick.
        requireView().findViewById<TextView>(R.id.tvCalendar).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.parentInfo).setOnClickListener(this)

        BLEManagerProxy.getInstance().connectedDevice
        requireView().findViewById<TextView>(R.id.tvReminder).setOnClickListener(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are ignored, and the current cell is kept.
        if (resultCode == Activity.RESULT_OK) {
            // 更新数据
            when (requestCode) {
                // A new reminder setting only replaces the held cell. Unlike the init result, it
                // is not passed to mensesViewModel.
                requestCodeSetReminder -> {
                    data?.apply {
                        cell =
                            getSerializableExtra("RESULT_CELL") as Device.SettingCell
                    }
                }
                requestCodeSetInit -> {
                    data?.apply {
                        cell =
                            getSerializableExtra("RESULT_CELL") as Device.SettingCell
                        // 改变经期之后，刷新所有的view (setCell reads the new cycle, then refreshes)
                        mensesViewModel.setCell(cell)
                    }
                }
            }
        }
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        showPop()
    }

    override fun onTitileClick() {
    }

    /**
     * Every target gets the current cell and device id. The when compares the clicked view with
     * the views found by id, so tvCalendar and parentInfo share one branch. Every other registered
     * view, here only tvReminder, falls through to the reminder settings, which are opened for a
     * result.
     */
    override fun onClick(v: View) {
        var bundle = Bundle()
        bundle.putSerializable("REQUEST_CELL", cell)
        bundle.putLong("DEVICE_ID", viewModel.deviceId)
        when(v) {
            requireView().findViewById<TextView>(R.id.tvCalendar),
            requireView().findViewById<LinearLayout>(R.id.parentInfo) -> {
                FragmentLoaderActivity.show(context, "FRAGMENT_MENSES_CAL", bundle)
            }
            else -> {
                FragmentLoaderActivity.showForResult(requireActivity(), "FRAGMENT_MENSES_REMINDER_SET", bundle, requestCodeSetReminder)
            }
        }
    }


}
