/*
 * Routes most permission flows to a vendor screen started from a fixed action string, with the
 * standard app-details intent as the fallback when that screen fails to start. Location, settings,
 * and contacts and SMS when ContactCache reports nothing all end at that screen instead of a
 * runtime dialog. refreshPermissionStates reads contacts and SMS through ContactCache.
 */
package cn.zalvelio.www.ezonrunning.manager.listener

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager

import cn.zalvelio.www.ble.encs.lookup.ContactCache
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication

class VivoPermissionHelper(activity: Activity) : PermissionHelper(activity) {
    override fun openAppDetails() {
        try {
            val intent = Intent("com.iqoo.secure")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("packageName", activity.packageName)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(createAppDetailsIntent())
        }
    }

    override fun requestBluetoothPermission() {
        BluetoothAdapter.getDefaultAdapter()?.apply { isBluetoothEnabled = isEnabled }
        if (isBluetoothEnabled) requestLocationPermission()
        else BLEManagerProxy.getInstance().startUiSearch()
    }

    override fun requestSmsPermission() {
        val granted = ContactCache.getInstance().hasSmsMessages(activity)
        // A true lookup is stored as granted; a false one leaves smsGranted as it was and opens
        // app details.
        if (granted) smsGranted = granted else openAppDetails()
    }

    override fun openGuide() {
        try {
            val intent = Intent()
            val componentName = ComponentName(
                "com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity"
            )
            // Any exception starting the power-saving component falls back to app details, not to
            // the battery-optimization prompt used by the base class.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", LibApplication.getApplication().packageName)
            intent.component = componentName
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(createAppDetailsIntent())
        }
    }

    override fun openSettings() {
        openAppDetails()
    }

    override fun requestLocationPermission() {
        // No runtime dialog is shown and location state is not re-read, so locationGranted changes
        // only through updatePermissionState.
        openAppDetails()
    }

    override fun refreshPermissionStates() {
        // Bluetooth, GPS and location flags are combined as stored, not re-read, so allGranted
        // keeps the values left by earlier calls.
        allGranted = isBluetoothEnabled && isGpsEnabled && locationGranted

        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            batteryIgnored = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
        }

        contactsGranted = ContactCache.getInstance().hasMultipleContacts(activity)
        smsGranted = ContactCache.getInstance().hasSmsMessages(activity)
        callGranted = checkPermission(phonePermission)
    }

    override fun requestContactsPermission() {
        val granted = ContactCache.getInstance().hasMultipleContacts(activity)
        if (granted) contactsGranted = granted else openAppDetails()
    }
}
