/*
 * Drives a RecyclerView of device-setting rows built from DeviceSetViewEntity items. Section rows
 * work as a toggle that appends or removes the moreList entries, and cell rows are drawn according
 * to their SettingCell subtype. A switch toggle is reported as a rebuilt SettingCell through
 * ISettingCellSwitchCallback, and row clicks go to OnItemClickListener. The firmware row follows
 * this chain: binding, then checkOTAable, then a delayed readOTA over BLEManagerProxy, then
 * renderOtaItem, then tipsDFUDialog. Along the way it compares the newest version parsed from the
 * cell URL with the version read from the device, using fields the adapter holds. A weakly held
 * IOTAChecker is told when an update is due, and destroy, run on detach, cancels the pending read
 * and drops that reference.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ble.callback.WriteResultListener
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DeviceSetViewEntity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.UrlParamParser
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.utils.ScreenLightUtils
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * deviceSetViewEntityList is what the RecyclerView shows, and moreList holds the extra rows that a
 * section header adds or removes. deviceEntity's type selects which version-parsing and comparison
 * path the firmware row uses.
 */
class DeviceSetAdapter(
    val deviceSetViewEntityList: ArrayList<DeviceSetViewEntity>,
    val moreList: ArrayList<DeviceSetViewEntity>,
    val context: Context,
    var deviceEntity: DeviceEntity
) : RecyclerView.Adapter<DeviceSetAdapter.DeviceSetViewHolder>() {
    private val ITEM_TYPE_SECTION = 0
    private val ITEM_TYPE_CELL = 1
    private val dp10: Int = context.resources.getDimensionPixelSize(R.dimen.dp10)
    private val dp1: Int = context.resources.getDimensionPixelSize(R.dimen.dp1)

    /**
     * Holds the coroutine started by checkOTAable for the delayed firmware read, so that destroy
     * can cancel it before it runs.
     */
    private var job: Job? = null

    private fun cancelJob() {
        job?.cancel()
        job = null
    }

    override fun getItemCount(): Int {
        return deviceSetViewEntityList.size
    }

    /**
     * Both view types inflate the same layout in onCreateViewHolder, and bindView decides the look
     * from isSection.
     */
    override fun getItemViewType(position: Int): Int {
        val deviceSetViewEntity = deviceSetViewEntityList[position]
        return if (deviceSetViewEntity.isSection) {
            ITEM_TYPE_SECTION
        } else {
            ITEM_TYPE_CELL
        }
    }

    /**
     * Reads the dtypeid parameter from the cell value's URL string. toInt throws
     * NumberFormatException if that text is not a plain integer. The result is stored as
     * newTypeVlaue and later passed to onOTAHelperReady.
     */
    fun getTypeIdFormURL(settingCell: Device.SettingCell): Int {
        val url: Device.SettingCellValue = settingCell.value
        val dtypeid: String = UrlParamParser.getParam(url.value, "dtypeid")
        return dtypeid.toInt()
    }

    override fun onBindViewHolder(holder: DeviceSetViewHolder, position: Int) {
        // A row's dividers depend on the row after it: if the next row is a section header, the
        // section divider shows instead of the line divider. The last position has no following
        // row, so this step is skipped for it.
        if (position < itemCount - 1) {
            val viewEntity = deviceSetViewEntityList[position + 1]
            if (viewEntity.isSection) {
                holder.lineDivider.visibility = View.GONE
                holder.sectionDivider.visibility = View.VISIBLE
            } else {
                holder.lineDivider.visibility = View.VISIBLE
                holder.sectionDivider.visibility = View.GONE
            }
        }
        holder.bindView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceSetViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.app_recycle_item_deviceset, parent, false)
        return DeviceSetViewHolder(view)
    }

    inner class DeviceSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val livItemRecycleDeviceSet: LineItemView = itemView.findViewById(R.id.livItemRecycleDeviceSet)
        val lineDivider: View = itemView.findViewById(R.id.lineDivider)
        val sectionDivider: View = itemView.findViewById(R.id.sectionDivider)

        fun bindView(position: Int) {
            val deviceSetViewEntity = deviceSetViewEntityList[position]
            // Clears right-side text first because renderOTAItem writes version text into
            // whichever row view it is given.
            livItemRecycleDeviceSet.setLineRightText("")
            EZLog.d("deviceSetViewEntity: $deviceSetViewEntity")
            if (!deviceSetViewEntity.isSection) {
                //设置项
                val settingCell = deviceSetViewEntity.settingCell
                livItemRecycleDeviceSet.setLineTitle(settingCell.title)
                // Enabled state comes from isAlwaysEnable. A plain click forwards the entity and
                // row view to the listener, but later subtype branches may replace this click
                // listener.
                livItemRecycleDeviceSet.isEnabled = deviceSetViewEntity.isAlwaysEnable
                livItemRecycleDeviceSet.setOnClickListener { _ ->
                    onItemClickListener?.onItemClick(deviceSetViewEntity, livItemRecycleDeviceSet)
                }
                livItemRecycleDeviceSet.setLineDetail(settingCell.subtitle)
                livItemRecycleDeviceSet.setShowType(4)
                // For the screen-timeout cell, the subtitle is replaced by text built from the
                // cell's raw value string.
                if(settingCell.type == Device.SettingCellType.SCT_Screen_Timeout712) {
                    livItemRecycleDeviceSet.setLineDetail(ScreenLightUtils.getLightDurationText(settingCell.value.value))
                }

                when (settingCell.subtype) {
                    Device.SettingCellSubType.SCST_Switch -> {
                        //开关cell
                        if (settingCell.type == Device.SettingCellType.SCT_Temperature_Unit_Default) {
                            // For the temperature-unit cell, the switch value picks the unit
                            // shown: true gives °F and false gives °C.
                            livItemRecycleDeviceSet.setLineDetail(if (deviceSetViewEntity.settingCell.value.switch) "°F" else "°C")
                        }

                        if (settingCell.type == Device.SettingCellType.SCT_WearWay) {
                            livItemRecycleDeviceSet.setLineDetail(context.getString(if (deviceSetViewEntity.settingCell.value.switch) R.string.text_right_hand else R.string.text_left_hand))
                        }
                        // The plain switch subtype keeps the click listener set above and only
                        // adds the switch handling.
                        setOnSwitchListener(this, deviceSetViewEntity)
                    }
                    Device.SettingCellSubType.SCST_DrinkReminder,
                    Device.SettingCellSubType.SCST_TimeAndSwith,
                    Device.SettingCellSubType.SCST_LocTimeAndSwitch,
                    Device.SettingCellSubType.SCST_DistanceAndSwitch -> {
                        //开关 + 点击cell
                        renderSwitchItem(this, deviceSetViewEntity)
                    }
                    Device.SettingCellSubType.SCST_OTA -> {
                        //OTA cell
                        livItemRecycleDeviceSet.setLineDetail("")
                        val manager = BLEManagerProxy.getInstance()
                        val device = manager.connectedDevice
                        // renderOTAItem is skipped when the connected device matches
                        // isEz918Result. In that case lineItemViewOta is not assigned here, so
                        // checkOTAable works on any row stored earlier, or does nothing if none
                        // was.
                        if(!EzonWatchUtils.isEz918Result(device)) {
                            renderOTAItem(this, settingCell)
                        }
                        newTypeVlaue = getTypeIdFormURL(settingCell)
                        // Setting this flag on every bind means tipsDFUDialog returns at once
                        // unless setHaveDFUDialogFlag(false) is called afterwards.
                        haveDFUDialog = true
                        checkOTAable()
                    }
                    Device.SettingCellSubType.SCST_None -> {
                    }
                    else -> {
                        // Any subtype without its own branch gets show type 3, no tag, and the
                        // same title and enabled state as set above.
                        livItemRecycleDeviceSet.setShowType(3)
                        livItemRecycleDeviceSet.tag = null
                        livItemRecycleDeviceSet.setLineTitle(settingCell.title)
                        livItemRecycleDeviceSet.isEnabled = deviceSetViewEntity.isAlwaysEnable
                    }
                }
            } else {
                //分组头cell
                livItemRecycleDeviceSet.setShowType(4)
                livItemRecycleDeviceSet.setLineTitle(deviceSetViewEntity.sectionTitle)
                livItemRecycleDeviceSet.setLineDetail("")
                livItemRecycleDeviceSet.isEnabled = true
                livItemRecycleDeviceSet.setOnClickListener {
                    // With nothing to add or remove, a header click does nothing, and the item
                    // listener is not called either.
                    if (moreList.isEmpty()) {
                        return@setOnClickListener
                    }

                    // Collapsing removes every list entry equal to one in moreList, and expanding
                    // appends moreList at the end of the list. Both then report a range of
                    // moreList.size starting just after the header.
                    if (isExpand) {
                        deviceSetViewEntityList.removeAll(moreList)
                        notifyItemRangeRemoved(position + 1, moreList.size)
                    } else {
                        deviceSetViewEntityList.addAll(moreList)
                        notifyItemRangeInserted(position + 1, moreList.size)
                    }
                    isExpand = !isExpand

                    // The listener runs after isExpand has flipped, so getIsExpand already returns
                    // the new state inside onItemClick.
                    onItemClickListener?.onItemClick(deviceSetViewEntity, livItemRecycleDeviceSet)
                }
            }
        }
    }

    /**
     * The adapter's own cleanup is tied to detaching, so the pending firmware read cannot fire
     * after the list is gone.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        destroy()
    }

    private var isExpand = false
    private var onItemClickListener: OnItemClickListener? = null

    fun getIsExpand(): Boolean {
        return isExpand
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Held weakly so the adapter does not keep the checker alive. tipsDFUDialog quietly skips the
     * callback once it has been collected or destroy has cleared it.
     */
    private var otaCheckerWeakRef: WeakReference<IOTAChecker>? = null


    /**
     * Builds a new cell for a switch change and leaves the protobuf original untouched. For the
     * alarm-list subtype, only the first alarm entry's enable flag changes, so the value must hold
     * at least one alarm. For other subtypes, the value's switch field is set instead.
     */
    private fun getUpdatedCell(originSettingCell: Device.SettingCell, isChecked: Boolean): Device.SettingCell {
        var result: Device.SettingCell = if (originSettingCell.subtype == Device.SettingCellSubType.SCST_AlarmList) {
            val settingCell = originSettingCell.toBuilder()
            val linkURL = settingCell.value.toBuilder()
            val alarmInfo = settingCell.value.getAlarmList(0).toBuilder()
            linkURL.setAlarmList(0, alarmInfo.setEzonEnable(isChecked).build())
            originSettingCell.toBuilder().setValue(linkURL.build()).build()
        } else {
            var builder: Device.SettingCell.Builder = originSettingCell.toBuilder()
            if (originSettingCell.type == Device.SettingCellType.SCT_IsPublicSystem) {
                // For the public-system type, the subtitle is also replaced, with one of two fixed
                // labels chosen by isChecked.
                builder = builder.setSubtitle(if (isChecked) "英制" else "公制")
            }
            val url = builder.value.toBuilder()
            url.setSwitch(isChecked)
            builder.setValue(url.build()).build()
        }
        return result
    }

    private fun renderSwitchItem(deviceSetViewHolder: DeviceSetViewHolder, deviceSetViewEntity: DeviceSetViewEntity) {
        val settingCell = deviceSetViewEntity.settingCell
        if (null != settingCell.subtype) {
            when (settingCell.subtype) {
                Device.SettingCellSubType.SCST_LocTimeAndSwitch -> {
                    val url = settingCell.value
                    // The switch value picks 24-hour or 12-hour formatting of the current time.
                    // For example, at 15:05 with the switch off, "hh:mm" gives "03:05". The title
                    // switches between the two hour-mode strings the same way.
                    val sdf = SimpleDateFormat(if (url.switch) "HH:mm" else "hh:mm", Locale.US)
                    deviceSetViewHolder.livItemRecycleDeviceSet.setLineDetail(sdf.format(Date()))
                    val t1 = context.getString(R.string.onetwo_hours)
                    val t2 = context.getString(R.string.twofour_hours)
                    deviceSetViewHolder.livItemRecycleDeviceSet.setLineTitle(if (settingCell.value.switch) t2 else t1)
                }
                else -> deviceSetViewHolder.livItemRecycleDeviceSet.setLineDetail(settingCell.subtitle)
            }
        } else {
            deviceSetViewHolder.livItemRecycleDeviceSet.setLineDetail(settingCell.subtitle)
        }
        deviceSetViewHolder.livItemRecycleDeviceSet.setOnClickListener {
            // The switch value is captured at bind time, so the click only reaches the listener if
            // the switch was on when the row was bound. setOnSwitchListener replaces this click
            // listener once the switch is toggled.
            if (settingCell.value.switch) {
                onItemClickListener?.onItemClick(deviceSetViewEntity, deviceSetViewHolder.livItemRecycleDeviceSet)
            }
        }
        setOnSwitchListener(deviceSetViewHolder, deviceSetViewEntity)
    }

    private fun setOnSwitchListener(deviceSetViewHolder: DeviceSetViewHolder, deviceSetViewEntity: DeviceSetViewEntity) {
        // The row starts clickable only while the cell's switch is on, matching the listener the
        // toggle handler installs or removes.
        deviceSetViewHolder.livItemRecycleDeviceSet.isClickable = deviceSetViewEntity.settingCell.value.switch
        deviceSetViewHolder.livItemRecycleDeviceSet.setShowType(1)
        deviceSetViewHolder.livItemRecycleDeviceSet.setSwitchChecked(deviceSetViewEntity.settingCell.value.switch, false)
        // On each toggle, the row's click listener is installed (on) or removed (off), and the
        // callback receives a rebuilt cell. The entity in the list is not changed here, so a
        // rebind shows the old value until the list is refilled, for example through updateData.
        deviceSetViewHolder.livItemRecycleDeviceSet.setOnSwitchCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                deviceSetViewHolder.livItemRecycleDeviceSet.setOnClickListener { onItemClickListener?.onItemClick(deviceSetViewEntity, deviceSetViewHolder.livItemRecycleDeviceSet) }
                deviceSetViewHolder.livItemRecycleDeviceSet.isClickable = true
            } else {
                deviceSetViewHolder.livItemRecycleDeviceSet.setOnClickListener(null)
                deviceSetViewHolder.livItemRecycleDeviceSet.isClickable = false
            }

            settingCellSwitchCallback?.onSettingCellSwitchListener(getUpdatedCell(deviceSetViewEntity.settingCell, isChecked))
        }
    }

    fun setISettingCellSwitchCallback(settingCellSwitchCallback: ISettingCellSwitchCallback?) {
        this.settingCellSwitchCallback = settingCellSwitchCallback
    }


    /**
     * deviceVersion and newestVersion are integer versions for types outside the string-based
     * paths. A newestVersion of 0 is treated as nothing newer to offer.
     */
    private var deviceVersion = 0
    private var newestVersion = 0
    /**
     * The last firmware row bound by renderOTAItem. readOTA, renderOtaItem and checkOTAable all
     * act only through this reference.
     */
    private var lineItemViewOta: LineItemView? = null
    private var newTypeVlaue = 0

    private var settingCellSwitchCallback: ISettingCellSwitchCallback? = null
    /**
     * e2DeviceVersion holds the version read from the device, and e2NewestVersion the one parsed
     * from the cell URL. Both are text and are compared as whole strings for the string-based
     * device types.
     */
    private var e2DeviceVersion = ""
    private var e2NewestVersion = ""
    private var e2NewestTypeId = ""

    /**
     * Taken from the firmware cell's subtitle and handed to onOTAHelperReady as the previous
     * firmware version text.
     */
    private var preFwVersion =""

    interface OnItemClickListener {
        fun onItemClick(deviceSetViewEntity: DeviceSetViewEntity, lineItemView: LineItemView)
    }

    /**
     * Returns true when no newest version is known. Otherwise it compares as integers: newest 120
     * with device 118 gives false, and device 120 or more gives true.
     */
    private fun isLastestFMVersion(): Boolean {
        return if (newestVersion == 0) {
            true
        } else {
            if (newestVersion != 0) {
                if (deviceVersion >= newestVersion) {
                    return true
                }
            }
            false
        }
    }

    /**
     * Only replaces the reference. Rows already bound keep what they showed until they are bound
     * or rendered again, but the type checks in readOTA's follow-up and tipsDFUDialog read the new
     * entity.
     */
    fun updateDeviceEntity(deviceEntity: DeviceEntity) {
        this.deviceEntity = deviceEntity
    }

    private fun renderOTAItem(deviceSetViewHolder: DeviceSetViewHolder, settingCell: Device.SettingCell) {
        // Stores this row so that the asynchronous version read can later update it in place.
        lineItemViewOta = deviceSetViewHolder.livItemRecycleDeviceSet
        deviceSetViewHolder.livItemRecycleDeviceSet.setShowType(5)
        deviceSetViewHolder.livItemRecycleDeviceSet.setLineRightText("")
        val url = settingCell.value
        EZLog.d("DeviceSetAdapter...renderOTAItem.... settingCell.value.value :" + url.value + "  isNewDeviceProtocol:" + EzonWatchUtils.isInDeviceDb(deviceEntity.type))

        val value = url.value
        // Takes the text after "ver=" in the cell value. For example, "a=1&ver=105" splits into
        // ["a=1&", "105"], giving "105". With no "ver=", or an empty tail that dropLastWhile
        // removes, the version falls back to "0".
        val valueSplit = value.split(Regex("ver=")).dropLastWhile { it.isEmpty() }
        val version = if (valueSplit.size > 1) valueSplit[1] else "0"

        if (EzonWatchUtils.isInDeviceDb(deviceEntity.type)) { //E2协议新设备 .... 是否需要显示固件版本
            // For device types found by isInDeviceDb, a missing version clears e2NewestVersion.
            // That makes the comparisons treat the firmware as current.
            if(valueSplit.size<2) {
                e2NewestVersion = ""
                return
            }
            e2NewestVersion = version
            preFwVersion = settingCell.subtitle

            // A comma-separated version is labeled by position. For E1 types with at least two
            // parts, "3,7" becomes face 3 and firmware 7. Otherwise, three or more parts read as
            // ble, face and firmware, and anything shorter is shown as "V" plus the raw text.
            val e2Version = e2NewestVersion.split(",").dropLastWhile { it.isEmpty() }
            if(EzonWatchUtils.isE1Type(deviceEntity.type) && e2Version.size>=2) {
                val s = LibApplication.getResString(R.string.face) + e2Version[0]+","+ LibApplication.getResString(R.string.firmware) + e2Version[1]
                deviceSetViewHolder.livItemRecycleDeviceSet.setLineRightText(s)
                return
            }else if (e2Version.size >= 3) {
                val e2CurrVersion = LibApplication.getResString(R.string.ble) + e2Version[0]+
                        "," + LibApplication.getResString(R.string.face) + e2Version[1] +
                        "," +LibApplication.getResString(R.string.firmware) + e2Version[2]
                deviceSetViewHolder.livItemRecycleDeviceSet.setLineRightText(e2CurrVersion)
                return
            }
            deviceSetViewHolder.livItemRecycleDeviceSet.setLineRightText("V$e2NewestVersion")
        } else if(EzonWatchUtils.is819Type(deviceEntity.type)){
            //829
            e2NewestVersion = version.replace("v","").replace("V","")
            // e2NewestVersion keeps the text with v and V removed, so it can be compared with the
            // device version from readOTA, while the row shows the raw text.
            deviceSetViewHolder.livItemRecycleDeviceSet.setLineRightText(version)
        }
        else if (EzonWatchUtils.isHrArmbandType(deviceEntity.type)) {
            // Keeps only the part after the last dot once v and V are removed: "V1.2.7" becomes
            // "7". This matches how readOTA trims the version read from this device type.
            e2NewestVersion = version.replace("v","").replace("V","").substringAfterLast(".")
            deviceSetViewHolder.livItemRecycleDeviceSet.setLineRightText(version)
        }else {
            // Other types get an integer, which is shown as "V" plus the number and later compared
            // with deviceVersion in isLastestFMVersion.
            newestVersion = NumberUtils.getInt(version)
            deviceSetViewHolder.livItemRecycleDeviceSet.setLineRightText("V$newestVersion")
        }
    }

    /**
     * Does nothing until renderOTAItem has stored a row. checkOTAable calls it after a 300 ms
     * delay.
     */
    internal fun readOTA() {
        lineItemViewOta?.run {
            val manager = BLEManagerProxy.getInstance()
            val device = manager.connectedDevice
            // The callback's device parameter shadows the outer one, and its type chooses how the
            // version text is stored. renderOtaItem, by contrast, branches on deviceEntity.type.
            BLEManagerProxy.getInstance().readOtaVersion(device, WriteResultListener<String> { state, device, version ->
                EZLog.d("DeviceSetAdapter .....readOTA readOTAVersion  state:" + state)
                // A state of 0 is handled as a successful read. Any other state disables the
                // firmware row without rendering versions.
                if (state == 0) {
                    try {
                        if (EzonWatchUtils.isInDeviceDb(device.type)) { //E2协议新设备 .... 是否需要显示固件版本
                            e2DeviceVersion = version
                            EZLog.d("DeviceSetAdapter .....isNewDeviceProtocol e2DeviceVersion:$e2DeviceVersion")
                        }
                        else if(EzonWatchUtils.is819Type(device.type)) {
                            e2DeviceVersion = version
                            EZLog.d("DeviceSetAdapter ..... is829FitDevice e2DeviceVersion:$e2DeviceVersion")
                        } else if(EzonWatchUtils.isHrArmbandType(device.type)) {
                            e2DeviceVersion = version.substringAfterLast(".")
                            EZLog.d("DeviceSetAdapter ..... isSimpleBeltHR e2DeviceVersion:$e2DeviceVersion")
                        }else if(EzonWatchUtils.isT8SeriesType(device.type)) {
                            e2DeviceVersion = version
                            EZLog.d("DeviceSetAdapter .....isVPOFitDevice e2DeviceVersion:$e2DeviceVersion")
                        } else {
                            // The integer path removes v and V first, so "V118" is stored as 118
                            // for comparison with newestVersion.
                            deviceVersion = NumberUtils.getInt(version.replace("V", "").replace("v", ""))
                        }
                    } catch (e: Exception) {
                        // A parsing failure is only logged, and renderOtaItem still runs with
                        // whatever versions are already stored.
                        e.printStackTrace()
                    }
                    renderOtaItem()
                } else {
                    setEnabled(false)
                }
            })
        }
    }

    /**
     * Redraws the stored firmware row from the version fields, then runs tipsDFUDialog. Show type
     * 2 with a red point marks an available update, and show type 5 shows the version as plain
     * right text.
     */
    internal fun renderOtaItem() {
        lineItemViewOta?.let {
            // The row is hidden entirely when isE1HrLowLevel holds for the integer deviceVersion
            // and this device type. In that case no prompt is attempted.
            if(EzonWatchUtils.isE1HrLowLevel(deviceVersion, deviceEntity.type)) {
                it.visibility = View.GONE
                return
            }
            else {
                it.visibility = View.VISIBLE
            }
            EZLog.d("DeviceSetAdapter ......renderOtaItem >>>>e2NewestVersion:$e2NewestVersion")
            if (EzonWatchUtils.isInDeviceDb(deviceEntity.type)) { //新设备
                // When there is no comma-separated newest version, the row shows the device's own
                // read version, labeled by how many comma parts it has.
                if (TextUtils.isEmpty(e2NewestVersion) || !e2NewestVersion.contains(",")) { //蓝牙,表盘,固件
                    it.setShowType(5)
                    val value = e2DeviceVersion.replace("v", "").replace("V", "")
                    val valueSplit = value.split(",").dropLastWhile { it.isEmpty() }
                    val e2Version = valueSplit
                    // For example, "1.0,2.0" gives face 1.0 and firmware 2.0. One part falls back
                    // to "V" plus e2NewestVersion, and three or more parts read as ble, face and
                    // firmware.
                    if(e2Version.size==2) {
                        val s = LibApplication.getResString(R.string.face) + e2Version[0]+","+ LibApplication.getResString(R.string.firmware) + e2Version[1]
                        it.setLineRightText(s)
                    }
                    else if (e2Version.size < 3) {
                        it.setLineRightText("V$e2NewestVersion")
                    } else {
                        val tips = LibApplication.getResString(R.string.ble) + e2Version[0]+
                                "," + LibApplication.getResString(R.string.face) + e2Version[1] +
                                "," +LibApplication.getResString(R.string.firmware) + e2Version[2]
                        it.setLineRightText(tips)

                    }
                } else {
                    // The newest version is split the same way as in renderOTAItem, but it goes
                    // into tips beside the update marker rather than into the right text.
                    val e2Version = e2NewestVersion.replace("v", "").replace("V", "").split(",").dropLastWhile{it.isEmpty()}

                    if (isLastestE2FMVersion()) {
                        it.setShowType(5)
                    } else {
                        it.setShowType(2)
                        it.setHaveRedPoint(true)
                        it.isEnabled = true
                    }
                    if(EzonWatchUtils.isE1Type(deviceEntity.type) && e2Version.size>=2) {
                        val s =  LibApplication.getResString(R.string.face) + e2Version[0]+","+ LibApplication.getResString(R.string.firmware) + e2Version[1]
                        it.setTips(s)
                    }
                    else if (e2Version.size < 3) {
                        it.setTips("V$e2NewestVersion")
                    }
                    else {
                        val e2FMNew = LibApplication.getResString(R.string.ble) + e2Version[0]+
                                "," + LibApplication.getResString(R.string.face) + e2Version[1] +
                                "," +LibApplication.getResString(R.string.firmware) + e2Version[2]
                        it.setTips(e2FMNew)
                    }
                }

            }
            else if(EzonWatchUtils.isT8SeriesType(deviceEntity.type)) {
                it.setShowType(5)
                // Reads the device version as four slash-separated parts and shows the third. For
                // example, "a/b/3.1/c" gives "V3.1", and any other count shows "V0".
                val e2Version = e2DeviceVersion.split("/")
                val version = if(e2Version.size==4) "V" + e2Version[2] else "V0"
                it.setLineRightText(version)
            }
            else if (EzonWatchUtils.is819Type(deviceEntity.type)) { //新设备
                // The two text-based types below share one pattern: a mismatch enables the row
                // with a red point and tips, and a match shows the version as plain text.
                if (!isLastestFit829FMVersion()) {
                    it.setShowType(2)
                    it.setHaveRedPoint(true)
                    it.isEnabled = true
                    it.setTips("V$e2NewestVersion")
                }
                else {
                    it.setShowType(5)
                    it.setLineRightText("V$e2NewestVersion")
                }
            }
            else if (EzonWatchUtils.isHrArmbandType(deviceEntity.type)) { //新设备
                if (!isLastestSimpleBeltFMVersion()) {
                    it.setShowType(2)
                    it.setHaveRedPoint(true)
                    it.isEnabled = true
                    it.setTips("V$e2NewestVersion")
                }
                else {
                    it.setShowType(5)
                    it.setLineRightText("V$e2NewestVersion")
                }
            }
            else {
                if (!isLastestFMVersion()) {
                    it.setShowType(2)
                    it.setHaveRedPoint(true)
                    it.isEnabled = true
                    it.setTips("V$newestVersion")
                }
                else {
                    it.setShowType(5)
                    it.setLineRightText("V$newestVersion")
                }
            }
            // Runs after every render. tipsDFUDialog itself decides, through its flag, whether
            // anything happens.
            tipsDFUDialog()
        }
    }

    /**
     * Empty text on either side counts as current. Otherwise any difference counts as outdated,
     * with no ordering: "1,2,3" against "1,2,4" gives false either way round.
     */
    private fun isLastestE2FMVersion(): Boolean {
        EZLog.d("isLastestE2FMVersion e2NewestVersion:$e2NewestVersion,e2DeviceVersion :$e2DeviceVersion")
        return if (TextUtils.isEmpty(e2NewestVersion) || TextUtils.isEmpty(e2DeviceVersion)) {
            true
        }else e2NewestVersion == e2DeviceVersion
    }

    private fun isLastestFit829FMVersion(): Boolean {
        return if (TextUtils.isEmpty(e2NewestVersion) || TextUtils.isEmpty(e2DeviceVersion)) {
            true
        }else e2NewestVersion == e2DeviceVersion
    }

    private fun isLastestSimpleBeltFMVersion(): Boolean {
        return if (TextUtils.isEmpty(e2NewestVersion) || TextUtils.isEmpty(e2DeviceVersion)) {
            true
        }else e2NewestVersion == e2DeviceVersion
    }

    private var haveDFUDialog = false
    /**
     * Runs at most once per time the flag is cleared. When the firmware is current it shows a
     * toast and stops. Otherwise it passes the type id, the newest and current versions, and the
     * previous version to the checker.
     */
    private fun tipsDFUDialog() {
        if (haveDFUDialog) {
            return
        }
        haveDFUDialog = true // 判断第一次显示

        var newVersion = ""
        var currentVersion = ""
        if (EzonWatchUtils.isInDeviceDb(deviceEntity.type) || EzonWatchUtils.is819Type(deviceEntity.type) || EzonWatchUtils.isHrArmbandType(deviceEntity.type)) {
            // For isInDeviceDb types, an empty newest version falls back to the device's own
            // version, so a non-empty value still reaches the checker.
            newVersion = if(EzonWatchUtils.isInDeviceDb(deviceEntity.type)) {
                if (!TextUtils.isEmpty(e2NewestVersion)) e2NewestVersion else e2DeviceVersion
            } else  e2NewestVersion

            currentVersion = e2DeviceVersion
            if(EzonWatchUtils.isInDeviceDb(deviceEntity.type)) {
                if (isLastestE2FMVersion()) {
                    ToastUtils.showToast(R.string.tip_firmware_ver)
                    return
                }
            }
            else if(EzonWatchUtils.isHrArmbandType(deviceEntity.type)) {
                if (isLastestSimpleBeltFMVersion()) {
                    ToastUtils.showToast(R.string.tip_firmware_ver)
                    return
                }
            } else {
                if (isLastestFit829FMVersion()) {
                    ToastUtils.showToast(R.string.tip_firmware_ver)
                    return
                }
            }

            // An empty newest version, or a checker that has been collected, ends the prompt
            // without a callback.
            if (TextUtils.isEmpty(newVersion)) return
            val checker = otaCheckerWeakRef?.get() ?: return

            preFwVersion = if(TextUtils.isEmpty(preFwVersion)) "" else preFwVersion
            checker.onOTAHelperReady(newTypeVlaue, newVersion, currentVersion, preFwVersion)
        } else {

            // The integer path formats both versions with a "V" prefix and sends an empty previous
            // version.
            newVersion = "V$newestVersion"
            currentVersion = "V$deviceVersion"

            if (isLastestFMVersion()) {
                ToastUtils.showToast(R.string.tip_firmware_ver)
                return
            }
            if (newestVersion == 0) return

            val checker = otaCheckerWeakRef?.get() ?: return
            checker.onOTAHelperReady(newTypeVlaue, newVersion, currentVersion, "")
        }
    }

    fun attachOTACheckRef(checker: IOTAChecker) {
        otaCheckerWeakRef = WeakReference(checker)
    }

    /**
     * The row is shown only when the account check passes for this device type. It is enabled only
     * when BLEManagerProxy reports a connection under the key type, underscore, uuid, and the
     * connected device does not match isEz918Result.
     */
    fun checkOTAable() {
        lineItemViewOta?.let {
            if (UserCacheManager.getInstance().checkAccount(deviceEntity.type)) {
                it.visibility = View.VISIBLE
                val manager = BLEManagerProxy.getInstance()
                val isConnected = manager.isConnectedTo(deviceEntity.type.toString() + "_" + deviceEntity.uuid)
                val device = manager.connectedDevice
                if (isConnected && !EzonWatchUtils.isEz918Result(device)) {
                    it.isEnabled = true
                    // The read is delayed by 300 ms inside a coroutine whose Job is kept, so
                    // cancelJob can stop it if the adapter is detached first.
                    job = launchGlobal {
                        delay(300)
                        readOTA()
                    }

                } else {
                    it.isEnabled = false
                }
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Cancels the pending delayed read and forgets the checker, so no later render can call
     * onOTAHelperReady. Row views and version fields are kept.
     */
    fun destroy() {
        cancelJob()
        otaCheckerWeakRef = null
    }

    /**
     * Binding the firmware row sets this flag to true, so passing false here is what lets the next
     * renderOtaItem reach the update prompt.
     */
    fun setHaveDFUDialogFlag(haveDFUDialog: Boolean) {
        this.haveDFUDialog = haveDFUDialog
    }

    /**
     * Refills both lists in place (the activity holds the same instances) and redraws.
     */
    fun updateData(list: List<DeviceSetViewEntity>, more: List<DeviceSetViewEntity>) {
        // isExpand is not reset here, so the next header click acts on the expand state from
        // before the refill.
        deviceSetViewEntityList.clear()
        deviceSetViewEntityList.addAll(list)
        moreList.clear()
        moreList.addAll(more)
        notifyDataSetChanged()
    }
}
