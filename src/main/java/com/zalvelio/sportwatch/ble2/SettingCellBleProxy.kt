/*
 * Turns edits made on the phone's watch-settings screen into Bluetooth commands for the connected
 * watch. The main entry point is updateCell, which reads the first cell's type value and its
 * switch, text value and options, fills a command entity, and passes it to a
 * BluetoothLERequestProxy setter. Many cell types send different commands depending on the watch
 * family reported by EzonWatchUtils. Some settings are merged from sibling cells found in allCells
 * before they are sent. Every send gets a result callback built by createResultCallback, which
 * shows a sync toast only while the shared `enabled` flag is true.
 */
package com.zalvelio.sportwatch.ble2

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.zalvelio.www.ble.broadcast.BroadcastSender
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.callback.WriteResultListener
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ble.encs.lookup.ContactCache
import cn.zalvelio.www.ble.entity.SportPageSettingConfig
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.mqtt.R
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.protocbuf.entity.IntervalTimer
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble.entity.ANCSEntity
import com.zalvelio.sportwatch.ble.entity.AlarmEntity
import com.zalvelio.sportwatch.ble.entity.DisplayNodeEntity
import com.zalvelio.sportwatch.ble.entity.HandOnScreenEntity
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity
import com.zalvelio.sportwatch.ble.entity.LapSettingEntity
import com.zalvelio.sportwatch.ble.entity.LongSeatSettings
import com.zalvelio.sportwatch.ble.entity.MensesInfo
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity
import com.zalvelio.sportwatch.ble.entity.VPOCustomSettings
import com.zalvelio.sportwatch.ble.entity.WarnBloodPressureEntity
import com.zalvelio.sportwatch.util.DeviceSportConfigMapper
import com.google.gson.Gson
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.ToastUtils
import java.util.Calendar

/**
 * Stateless apart from `enabled`, so every call reads the connection state and cache fresh from
 * BLEManagerProxy and UserCacheManager.
 */
object SettingCellBleProxy {

    /**
     * Global switch for the result toasts only; commands are still sent while it is false.
     */
    var enabled = true

    /**
     * Expects `cells` to be non-empty, since cells[0] selects the branch; allCells is needed only
     * by branches that merge several cells, and a type value with no branch sends nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun updateCell(context: Context, cells: List<Device.SettingCell>, allCells: List<Device.SettingCell>? = null) {
        val device = BLEManagerProxy.getInstance().getConnectedDevice()
        // Nothing is queued while disconnected; the edit is dropped silently and no toast appears.
        if (!BLEManagerProxy.getInstance().isConnected() || device == null) {
            return
        }
        val cell = cells[0]
        EZLog.d("SettingCellBleProxy ... updateCell  cell: $cell")
        // Branches are keyed by the raw values of Device.SettingCellType
        when (cell.typeValue) {
            1 -> sendCellsByDevice(device, context, cells)
            2 -> {
                val isLunchBreak: Boolean
                var startTimeMin = 600
                var endTimeMin = 1080
                // The lunch flag and the time window are read only when the cell has exactly three
                // options; any other count sends the window 600 to 1080 with the lunch flag off.
                if (cell.value.optionsCount == 3) {
                    val lunchOption = cell.value.getOptions(0)
                    isLunchBreak = lunchOption.checked
                    startTimeMin = cell.value.getOptions(1).value
                    endTimeMin = cell.value.getOptions(2).value
                } else {
                    isLunchBreak = false
                }
                val entity = LongSeatSettings()
                entity.setOpen(cell.value.switch)
                entity.setStartTimeMin(startTimeMin)
                entity.setEndTimeMin(endTimeMin)
                entity.setLunchBreak(isLunchBreak)
                BluetoothLERequestProxy.setSeatNotify(entity, createResultCallback(context, true))
            }
            3 -> sendAlarmSettings(context, cells)
            4 -> {
                // Only watches that pass isSupportedResult get display nodes from this cell type;
                // others return with nothing sent.
                if (!EzonWatchUtils.isSupportedResult(device)) {
                    return
                }
                val displayNodeList = toDisplayNodes(cell.value.optionsList)
                BluetoothLERequestProxy.setDisplayNodes(displayNodeList, createResultCallback(context, true))
            }
            9 -> {
                // Supported watches treat this cell as an alarm and send it through the alarm
                // list; others send the switch and the subtitle as a sport-time command that can
                // also raise the GPS toast.
                if (EzonWatchUtils.isSupportedResult(device)) {
                    sendAlarmSettings(context, cells)
                } else {
                    BluetoothLERequestProxy.setSportTime(cell.value.switch, cell.subtitle, createResultCallback(context, true), createGpsCallback(context))
                }
            }
            16 -> {
                // On T8-series watches the whole custom settings set is sent instead and the local
                // 24-hour preference is saved there; other watches save the switch locally and
                // then send the phone time.
                if (!sendVpoCustomSettings(context, device, allCells)) {
                    SPUtils.save24TimeFormat(cell.value.switch)
                    BluetoothLERequestProxy.setTime(createResultCallback(context, true))
                }
            }
            17 -> BluetoothLERequestProxy.setOpenGiveTime(cell.value.switch, createResultCallback(context, true))
            18 -> {
                // T8-series watches carry this switch inside the combined custom settings, so the
                // whole set is resent.
                if (EzonWatchUtils.isT8SeriesResult(device)) {
                    sendVpoCustomSettings(context, device, allCells)
                } else {
                    BluetoothLERequestProxy.setLostRemind(cell.value.switch, createResultCallback(context, true))
                }
            }
            19 -> {
                val upperEnabled = cell.value.getOptions(0).checked
                val lowerEnabled = cell.value.getOptions(1).checked
                val upperBound = cell.value.getOptions(0).value
                val lowerBound = cell.value.getOptions(1).value
                // The alarm is on when either bound is enabled; a disabled upper bound is sent as
                // 254 and a disabled lower bound as 1 instead of the option value.
                val isOpen = upperEnabled || lowerEnabled
                val hrWarningEntity = HrWarningSetEntity()
                hrWarningEntity.isOpen = isOpen
                hrWarningEntity.highHeartRate = if (upperEnabled) upperBound else 254
                hrWarningEntity.lowHeartRate = if (lowerEnabled) lowerBound else 1
                hrWarningEntity.setHrUpSwitch(upperEnabled)
                hrWarningEntity.setHrDownSwitch(lowerEnabled)
                BluetoothLERequestProxy.setHrWarning(hrWarningEntity, createResultCallback(context, true), createGpsCallback(context))
            }
            20 -> {
                when {
                    // The order of these checks matters: a watch matching the first group never
                    // reaches the T8 check. The text value is taken as minutes with 2 as the
                    // fallback argument and then multiplied by 60, so "5" is sent as 300.
                    EzonWatchUtils.isSupportedResult(device) || EzonWatchUtils.isEz918Result(device) || EzonWatchUtils.is819Result(device) ->
                        BluetoothLERequestProxy.setHrMonitor(cell.value.switch, NumberUtils.getInt(cell.value.value, 2) * 60, createResultCallback(context, true))
                    EzonWatchUtils.isT8SeriesResult(device) ->
                        sendVpoCustomSettings(context, device, allCells)
                    else ->
                        BluetoothLERequestProxy.setHeartMonitorSwitch(cell.value.switch, createResultCallback(context, true))
                }
            }
            21 -> sendAlarmList(context, cell)
            22 -> {
                // Builds the protobuf push from the repeat count, the lap count and each lap time
                // in list order.
                val intervalConfig = cell.value.ezonIntervalTimerInfo
                val intervalLoops = intervalConfig.repeatedCount
                val intervalSegments = intervalConfig.intervalTimerLapInfoCount
                val segmentTimes = ArrayList<Int>()
                intervalConfig.intervalTimerLapInfoList.forEach {
                    segmentTimes.add(it.intervalTimerLapTime)
                }
                BluetoothLERequestProxy.setSportIntervalTime(IntervalTimer.SetIntervalTimerPush.newBuilder()
                    .setLoops(intervalLoops).setSegments(intervalSegments)
                    .addAllSegmentTime(segmentTimes).build(), createResultCallback(context, true))
            }
            23 -> {
                val time = cell.value.value
                EZLog.d("4Test...SettingCellBleProxy.....time:$time")
                var hour = 0
                var minute = 0
                var second = 0
                // Only a value with at least three colon-separated parts is used: "07:45:30" gives
                // 7, 45 and 30, while "07:45" leaves all three at 0.
                if (time.contains(":")) {
                    val timeParts = time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (timeParts.size >= 3) {
                        hour = NumberUtils.getInt(timeParts[0])
                        minute = NumberUtils.getInt(timeParts[1])
                        second = NumberUtils.getInt(timeParts[2])
                    }
                }
                // The 24-hour flag comes from the second cell's switch; with a single cell it is
                // sent as 0.
                val is24Hour = if (cells.size >= 2 && cells[1].value.switch) 1 else 0
                EZLog.d("4Test...SettingCellBleProxy.....time:$time,is24:$is24Hour")
                BluetoothLERequestProxy.setClockTime(hour, minute, second, is24Hour, createResultCallback(context, true))
            }
            24 -> BluetoothLERequestProxy.setAltitude(NumberUtils.getInt(cell.value.value), createResultCallback(context, true), createGpsCallback(context))
            // The text value is divided by 1000 before sending, so "1500" goes out as 1.5.
            25 -> BluetoothLERequestProxy.setAutoKmCheckin(cell.value.switch, cell.value.value.toFloat() / 1000f, createResultCallback(context, true), createGpsCallback(context))
            // Options 0 and 2 are sent as start and end times in "HH:mm" form, and option 1 is
            // passed raw between them; 480 becomes "08:00".
            26 -> BluetoothLERequestProxy.setWaterRemind(cell.value.switch, formatMinutes(cell.value.getOptions(0).value), formatMinutes(cell.value.getOptions(2).value), cell.value.getOptions(1).value, createResultCallback(context, true))
            27, 58 -> {
                // Both this cell and type 39 send the same hand-on-screen command, so each one
                // fills in the other's fields from its sibling in allCells. The vibration level
                // falls back to 1 on Series A watches and 5 on others.
                val srcVibrationLevel = NumberUtils.getInt(cell.value.value, if (EzonWatchUtils.isSeriesAResult(device)) 1 else 5)
                val handOnCell = if (EzonWatchUtils.is937FamilyResult(device) || EzonWatchUtils.is819Result(device) || EzonWatchUtils.isT8SeriesResult(device) || EzonWatchUtils.isSeriesAResult(device)) {
                    findCellByType(allCells, 39)
                } else {
                    null
                }
                // Without a sibling type 39 cell (another watch family, or one missing from
                // allCells) the defaults are on, 540 to 1380 minutes and sensitivity 5.
                val srcSitEnabled = handOnCell?.value?.switch ?: true
                val srcStartTimeMinutes = if (handOnCell != null && handOnCell.value.optionsCount >= 2) handOnCell.value.getOptions(0).value else 9 * 60
                val srcEndTimeMinutes = if (handOnCell != null && handOnCell.value.optionsCount >= 2) handOnCell.value.getOptions(1).value else 23 * 60
                val srcSensitivity = if (handOnCell != null && handOnCell.value.optionsCount >= 3) handOnCell.value.getOptions(2).value else 5
                val srcVibrationEntity = HandOnScreenEntity()
                // true here and false in the type 39 branch tells the entity which of the two
                // cells triggered the send.
                srcVibrationEntity.setUpdateIntervalTime(true)
                srcVibrationEntity.isOpen = srcSitEnabled
                srcVibrationEntity.intervalTime = srcVibrationLevel
                srcVibrationEntity.setStartTimeMin(srcStartTimeMinutes)
                srcVibrationEntity.setEndTimeMin(srcEndTimeMinutes)
                srcVibrationEntity.setLevel(srcSensitivity)
                BluetoothLERequestProxy.setHandOnScreen(srcVibrationEntity, createResultCallback(context, true))
            }
            // Types 28 and 57 both send the style index from the text value, with 0 as the
            // fallback argument.
            28, 57 -> BluetoothLERequestProxy.setDeviceStyle(NumberUtils.getInt(cell.value.value, 0), createResultCallback(context, true))
            29 -> BluetoothLERequestProxy.setTempUnit(cell.value.switch, createResultCallback(context, true))
            30 -> sendNotDisturbTime(context, cell)
            31 -> sendSportPageConfig(context, cell)
            32 -> sendMensesInfo(context, cell, device)
            33 -> BluetoothLERequestProxy.setLockScreen(NumberUtils.getInt(cell.value.value), createResultCallback(context, true))
            35 -> BluetoothLERequestProxy.setPowerSaving(cell.value.switch, createResultCallback(context, true))
            36 -> BluetoothLERequestProxy.setBrightScreen(cell.value.switch, createResultCallback(context, true))
            // Only the switch comes from the cell; the window is always the fixed "1800" to "0600"
            // for this type and for type 38.
            37 -> BluetoothLERequestProxy.setDoNotDisturb("1800", "0600", cell.value.switch, createResultCallback(context, true))
            38 -> BluetoothLERequestProxy.setNightSportLight("1800", "0600", cell.value.switch, createResultCallback(context, true))
            39 -> {
                // The interval time is borrowed from a type 27 cell only on 937-family and Series
                // A watches; otherwise 5 is sent.
                val timeOutCell = if (EzonWatchUtils.is937FamilyResult(device) || EzonWatchUtils.isSeriesAResult(device)) {
                    findCellByType(allCells, 27)
                } else {
                    null
                }
                val intervalTime = if (timeOutCell != null) NumberUtils.getInt(timeOutCell.value.value, 5) else 5
                val stepConfig = cell.value
                // Options 0 and 1 are used as start and end minutes only when at least two options
                // exist, and option 2 as the level only when at least three do.
                val startMinutes = if (stepConfig.optionsCount >= 2) stepConfig.getOptions(0).value else 540
                val endMinutes = if (stepConfig.optionsCount >= 2) stepConfig.getOptions(1).value else 23 * 60
                val screenLevel = if (stepConfig.optionsCount >= 3) stepConfig.getOptions(2).value else 5
                val stepEntity = HandOnScreenEntity()
                stepEntity.setUpdateIntervalTime(false)
                stepEntity.isOpen = stepConfig.switch
                stepEntity.intervalTime = intervalTime
                stepEntity.startTimeMin = startMinutes
                stepEntity.endTimeMin = endMinutes
                stepEntity.level = screenLevel
                BluetoothLERequestProxy.setHandOnScreen(stepEntity, createResultCallback(context, true))
            }
            // Any option 0 value above zero counts as on; option 1 is passed as the length.
            40 -> BluetoothLERequestProxy.setHrChartLength(cell.value.getOptions(0).value > 0, cell.value.getOptions(1).value, createResultCallback(context, true))
            41 -> BluetoothLERequestProxy.setAutoPageTurning(NumberUtils.getInt(cell.value.value), createResultCallback(context, true))
            42 -> {
                // T8-series watches take the unit inside the combined custom settings; others save
                // the unit per device name and resend the user profile.
                if (!sendVpoCustomSettings(context, device, allCells)) {
                    val isMetricUnit = cell.value.switch
                    SPUtils.saveMetricStatus(device.name, isMetricUnit)
                    sendUserInfo(device, isMetricUnit, context)
                }
            }
            43 -> sendLapSetting(context, cell)
            44 -> sendTrainingTarget(context, cell)
            45 -> BluetoothLERequestProxy.setMediaEntry(cell.value.switch, createResultCallback(context, true))
            Device.SettingCellType.SCT_ThemeTone_VALUE -> {
                EZLog.d("SettingCellBleProxy updateCell SCT_ThemeTone_VALUE")
                BluetoothLERequestProxy.setThemeColor(NumberUtils.getInt(cell.value.value), createResultCallback(context, true))
            }
            Device.SettingCellType.SCT_BackgroundColor_VALUE -> {
                EZLog.d("SettingCellBleProxy updateCell SCT_BackgroundColor_VALUE")
                BluetoothLERequestProxy.setBackgroundColor(NumberUtils.getInt(cell.value.value), createResultCallback(context, true))
            }
            Device.SettingCellType.SCT_AutoSuspended_VALUE -> {
                EZLog.d("SettingCellBleProxy updateCell SCT_AutoSuspended_VALUE")
                BluetoothLERequestProxy.setAutoSuspend(cell.value.switch, createResultCallback(context, true))
            }
            Device.SettingCellType.SCT_SportsLockKey_VALUE -> {
                EZLog.d("SettingCellBleProxy updateCell SCT_SportsLockKey_VALUE")
                BluetoothLERequestProxy.setSportLock(cell.value.switch, createResultCallback(context, true))
            }
            51 -> {
                val sportPageList = parseSportPages(cell)
                BluetoothLERequestProxy.setDisplayNodes(sportPageList, createResultCallback(context, true))
            }
            52 -> BluetoothLERequestProxy.setDndMode(cell.value.switch, createResultCallback(context, true))
            53 -> BluetoothLERequestProxy.setAutoBloodPressure(cell.value.switch, createResultCallback(context, true))
            // Passes false so no toast is shown for this command's result.
            54 -> BluetoothLERequestProxy.sendSyncCommand(createResultCallback(context, false))
            55 -> {
                val bloodPressureEntity = WarnBloodPressureEntity()
                bloodPressureEntity.isEnable = cell.value.switch
                // Type 55 maps options 0 to 3 onto diastolic upper, diastolic lower, systolic
                // upper and systolic lower, while type 66 below uses only option 0 as systolic
                // upper and option 1 as diastolic lower.
                bloodPressureEntity.setDbpUp(cell.value.getOptions(0).value)
                bloodPressureEntity.setDbpLow(cell.value.getOptions(1).value)
                bloodPressureEntity.setSbpUp(cell.value.getOptions(2).value)
                bloodPressureEntity.setSbpLow(cell.value.getOptions(3).value)
                BluetoothLERequestProxy.sendBloodPressureWarn(bloodPressureEntity, createResultCallback(context, true))
            }
            56 -> BluetoothLERequestProxy.setLowBatteryWarn(cell.value.switch, cell.value.getOptions(0).value, createResultCallback(context, true))
            65 -> {
                // Sends the status broadcast first, then switches the watch into take-photo mode
                // with a callback that ignores the result, so no toast appears.
                BroadcastSender.sendStatusRequest()
                BluetoothLERequestProxy.setTakePhoneMode(true, ResultCallback<Boolean> { _, _ -> })
            }
            66 -> {
                val bloodPressWarnEntity = WarnBloodPressureEntity()
                bloodPressWarnEntity.isEnable = cell.value.switch
                bloodPressWarnEntity.setSbpUp(cell.value.getOptions(0).value)
                bloodPressWarnEntity.setDbpLow(cell.value.getOptions(1).value)
                BluetoothLERequestProxy.sendBloodPressureWarn(bloodPressWarnEntity, createResultCallback(context, true))
            }
            // The cycle length comes from the text value with 30 as the fallback argument.
            67 -> BluetoothLERequestProxy.setFertilityCycle(cell.value.switch, NumberUtils.getInt(cell.value.value, 30), createResultCallback(context, true))
            // All three switches live only in the combined custom settings, so any of them resends
            // the whole set; on other watch families nothing is sent.
            68, 69, 70 -> sendVpoCustomSettings(context, device, allCells)
            71 -> BluetoothLERequestProxy.setAutoSport(cell.value.switch, createResultCallback(context, true))
            // The countdown page keeps its time in seconds as text ("3723" = 1:02:03).
            Device.SettingCellType.SCT_Countdown_VALUE -> BluetoothLERequestProxy.setDeviceCountDown(cell.value.switch, NumberUtils.getInt(cell.value.value), createResultCallback(context, true))
            // The switch is the automatic brightness; option 0 the level.
            Device.SettingCellType.SCT_Screen_Brightness_Zone_VALUE -> BluetoothLERequestProxy.setLightSettings(cell.value.switch, cell.value.getOptions(0).value, createResultCallback(context, true))
        }
    }

    /**
     * Used for settings whose payload is built outside the cell; data must match the type expected
     * for the cell type, otherwise nothing is sent.
     */
    @JvmStatic
    fun updateCellWithData(cell: Device.SettingCell, context: Context, data: Any) {
        val device = BLEManagerProxy.getInstance().getConnectedDevice()
        if (!BLEManagerProxy.getInstance().isConnected() || device == null) {
            return
        }
        when (cell.typeValue) {
            // Type 5 needs a ready ANCSEntity, while type 4 needs a String for the UI command; any
            // other type value is ignored here.
            5 -> {
                if (data is ANCSEntity) {
                    BluetoothLERequestProxy.setAncsNotify(data, createResultCallback(context, true))
                }
            }
            4 -> {
                if (data is String) {
                    BluetoothLERequestProxy.setC1DeviceUi(data, createResultCallback(context, true))
                }
            }
        }
    }

    /**
     * Sends at most two alarms, taken from the first two cells. A type 21 cell is read from its
     * alarm list at the cell's position (0 or 1), and any other cell is read from its switch and
     * subtitle.
     */
    private fun sendAlarmSettings(context: Context, cells: List<Device.SettingCell>) {
        if (cells.isEmpty()) {
            return
        }
        val alarmList = ArrayList<AlarmEntity>()
        alarmList.add(if (cells[0].typeValue == 21) buildAlarmEntity(cells[0], 0) else buildSimpleAlarmEntity(cells[0]))
        if (cells.size > 1) {
            alarmList.add(if (cells[1].typeValue == 21) buildAlarmEntity(cells[1], 1) else buildSimpleAlarmEntity(cells[1]))
        }
        BluetoothLERequestProxy.setAlarms(alarmList, createResultCallback(context, true))
    }

    /**
     * The context is unused; the toast always shows the same fixed string.
     */
    private fun showGpsFailToast(context: Context) {
        ToastUtils.showToast(R.string.data_sync_fail_gps_try)
    }

    /**
     * Maps the result code to a message: -3 means the watch is busy with a sport, 0 means success,
     * and every other code means failure.
     */
    private fun showSyncResultToast(result: Int, context: Context) {
        val msg = when (result) {
            -3 -> context.getString(R.string.text_device_sport)
            0 -> context.getString(R.string.sync_suc)
            else -> context.getString(R.string.sync_fail)
        }
        ToastUtils.showToast(msg)
    }

    /**
     * Only the years are compared, so month and day are ignored and the result can be one year
     * high before the birthday.
     */
    private fun calculateAge(birthdayStr: String): Int {
        // A missing birthday is replaced with a fixed default in the same yyyyMMdd form.
        val birthdayStr1 = if (TextUtils.isEmpty(birthdayStr)) "19890101" else birthdayStr
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val birthdayYear = NumberUtils.getInt(DateUtils.formatTime("yyyyMMdd", "yyyy", birthdayStr1))
        return currentYear - birthdayYear
    }

    private fun sendMensesInfo(context: Context, cell: Device.SettingCell, device: BLEDeviceScanResult?) {
        if (device == null) {
            return
        }
        // Proceeds only when the watch is in the cached user's device list, and sends only for
        // T8-series watch types. JSON errors are caught and logged, and nothing is sent.
        val userDevice = UserCacheManager.getInstance().findDevice(device.getUUid(), device.type)
        if (userDevice != null) {
            val mensesJson = cell.value.value
            try {
                if (!TextUtils.isEmpty(mensesJson)) {
                    val menses: MensesInfo? = Gson().fromJson(mensesJson, MensesInfo::class.java)
                    EZLog.d("calMensesReminder  mensesInfo : $menses")
                    if (menses != null && EzonWatchUtils.isT8SeriesType(device.type)) {
                        // Sent without a toast on the result.
                        BluetoothLERequestProxy.sendMensesReminder(menses, createResultCallback(context, false))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Module-visible so other proxies can reuse the same toast handling. showToast false
     * suppresses toasts for this call, while the global `enabled` flag suppresses them for all
     * calls.
     */
    internal fun createResultCallback(context: Context, showToast: Boolean): ResultCallback<Boolean> {
        return ResultCallback<Boolean> { code, _ ->
            if (enabled && showToast) {
                showSyncResultToast(code, context)
            }
        }
    }

    /**
     * Passed to setters that can require GPS, so a failure there shows the GPS retry toast instead
     * of the sync result.
     */
    private fun createGpsCallback(context: Context): BluetoothLERequestProxy.GpsReadyCallback {
        return BluetoothLERequestProxy.GpsReadyCallback { showGpsFailToast(context) }
    }

    /**
     * Maps each checked option letter A to H onto node ids 0 to 7. Checked f1 to f8 options add
     * ids 8 to 15 to the dial list of the latest checked F node, and are dropped if no F node has
     * appeared yet. For example, checked A, F, f2, B, f3 gives nodes 0, 5 with [9, 10], and 1,
     * because the list is not reset by later letters.
     */
    private fun toDisplayNodes(list: List<Device.SettingCellOption>): List<DisplayNodeEntity> {
        val nodeList = ArrayList<DisplayNodeEntity>()
        // Sub-items f1..f8 belong to the most recent "F" node and are ignored before one appears
        var customDialIndexList: MutableList<Int>? = null
        for (option in list) {
            if (option.checked) {
                when (option.type) {
                    "A" -> nodeList.add(DisplayNodeEntity(0))
                    "B" -> nodeList.add(DisplayNodeEntity(1))
                    "C" -> nodeList.add(DisplayNodeEntity(2))
                    "D" -> nodeList.add(DisplayNodeEntity(3))
                    "E" -> nodeList.add(DisplayNodeEntity(4))
                    "F" -> {
                        val dialIndexList = ArrayList<Int>()
                        customDialIndexList = dialIndexList
                        nodeList.add(DisplayNodeEntity(5, dialIndexList))
                    }
                    "G" -> nodeList.add(DisplayNodeEntity(6))
                    "H" -> nodeList.add(DisplayNodeEntity(7))
                    "f1" -> customDialIndexList?.add(8)
                    "f2" -> customDialIndexList?.add(9)
                    "f3" -> customDialIndexList?.add(10)
                    "f4" -> customDialIndexList?.add(11)
                    "f5" -> customDialIndexList?.add(12)
                    "f6" -> customDialIndexList?.add(13)
                    "f7" -> customDialIndexList?.add(14)
                    "f8" -> customDialIndexList?.add(15)
                }
            }
        }
        return nodeList
    }

    /**
     * Zero-pads both parts of a minute count, so 545 becomes "09:05"; counts of 1440 or more are
     * not wrapped, so 1500 becomes "25:00".
     */
    private fun formatMinutes(minutes: Int): String {
        val hour = minutes / 60
        val minute = minutes % 60
        val hourStr = if (hour < 10) "0$hour" else hour.toString()
        val minStr = if (minute < 10) "0$minute" else minute.toString()
        return "$hourStr:$minStr"
    }

    /**
     * Sorts the parsed config, then turns the first config entry's non-hidden pages into nodes
     * keyed by dial style. Empty text, an empty config list or a parse error gives an empty list,
     * and an exception mid-loop keeps the nodes added so far. The result is sent either way.
     */
    private fun parseSportPages(cell: Device.SettingCell): List<DisplayNodeEntity> {
        val settingContent = cell.value.value
        val nodeList = ArrayList<DisplayNodeEntity>()
        if (!TextUtils.isEmpty(settingContent)) {
            try {
                val config = Gson().fromJson(settingContent, SportPageSettingConfig::class.java)
                config.sortPageConfig()
                val displayConfig = config.config
                if (!displayConfig.isEmpty()) {
                    val pageList = displayConfig[0].pages
                    for (pageInfo in pageList) {
                        if (!pageInfo.isHidePage) {
                            nodeList.add(DisplayNodeEntity(pageInfo.dialStyle))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        EZLog.d("SettingCellBleProxy setNewDeviceDisplay nodeEntityList :$nodeList")
        return nodeList
    }

    /**
     * Returns the first cell with the given type value, or null when the list is null or has no
     * match.
     */
    private fun findCellByType(cells: List<Device.SettingCell>?, type: Int): Device.SettingCell? {
        cells?.let {
            for (cell in it) {
                if (cell.typeValue == type) {
                    return cell
                }
            }
        }
        return null
    }

    /**
     * Options are matched by their type string; unknown types are ignored, and apps with no option
     * keep the entity's defaults. The call flag is set separately by the caller.
     */
    private fun parseAncsEntity(cell: Device.SettingCell): ANCSEntity {
        val entity = ANCSEntity()
        for (i in cell.value.optionsList.indices) {
            val option = cell.value.getOptions(i)
            EZLog.d("getAncsEntityFromCell  ....... option :$option")
            when (option.type) {
                "SkypeRemind" -> entity.setSkypeIsOpen(option.checked)
                "KakaoTalk" -> entity.setKakaotalkIsOpen(option.checked)
                "Wechat" -> entity.setWechatIsOpen(option.checked)
                "QQ" -> entity.setQQIsOpen(option.checked)
                "Msg" -> entity.setMsgIsOpen(option.checked)
                "Line" -> entity.setLineIsOpen(option.checked)
                "Other" -> entity.setOthersIsOpen(option.checked)
                "Facebook" -> entity.setFacebookIsOpen(option.checked)
                "Instagram" -> entity.setInstagramIsOpen(option.checked)
                "LinkedIn" -> entity.setLinkedInIsOpen(option.checked)
                "Twitter" -> entity.setTwitterIsOpen(option.checked)
                "Whatsapp" -> entity.setWhatAppIsOpen(option.checked)
            }
        }
        return entity
    }

    /**
     * Cells of type SCT_AlarmReminder are read from their subtitle and switch, with the smart type
     * set when the type value is 9. Every other cell is read from its alarm list at `index`, which
     * must be within that list. Only the list branch sets the label and the repeat type. Entity
     * type 1 is any alarm kind other than wake-up, and 0 is wake-up.
     */
    private fun buildAlarmEntity(cell: Device.SettingCell, index: Int): AlarmEntity {
        val entity = AlarmEntity()
        val alarmTime: String
        val alarmEnabled: Boolean
        val isSmartAlarm: Boolean
        if (cell.type == Device.SettingCellType.SCT_AlarmReminder) {
            alarmTime = cell.subtitle
            alarmEnabled = cell.value.switch
            isSmartAlarm = cell.typeValue == 9
        } else {
            val alarm = cell.value.getAlarmList(index)
            if (!TextUtils.isEmpty(alarm.alarmClockLabel)) {
                entity.name = alarm.alarmClockLabel
            }
            alarmTime = alarm.ezonTime
            alarmEnabled = alarm.ezonEnable
            isSmartAlarm = alarm.ezonType != Device.EzonAlarmType.ezon_AT_WakeUp
            entity.repeatType = alarm.ezonRepeatType
        }
        entity.isEnable = alarmEnabled
        entity.time = alarmTime
        entity.type = if (isSmartAlarm) 1 else 0
        return entity
    }

    private fun buildSimpleAlarmEntity(cell: Device.SettingCell): AlarmEntity {
        val entity = AlarmEntity()
        entity.isEnable = cell.value.switch
        entity.time = cell.subtitle
        // Type value 9 is sent as alarm type 1; every other cell is sent as type 0.
        entity.type = if (cell.typeValue == 9) 1 else 0
        return entity
    }

    /**
     * Picks how the call-reminder switch reaches the watch. E1-series watches get a plain call
     * switch; 819 and T8-series watches get a full ANCS entity built from the second cell; every
     * other watch first has its firmware version read asynchronously. The contacts broadcast is
     * sent only in the first and last paths.
     */
    private fun sendCellsByDevice(device: BLEDeviceScanResult, context: Context, cells: List<Device.SettingCell>) {
        if (EzonWatchUtils.isE1OrSeriesType(device.type)) {
            val callEnabled = cells[0].value.switch
            sendContactLoaderBroadcast(context, callEnabled)
            BluetoothLERequestProxy.setOpenCall(callEnabled, createResultCallback(context, true))
        } else if (EzonWatchUtils.is819Result(device) || EzonWatchUtils.isT8SeriesResult(device)) {
            val callEnabled = cells[0].value.switch
            var ancsEntity: ANCSEntity
            if (cells.size > 1) {
                // Without a second cell, a default ANCSEntity is sent with only the call flag set.
                ancsEntity = parseAncsEntity(cells[1])
            } else {
                ancsEntity = ANCSEntity()
            }
            ancsEntity.setCallIsOpen(callEnabled)
            BluetoothLERequestProxy.setAncsNotify(ancsEntity, createResultCallback(context, true))
        } else {
            BLEManagerProxy.getInstance().readOtaVersion(device, WriteResultListener<String> { code, scanResult, version ->
                if (code == 0) {
                    // A single-element array serves as a mutable holder, so the parsing try block
                    // can set the version and the following block can read it.
                    val firmwareVersion = IntArray(1)
                    try {
                        if (EzonWatchUtils.isE2Type(scanResult.type) && TextUtils.isEmpty(version)) {
                            val versionParts = version.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            EZLog.d("isLastestE2FMVersion, s :$version")
                            if (versionParts.size == 3) {
                                firmwareVersion[0] = NumberUtils.getInt(versionParts[2].substring(versionParts[2].indexOf(".") + 1))
                            }
                        } else {
                            // Outside the E2 case, both cases of the letter V are stripped and the
                            // rest is parsed with fallback 0, so "V25" gives 25.
                            firmwareVersion[0] = NumberUtils.getInt(version.replace("V", "").replace("v", ""), 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val callEnabled = cells[0].value.switch
                        sendContactLoaderBroadcast(context, callEnabled)
                        // 935-family watches switch to the ANCS command only above firmware 23; E2
                        // and type-A watches always use it, and all other watches fall back to the
                        // plain call switch.
                        if (EzonWatchUtils.is935FamilyType(scanResult.type) && firmwareVersion[0] > 23
                            || EzonWatchUtils.isE2Type(scanResult.type) || EzonWatchUtils.isSupportedTypeA(scanResult.type)) {
                            val ancsEntity: ANCSEntity = if (cells.size > 1) parseAncsEntity(cells[1]) else ANCSEntity()
                            ancsEntity.setCallIsOpen(callEnabled)
                            BluetoothLERequestProxy.setAncsNotify(ancsEntity, createResultCallback(context, true))
                        } else {
                            BluetoothLERequestProxy.setOpenCall(callEnabled, createResultCallback(context, true))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // A failed version read sends nothing and shows the failure toast, regardless
                    // of the `enabled` flag.
                    ToastUtils.showToast(R.string.sync_fail)
                }
            })
        }
    }

    /**
     * The broadcast is sent only when the call reminder is being turned on and the contact cache
     * reports more than one contact.
     */
    private fun sendContactLoaderBroadcast(context: Context, callEnabled: Boolean) {
        if (callEnabled && ContactCache.getInstance().hasMultipleContacts(context)) {
            context.sendBroadcast(Intent("ACTION_BLE_CONTACT_LOADER_VALUE"))
        }
    }

    private fun sendUserInfo(device: BLEDeviceScanResult, isMetricUnit: Boolean, context: Context) {
        val cacheManager = UserCacheManager.getInstance()
        val userInfo = cacheManager.getUserInfo()
        // With no cached user nothing is sent, although the caller has already saved the unit
        // locally.
        if (userInfo != null) {
            // A zero in a profile field is replaced with a fixed default before sending. Weight is
            // truncated to whole units and then multiplied by 1000, so 65.8 becomes 65000.
            val height = if (userInfo.height == 0) 165 else userInfo.height
            val weight = (if (userInfo.weight == 0f) 65f else userInfo.weight).toInt()
            val age = if (userInfo.hr.maxHr == 0) 190 else userInfo.hr.maxHr
            val heartRate = if (userInfo.hr.restHr == 0) 63 else userInfo.hr.restHr
            val steps = if (userInfo.step == 0) 75 else userInfo.step
            val userInputEntity = UserInfoEntity()
            userInputEntity.height = height
            userInputEntity.weight = weight * 1000
            userInputEntity.step_size = steps
            userInputEntity.setIs_male(userInfo.gender == User.UserGender.male)
            userInputEntity.age = calculateAge(userInfo.birthday)
            userInputEntity.rest_hr = heartRate
            userInputEntity.max_hr = age
            userInputEntity.isMetric = isMetricUnit
            // The full profile entity is only sent in the last branch; 929-family watches get the
            // step length with a unit label, 819 watches just the unit flag, and watches in none
            // of these families get nothing.
            if (EzonWatchUtils.is929Result(device) || EzonWatchUtils.is929BOr929CResult(device)) {
                BluetoothLERequestProxy.setStepLength(steps, if (isMetricUnit) "MI" else "KM", createResultCallback(context, true))
            } else if (EzonWatchUtils.is819Result(device)) {
                BluetoothLERequestProxy.setMetricUnit(isMetricUnit, createResultCallback(context, true))
            } else if (EzonWatchUtils.isSupportedResult(device)) {
                BluetoothLERequestProxy.syncUserInfo(userInputEntity, createResultCallback(context, true))
            }
        }
    }

    /**
     * Option 0 carries the lap reference: its type string "distance" selects distance laps, any
     * other type selects the other mode, and its value is the lap amount.
     */
    private fun sendLapSetting(context: Context, cell: Device.SettingCell) {
        val referenceType = cell.value.getOptions(0)
        val lapSetting = LapSettingEntity(
            cell.value.switch,
            "distance" == referenceType.type,
            referenceType.value
        )
        EZLog.d("sendNewLapSet lapSetting:$lapSetting")
        BluetoothLERequestProxy.setLapSettings(lapSetting, createResultCallback(context, true))
    }

    /**
     * A missing option is sent as 0, so a cell with one option sends only the first target.
     */
    private fun sendTrainingTarget(context: Context, cell: Device.SettingCell) {
        val caloriesTarget = if (cell.value.optionsCount >= 1) cell.value.getOptions(0).value else 0
        val distanceTarget = if (cell.value.optionsCount >= 2) cell.value.getOptions(1).value else 0
        BluetoothLERequestProxy.setVirtualRabbit(caloriesTarget, distanceTarget, createResultCallback(context, true))
    }

    /**
     * The JSON text is converted to the protobuf push by DeviceSportConfigMapper; an empty value
     * sends nothing.
     */
    private fun sendSportPageConfig(context: Context, cell: Device.SettingCell) {
        val settingContent = cell.value.value
        if (!TextUtils.isEmpty(settingContent)) {
            val push = DeviceSportConfigMapper.buildSportUiStylePush(settingContent)
            EZLog.d("sendSportPageSetting   --->  $push")
            BluetoothLERequestProxy.setSportUiStyle(push, createResultCallback(context, true))
        }
    }

    /**
     * Option 0 is the mode and option 1 a minute count, sent as "HHMM" without a separator. Mode 1
     * is sent as 0 and every other mode as 1, and the reminder is on unless the mode is 0. For
     * example, mode 2 with 1350 minutes sends "2230", 1 and on.
     */
    private fun sendNotDisturbTime(context: Context, cell: Device.SettingCell) {
        val type = cell.value.getOptions(0).value
        val minutes = cell.value.getOptions(1).value
        val hour = minutes / 60
        val minute = minutes % 60
        val timeStr = (if (hour < 10) "0" else "") + hour.toString() + (if (minute < 10) "0" else "") + minute.toString()
        BluetoothLERequestProxy.setTrainingReminder(timeStr, if (type == 1) 0 else 1, type != 0, createResultCallback(context, true))
    }

    /**
     * On T8-series watches, gathers seven switches from allCells into one custom-settings command
     * and returns true so callers skip their own path; on other watches it returns false and sends
     * nothing. This expects allCells to hold cells of types 42, 16, 20, 70, 68, 69 and 18.
     */
    private fun sendVpoCustomSettings(context: Context, device: BLEDeviceScanResult, allCells: List<Device.SettingCell>?): Boolean {
        if (EzonWatchUtils.isT8SeriesResult(device)) {
            val metricEnabled = !findCellByType(allCells, 42)!!.value.switch
            val is24HourFormat = findCellByType(allCells, 16)!!.value.switch
            val continuousMonitor = findCellByType(allCells, 20)!!.value.switch
            val autoBloodPressure = findCellByType(allCells, 70)!!.value.switch
            val stopWatch = findCellByType(allCells, 68)!!.value.switch
            val disconnectRemind = findCellByType(allCells, 69)!!.value.switch
            val connectReminder = findCellByType(allCells, 18)!!.value.switch
            // The 24-hour choice is also stored locally before sending, matching what the type 16
            // branch does for other watches.
            SPUtils.save24TimeFormat(is24HourFormat)
            val settings = VPOCustomSettings()
            settings.setIs24Hour(is24HourFormat)
            settings.setMetric(metricEnabled)
            settings.setOpenAutoHeartDetect(continuousMonitor)
            settings.setOpenAutoBpDetect(autoBloodPressure)
            settings.setOpenStopWatch(stopWatch)
            settings.setDisconnectReminder(disconnectRemind)
            settings.setPhoneLostReminder(connectReminder)
            BluetoothLERequestProxy.setVpoCustomSettings(settings, createResultCallback(context, true))
            return true
        }
        return false
    }

    /**
     * Sends every alarm in the cell's alarm list in list order, one entity per index; an empty
     * list sends an empty alarm list.
     */
    private fun sendAlarmList(context: Context, cell: Device.SettingCell) {
        val list = ArrayList<AlarmEntity>()
        for (i in 0 until cell.value.alarmListCount) {
            list.add(buildAlarmEntity(cell, i))
        }
        BluetoothLERequestProxy.setAlarms(list, createResultCallback(context, true))
    }

}
