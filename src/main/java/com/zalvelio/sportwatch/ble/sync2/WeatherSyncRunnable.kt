/*
 * Sends the held WeatherEntity to the connected watch in one of two encodings. run checks that the
 * device is ready. Devices matched by isSeriesAResult get FixedWeatherSyncTask, which writes a
 * SetStreamDataAction; all others get FullWeatherSyncTask, which writes a SetWeatherAction with
 * three flags taken from device-type checks. Both tasks reach the private send methods through the
 * companion's invoke functions and call onResult with code == 0. The supplied callback finally
 * gets 0 and true, or -1 and false, depending on the inherited failed flag.
 */
package com.zalvelio.sportwatch.ble.sync2

import cn.zalvelio.www.ble.BLEManager
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.device.EzonWatchUtils

import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble.entity.WeatherEntity
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction
import com.zalvelio.sportwatch.ble.action2.SetStreamDataAction
import com.zalvelio.sportwatch.ble.action2.SetWeatherAction
import com.zalvelio.sportwatch.ble.util.RetryListener
import com.zalvelio.sportwatch.ble.util.RetryTask
import com.cyrorio.lib.base.utils.EZLog

internal class WeatherSyncRunnable(
    private val weatherEntity: WeatherEntity,
    private val callback: ResultCallback<Boolean?>?,
) : SyncTask() {

    private fun isPartSendWeather(): Boolean {
        return EzonWatchUtils.isSeriesAResult(BLEManager.getInstance().currentDevice);
    }

    /**
     * Builds the basic action, attaches the callback and passes it to writeToWatch. The watch's
     * reply comes back only through that callback.
     */
    private fun sendBasic(forceTemperatureUnitC: Boolean, callback: ResultCallback<Boolean?>) {
        val action: BleProtocolAction<Boolean> = SetStreamDataAction.of(weatherEntity, forceTemperatureUnitC)
        action.setOnBleRequestCallback(callback)
        BLEManager.getInstance().writeToWatch(action)
    }

    /**
     * reserved is forwarded unchanged into SetWeatherAction, and the only caller in this file
     * passes 0.
     */
    private fun sendFull(
        includePressure: Boolean,
        includeSunrise: Boolean,
        includePop: Boolean,
        reserved: Int,
        callback: ResultCallback<Boolean?>,
    ) {
        val action: BleProtocolAction<Boolean> = SetWeatherAction.of(
            weatherEntity,
            includePressure,
            includeSunrise,
            includePop,
            reserved
        )
        action.setOnBleRequestCallback(callback)
        BLEManager.getInstance().writeToWatch(action)
    }

    override fun run() {
        // With no ready device nothing is written, and the caller gets -1 and false.
        if (!BLEManager.getInstance().isCurrentReady) {
            callback?.onCallback(-1, false)
            return
        }
        val result: BLEDeviceScanResult = BLEManager.getInstance().currentDevice
        // These three checks are computed on both branches but used only by the full path.
        val is968 = EzonWatchUtils.is968HOnlyResult(result)
        val isSeries = EzonWatchUtils.is937Or939Result(result)
        val isWeatherCapable = EzonWatchUtils.isWeatherSupported(result.type);
        if (isPartSendWeather()) {
            EZLog.d("WeatherSyncRunnable .............  is 给920发送固定协议")
            FixedWeatherSyncTask(this, result, 0, this, false).execute()
        } else {
            EZLog.d("WeatherSyncRunnable .............  not isPartSendWeather 发送全部")
            FullWeatherSyncTask(
                this,
                is968,
                isSeries,
                isWeatherCapable,
                0,
                this,
                false
            ).execute()
        }
        // Reports the failed flag as it stands once the chosen task's execute call has returned.
        callback?.onCallback(if (!failed) 0 else -1, !failed)
    }

    class FixedWeatherSyncTask(
        private val owner: WeatherSyncRunnable,
        private val result: BLEDeviceScanResult,
        maxRetry: Int,
        listener: RetryListener?,
        silent: Boolean,
    ) : RetryTask(maxRetry, listener, silent) {

        override fun doWork() {
            // The is838 result becomes forceTemperatureUnitC for the basic action.
            invokeBasic(owner, EzonWatchUtils.is838Result(result), FixedWeatherCallback(this))
        }

        class FixedWeatherCallback( private val task: FixedWeatherSyncTask ) : ResultCallback<Boolean?> {
            override fun onCallback(code: Int, value: Boolean?) {
                finishSync(task, code == 0)
            }
        }

        companion object {
            fun finishSync(task: FixedWeatherSyncTask, success: Boolean) {
                task.onResult(success)
            }
        }
    }

    class FullWeatherSyncTask(
        private val owner: WeatherSyncRunnable,
        private val is968: Boolean,
        private val isSeries: Boolean,
        private val isWeatherCapable: Boolean,
        maxRetry: Int,
        listener: RetryListener?,
        silent: Boolean,
    ) : RetryTask(maxRetry, listener, silent) {

        override fun doWork() {
            // The arguments map by position: is968 becomes includePressure, isSeries
            // includeSunrise and isWeatherCapable includePop, with reserved 0.
            invokeFull(owner, is968, isSeries, isWeatherCapable, 0, FullWeatherCallback(this))
        }

        class FullWeatherCallback( private val task: FullWeatherSyncTask ) : ResultCallback<Boolean?> {
            override fun onCallback(code: Int, value: Boolean?) {
                finishSync(task, code == 0)
            }
        }

        companion object {
            fun finishSync(task: FullWeatherSyncTask, success: Boolean) {
                task.onResult(success)
            }
        }
    }

    companion object {
        fun invokeBasic(
            runnable: WeatherSyncRunnable?,
            forceTemperatureUnitC: Boolean,
            callback: ResultCallback<Boolean?>,
        ) {
            // runnable must be non-null, or !! throws NullPointerException. Both tasks pass their
            // owner, which is declared non-null.
            runnable!!.sendBasic(forceTemperatureUnitC, callback)
        }

        fun invokeFull(
            runnable: WeatherSyncRunnable?,
            includePressure: Boolean,
            includeSunrise: Boolean,
            includePop: Boolean,
            reserved: Int,
            callback: ResultCallback<Boolean?>,
        ) {
            // Has the same non-null precondition as invokeBasic and forwards every argument
            // unchanged to sendFull.
            runnable!!.sendFull(includePressure, includeSunrise, includePop, reserved, callback)
        }
    }
}
