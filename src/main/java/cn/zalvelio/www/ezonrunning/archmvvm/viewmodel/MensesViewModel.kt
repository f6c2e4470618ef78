/*
 * Turns the user's stored menstrual-cycle settings (a JSON `MensesInfo`) into predicted cycle rows
 * in the local database, then classifies today into a phase and a tip for the UI, and schedules a
 * reminder on the server. `queryLocalMenses` reads the per-user JSON, wraps it in a settings cell
 * and passes it to `setCell`, which parses `mensesInfo` and calls `refreshMenses`. `refreshMenses`
 * first extends the stored rows and then rebinds `scopeData` to today's row, whose every emission
 * recomputes `scopeData` and `tipsData` and calls `checkMensesPush`. `mensesInfo` and `cell` are
 * lateinit, so `setCell` (directly or via `queryLocalMenses`) must run before `refreshMenses` or
 * `saveMensesEntity`.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.MensesComeEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.MensesScope
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MensesRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.protocbuf.entity.EzonMsg
import com.zalvelio.sportwatch.ble2.SettingCellBleProxy
import com.zalvelio.sportwatch.ble.entity.MensesInfo
import com.google.gson.Gson
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.utils.AppUtils
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ExceptionUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MensesViewModel(application: Application) : BaseViewModel(application) {
    private val repository = MensesRepository()

    /**
     * Phase shown to the UI as a code plus label: -1 when no settings are stored, 0 inside a
     * period, 1 safe, 2 for the window ending at `dangerousEnd`; it is also the mediator that
     * `checkMensesPush` attaches the reminder request to.
     */
    private val scopeData = MediatorLiveData<MensesScope>()

    /**
     * Holds a string resource id, not text; the last assignment in the today-row observer decides
     * the tip.
     */
    private val tipsData = MutableLiveData<Int>()

    /**
     * Stays false until `queryLocalMenses` has run, so calling `setCell` from outside alone never
     * sends a reminder request.
     */
    private var pushEnabled = false

    /**
     * Remembered so the previous today-row source can be detached before a new one is added;
     * otherwise an older day's row would keep writing into `scopeData`.
     */
    private var currentMensesData: LiveData<MensesComeEntity?>? = null

    /**
     * Parsed from the cell JSON in `setCell`; reading it before that throws.
     */
    lateinit var mensesInfo: MensesInfo

    /**
     * Sent to the watch on every refresh in `observeTodayMenses`.
     */
    private lateinit var cell: Device.SettingCell

    fun getAllMensesData(): LiveData<List<MensesComeEntity?>?> {
        return DBDaoFactory.getMensesComeEntityDao().getAllLiveData()
    }

    /**
     * Returns the mediator typed as `LiveData` so callers can observe but not set it.
     */
    fun getScopeLiveData(): LiveData<MensesScope> {
        scopeData.asLiveData()
        return scopeData
    }

    fun getTipsLiveData(): LiveData<Int> {
        tipsData.asLiveData()
        return tipsData
    }

    /**
     * `mensesInfo` must be assigned before `refreshMenses`, because generation and phase math read
     * its interval and day counts.
     */
    fun setCell(cell: Device.SettingCell) {
        this.cell = cell
        val value = cell.value.value
        mensesInfo = Gson().fromJson(value, MensesInfo::class.java)
        refreshMenses()
    }

    fun queryLocalMenses() {
        EZLog.d("getTodayMensesStatus  pushMensesRemind  queryLocalMenses .........")
        val userId = UserCacheManager.getInstance().userId
        val data = SPUtils.getPhoneMenses(userId)
        val menses = Gson().fromJson<MensesInfo>(data, MensesInfo::class.java)
        // Without a stored start date nothing is generated or observed; the UI gets code -1 with a
        // prompt to enter the last period date.
        if (menses == null || TextUtils.isEmpty(menses.menstrual_time)) {
            scopeData.value = MensesScope(-1, LibApplication.getString(R.string.text_last_menses_date))
        } else {
            // Rebuilds a remind cell around the raw stored JSON so the local path and the cell
            // path share `setCell`.
            val cell = Device.SettingCell.newBuilder()
                .setType(Device.SettingCellType.SCT_MensesRemind)
                .setValue(Device.SettingCellValue.newBuilder().setValue(data))
                .build()
            setCell(cell)
        }
        pushEnabled = true
        // Each refresh event re-enters this method, so settings changed elsewhere are reparsed and
        // rows regenerated.
        LiveDataEventBus.instance.getTypedChannel<Boolean>("RefreshMensesEventChannel",Boolean::class.java)
            .observeForever(refreshObserver)
    }

    fun refreshMenses() {
        EZLog.d("getTodayMensesStatus  pushMensesRemind  refreshMenses .........")
        // Generation runs first so a row covering today can exist before the today query is bound.
        generateMensesData()
        observeTodayMenses()
    }

    /**
     * 生成直到当前日期后180天的经期记录
     */
    private fun generateMensesData() {
        val entity = DBDaoFactory.getMensesComeEntityDao().getLatest()
        val interval = mensesInfo.menstrual_interval
        val days = mensesInfo.menstrual_days
        val formater = DateUtils.getFormater("yyyyMMdd")
        val calendar = Calendar.getInstance()
        EZLog.d("checkAddNewCalData lastData :$entity")
        if (entity == null) {
            // With an empty table the series is anchored at the user's start date and begins two
            // intervals earlier, so past cycles also get rows. Example: interval 28, days 5 gives
            // a first row on day -56 to -52 relative to that date, then one every 28 days, indexed
            // from 0.
            val startDateObj = formater.parse(mensesInfo.menstrual_time)
            // Relies on lenient `Calendar` rolling an out-of-range day of month into neighbouring
            // months, here and in every later day shift.
            calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + 180)
            val endTime = calendar.timeInMillis
            calendar.time = startDateObj
            calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) - interval * 2)
            var i = 0
            do {
                val startDateTime = calendar.time
                val startDate = formater.format(calendar.time)
                // End date is inclusive: start plus `days - 1`, so 5 days spans start to start+4.
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + days - 1)
                val endDate = formater.format(calendar.time)
                val entity = MensesComeEntity(null, 0, i, startDate, endDate, 0, 0)
                EZLog.d("gen entity :$entity")
                DBDaoFactory.getMensesComeEntityDao().insert(entity)
                // Resets to the cycle start before adding the interval, so each start is exactly
                // `interval` days after the previous one regardless of `days`.
                calendar.time = startDateTime
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + interval)
                i++
            } while (calendar.timeInMillis < endTime)
        } else {
            calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + 180)
            val endTime = calendar.timeInMillis
            val startDateObj = formater.parse(entity.startDate)
            var startTime = startDateObj.time
            // Nothing to add when the newest stored start already lies at or beyond the 180-day
            // horizon.
            if (startTime >= endTime) {
                return
            }
            calendar.timeInMillis = startTime
            calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + interval)
            var i: Int = entity.indexValue + 1
            while (calendar.timeInMillis < endTime) {
                val startDateTime = calendar.time
                val startDate = formater.format(calendar.time)
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + days - 1)
                val endDate = formater.format(calendar.time)
                val entity = MensesComeEntity(null, 0, i, startDate, endDate, 0, 0)
                calendar.time = startDateTime
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + interval)
                i += 1
                EZLog.d("gen entity startDate :$startDate  endDate :$endDate indexValue :$i  entity :$entity")
                // A row is stored only when the cycle start after it is still before `endTime`.
                if (calendar.timeInMillis < endTime) {
                    DBDaoFactory.getMensesComeEntityDao().insert(entity)
                    EZLog.d("gen entity :$entity")
                }
            }
        }
    }

    private fun observeTodayMenses() {
        // Detach the previous today source so only the current day's row drives `scopeData`.
        currentMensesData?.apply {
            scopeData.removeSource(this)
        }

        val todayStr = DateUtils.getCurrTime("yyyyMMdd")
        val data = repository.observeMensesComeByDate(todayStr)
        this.currentMensesData = data
        data?.apply {
            scopeData.addSource(this) { entity ->
                entity?.run {
                    val interval = mensesInfo.menstrual_interval
                    val days = mensesInfo.menstrual_days
                    val formater = DateUtils.getFormater("yyyyMMdd")
                    // All dates are parsed from yyyyMMdd, so comparisons are between midnight
                    // instants and work as whole-day checks.
                    var todayObj = formater.parse(todayStr)!!
                    var today = todayObj.time
                    var startDateObj = formater.parse(startDate)!!
                    var start = startDateObj.time
                    var endDateObj = formater.parse(endDate)!!
                    var end = endDateObj.time

                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = end
                    end = calendar.timeInMillis
                    EZLog.d("menses EndDate :${formater.format(Date(end))}")
                    // Days between period end and the next start, minus a 10-day window; a third
                    // of them, rounded up, is the safe stretch after the period. Example: interval
                    // 28, days 5 gives 13, remainder 1, so (13-1)/3+1 = 5 days.
                    val clearDays = interval - days - 10
                    val dayAddRemain = clearDays % 3
                    var incrementalTime: Int
                    if (dayAddRemain == 1) {
                        incrementalTime = (clearDays - 1) / 3 + 1
                    } else if (dayAddRemain == 2) {
                        incrementalTime = (clearDays - 2) / 3 + 1
                    } else {
                        // For negative `clearDays` Kotlin's `%` is negative, so this branch runs
                        // and division truncates toward zero: interval 15, days 7 gives -2 and 0
                        // extra days.
                        incrementalTime = clearDays / 3
                    }
                    calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + incrementalTime)
                    val clearEndDate = calendar.timeInMillis

                    EZLog.d("menses clearEndDate :${formater.format(Date(clearEndDate))}")
                    // With the example above, code 1 covers end+1 to end+5 and code 2 covers end+6
                    // to end+15; later days fall back to code 1.
                    calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + 10)
                    val dangerousEnd = calendar.timeInMillis
                    EZLog.d("menses dangerEndDate :${formater.format(Date(dangerousEnd))}")
                    if (today <= end) {
                        EZLog.d("生理期")
                        scopeData.value =
                            MensesScope(0, LibApplication.getString(R.string.physiological_period))
                        tipsData.value = R.string.tips_in_menses
                    } else if (today <= clearEndDate) {
                        EZLog.d("安全期")
                        scopeData.value =
                            MensesScope(1, LibApplication.getString(R.string.safety_period))
                    } else if (today <= dangerousEnd) {
                        EZLog.d("危险期")
                        scopeData.value =
                            MensesScope(2, LibApplication.getString(R.string.com_gen_text192))
                    } else {
                        EZLog.d("安全期")
                        scopeData.value =
                            MensesScope(1, LibApplication.getString(R.string.safety_period))
                    }

                    // Tip windows, in order of precedence: inside the period, up to 7 days after
                    // its end, then the 3 days before the next predicted start (`endTime - 1`
                    // makes that start itself excluded). Example: start day 0, interval 28, days 5
                    // gives 0–4, 5–11, 25–27, otherwise the general tip.
                    calendar.timeInMillis = start
                    calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + interval)
                    val endTime = calendar.timeInMillis
                    calendar.timeInMillis = start
                    calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + interval - 3)
                    val createStartTime = calendar.timeInMillis
                    calendar.timeInMillis = end
                    calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + 7)
                    val afterEndTime = calendar.timeInMillis
                    val tipsString = if (today <= end) {
                        R.string.tips_in_menses
                    } else if (today <= afterEndTime) {
                        R.string.tips_after_menses
                    } else if (createStartTime <= today && today <= endTime - 1) {
                        R.string.tips_will_menses
                    } else {
                        R.string.tips_other_menses
                    }
                    tipsData.value = tipsString
                    checkMensesPush(todayStr, formater)
                }
            }
        }
        // Pushes the current settings cell to the watch on every refresh, independent of whether
        // today's row was found.
        SettingCellBleProxy.updateCell(getApplication(), listOf(cell))
    }

    /**
     * 计算经期提醒时间，并发给服务器
     */
    private fun checkMensesPush(todayStr: String, formater: SimpleDateFormat) {

        val calendar = Calendar.getInstance()

        if (pushEnabled) {
            val mensesRemindInfo = mensesInfo.menstrual_remind_info
            val mensesRemindDays = mensesInfo.menstrual_remind
            val mensesRemindTimeStr = mensesInfo.menstrual_remind_time

            // Only a row whose start date equals today triggers a reminder request.
            val mensesComeEntity = DBDaoFactory.getMensesComeEntityDao().getByStartDate(todayStr)
            val userId = UserCacheManager.getInstance().userId
            EZLog.d("getTodayMensesStatus  pushMensesRemind  mensesComeEntity :$mensesComeEntity")
            if (mensesComeEntity != null) {
                val mensesStartData = formater.parse(mensesComeEntity.startDate)
                // Reminder date is the cycle start minus `menstrual_remind` days; the HHmm time
                // becomes HH:mm with zero seconds. Example: 2 days and 0830 give two days before
                // start at 08:30:00.
                val startTimeStr = mensesStartData!!.time - mensesRemindDays * 24 * 3600L * 1000
                calendar.timeInMillis = startTimeStr
                val sdfDate = DateUtils.getFormater("yyyy-MM-dd").format(calendar.time)

                val sdfTime = DateUtils.formatTime("HHmm", "HH:mm", mensesRemindTimeStr)
                val pushTime = "$sdfDate $sdfTime:00"
                val builder = EzonMsg.PinkDailyRemindRequest.newBuilder()
                val pushInfo = SPUtils.getLastPhoneMensesPushInfo(userId)
                EZLog.d("getTodayMensesStatus  pushMensesRemind  pushInfo :$pushInfo")
                if (!TextUtils.isEmpty(pushInfo)) {
                    // Stored push info is read as "id/yyyy-MM-dd HH:mm:ss"; the check for the
                    // separator guarantees index 1 exists after the split.
                    if (pushInfo.contains("/")) {
                        try {
                            val lastSdfDate = DateUtils.getFormater("yyyy-MM-dd HH:mm:ss")
                            val pushInfoArr = pushInfo.split("/")
                            // Same time already sent at least once means no repeat request; a
                            // different time resets the counter so the new time is sent.
                            if (pushTime == pushInfoArr[1]) {
                                if (mensesComeEntity.sendPush >= 1) {
                                    EZLog.d("getTodayMensesStatus  pushMensesRemind 已发给服务器的时间相同  已推送过：" + mensesComeEntity.sendPush + "次，不再推送")
                                    return
                                }
                            } else {
                                mensesComeEntity.sendPush = 0
                            }
                            val lastRemindId = NumberUtils.getLong(pushInfoArr[0])
                            val lastTime = lastSdfDate.parse(pushInfoArr[1])
                            var pushTimeLong = lastTime?.time ?: 0L
                            // The earlier id is reused only when positive and its time has not yet
                            // passed; parse failures fall to the catch and the request goes out
                            // without an id.
                            if (lastRemindId > 0 && System.currentTimeMillis() < pushTimeLong) {
                                builder.id = lastRemindId
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ExceptionUtils.exceptionToLog(e)
                        }

                    }
                }
                // `setPushTime` returns the builder, so `text` is set on the same builder.
                builder.setPushTime(pushTime).text = mensesRemindInfo
                builder.title = AppUtils.getAppName(getApplication())
                EZLog.d("getTodayMensesStatus  pushMensesRemind  mensesComeEntity :$mensesComeEntity  mensesInfo :$mensesInfo   request :$builder")
                val request = builder.build()
                val data = repository.requestMensesRemind(getApplication(),
                    userId, request)
                // On success the row's `sendPush` counter is incremented and written back through
                // insert, which is what the same-time check above reads next time.
                installOnceDataSource(scopeData, data) { _, resource ->
                    if (resource.status == Status.SUCCESS) {
                        mensesComeEntity.sendPush += 1
                        EZLog.d("getTodayMensesStatus  pushMensesRemind  更新次数 ... mensesComeEntity :$mensesComeEntity")
                        DBDaoFactory.getMensesComeEntityDao().insert(mensesComeEntity)
                    }
                }
            }
        }
    }

    /**
     * 收到刷新事件时重新读取本地经期数据
     */
    private val refreshObserver = Observer<Boolean> {
        queryLocalMenses()
    }

    fun saveMensesEntity(data: MensesComeEntity) {
        DBDaoFactory.getMensesComeEntityDao().insert(data)
        DBDaoFactory.getMensesComeEntityDao().insert(data)
        // Refresh regenerates rows and rebinds today's phase after the change.
        refreshMenses()
    }

    /**
     * No refresh here, so phase and tips are not recomputed.
     */
    fun addMensesEntity(data: MensesComeEntity) {
        DBDaoFactory.getMensesComeEntityDao().insert(data)
    }

    override fun onCleared() {
        // `observeForever` has no lifecycle, so without this removal the event bus would keep
        // calling into a cleared view model.
        LiveDataEventBus.instance.getTypedChannel<Boolean>("RefreshMensesEventChannel",Boolean::class.java)
            .removeObserver(refreshObserver)
        super.onCleared()
    }
}
