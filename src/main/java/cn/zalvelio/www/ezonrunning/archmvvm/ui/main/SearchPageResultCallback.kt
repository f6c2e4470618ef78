/*
 * Handles the result of a permission request made from the device page. If every permission is
 * granted but Bluetooth is off, it asks the fragment to turn Bluetooth on. If Bluetooth is on, it
 * posts a start-BLE-service event on the main view model's channel, shows loading for 1.5 seconds,
 * then opens device search. A refusal shows a toast asking for location permission.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.content.Context
import cn.zalvelio.www.ezonrunning.utils.BleHelper
import com.permissionx.guolindev.callback.RequestCallback
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.utils.EZLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchPageResultCallback(private val fragment: DeviceMainFragment): RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String?>, deniedList: List<String?>) {
        if (allGranted) {
            val context: Context = fragment.requireContext()
            if (!BleHelper.isBluetoothEnabled(context)) {
                // On this branch no event is posted and device search is not opened.
                BleHelper.openBluetooth(fragment)
            } else {
                EZLog.d("** DeviceMainFragment kzn EVENT_BUS_KEY_START_BLE_SERVICE **")
                LiveDataEventBus.instance
                    .getChannel("MainViewModelEventChannel")
                    .postEvent(
                        LiveDataEventData("EVENT_BUS_KEY_START_BLE_SERVICE"))
                // The 1500 ms pause runs on the main dispatcher between the event post and
                // openDeviceSearch. GlobalScope is not cancelled along with the fragment.
                GlobalScope.launch(Dispatchers.Main) {
                    fragment.showLoading()
                    delay(1500L)
                    fragment.hideLoading()
                    fragment.mainViewModel.openDeviceSearch()
                }
            }
        } else {
            fragment.showToast("请授予位置权限后重试")
        }
    }
}
