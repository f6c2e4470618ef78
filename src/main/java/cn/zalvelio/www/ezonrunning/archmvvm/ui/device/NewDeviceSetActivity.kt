/*
 * Shows one watch's setting rows and routes edits on them to the view model, to picker pages or to
 * direct writes over the Bluetooth proxy. initView injects the view model, reads the device from
 * the intent, draws the header and builds the adapter over the two lists this class owns. Loading
 * starts once the shared-element enter transition ends, or at once when there is none. From then
 * on, view-model LiveData drives the page: a new device entity reloads settings and redraws the
 * header, setting lists go to the adapter, and connection changes restyle the header and re-run
 * the OTA check. Row clicks are routed first by cell type, then by subtype. Edits made on other
 * pages come back through onActivityResult.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.transition.Transition
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ble.callback.WriteResultListener
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.adapter.EmptyTransitionListener
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceSetViewEntity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.DeviceGuideActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceSetViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerDeviceSetComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.ota.OtaUpdater
import cn.zalvelio.www.ezonrunning.manager.listener.PermissionHelper
import cn.zalvelio.www.ezonrunning.manager.listener.PermissionHelperFactory
import cn.zalvelio.www.ezonrunning.ui.DeviceDisplayActivity
import cn.zalvelio.www.ezonrunning.ui.IntervalRunSetActivity
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.SectionDividerDecoration
import cn.zalvelio.www.ezonrunning.utils.InputPageLauncher
import cn.zalvelio.www.ezonrunning.view.HeightScrollView
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.entity.DeviceVersionInfo
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.SettingCellBleProxy
import com.zalvelio.sportwatch.ble.entity.MensesInfo
import com.google.gson.Gson
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.skin.ThemeManager as SkinManager
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.app_activity_device_set.*
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar
import java.util.Vector
import javax.inject.Inject

/**
 * The activity is the adapter's click, switch and OTA callback target, so rows call back into the
 * private routing methods below; onDestroy detaches these before the adapter is destroyed.
 */
class NewDeviceSetActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    DeviceSetAdapter.OnItemClickListener, IOTAChecker,
    ISettingCellSwitchCallback, HeightScrollView.OnScrollHeightListener {

    /**
     * Filled by the Dagger component at the top of initView, before the missing-extra check, so
     * even the early-return path can call into it.
     */
    @Inject
    lateinit var viewModel: DeviceSetViewModel
    /**
     * Created only after the device extra is found; onResume and onDestroy test it with
     * isInitialized.
     */
    private lateinit var manager: PermissionHelper

    private lateinit var deviceSetLayoutMnager: LinearLayoutManager
    internal lateinit var deviceSetAdapter: DeviceSetAdapter
    private lateinit var deviceSetDividerItemDecoration: SectionDividerDecoration

    /**
     * Both lists are handed to the adapter at construction; getAllCells and findCellByType read
     * them to build the full cell list sent with Bluetooth writes.
     */
    val deviceViewEntityList = ArrayList<DeviceSetViewEntity>()
    val moreList = ArrayList<DeviceSetViewEntity>()
    private val dividerVector: Vector<Int> = Vector()

    //首次进入时，不应该响应最近同步的设备成功
    private var isEnter = true
    private lateinit var fadeInAnim: Animation
    /**
     * Created at most once per activity in onOTAHelperReady and released in onDestroy; later calls
     * reuse the first instance even if the version arguments differ.
     */
    private var otaHelper: OtaUpdater? = null
    private var hasItemDecoration = false

    override fun activityResId(): Int {
        return R.layout.app_activity_device_set
    }

    override fun topBarId(): Int {
        return R.id.title_bar
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun setupPage(savedInstanceState: Bundle?) {
        super.setupPage(savedInstanceState)
        // Only the RGB parts of this theme color are kept; onScroll applies its own alpha on top,
        // so any alpha in the attribute is ignored.
        barColor = getColorFromAttr(R.attr.ezon_sport_bg_color)
        titleTopBar.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        titleTopBar.leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        titleTopBar.titleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat()
        )
    }

    /**
     * Starts as fully transparent black and is replaced in setupPage before any scroll callback
     * can read it.
     */
    private var barColor = 0X00000000;

    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The spread builds a new Array<String> from the out-projected array, because the helper
        // takes a plain string array.
        manager.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The flag belongs to this window, so the display stays awake only while this page is
        // shown.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Injection has to come first: the early-return branch below and every later step call the
        // view model.
        DaggerDeviceSetComponent.builder().setModule(DeviceViewModelModule(this))
            .build().injectNewDeviceSetActivity(this)
        // With no device extra, the page cannot build its adapter or views. The method returns
        // before manager, deviceSetAdapter and the listeners are set up, so the lateinit fields
        // stay unset. onResume and onDestroy check them before use.
        if (!intent.hasExtra(KEY_DEVICE_ENTITY)) {
            ToastUtils.show(getString(R.string.unknown_dev))
            viewModel.refreshBoundState()
            return
        }
        // This may hand the device entity to the view model at once, before any observers exist.
        // The observers are registered only at the end of initView.
        fitShareInAnimation()
        srlDeviceSet.setOnRefreshListener(this)
        height_scrollview.setOnScrollHeightListener(this)
        // The cast throws if the extra holds null or another Parcelable type; hasExtra above only
        // proves that the key exists.
        val deviceEntity = intent.getParcelableExtra<Parcelable>(KEY_DEVICE_ENTITY) as DeviceEntity
        // renderHeadLayout can call finish() when the user cache lacks this device, but initView
        // still goes on to build the adapter and observers for the closing page.
        renderHeadLayout(deviceEntity)
        manager = PermissionHelperFactory.createHelper(this)

        // The adapter gets the same list instances the activity reads in getAllCells, plus the
        // device used to build it.
        deviceSetAdapter = DeviceSetAdapter(deviceViewEntityList, moreList, this, deviceEntity)
        deviceSetAdapter.attachOTACheckRef(this)
        deviceSetAdapter.setOnItemClickListener(this)
        deviceSetAdapter.setISettingCellSwitchCallback(this)
        deviceSetLayoutMnager = LinearLayoutManager(this)

        // The section dividers use the system gray and the page background color, and they share
        // dividerVector with this class.
        deviceSetDividerItemDecoration = SectionDividerDecoration(
            0, getColorFromAttr(R.attr.ezon_bg_system_gray),
            getColorFromAttr(R.attr.ezon_sport_bg_color),
            com.lxj.xrefreshlayout.a.a_2.a(this, 1.5f),
            com.lxj.xrefreshlayout.a.a_2.a(this, 10f), dividerVector
        )
        rvDeviceSet?.let {
            it.adapter = deviceSetAdapter
            it.itemAnimator = DefaultItemAnimator()
            it.layoutManager = deviceSetLayoutMnager
        }

        initAnimation()

        // Must run after the adapter is assigned, because several observers call deviceSetAdapter
        // directly.
        observeLiveData()
    }

    /**
     * Fades the title bar in as the page scrolls. Alpha is scroll offset over bar height, times
     * 1.5, capped at 1. For example, with a 120 px bar and top = 40, 40/120 × 1.5 = 0.5, giving
     * alpha 127. The bar becomes opaque once top reaches two thirds of its height (80 px here).
     */
    override fun onScroll(top: Int) {
        val bar = titleTopBar.measuredHeight
        // Height is 0 before the first layout pass; returning here avoids a division that would
        // give Infinity or NaN.
        if (bar == 0) {
            return
        }
        var alpha = top.toFloat() / bar
        alpha = 1.5f * alpha
        alpha = alpha.coerceAtMost(1.0f)

        titleTopBar.setBackgroundColor(
            Color.argb(
                (alpha * 255f).toInt(),
                Color.red(barColor),
                Color.green(barColor),
                Color.blue(barColor)
            )
        )
    }

    /**
     * Nothing happens when scrolling stops; the listener interface needs the method.
     */
    override fun onScrollStop() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, so the stored cell stays as it was.
        if(resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_EDIT_DEVICE_NAME -> {
                    // The name editor opened from addActionClick returns its text under
                    // "resultText"; a null data intent throws here.
                    val name = data!!.getStringExtra("resultText")
                    name?.let { viewModel.deviceNameUpdate(it) }
                }
                REQUEST_CODE_EDIT_ATTR -> {
                    // A missing "Altitude" extra becomes 0. The elevation cell is built from the
                    // default instance, so only its type and value are set; 1200 becomes the value
                    // string "1200".
                    val altitude = data!!.getIntExtra("Altitude", 0)
                    val datas: ArrayList<Device.SettingCell> = ArrayList()
                    val cell = Device.SettingCell.getDefaultInstance()
                    val value = cell.value.toBuilder().setValue(altitude.toString()).build()
                    datas.add(
                        cell.toBuilder().setType(
                            Device.SettingCellType.SCT_Setting_Elevations
                        ).setValue(value).build()
                    )
                    // The single changed cell is written together with every current cell from
                    // getAllCells.
                    SettingCellBleProxy.updateCell(this, datas, getAllCells())
                }
                21 -> {
                    onRefresh()
                }
                else -> {
                    // Every other request code lands here, including the cell typeValue codes used
                    // by the pickers, 123 and 1010. A cell whose typeValue equals 111, 1130 or 21
                    // would be sent to those branches instead. The cast throws if RESULT_CELL is
                    // missing.
                    data?.let {
                        val serializableExtra =
                            data.getSerializableExtra(RESULT_CELL)
                        val refreshCell: Device.SettingCell =
                            serializableExtra as Device.SettingCell
                        viewModel.deviceUpsetting(refreshCell, true)
                    }
                }
            }
        }
    }

    /**
     * Returns early when initView stopped before building the adapter. The callbacks are cleared
     * first so the adapter keeps no reference to this activity after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!::deviceSetAdapter.isInitialized) return
        height_scrollview.setOnScrollHeightListener(null)
        deviceSetAdapter.setOnItemClickListener(null)
        deviceSetAdapter.setISettingCellSwitchCallback(null)
        otaHelper?.release()
        otaHelper = null
        deviceSetAdapter.destroy()
    }

    /**
     * Animates from the header's current alpha, so a call in the same state does nothing: already
     * 1.0 when connected, or 0.7 when not.
     */
    private fun connectAnim(newConnectStatus: Boolean) {
        if (newConnectStatus) {
            watchConnect(parent_watch_info.alpha, 1.0f)
        } else {
            watchConnect(parent_watch_info.alpha, 0.7f)
        }
    }

    /**
     * Does nothing until the view model has a current device. A section row scrolls the outer
     * scroll view to its bottom 100 ms later instead of at once.
     */
    override fun onItemClick(deviceSetViewEntity: DeviceSetViewEntity, lineItemView: LineItemView) {
        val device = viewModel.getCurrentDevice() ?: return
        if (deviceSetViewEntity.isSection) {
            postRunnableDelayed({ height_scrollview.fullScroll(View.FOCUS_DOWN) }, 100)
        } else {
            val settingCell = deviceSetViewEntity.settingCell
            // clickItemForType returns true whenever it handled or deliberately swallowed the
            // click; only false lets the subtype routing run.
            val data = clickItemForType(settingCell, device)
            if (data) return
            clickItemForSubType(settingCell, device)
        }
    }

    override fun onRightClick() {
        viewModel.updateAllowSetting()
    }

    override fun onLeftClick() {
        viewModel.refreshBoundState()
    }

    /**
     * Fallback routing by subtype for rows the type routing left alone. Most branches open a page
     * with showForResult, using the cell's typeValue as request code, so the edited cell comes
     * back through onActivityResult.
     */
    private fun clickItemForSubType(settingCell: Device.SettingCell, device: DeviceEntity) {
        var bundle: Bundle
        when (settingCell.subtype) {
            Device.SettingCellSubType.SCST_Only_Setting -> {
                when (settingCell.type) {
                    Device.SettingCellType.SCT_Setting_Elevations -> {
                        // The altitude page replies with an "Altitude" int, handled by the
                        // REQUEST_CODE_EDIT_ATTR branch.
                        FragmentLoaderActivity.showForResult(
                            this,
                            "FRAGMENT_AUTO_ALTITUDE",
                            REQUEST_CODE_EDIT_ATTR
                        )
                        return
                    }
                    Device.SettingCellType.SCT_Adjusting_Time -> {
                        bundle = Bundle()
                        // Opens with an empty bundle; a result for request code 123 is read as a
                        // RESULT_CELL in the fallback branch.
                        FragmentLoaderActivity.showForResult(
                            this,
                            "FRAGMENT_ADUST_TIME",
                            bundle,
                            123
                        )
                        return
                    }
                    else -> {}
                }
            }
            Device.SettingCellSubType.SCST_CheckOptions,
            Device.SettingCellSubType.SCST_SwitchOptions,
            Device.SettingCellSubType.SCST_RadioOptions -> {
                // The option pages open with startActivity, so they return no result here. The
                // call-reminder switch state goes along because findSettingCell's cell is read
                // without a null check.
                val intent = Intent(
                    this,
                    DeviceDisplayActivity::class.java
                )
                intent.putExtra(REQUEST_CELL, settingCell)
                val callCell = viewModel.findSettingCell(Device.SettingCellType.SCT_CallReminder)
                intent.putExtra("callIsOpen", callCell.value.switch)
                intent.putExtra(REQUEST_DEVICE_ENTITY, device)
                startActivity(intent)
                return
            }
            Device.SettingCellSubType.SCST_DistanceAndSwitch -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                // The distance picker range is 500 to 5000 in steps of 500: ten choices, 500,
                // 1000, …, 5000, shown formatted as kilometres.
                bundle.putInt(
                    "min",
                    500
                )
                bundle.putInt(
                    "max",
                    5000
                )
                bundle.putInt(
                    "step",
                    500
                )
                bundle.putBoolean(
                    "formatKm",
                    true
                )
                bundle.putString(
                    "title",
                    getString(R.string.sign_distance)
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_DEVICE_DISTANCE_PICK",
                    bundle,
                    settingCell.typeValue
                )
                return
            }
            Device.SettingCellSubType.SCST_TimeAndSwith -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_TIME_PICKER",
                    bundle,
                    settingCell.typeValue
                )
                return
            }
            Device.SettingCellSubType.SCST_AlarmList -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                bundle.putLong(
                    "KEY_DEVICE_ID",
                    device.deviceId
                )
                // The alarm list opens without a result and takes the device id under
                // "KEY_DEVICE_ID", not under the DEVICE_ID constant.
                FragmentLoaderActivity.show(
                    this,
                    "FRAGMENT_ALARM_LIST",
                    bundle
                )
                return
            }
            Device.SettingCellSubType.SCST_IntervalTimer -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                IntervalRunSetActivity.show(
                    this,
                    settingCell,
                    settingCell.typeValue
                )
                return
            }
            Device.SettingCellSubType.SCST_URL -> {
                // A URL cell with typeValue 8 opens the guide page with the raw value. Any other
                // value v opens as v + "&themeType=white" in the day theme, or "black" otherwise.
                if (settingCell.typeValue == 8) {
                    DeviceGuideActivity.show(this, settingCell.value.value)
                    return
                }
                WebActivity.show(
                    this,
                    settingCell.value.value + "&themeType=" + if (SkinManager.getInstance().dayTheme) "white" else "black"
                )
                return
            }
            Device.SettingCellSubType.SCST_LowHighAndSwitch -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                bundle.putParcelable(
                    REQUEST_DEVICE_ENTITY,
                    device
                )
                // Uses fixed request code 1010, so its result also goes through the RESULT_CELL
                // fallback.
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_HR_CONTROL",
                    bundle,
                    1010
                )
                return
            }
            Device.SettingCellSubType.SCST_OTA -> {
                // Clears the adapter's dialog flag before asking it to check again; the adapter
                // answers through onOTAHelperReady, the callback it holds after attachOTACheckRef.
                deviceSetAdapter.setHaveDFUDialogFlag(false)
                deviceSetAdapter.checkOTAable()
                return
            }
            else -> {}
        }
    }

    /**
     * First routing step, keyed by cell type. It returns true when the click is consumed,
     * including cases it drops on purpose: HR monitor on other watches, and dial style while not
     * connected. SCT_HandOnScreenSwitch and SCT_SedentaryReminder consume the click only on
     * matching watches; otherwise they fall through to false and reach subtype routing.
     */
    private fun clickItemForType(settingCell: Device.SettingCell, device: DeviceEntity): Boolean {
        var bundle: Bundle
        var tag: String
        // The watch-type checks below test the device currently connected over Bluetooth, not the
        // device argument.
        val connectedDevice = BLEManagerProxy.getInstance().connectedDevice
        when (settingCell.type) {
            Device.SettingCellType.SCT_VirtualPracticePartner -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_SET_PARTNER",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_HomePageSetting -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_MAIN_PAGE_SETTING",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_SportPageSetting -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_SPORT_PAGE_SETTING",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_SportSetting -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                bundle.putLong(
                    DEVICE_ID,
                    device.deviceId
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_SPORT_CONFIG_SETTING",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_Blood_Pressure -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                bundle.putParcelable(
                    REQUEST_DEVICE_ENTITY,
                    device
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_WARN_BLOOD_PRESSURE",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_HRMonitor -> {
                // On watches that pass neither check, the click is swallowed and no picker opens.
                if (!(EzonWatchUtils.isHrIntervalWatch(connectedDevice) || EzonWatchUtils.isLapUnitWatch(
                        connectedDevice
                    ))
                ) {
                    return true
                }
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                // The picker runs from 2 to 30 in steps of 2: fifteen choices in short minute
                // units.
                bundle.putInt(
                    "min",
                    2
                )
                bundle.putInt(
                    "max",
                    30
                )
                bundle.putInt(
                    "step",
                    2
                )
                bundle.putString(
                    "unit",
                    getString(R.string.com_min_short)
                )
                bundle.putString(
                    "title",
                    settingCell.title
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_HR_MONITOR",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_ThemeTone, Device.SettingCellType.SCT_BackgroundColor -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                // Both color types open one page; this extra tells it which color to edit.
                bundle.putString(
                    "KEY_DEVICE_COLOR_TYPE",
                    if (settingCell.type == Device.SettingCellType.SCT_ThemeTone) "VALUE_DEVICE_COLOR_TYPE_THEME" else "VALUE_DEVICE_COLOR_TYPE_BACKGROUND"
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_DEVICE_COLOR_SETTING",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_MensesRemind -> {
                //生理期说明
                var gson = Gson()
                // Gson returns null for an empty value and throws on malformed JSON. A null result
                // or an empty menstrual_time opens the first-time setup page instead of the info
                // page.
                val menses =
                    gson.fromJson(settingCell.value.value, MensesInfo::class.java)
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                bundle.putLong(
                    DEVICE_ID,
                    device.deviceId
                )
                tag = "FRAGMENT_MEMSES_INFO"
                if (menses == null || TextUtils.isEmpty(
                        menses.menstrual_time
                    )
                ) {
                    tag = "FRAGMENT_MENSES_REMINDER_INIT"
                }
                FragmentLoaderActivity.show(
                    this,
                    tag,
                    bundle
                )
                return true
            }
            Device.SettingCellType.SCT_DeviceDisplay -> {
                bundle = Bundle()
                bundle.putSerializable(REQUEST_CELL, settingCell)
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_NEW_DEVICE_DISPLAY",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_TrainingReminder -> {
                bundle = Bundle()
                bundle.putSerializable(REQUEST_CELL, settingCell)
                FragmentLoaderActivity.showForResult(
                    this, "FRAGMENT_SET_DEVICE_TRAINING_REMINDER",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_DialStyle -> {
                // Needs a connection state of exactly true; false or a not-yet-set value swallows
                // the click.
                if (viewModel.getConnectStateLiveData().value != true) return true
                getVersionAndGoDialFragment(device)
                return true
            }
            Device.SettingCellType.SCT_Drink_Reminder -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_WATER_REMINDER_PICK",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_MultiTypeAutoSign -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                // The unit is sent only on watches that pass isLapUnitWatch. It is "mi" when the
                // cell whose typeValue is 42 exists and its switch is on, and "km" otherwise,
                // including when that cell is absent.
                if (EzonWatchUtils.isLapUnitWatch(connectedDevice)) {
                    var unit = "km"
                    var autoSignCell =
                        findCellByType(42)
                    if (autoSignCell != null && autoSignCell.value != null && autoSignCell.value.switch) {
                        unit = "mi"
                    }
                    bundle.putString(
                        "unit",
                        unit
                    )
                }
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_SET_LAP",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_Screen_Timeout, Device.SettingCellType.SCT_Screen_Timeout712 -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_NEW_HAND_ON",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_AutoPageTurning -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_NEW_AUTO_PAGE_TURNING",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_OpenLock -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_NEW_LOCK_SCREEN",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }

            Device.SettingCellType.SCT_Dial_Style_Setting, Device.SettingCellType.SCT_Dial_Default -> {
                // Both dial types open one of two style pages, chosen by the connected watch; the
                // request code is the cell's typeValue either way.
                if (EzonWatchUtils.is819Result(connectedDevice)) {
                    bundle = Bundle()
                    bundle.putSerializable(
                        REQUEST_CELL,
                        settingCell
                    )
                    FragmentLoaderActivity.showForResult(
                        this,
                        "FRAGMENT_NEW_FIT829_DEVICE_STYLE",
                        bundle,
                        settingCell.typeValue
                    )
                } else {
                    bundle = Bundle()
                    bundle.putSerializable(
                        REQUEST_CELL,
                        settingCell
                    )
                    FragmentLoaderActivity.showForResult(
                        this,
                        "FRAGMENT_NEW_DEVICE_STYLE",
                        bundle,
                        settingCell.typeValue
                    )
                }

                return true
            }
            Device.SettingCellType.SCT_AutoChartSwitch -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                FragmentLoaderActivity.showForResult(
                    this,
                    "FRAGMENT_AUTO_CHART",
                    bundle,
                    settingCell.typeValue
                )
                return true
            }
            Device.SettingCellType.SCT_Taking_Pictures -> {
                // No page opens: a toast is shown and the cell is written to the watch as it is,
                // without the full cell list that other writes send.
                ToastUtils.show(getString(R.string.text_shake_take_phone))
                SettingCellBleProxy.updateCell(this, listOf(settingCell))
                return true
            }
            Device.SettingCellType.SCT_HandOnScreenSwitch -> {
                if (EzonWatchUtils.is819Result(connectedDevice) || EzonWatchUtils.isDirectSwitchWatch(
                        connectedDevice
                    )
                ) {
                    bundle = Bundle()
                    bundle.putSerializable(
                        REQUEST_CELL,
                        settingCell
                    )
                    bundle.putParcelable(
                        REQUEST_DEVICE_ENTITY,
                        device
                    )
                    FragmentLoaderActivity.show(
                        this,
                        "FRAGMENT_HAND_SCREEN_SETTINGS",
                        bundle
                    )
                    return true
                }
            }
            Device.SettingCellType.SCT_Screen_Brightness_Zone -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                bundle.putParcelable(
                    REQUEST_DEVICE_ENTITY,
                    device
                )
                FragmentLoaderActivity.show(
                    this,
                    "FRAGMENT_SCREEN_BRIGHTNESS",
                    bundle
                )
                return true
            }
            Device.SettingCellType.SCT_DeviceLostReminder -> {
                // The click writes this single cell to the watch at once.
                SettingCellBleProxy.updateCell(this, listOf(settingCell))
                return true
            }
            Device.SettingCellType.SCT_Blood_Pressure_Private_Patterns -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                bundle.putParcelable(
                    REQUEST_DEVICE_ENTITY,
                    device
                )
                FragmentLoaderActivity.show(
                    this,
                    "FRAGMENT_BLOOD_PRESSURE_PRIVATE",
                    bundle
                )
                return true
            }
            Device.SettingCellType.SCT_SedentaryReminder -> {
                if (EzonWatchUtils.is819Result(connectedDevice)) {
                    bundle = Bundle()
                    bundle.putSerializable(
                        REQUEST_CELL,
                        settingCell
                    )
                    bundle.putParcelable(
                        REQUEST_DEVICE_ENTITY,
                        device
                    )
                    FragmentLoaderActivity.show(
                        this,
                        "FRAGMENT_LONG_SEAT_SETTINGS",
                        bundle
                    )
                    return true
                }
            }
            Device.SettingCellType.SCT_Countdown -> {
                bundle = Bundle()
                bundle.putSerializable(
                    REQUEST_CELL,
                    settingCell
                )
                bundle.putParcelable(
                    REQUEST_DEVICE_ENTITY,
                    device
                )
                FragmentLoaderActivity.show(
                    this,
                    "FRAGMENT_COUNT_DOWN_SET",
                    bundle
                )
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * Permission states are refreshed only if initView got far enough to create the helper. The
     * connect-and-sync state request is sent on every resume, even when the page has no device.
     */
    override fun onResume() {
        super.onResume()
        if (::manager.isInitialized) {
            manager.updatePermissionState(
                305
            )
            manager.updatePermissionState(
                304
            )
        }
        BLEManagerProxy.getInstance().sendConnectSyncStateRequest()
    }

    /**
     * Ignored while the view model has no current device. Only the first call's versions are used
     * to build the helper; later calls just show its dialog again.
     */
    override fun onOTAHelperReady(
        newTypeId: Int,
        newestVersion: String,
        deviceVersion: String,
        preVersion: String
    ) {
        if (viewModel.getCurrentDevice() == null) return
        if (otaHelper == null) {
            otaHelper = OtaUpdater(
                newTypeId,
                viewModel.getCurrentDevice(),
                newestVersion,
                deviceVersion,
                preVersion
            )
        }
        otaHelper?.showOtaInfoDialog()
    }

    /**
     * Reached from a swipe-to-refresh, request code 21 and the refresh event channel; each reloads
     * settings through the view model.
     */
    override fun onRefresh() {
        viewModel.updateDeviceSettings(null, true)
    }

    /**
     * Equal endpoints are skipped so an unchanged state does not start a 500 ms animation that
     * does nothing.
     */
    private fun watchConnect(start: Float, end: Float) {
        if (start == end) return
        val animator = ObjectAnimator.ofFloat(parent_watch_info, "alpha", start, end)
        animator.duration = 500
        animator.start()
    }

    /**
     * Reads the firmware version from the connected watch. A status of 0 opens the custom dial
     * list with the device's type id, device id and that version; any other status only shows a
     * toast.
     */
    private fun getVersionAndGoDialFragment(deviceEntity: DeviceEntity) {
        BLEManagerProxy.getInstance()
            .readOtaVersion(
                BLEManagerProxy.getInstance().connectedDevice,
                WriteResultListener<String> { i, _, version ->
                    if (i == 0) {
                        val bundle = Bundle()
                        bundle.putParcelable(
                            "deviceVersion",
                            DeviceVersionInfo(
                                deviceEntity.type_id,
                                deviceEntity.deviceId,
                                version
                            )
                        )
                        FragmentLoaderActivity.show(
                            this@NewDeviceSetActivity,
                            "FRAGMENT_CUSTOM_DIAL_LIST",
                            bundle
                        )
                    } else {
                        ToastUtils.show(getString(R.string.tip_read_dev_fail))
                    }
                }
            )
    }

    /**
     * Turning on power saving, do-not-disturb, or HR monitor on time-mode watches goes through
     * tipsIfOpen, which returns true once it has dealt with the write. Turning a switch off, and
     * every other cell type, writes straight through deviceUpsetting at the end.
     */
    override fun onSettingCellSwitchListener(settingCell: Device.SettingCell) {
        when (settingCell.type) {
            Device.SettingCellType.SCT_PowerSaving -> {
                val tips = getString(R.string.tip_power_mode)
                if (tipsIfOpen(settingCell, tips)) return
            }
            Device.SettingCellType.SCT_DoNotDisturb -> {
                val tips = getString(R.string.tip_disturb_mode)
                if (tipsIfOpen(settingCell, tips)) return
            }
            Device.SettingCellType.SCT_HRMonitor -> {
                val currentDevice = BLEManagerProxy.getInstance().connectedDevice
                if (EzonWatchUtils.isTimeModeWatch(currentDevice)) {
                    val tips = getString(R.string.tip_time_mode)
                    if (tipsIfOpen(settingCell, tips)) return
                }
            }
            Device.SettingCellType.SCT_CallReminder -> {
                val optionCellValue = settingCell.value
                val on = optionCellValue.switch
            }
            else -> {}
        }
        viewModel.deviceUpsetting(settingCell, true)
    }

    /**
     * 开关打开时给出提示，返回是否已处理
     */
    private fun tipsIfOpen(settingCell: Device.SettingCell, tips: String): Boolean {
        // Only the off-to-on direction is checked here; an off switch returns false so the caller
        // writes it.
        val optionCellValue = settingCell.value
        if (optionCellValue.switch) {
            val currentDevice = BLEManagerProxy.getInstance().connectedDevice
            // Watches that pass isDirectSwitchWatch get the write at once, with no confirmation
            // dialog.
            if (EzonWatchUtils.isDirectSwitchWatch(currentDevice)) {
                viewModel.deviceUpsetting(settingCell, true)
                return true
            }
            val dialog = MessageDialog(this)
            dialog.setPrimaryButton(false)
            dialog.setCancelableAndOutside(true)
            dialog.setOkText(getString(R.string.open))
            dialog.setMessage(tips)
            dialog.setListener(object : ActionListener {
                override fun onEnter() {
                    viewModel.deviceUpsetting(settingCell, true)
                }

                // Cancelling writes nothing and calls refreshDeviceEntity instead of
                // deviceUpsetting.
                override fun onCancel() {
                    viewModel.refreshDeviceEntity()
                }
            })
            dialog.show()
            return true
        }
        return false
    }

    private fun observeLiveData() {
        viewModel.getDeviceEntityLiveData().observe(this, Observer {
            // Each non-null entity starts a full settings reload and a header redraw; the redraw
            // may finish the page if the user cache lacks the device.
            if (it != null) {
                viewModel.updateDeviceSettings(null, true)
                renderHeadLayout(it)
            }
        })

        viewModel.getDeviceSetLiveData().observe(this) {
            deviceSetAdapter.updateData(it.allList, it.moreList)
        }

        viewModel.getNotifyPositionLiveData().observe(this) {
            if (it != null) {
                // -1 means the whole list changed, so every item is rebound; any other value
                // rebinds one position.
                if (it == -1) {
                    deviceSetAdapter.notifyItemRangeChanged(
                        0,
                        deviceSetAdapter.itemCount
                    )
                } else {
                    deviceSetAdapter.notifyItemChanged(it)
                }
            }
        }

        viewModel.getDeviceNameLiveData().observe(this, Observer {
            if (it != null) tv_watch_type.text = it
        })

        viewModel.getBoundStateLiveData().observe(this, BindStateObserver(this))

        viewModel.getAllowSettingLiveData().observe(this, Observer {
        })

        // Each connection change restyles the header and clears the adapter's dialog flag before
        // it re-checks OTA availability, as the OTA row click does.
        viewModel.getConnectStateLiveData().observe(this, Observer {
            if (it != null) {
                renderByConnectStatus(it)
                deviceSetAdapter.setHaveDFUDialogFlag(false)
                deviceSetAdapter.checkOTAable()
            }
        })

        viewModel.getUpdatedDeviceLiveData().observe(this, Observer {
            if (it != null) renderHeadLayout(it)
        })

        viewModel.toastLiveData.observe(this, Observer { ToastUtils.show(it) })

        viewModel.getUnbindSuccessLiveData().observe(this, Observer {
            // After a successful unbind the page closes; a false or null value is ignored.
            if (it == true) {
                ToastUtils.show(getString(R.string.delete_suc))
                finish()
            }
        })

        viewModel.loaddingLiveData.observe(this, Observer {
            if (it != null) srlDeviceSet.isRefreshing = it.isLoading
        })
        viewModel.getSyncCellsLiveData().observe(this, Observer {
            if (it != null) {
                // Cells the view model asks to sync are written together with every cell currently
                // in the lists.
                SettingCellBleProxy.updateCell(this, it, getAllCells())
            }
        })
        viewModel.finishPageLiveData.observe(this, Observer {
            if (it != null) {
                // finishAfterTransition plays the reverse shared-element transition where the
                // platform supports it, instead of closing at once.
                androidx.core.app.ActivityCompat.finishAfterTransition(this)
            }
        })
        LiveDataEventBus.instance
            .getTypedChannel("RefreshDeviceSettingEventChannel", Boolean::class.java)
            .observeEvent(this, Observer {
                onRefresh()
            })

        // Click listeners are set here, so they exist only when observeLiveData ran, meaning the
        // device extra was present.
        addActionClick()
    }


    /**
     * Starts loading either after the shared-element enter transition or at once. The title bar is
     * hidden while the transition runs so it does not overlap the moving views.
     */
    private fun fitShareInAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && intent.getBooleanExtra(KEY_HAS_ANIM, false)
        ) {
            val window = window
            val sharedElementEnterTransition: Transition =
                window.sharedElementEnterTransition
            //入场动画结束才加载实际数据
            sharedElementEnterTransition.addListener(object : EmptyTransitionListener() {
                override fun onTransitionStart(transition: Transition?) {
                    title_bar.visibility = View.GONE
                }

                override fun onTransitionEnd(transition: Transition?) {
                    title_bar.visibility = View.VISIBLE
                    // isEnter makes the load happen only on the first end callback; later end
                    // events only show the title bar again.
                    if (isEnter) {
                        isEnter = false
                        loadDeviceEntityInfo()
                    }
                }
            })
        } else {
            // Below Lollipop, or when no animation flag is set, the bar is shown and loading
            // starts at once.
            title_bar.visibility = View.VISIBLE
            loadDeviceEntityInfo()
        }
    }

    private fun loadDeviceEntityInfo() {
        // Reads the same extra as initView again; initView has already confirmed the key exists.
        val deviceEntity: DeviceEntity =
            intent.getParcelableExtra<Parcelable>(KEY_DEVICE_ENTITY) as DeviceEntity
        viewModel.setDeviceEntity(deviceEntity)
    }

    private fun addActionClick() {
        iv_connect_faq.setOnClickListener {
            WebActivity.show(
                this,
                WebActivity.FAQ_URL
            )
        }

        edit_name_parent.setOnClickListener {
            // The entered name comes back under REQUEST_CODE_EDIT_DEVICE_NAME and is read from
            // "resultText" in onActivityResult.
            InputPageLauncher.showInputFragment(
                this, getString(R.string.dev_name),
                viewModel.getDeviceName(), "text",
                LibApplication.getString(R.string.com_gen_text471), "", 1, 16, "",
                REQUEST_CODE_EDIT_DEVICE_NAME
            )
        }
    }

    private fun initAnimation() {
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.connect_fade_in)
        // Sets the duration in code to 700 ms, which overrides whatever duration the resource
        // sets.
        fadeInAnim.duration = 700
    }

    @SuppressLint("SetTextI18n")
    private fun renderHeadLayout(deviceEntity: DeviceEntity) {
        // The header needs the user-cache copy for its name. Without it the page shows a toast and
        // closes, and the method returns before touching any view.
        val userDeviceEntity =
            UserCacheManager.getInstance().getDeviceInfo(deviceEntity.deviceId)
        if (userDeviceEntity == null) {
            ToastUtils.show(getString(R.string.tip_dev_refresh))
            finish()
            return
        }
        // An empty cached name falls back to the alias for the device type.
        val devName = if (TextUtils.isEmpty(userDeviceEntity.name)) {
            EzonWatchUtils.getDbDeviceAlias(deviceEntity.type)
        } else {
            userDeviceEntity.name
        }

        tv_watch_type.text = devName
        tv_watch_id.text = String.format(
            "ID: %s",
            deviceEntity.uuid
        )
        EzonHttpApi.loadDeviceTypeIcon(
            deviceEntity.type_id.toString(), getColorResIdFromAttr(R.attr.img_default_device),
            iv_watch_type
        )
        // The connection key is type and uuid joined by an underscore: type "S3" with uuid "A1B2"
        // checks "S3_A1B2".
        val currentConnectDevName = deviceEntity.type + "_" + deviceEntity.uuid
        renderByConnectStatus(BLEManagerProxy.getInstance().isConnectedTo(currentConnectDevName))

        // last_sync_time holds seconds, so it is multiplied by 1000 before going into the
        // Calendar; 60 becomes 60000 ms. Empty or "0" shows the unsynced text; a non-numeric value
        // throws.
        tv_last_sync.text = if (!TextUtils.isEmpty(deviceEntity.last_sync_time)
            && "0" != deviceEntity.last_sync_time
        ) {
            DateUtils.getFormater(
                "yyyy-MM-dd HH:mm:ss"
            )
                .format(
                    Calendar.getInstance().also {
                        it.timeInMillis = deviceEntity.last_sync_time!!
                            .toLong() * 1000
                    }.time
                )
        } else {
            getString(R.string.un_sync)
        }
    }

    private fun renderByConnectStatus(it: Boolean) {
        iv_watch_status.setImageResource(if (it) R.mipmap.bg_device_green else R.mipmap.bg_device_gray)
        // INVISIBLE keeps the FAQ icon's space in the layout, so the header does not shift when
        // the connection changes.
        iv_connect_faq.visibility = if (it) View.INVISIBLE else View.VISIBLE
        tvSyncAllSettings.isEnabled = it
        connectAnim(it)
    }

    /**
     * Linear scan over a freshly built getAllCells list; returns the first cell with a matching
     * typeValue, or null when none match.
     */
    private fun findCellByType(type: Int): Device.SettingCell? {
        var allCells = getAllCells()
        var size = allCells.size
        var i = 0
        var temp: Device.SettingCell
        while (i < size) {
            temp = allCells[i]
            if (temp.typeValue == type) {
                return temp
            }
            i++
        }
        return null
    }

    /**
     * Section rows carry no cell and are dropped. Main-list cells come before "more" cells, in
     * order, and duplicates are kept.
     */
    private fun getAllCells(): List<Device.SettingCell> {
        val list = deviceViewEntityList.filter { !it.isSection }.map { it.settingCell }
        val moreList = moreList.filter { !it.isSection }.map { it.settingCell }
        return list + moreList
    }

    fun showDeleteDialog(title: String, text: String, isDelete: Boolean) {
        val device: DeviceEntity = viewModel.getCurrentDevice() ?: return
        val dialog = MessageDialog(this)
        dialog.setCancelableAndOutside(true)
        dialog.setTitle(title)
        // The message ends with the device's type_uuid name, for example text + " S3_A1B2?".
        dialog.setMessage(text + " " + device.type + "_" + device.uuid + "?")
        dialog.setListener(object : ActionListener {
            override fun onEnter() {
                // Confirming unbinds or resets the watch; after a successful unbind the observer
                // on getUnbindSuccessLiveData closes the page.
                if (isDelete) viewModel.deviceUnbind()
                else viewModel.deviceReset()
            }

            override fun onCancel() { }
        })
        dialog.show()
    }

    companion object {
        /**
         * Shared extra keys: other pages read the cell under REQUEST_CELL and return the edited
         * cell under RESULT_CELL.
         */
        const val REQUEST_CELL = "REQUEST_CELL"
        const val DEVICE_ID = "DEVICE_ID"
        const val RESULT_CELL = "RESULT_CELL"
        const val REQUEST_DEVICE_ENTITY = "deviceEntity"
        const val REQUEST_CODE_EDIT_ATTR = 111
        const val REQUEST_CODE_EDIT_DEVICE_NAME = 1130

        private const val KEY_DEVICE_ENTITY = "KEY_DEVICE_ENTITY"
        private const val KEY_HAS_ANIM = "KEY_HAS_ANIM"

        //经过共享元素，进入设置页时;
        @JvmStatic
        fun show(
            context: Activity,
            deviceEntity: DeviceEntity,
            shareDeviceView: View,
            shareDeviceNameView: View? = null
        ) {
            val intent = Intent(context, NewDeviceSetActivity::class.java)
            intent.putExtra(KEY_DEVICE_ENTITY, deviceEntity)
            // With a name view, both views become shared elements. With only a visible device
            // view, just that view is shared. Otherwise a scene transition runs with no shared
            // elements.
            val optionCompat: ActivityOptionsCompat = if (shareDeviceNameView != null) {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context,
                    androidx.core.util.Pair(
                        shareDeviceView, context.resources.getString(
                            R.string.share_device
                        )
                    ),
                    androidx.core.util.Pair(
                        shareDeviceNameView, context.resources.getString(
                            R.string.share_device_name
                        )
                    )
                )
            } else if (shareDeviceView.visibility == View.VISIBLE) {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context,
                    androidx.core.util.Pair(
                        shareDeviceView, context.resources.getString(
                            R.string.share_device
                        )
                    )
                )
            } else {
                ActivityOptionsCompat.makeSceneTransitionAnimation(context)
            }
            val bundle = optionCompat.toBundle()
            if (shareDeviceNameView != null || shareDeviceView.visibility == View.VISIBLE) {
                if (bundle != null) {
                    bundle.putBoolean(
                        KEY_HAS_ANIM,
                        true
                    )
                }
            }
            context.startActivity(intent, bundle)
            // Passing 0 for both resources turns off the default window animation, so only the
            // scene transition is seen.
            context.overridePendingTransition(0, 0)
        }
    }

    fun syncAllDevice() {
        // The cell list is captured before the coroutine starts, so rows that change later are not
        // part of this sync.
        val allCells = getAllCells()
        showLoading(false)
        // The proxy is switched off before launching and is not switched back on in this method.
        SettingCellBleProxy.enabled = false
        // lifecycleScope cancels the task when the activity is destroyed.
        lifecycleScope.launch {
            syncAllDeviceTask(this@NewDeviceSetActivity, allCells)
        }
    }
}
