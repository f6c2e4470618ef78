/*
 * Pushes training indicators to the connected watch when it passes the is935Series check. run
 * first requires a ready current device. For a VIP user with a cached UserTotalIndicator, it
 * starts one task that sets raise-to-wake on and another that sends a SetIndicatorDataPush built
 * from recovery values and that indicator. For a non-VIP user, it starts a task that sets
 * raise-to-wake off. Every task is a RetryTask with this runnable as listener, and its callback
 * calls onResult with code == 0.
 */
package com.zalvelio.sportwatch.ble.sync2

import android.app.Application

import cn.zalvelio.www.ble.BLEManager
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.CodeTokenSaver
import cn.zalvelio.www.http.file.ProtoFileCache

import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Settings
import com.zalvelio.protocbuf.entity.Settings.SetIndicatorDataPush.Builder
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble.request.BleRequestSender
import com.zalvelio.sportwatch.ble.util.RetryListener
import com.zalvelio.sportwatch.ble.util.RetryTask
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.SPUtils

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

internal class IndicatorSyncRunnable(
    private val callback: ResultCallback<Boolean?>? = null,
) : SyncTask() {

    override fun run() {
        // Without a ready device nothing is sent, and the caller gets code -1 with false.
        if (!BLEManager.getInstance().isCurrentReady) {
            callback?.onCallback(-1, false)
            return
        }

        val result: BLEDeviceScanResult = BLEManager.getInstance().currentDevice
        EZLog.dFile("NewProtoBufBleSyncer syncDataIndicator is935 " + EzonWatchUtils.is935FamilyResult(result))

        // Devices that fail this check get nothing sent, but they still reach the callback at the
        // end of run.
        if (EzonWatchUtils.is935SeriesResult(result)) {
            val isVip = CodeTokenSaver.getInstance().userInfo?.isEzonVip == true
            EZLog.dFile("NewProtoBufBleSyncer syncDataIndicator isVip $isVip")
            if (isVip) {
                val mContext: Application = LibApplication.getApplication()
                val indicator: Movement.UserTotalIndicator? = ProtoFileCache.loadUserTotalIndicator(
                    mContext,
                    CodeTokenSaver.getInstance().userId,
                    true
                )
                EZLog.dFile("NewProtoBufBleSyncer syncDataIndicator isVip needSync indicator : $indicator")

                // With no cached indicator for the user nothing is sent, not even the
                // raise-to-wake change.
                if (indicator != null) {
                    // The push below is started whatever this task's result is. Both tasks get
                    // maxRetry 0 and silent false.
                    VipIndicatorSyncTask(0, this, false).execute()

                    val setIndicatorDataBuilder: Builder =
                        Settings.SetIndicatorDataPush.newBuilder()
                    // Recovery values go in first, and fillIndicatorData then sets the remaining
                    // fields on the same builder.
                    fillRecoveryData(setIndicatorDataBuilder)
                    fillIndicatorData(indicator, setIndicatorDataBuilder)
                    EZLog.dFile("NewProtoBufBleSyncer syncDataIndicator isVip needSync setIndicatorDataBuilder :$setIndicatorDataBuilder")

                    IndicatorPushTask(setIndicatorDataBuilder, 0, this, false).execute()
                }
            } else {
                EZLog.dFile("NewProtoBufBleSyncer syncDataIndicator not isVip notSyncData close")
                NonVipCloseTask(0, this, false).execute()
            }
        }
        // The code is 0 on every path that reaches here. Only the boolean reflects failure, read
        // from the inherited failed flag at this point.
        callback?.onCallback(0, !failed)
    }

    private fun fillIndicatorData(
        indicator: Movement.UserTotalIndicator,
        builder: Builder
    ) {
        // teLevel 1 and 2 each pick their own status text. Any other level, including 0, keeps the
        // default set on the next line.
        val teLevel = indicator.trainingEffectData.teLevel
        var text: String = "退步"
        when (teLevel) {
            1 -> text = "持平"
            2 -> text = "进步"
        }
        // Lactate threshold 1 takes the lower heart-rate bound and threshold 2 takes the upper
        // one.
        builder.setVo2Max(indicator.totalVo2Max.value)
            .setStamina(indicator.totalStaminaData.totalStamina)
            .setLactateThreshold1(indicator.lactateThresholdHeartRateData.lactateThresholdHeartRateDown)
            .setLactateThreshold2(indicator.lactateThresholdHeartRateData.lactateThresholdHeartRateUp)
            .setAvgTrainEffect(indicator.trainingEffectData.avgTe)
            .setAerobicTrainEffect(indicator.trainingEffectData.aerobicTe)
            .setAnaerobicTrainEffect(indicator.trainingEffectData.anaerobicTe)
            .setSportStatus(text)
    }


    private fun fillRecoveryData(builder: Builder) {
        // Physical energy drops by 2.17% for each remaining recovery hour
        val nowTime: Long = System.currentTimeMillis()
        val recoveryVisitTime: Long = SPUtils.getRecoveryVisitTime()
        val recoveryTime: Long = SPUtils.getRecoveryTime().toLong()
        // Counts whole hours since the recovery visit time, truncated, so 3.5 hours elapsed counts
        // as 3.
        val lastRecoveryTime = ((nowTime - recoveryVisitTime) / 1000 / 3600).toInt().toLong()
        var value = 0.0
        // Remaining hours are counted only while elapsed hours are below a nonzero recovery time.
        // Otherwise value stays 0, which gives energy 100 and recovery 0. Example: recoveryTime 10
        // with 3 hours elapsed gives value 7, energy (100*(1-0.1519)).toInt() = 84 and recovery 7.
        if (lastRecoveryTime < recoveryTime && recoveryTime != 0L) {
            value = (recoveryTime - lastRecoveryTime).toDouble()
        }
        // The lower clamp takes effect from value 47 upward, where the product turns negative.
        // Value 46 already truncates to 0.
        builder.setPhysicalEnergy(min(100, max((100 * (1 - 0.0217 * value)).toInt(), 0)))
        // value always holds a whole number of hours here, so ceil leaves it unchanged.
        builder.setRecoveryTime(ceil(value).toInt())
    }

    class VipIndicatorSyncTask(
        maxRetry: Int,
        listener: RetryListener?,
        silent: Boolean
    ) : RetryTask(maxRetry, listener, silent) {
        override fun doWork() {
            // Each attempt asks the watch to enable raise-to-wake, and the reply reaches onResult
            // through VipIndicatorCallback.
            BleRequestSender.setRaiseToWake(true, VipIndicatorCallback(this))
        }

        class VipIndicatorCallback( private val task: VipIndicatorSyncTask ) : ResultCallback<Boolean?> {
            override fun onCallback(code: Int, value: Boolean?) {
                finishSync(task, code == 0)
            }
        }

        companion object {
            fun finishSync(task: VipIndicatorSyncTask, success: Boolean) {
                task.onResult(success)
            }
        }
    }

    class NonVipCloseTask(  maxRetry: Int, listener: RetryListener?, silent: Boolean ) : RetryTask(  maxRetry, listener,
        silent
    ) {
        override fun doWork() {
            // Each attempt asks the watch to disable raise-to-wake, and the reply reaches onResult
            // through NonVipCloseCallback.
            BleRequestSender.setRaiseToWake(false, NonVipCloseCallback(this))
        }

        class NonVipCloseCallback( private val task: NonVipCloseTask ) : ResultCallback<Boolean?> {
            override fun onCallback(code: Int, value: Boolean?) {
                finishSync(task, code == 0)
            }
        }

        companion object {
            fun finishSync(task: NonVipCloseTask, success: Boolean) {
                task.onResult(success)
            }
        }
    }

    class IndicatorPushTask(
        private val builder: Builder,
        maxRetry: Int,
        listener: RetryListener?,
        silent: Boolean
    ) : RetryTask(maxRetry, listener, silent) {

        override fun doWork() {
            // build() runs on every attempt, so a retry sends a message made from the same builder
            // contents.
            BleRequestSender.setIndicatorData(builder.build(), IndicatorPushCallback(this))
        }

        class IndicatorPushCallback( private val task: IndicatorPushTask ) : ResultCallback<Boolean?> {
            override fun onCallback(code: Int, value: Boolean?) {
                finishSync(task, code == 0)
            }
        }

        companion object {
            fun finishSync(task: IndicatorPushTask, success: Boolean) {
                task.onResult(success)
            }
        }
    }
}
