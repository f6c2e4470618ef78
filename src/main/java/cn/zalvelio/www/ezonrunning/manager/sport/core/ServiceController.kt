/*
 * Runs one sport session from a service: it loads the stored sport and user parameters, attaches
 * itself and the data viewer to the SportController singleton, runs a countdown, and then starts a
 * new session or restores a saved one. Watch commands come in through onSportAction and connection
 * changes through onConnect. Live data comes in through announceSportData, which picks voice
 * prompts using the thresholds that loadSpeakTexts builds. sportParams is lateinit, so
 * serviceStarted or loadParams must run before any stop or announce path reads it. Teardown
 * releases the controller and then unregisterListeners, which clears every listener reference and
 * broadcasts the stop.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.core

import android.text.TextUtils
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.CodeTokenSaver
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.common.VoiceBroadcastManager
import cn.zalvelio.www.ezonrunning.manager.dataview.SportDataViewer
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo
import cn.zalvelio.www.ezonrunning.manager.entity.SportParams
import cn.zalvelio.www.ezonrunning.manager.entity.UserParams
import cn.zalvelio.www.ezonrunning.manager.sport.SportBroadcastSender
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.manager.sport.SportController
import cn.zalvelio.www.ezonrunning.manager.sport.SportRecoveryManager
import cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces.SportEventListener
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportParamsStore
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BleConnectionMonitor
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield
import org.json.JSONArray

/**
 * One instance takes the controller, scan, watch-action and connect callbacks. The controller
 * listeners are set in applySportParams, and the three BLE listeners are added in serviceStarted
 * and removed in unregisterListeners.
 */
class ServiceController : SportController.PauseStateListener, BleConnectionMonitor.ScanStateListener, BLEManagerProxy.SportActionListener, BLEManagerProxy.ConnectListener, SportController.SportEventListener {

    /**
     * Null before applySportParams and again after releaseController, so the later ?. calls do
     * nothing. The methods that use !! on it need a live controller.
     */
    private var controlCenter: SportController? = null
    var sportEventListener: SportEventListener? = null
    var dataViewer: SportDataViewer? = null

    private lateinit var sportParams: SportParams

    private var trainingSpeak = false
    private var openSpeak = false
    private var ropeDurationBroadcast = false // 运绳时长播报
    /**
     * Read from SPUtils in loadSpeakValue and passed unchanged to announceProgress together with
     * numberCount.
     */
    private var durationCount = 0
    private var numberCount = 0
    private var ropeNumberBroadcast = false // 运绳个数播报
    /**
     * Bounds used by calcSpeakFlags: values in lowValue..highValue, both ends included, count as
     * normal. In modes 4 to 6, highValue is the largest threshold.
     */
    private var highValue = 0
    private var lowValue = 0
    /**
     * Counts repeat announcements for the current out-of-range state. While it is 0 the next
     * repeat needs more than 10 time units; after that it needs more than 60.
     */
    private var repeatCount = 0
    private var deviceConnected = false
    /**
     * The pending viewer reset started by onSyncProgress. Each call cancels it and replaces it, so
     * only the newest one can finish.
     */
    private var heartRateJob: Job? = null

    /**
     * serviceStarted uses stopCode to mark a restored session. In that case it skips the countdown
     * speech, the one-second waits and the start announcement.
     */
    private val startCode = 1000
    private val stopCode = 1001

    /**
     * Thresholds with spoken texts for modes 4 to 6. isReport marks an entry as spoken so
     * announceSportData does not repeat it.
     */
    private val speakValues = ArrayList<ValueHolder>()

    /**
     * Set to the duration whenever calcSpeakFlags enters a new state, and read only in the repeat
     * checks of the stopped, low and high branches.
     */
    private var lastChangeTime = Integer.MAX_VALUE
    /**
     * Bit flags: calcSpeakFlags combines them with or, and announceSportData tests them with and.
     * flagChanged is the only flag that leads to speech.
     */
    private val flagNormal = 0x01
    private val flagStopped = 0x02
    private val flagLow = 0x04
    private val flagHigh = 0x08
    private val flagChanged = 0x10
    /**
     * currentState is the last classified state. announcedState is the last state whose repeat was
     * spoken, so a return to normal is spoken only after an out-of-range state has been spoken.
     */
    private var currentState = flagNormal
    private var announcedState = flagNormal

    /**
     * Hands the controller the dataViewer value current at the time of this call, so a viewer
     * assigned later is not passed on.
     */
    private fun applySportParams(userParams: UserParams, params: SportParams) {
        sportParams = params
        controlCenter = SportController.getInstance()
        controlCenter?.setSportParams(userParams, params)
        controlCenter?.setDataViewListener(dataViewer)
        controlCenter?.setPauseStateListener(this)
        controlCenter?.setSportEventListener(this)
    }

    /**
     * startCode equal to the field startCode means a fresh start (startSport). Any other value
     * means restoring a saved session. Both pass the matching flag to getSportInitInfo.
     */
    private fun initStartSport(startCode: Int) {
        // Marks a session as running. finishSport and performStopSport set the flag back to false.
        SPUtils.saveSportStatus(true)
        if (startCode == this.startCode) {
            controlCenter?.startSport()
            sportEventListener?.onInfoUpdated(controlCenter!!.getSportInitInfo(true))
        } else {
            controlCenter?.restoreSport()
            sportEventListener?.onInfoUpdated(controlCenter!!.getSportInitInfo(false))
        }
        EZLog.d("lyq ServiceController initStartSport postAppSportDataInfo")
        // Posts the first data after the listener has received the init info.
        controlCenter?.postAppSportData()
    }

    // 只在需要播报分钟/公里数据的情况下, 允许播报
    private fun shouldAnnounceMovement(): Boolean {
        return openSpeak && (sportParams.sportType == SportConstants.SPORT_INDEX_03 || sportParams.sportType == SportConstants.SPORT_INDEX_07)
    }

    /**
     * Rope jump (SPORT_INDEX_26) turns off training and general speech and may turn on only its
     * own duration and count broadcasts. SPORT_INDEX_04 turns off only general speech.
     */
    private fun loadSpeakValue(sportParams: SportParams) {
        trainingSpeak = if (sportParams.sportType != SportConstants.SPORT_INDEX_26) {
            SPUtils.openSpeekTraining()
        } else {
            false
        }

        openSpeak = if (sportParams.sportType == SportConstants.SPORT_INDEX_04 || sportParams.sportType == SportConstants.SPORT_INDEX_26) {
            false
        } else {
            SPUtils.openSpeek()
        }

        ropeDurationBroadcast =
            sportParams.sportType == SportConstants.SPORT_INDEX_26 && SPUtils.openDurationBroadcast() //跳绳
        durationCount = SPUtils.openDurationCount()
        numberCount = SPUtils.openNumberCount()
        ropeNumberBroadcast =
            sportParams.sportType == SportConstants.SPORT_INDEX_26 && SPUtils.openNumberBroadcast()

        EZLog.d(
            "BaiduSpeekManager",
            "loadSpeakValue  trainingSpeak:$trainingSpeak  isOpenSpeak :$openSpeak" +
                    "isRopeJumpDuration :$ropeDurationBroadcast  isRopeJumpNumber :$ropeNumberBroadcast"
        )
        // Only type 26 can enable the rope flags, and type 26 forces trainingSpeak and openSpeak
        // to false, so at most one of the two blocks below runs.
        if (ropeDurationBroadcast || ropeNumberBroadcast) {
            VoiceBroadcastManager.getInstance().prepareSpeech()
            VoiceBroadcastManager.getInstance().setSportType(sportParams.sportType)
            VoiceBroadcastManager.getInstance().setEnabled(ropeDurationBroadcast || ropeNumberBroadcast)
        }

        if (trainingSpeak || openSpeak) {
            VoiceBroadcastManager.getInstance().prepareSpeech()
            VoiceBroadcastManager.getInstance().setSportType(sportParams.sportType)
            // The enabled flag follows openSpeak alone, even when only trainingSpeak is on.
            VoiceBroadcastManager.getInstance().setEnabled(openSpeak)
            loadSpeakTexts(sportParams)
        }
    }

    /**
     * Modes 1 to 3 only copy the bounds. Modes 4 and 5 derive thresholds from highValue, mode 6
     * reads them from a JSON file, and any other mode changes nothing.
     */
    private fun loadSpeakTexts(sportParams: SportParams) {
        val trainMode = sportParams.sportTrainningModeParams
        when (trainMode.speakTraningMode) {
            1, 2, 3 -> {
                highValue = trainMode.highValue
                lowValue = trainMode.lowValue
            }
            4 -> {
                highValue = trainMode.highValue
                lowValue = trainMode.lowValue

                // Mode 4 items go into the list in build order, not sorted. For highValue 1200 the
                // values are 1200, 900, 600, 900, 600.
                speakValues.clear()
                speakValues.add(ValueHolder(highValue, mutableListOf(LibApplication.getString(R.string.com_gen_text494))))
                // The offset thresholds are added only while they stay positive. For highValue 400
                // the values are 400, 100, 300, 200.
                if (highValue > 300) {
                    speakValues.add(
                        ValueHolder(highValue - 300, mutableListOf(
                                LibApplication.getString(R.string.com_gen_text387),
                                LibApplication.getString(R.string.com_gen_text388),
                                LibApplication.getString(R.string.com_gen_text389),
                                LibApplication.getString(R.string.com_gen_text390)
                        )))
                }
                if (highValue > 600) {
                    speakValues.add(
                        ValueHolder(highValue - 600, mutableListOf(
                                LibApplication.getString(R.string.com_gen_text391),
                                LibApplication.getString(R.string.com_gen_text392),
                                LibApplication.getString(R.string.com_gen_text393),
                                LibApplication.getString(R.string.com_gen_text394)
                        )))
                }

                // Integer division truncates: highValue 1001 gives 750.
                speakValues.add(
                    ValueHolder(highValue * 3 / 4, mutableListOf(
                            LibApplication.getString(R.string.com_gen_text395),
                            LibApplication.getString(R.string.com_gen_text396),
                            LibApplication.getString(R.string.com_gen_text397),
                            LibApplication.getString(R.string.com_gen_text398),
                            LibApplication.getString(R.string.com_gen_text495)
                    )))

                speakValues.add(
                    ValueHolder(highValue / 2, mutableListOf(
                            LibApplication.getString(R.string.com_gen_text399),
                            LibApplication.getString(R.string.com_gen_text400),
                            LibApplication.getString(R.string.com_gen_text401),
                            LibApplication.getString(R.string.com_gen_text402),
                            LibApplication.getString(R.string.com_gen_text496)
                    )))
                // A threshold below trainMode.currValue starts as reported, so it is never spoken.
                // A threshold equal to currValue can still be spoken.
                for (holder in speakValues) {
                    if (trainMode.currValue > holder.value) {
                        holder.isReport = true
                    }
                }
            }
            5 -> {
                highValue = trainMode.highValue
                lowValue = trainMode.lowValue

                speakValues.clear()
                speakValues.add(ValueHolder(highValue, mutableListOf(LibApplication.getString(R.string.com_gen_text497))))
                // There is only one offset here, 1000 below highValue. The fractional thresholds
                // use float math and toInt, so 1001 gives 750 and 500.
                if (highValue > 1000) {
                    speakValues.add(
                        ValueHolder(highValue - 1000, mutableListOf(
                                LibApplication.getString(R.string.com_gen_text391),
                                LibApplication.getString(R.string.com_gen_text498),
                                LibApplication.getString(R.string.com_gen_text387),
                                LibApplication.getString(R.string.com_gen_text389),
                                LibApplication.getString(R.string.com_gen_text390)
                        )))
                }

                speakValues.add(
                    ValueHolder((highValue * 3f / 4f).toInt(), mutableListOf(
                            LibApplication.getString(R.string.com_gen_text395),
                            LibApplication.getString(R.string.com_gen_text396),
                            LibApplication.getString(R.string.com_gen_text397),
                            LibApplication.getString(R.string.com_gen_text495)
                    )))

                speakValues.add(
                    ValueHolder((highValue / 2f).toInt(), mutableListOf(
                            LibApplication.getString(R.string.com_gen_text399),
                            LibApplication.getString(R.string.com_gen_text400),
                            LibApplication.getString(R.string.com_gen_text401),
                            LibApplication.getString(R.string.com_gen_text403),
                            LibApplication.getString(R.string.com_gen_text496)
                    )))

                for (holder in speakValues) {
                    if (trainMode.currValue > holder.value) {
                        holder.isReport = true
                    }
                }
            }
            6 -> {
                var array: JSONArray
                try {
                    // Reads the whole file as UTF-8 text and expects a JSON array of objects with
                    // distance and text fields.
                    val inputStream = FileUtil.getFileInputStreamFromSDCard(trainMode.marthonFilePath)
                    val string = String(inputStream.readBytes(), Charsets.UTF_8)
                    EZLog.d("SPEAK_TRANING_MODE_MARATHON path:" + trainMode.marthonFilePath + " string:" + string)
                    array = JSONArray(string)
                    val length = array.length()
                    for (i in 0 until length) {
                        // The try is per element, so a null or malformed element is skipped while
                        // the rest are still read.
                        try {
                            val obj = array.optJSONObject(i)
                            val distance = obj.optInt("distance", -1)
                            val text = obj.optString("text", "")
                            // Elements with no distance (default -1) or with empty text are
                            // dropped.
                            if (distance != -1 && !TextUtils.isEmpty(text)) {
                                speakValues.add(ValueHolder(distance, mutableListOf(text)))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (speakValues.size > 1) {
                        // Sorted in descending order so index 0 holds the largest distance for
                        // highValue. For 1000, 5000 and 3000 the order becomes 5000, 3000, 1000.
                        speakValues.sortWith(Comparator { o1, o2 -> compareValues(o2.value, o1.value) })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (speakValues.isNotEmpty()) {
                    highValue = speakValues[0].value
                }
                for (holder in speakValues) {
                    if (trainMode.currValue > holder.value) {
                        holder.isReport = true
                    }
                }
            }
            else -> {
            }
        }
        EZLog.d("performLoadText highValue:$highValue , lowValue :$lowValue ,valueList :$speakValues ")
    }

    /**
     * Kotlin's or on Boolean evaluates both sides, so stopSport runs even when force is false.
     * Teardown happens when force is false or stopSport returns false. When force is true and
     * stopSport returns true, or the controller is null, the listener gets onStart2 instead.
     */
    private fun performStop(force: Boolean, event: Boolean) {
        if (!force or !(controlCenter?.stopSport(force, event) ?: true)) {
            launchGlobal {
                // Teardown runs on the main context after 100 ms. onStop2 has to come before
                // unregisterListeners, because that call sets sportEventListener to null.
                delay(100)
                withMainContext {
                    releaseController()
                    sportEventListener?.onStop2()
                    unregisterListeners()
                }
            }
        } else {
            sportEventListener?.onStart2()
        }
    }

    /**
     * event true stops at once. Otherwise the method waits 3000 ms and stops only if the watch is
     * connected by then. Both paths pass event false to performStop.
     */
    private fun performStopSport(event: Boolean) {
        launchGlobal {
            if (event) {
                SPUtils.saveSportStatus(false)
                // With the watch connected, force is false, so the teardown branch is always
                // taken. Without it, the outcome depends on stopSport.
                performStop(!deviceConnected, false)
            } else {
                delay(3000)
                if (deviceConnected) {
                    SPUtils.saveSportStatus(false)
                    performStop(!deviceConnected, false)
                }
            }
        }
    }

    private fun notifyInit() {
        sportEventListener?.onInit(controlCenter!!.getSportInitInfo(true))
    }

    /**
     * isFromUser decides whether a too-short session stops at once or waits for the watch in
     * performStopSport. fromDevice is passed through to checkAndFinish.
     */
    private fun stopSportFlow(isFromUser: Boolean, fromDevice: Boolean) {
        if (sportParams.sportType == SportConstants.SPORT_INDEX_26) { // 跳绳直接停止
            EZLog.d("ServiceChannelBuilder ........... willStopSport SPORT_TYPE_ROPE_JUMP")
            performStopSport(isFromUser)
            return
        }
        // The controller decides the outcome through the callback: a too-short session is
        // discarded, an allowed save ends through finishSport(true), and the save result is
        // forwarded to the listener.
        controlCenter?.checkAndFinish(fromDevice, object : SportController.SportStopCallback {
            override fun onTooShort() {
                performStopSport(isFromUser)
            }

            override fun onSaveAllowed() {
                finishSport(true)
            }

            override fun onSaveResult(success: Boolean, avgStepLow: Boolean) {
                sportEventListener?.onStateChanged(success, avgStepLow)
            }
        })
    }

    /**
     * Location tracking is stopped and released before destroy. Setting the field to null
     * afterwards turns every later ?. call into a no-op.
     */
    private fun releaseController() {
        controlCenter?.let {
            it.stopLocationTracking()
            it.releaseLocation()
            it.destroy()
        }
        controlCenter = null
        System.gc()
    }

    /**
     * Passes force false, so performStop always tears down after calling stopSport.
     */
    private fun finishSport(notifyListener: Boolean) {
        SPUtils.saveSportStatus(false)
        performStop(false, notifyListener)
    }

    /**
     * Time units here are whatever data.time holds. Example with low 150, high 180: the value 120
     * at time 100 returns flagLow and nothing is spoken. At 111, since 11 > 10, it returns
     * changed|low. The next repeat needs a gap over 60, so it comes at 172. Then 160 at 180
     * returns changed|normal.
     */
    private fun calcSpeakFlags(value: Int, duration: Int): Int {
        if (value == 0) {
            if (currentState != flagStopped) {
                currentState = flagStopped
                lastChangeTime = duration
                repeatCount = 0
                return flagStopped
            }
            // A first entry into a state returns no changed bit, so a state has to last more than
            // 10 units before it is spoken.
            if (duration - lastChangeTime > if (repeatCount <= 0) 10 else 60) {
                lastChangeTime = duration
                repeatCount++
                announcedState = currentState
                return flagChanged or flagStopped
            }
            return flagStopped
        } else if (value < lowValue) {
            if (currentState != flagLow) {
                currentState = flagLow
                lastChangeTime = duration
                repeatCount = 0
                return flagLow
            }
            if (duration - lastChangeTime > if (repeatCount <= 0) 10 else 60) {
                lastChangeTime = duration
                repeatCount++
                announcedState = currentState
                return flagChanged or flagLow
            }
            return flagLow
        } else if (value in lowValue..highValue) {
            if (currentState != flagNormal) {
                currentState = flagNormal
                lastChangeTime = duration
                repeatCount = 0
                if (announcedState != flagNormal) {
                    announcedState = flagNormal
                    return flagChanged or flagNormal
                }
            }
            return flagNormal
        } else {
            if (currentState != flagHigh) {
                currentState = flagHigh
                lastChangeTime = duration
                repeatCount = 0
                return flagHigh
            }
            if (duration - lastChangeTime > if (repeatCount <= 0) 10 else 60) {
                lastChangeTime = duration
                repeatCount++
                announcedState = currentState
                return flagChanged or flagHigh
            }
            return flagHigh
        }
    }

    /**
     * With a null controller the check is skipped and the command still goes through.
     */
    override fun onSportAction(sportType: Int) {
        controlCenter?.let {
            if (it.isNotStarted) return  // 未开始运动不接收控制
        }

        when (sportType) {
            // Device codes: 0 requests stop/save, 1 resumes, 2 pauses (finishFromDevice only
            // pauses and notifies onFinish).
            0 -> {
                // Not from the user but from the watch, so a too-short session waits 3000 ms
                // before it stops.
                stopSportFlow(false, true)
            }
            1 -> {
                resumeFromDevice()
            }
            2 -> {
                finishFromDevice()
            }
        }
    }

    /**
     * Acts only while sporting. The listener gets onFinish before the pause.
     */
    fun finishFromDevice() {
        if (controlCenter!!.isSporting) {
            sportEventListener?.onFinish()
            controlCenter?.pauseSport()
            if (openSpeak) {
                VoiceBroadcastManager.getInstance().announcePause()
            }
        }
    }

    /**
     * Does the same loading as serviceStarted, but does not register listeners, count down or
     * start. loadSpeakValue reads its argument, not the field, so the call order does not matter
     * here.
     */
    fun loadParams() {
        val sportParams = SportParamsStore.loadSportParams(AbsRunningApplication.getInstance(), CodeTokenSaver.getInstance().userId)
        val userParams = SportParamsStore.loadUserParams(AbsRunningApplication.getInstance(), CodeTokenSaver.getInstance().userId)
        loadSpeakValue(sportParams)
        applySportParams(userParams, sportParams)
    }

    fun resumeFromDevice() {
        if (!controlCenter!!.isSporting) {  // 如果当前正在运动, 这个指令无效
            if (openSpeak) {
                VoiceBroadcastManager.getInstance().announceResume()
            }
            sportEventListener?.onResume2() // 运动准备，恢复时通知 UI
            // startSport is also the resume call here, and it runs after the UI has been told.
            controlCenter?.startSport()
        }
    }

    /**
     * When a session is already running, this only sends the init info again. Otherwise a
     * coroutine chooses between start and restore, loads the parameters, registers listeners,
     * counts down and starts.
     */
    fun serviceStarted() {
        if (controlCenter?.isNotStarted == false) {
            notifyInit()
            return
        }
        SportBroadcastSender.sendSportState(true)
        launchGlobal {
            var startCode = this@ServiceController.startCode
            // Restoring needs both an existing temp session and a non-null read of it.
            if (SportRecoveryManager.getInstance().hasTempSport(AbsRunningApplication.getInstance())
                && SportRecoveryManager.getInstance().readTempSport(AbsRunningApplication.getInstance()) != null) {
                startCode = stopCode
            }

            val sportParams = SportParamsStore.loadSportParams(AbsRunningApplication.getInstance(), CodeTokenSaver.getInstance().userId)
            val userParams = SportParamsStore.loadUserParams(AbsRunningApplication.getInstance(), CodeTokenSaver.getInstance().userId)
            loadSpeakValue(sportParams)
            applySportParams(userParams, sportParams)

            BLEManagerProxy.getInstance().addConnectListener(this@ServiceController)
            BLEManagerProxy.getInstance().addSportActionListener(this@ServiceController)
            BleConnectionMonitor.getInstance().addListener(this@ServiceController)
            sportEventListener?.onPause2()

            withMainContext {
                controlCenter?.pauseHandlers()
            }
            // Rope jump has no countdown: it waits 500 ms, sets up the converter and starts.
            if (sportParams.sportType == SportConstants.SPORT_INDEX_26) { // 跳绳,直接开始
                delay(500)
                controlCenter?.initLocationConverter()
            } else {
                delay(1000)
                // 倒计时 3、2、1
                for (counter in 3 downTo 1) {
                    // Counter 2 sets up the location converter, and counter 1 starts tracking on
                    // the main context, so tracking begins on the last tick.
                    when (counter) {
                        1 -> {
                            withMainContext {
                                controlCenter?.startLocationTracking()
                            }
                        }
                        2 -> {
                            controlCenter?.initLocationConverter()
                        }
                        else -> {
                        }
                    }
                    withMainContext {
                        sportEventListener?.onCountdown(counter)
                    }
                    // When restoring, there is no speech and no one-second wait, so the three
                    // countdown callbacks fire one after another.
                    if (startCode != stopCode) {
                        if (openSpeak) {
                            VoiceBroadcastManager.getInstance().announceStatus(counter)
                        }
                        delay(1000)
                    }
                }
            }

            withMainContext {
                initStartSport(startCode)
                if (startCode != stopCode && openSpeak) {
                    VoiceBroadcastManager.getInstance().announceStart()
                }
                // Asks for a sync only after the session has started or been restored.
                BleConnectionMonitor.getInstance().requestSync()
            }
        }
    }

    fun notifyInitIfStarted() {
        if (controlCenter?.isNotStarted == false) {
            notifyInit()
        }
    }

    fun requestStop(bluetoothCheck: Boolean) {
        // bluetoothCheck is passed as isFromUser, and fromDevice is false.
        stopSportFlow(bluetoothCheck, false)
    }

    fun stopSport() {
        finishSport(false)
    }

    /**
     * Rope broadcasts take priority and skip everything else. Otherwise the training prompt is
     * checked first, and the kilometre announcement always follows.
     */
    fun announceSportData(data: AppSportDataInfo) {
        if (ropeNumberBroadcast || ropeDurationBroadcast) {
            VoiceBroadcastManager.getInstance().announceProgress(data, ropeDurationBroadcast, durationCount, ropeNumberBroadcast, numberCount)
        } else if (trainingSpeak || openSpeak) {
            if (trainingSpeak) {
                when (sportParams.sportTrainningModeParams.speakTraningMode) {
                    1 -> { // 培训模式-步频段
                        val state = calcSpeakFlags(data.avgStep, data.time)
                        // Only results carrying flagChanged are spoken, and low shares its text
                        // with stopped.
                        if ((flagChanged and state) > 0) {
                            var text = ""
                            if ((flagStopped and state) > 0 || (flagLow and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text377)
                            } else if ((flagHigh and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text378)
                            } else if ((flagNormal and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text379)
                            }
                            if (!TextUtils.isEmpty(text)) {
                                VoiceBroadcastManager.getInstance().speak(text)
                            }
                        }
                    }
                    2 -> { // 培训模式-心率区间
                        val state = calcSpeakFlags(data.heartRateValue, data.time)
                        if ((flagChanged and state) > 0) {
                            var text = ""
                            if ((flagStopped and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text380)
                            } else if ((flagLow and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text381)
                            } else if ((flagHigh and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text382)
                            } else if ((flagNormal and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text383)
                            }

                            if (!TextUtils.isEmpty(text)) {
                                VoiceBroadcastManager.getInstance().speak(text)
                            }
                        }
                    }
                    3 -> { // 培训模式-速率段
                        // Pace is truncated toward zero before it is compared with the bounds.
                        val state = calcSpeakFlags(data.pace.toInt(), data.time)
                        if ((flagChanged and state) > 0) {
                            var text = ""

                            if ((flagNormal and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text384)
                            } else if ((flagStopped and state) > 0 || (flagHigh and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text385)
                            } else if ((flagLow and state) > 0) {
                                text = LibApplication.getString(R.string.com_gen_text386)
                            }
                            if (!TextUtils.isEmpty(text)) {
                                VoiceBroadcastManager.getInstance().speak(text)
                            }
                        }
                    }
                    4 -> { // 培训模式-时长
                        var thisItem: ValueHolder? = null
                        // Picks the first unreported threshold already reached, in list order, so
                        // each call speaks at most one prompt.
                        for (item in speakValues) {
                            if (data.time >= item.value && !item.isReport) {
                                thisItem = item
                                break
                            }
                        }
                        if (thisItem != null) {
                            thisItem.isReport = true
                            val text = thisItem.randomText()
                            if (!TextUtils.isEmpty(text)) {
                                VoiceBroadcastManager.getInstance().speak(text)
                            }
                        }
                    }
                    // Same selection as mode 4, but it compares distance instead of time.
                    5, 6 -> {
                        var thisItem: ValueHolder? = null
                        for (item in speakValues) {
                            if (data.distance >= item.value && !item.isReport) {
                                thisItem = item
                                break
                            }
                        }
                        if (thisItem != null) {
                            thisItem.isReport = true
                            val text = thisItem.randomText()
                            if (!TextUtils.isEmpty(text)) {
                                VoiceBroadcastManager.getInstance().speak(text)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            VoiceBroadcastManager.getInstance().announceKm(data.distance, data.kmPace, data.heartRateValue)
        }
    }

    // *********************************************
    //   PauseStateListener
    override fun onStandard() {
        dataViewer?.reset()
    }

    override fun onHeartRateReady() {
        dataViewer?.onPause()
    }

    // 保存数据
    override fun onDataSaved(entity: SportMovementEntity) {
        if (shouldAnnounceMovement()) {
            // Runs only for the two sport types allowed by shouldAnnounceMovement. The !! calls
            // need the entity's total, pace and heart rate to be set.
            val millionMetres = entity.totalMetres!!
            VoiceBroadcastManager.getInstance()
                    .announceFinish(
                            NumberUtils.formatKeepTwoNumber(millionMetres),
                            entity.getAvgPace()!!,
                            entity.avgHeartRate!!
                    )
        }

        // 保存完数据, 释放控制器
        releaseController()
        // Called after the controller is released and before unregisterListeners sets the listener
        // to null.
        sportEventListener?.onMovement(entity)
        // 保存完数据, 解除其它相关引用
        unregisterListeners()
    }

    // *********************************************
    //   SportEventListener
    override fun onSportStart() {
        val tips = LibApplication.getString(R.string.com_gen_text376)
        sportEventListener?.onNotice(tips)
    }

    override fun onSportEnd() {
        // Passes true, so a too-short session stops at once without waiting for the watch.
        requestStop(true)
    }

    override fun onModeChanged(newMode: Int) {
        // Only modes 1 and 2 are forwarded. Other values are ignored.
        when (newMode) {
            1 -> {
                sportEventListener?.onFinish()
            }
            2 -> {
                sportEventListener?.onResume2()
            }
        }
    }

    // *********************************************
    //   BleConnectionMonitor.ScanStateListener
    override fun onSyncProgress(heartRate: Int) {
        // Each call updates the count and restarts the timer. If no new call comes within about 3
        // s, the viewer is reset.
        dataViewer?.setCount(heartRate)
        heartRateJob?.cancel()

        heartRateJob = launchGlobal {
            cancelTask()
        }
    }

    override fun onConnect(state: Int, device: BLEDeviceScanResult?) {
        // Only results for which is712Result is true change the flag, and any non-zero state
        // counts as connected.
        if (EzonWatchUtils.is712Result(device)) {
            deviceConnected = state != 0
        }
    }

    /**
     * A threshold with its candidate texts. isReport is set once the threshold is spoken or
     * already passed.
     */
    private class ValueHolder(val value: Int, val texts: List<String>, var isReport: Boolean = false) {
        fun randomText(): String {
            return if (texts.isEmpty()) {
                ""
            } else texts[(texts.size * Math.random()).toInt()]
        }

        override fun toString(): String {
            return "ValueHolder(value=$value, texts=$texts, isReport=$isReport)"
        }
    }

    suspend fun cancelTask() {
        // Six 500 ms steps make about 3 s. A cancel from onSyncProgress ends the wait before the
        // reset.
        var i = 0
        while (i < 6) {
            yield() // 检查协程是否仍活跃
            delay(500)
            i++
        }

        withMainContext {
            dataViewer?.reset()
        }
    }

    /**
     * Removes this from the BLE sources, drops the UI references and broadcasts that the sport
     * state is false and that the session has stopped and exited.
     */
    fun unregisterListeners() {
        BleConnectionMonitor.getInstance().removeListener(this)
        BLEManagerProxy.getInstance().removeSportActionListener(this)
        BLEManagerProxy.getInstance().removeConnectListener(this)
        dataViewer = null
        sportEventListener = null
        SportBroadcastSender.sendSportState(false)
        SportBroadcastSender.sendStopExitBroadcast()
    }

}
