/*
 * A process-wide singleton that registers itself with BLEManagerProxy when created and turns its
 * connect events into three listener callbacks. On each event it reads the proxy's connected
 * device and compares its name with the one it last saw, which it keeps in currentDevice. release
 * unregisters, clears the listeners and drops the singleton, so the next getInstance builds and
 * registers a fresh monitor.
 */
package cn.zalvelio.www.ezonrunning.core

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the watch connection of BLEManagerProxy and tells its listeners when another device is
 * connected (onDeviceNameChanged), when the connected device is ready for operation (connected and
 * not syncing) and when the connected device is gone (onDeviceRemoved).
 */
class MovementMonitor private constructor() : BLEManagerProxy.ConnectListener {

    interface MovementListener {
        fun onDeviceReady()

        fun onDeviceNameChanged(device: BLEDeviceScanResult)

        fun onDeviceRemoved(result: BLEDeviceScanResult?)
    }

    companion object {
        private var instance: MovementMonitor? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): MovementMonitor {
            return instance ?: MovementMonitor().also { instance = it }
        }
    }

    /**
     * A copy-on-write list lets a listener add or remove itself inside a callback, since forEach
     * walks a snapshot. addIfAbsent keeps one entry per listener, so none is called twice per
     * event.
     */
    private val listeners = CopyOnWriteArrayList<MovementListener>()

    /**
     * The device last reported connected; null while none is.
     */
    private var currentDevice: BLEDeviceScanResult? = null

    init {
        BLEManagerProxy.getInstance().addConnectListener(this)
    }

    fun addListener(listener: MovementListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: MovementListener) {
        listeners.remove(listener)
    }

    /**
     * Stops following the connection; the next getInstance() starts a new monitor.
     */
    fun release() {
        BLEManagerProxy.getInstance().removeConnectListener(this)
        listeners.clear()
        currentDevice = null
        synchronized(Companion) {
            // Only a monitor that is still the singleton clears it, so releasing an older one
            // leaves a newer instance in place.
            if (instance === this) {
                instance = null
            }
        }
    }

    /**
     * Only the proxy's real connection counts (events about cached devices leave it unchanged).
     */
    @Synchronized
    override fun onConnect(state: Int, result: BLEDeviceScanResult?) {
        val proxy = BLEManagerProxy.getInstance()
        val device = if (proxy.isConnected()) proxy.getConnectedDevice() else null
        val last = currentDevice
        if (device == null) {
            if (last != null) {
                currentDevice = null
                listeners.forEach { it.onDeviceRemoved(last) }
            }
            return
        }
        // If "A" was connected and an event reports "A" again, nothing changes. A device named "B"
        // replaces it and fires onDeviceNameChanged(B).
        if (last == null || last.name != device.name) {
            currentDevice = device
            listeners.forEach { it.onDeviceNameChanged(device) }
        }
        // This fires on every event while the proxy is ready, not only on the first one, so
        // listeners may see it repeatedly.
        if (proxy.isReadyForOperation()) {
            listeners.forEach { it.onDeviceReady() }
        }
    }
}
