/*
 * Replaces the generic settings and permission flows with fixed vendor security-center and power
 * screens. Each screen is started as a new task with this app's package name as an extra, and any
 * exception falls back to the standard app-details intent. Location is not requested through the
 * runtime dialog: after the location-source settings are offered if needed, the user is sent to
 * app details. Contacts and SMS grants are judged by ContactCache lookups rather than by
 * permission checks, and the same lookups feed refreshPermissionStates.
 */
package cn.zalvelio.www.ezonrunning.manager.listener

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.core.app.ActivityCompat

import cn.zalvelio.www.ble.encs.lookup.ContactCache
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.GpsStatusUtils

class OppoPermissionHelper(activity: Activity) : PermissionHelper(activity) {
    override fun openAppDetails() {
        try {
            val intent = Intent()
            val componentName = ComponentName(
                "com.coloros.safecenter",
                "com.coloros.safecenter.permission.PermissionAppAllPermissionActivity"
            )
            // The packageName extra carries this app's package. The catch below covers devices
            // where the component is absent or cannot be started.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", LibApplication.getApplication().packageName)
            intent.component = componentName
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(createAppDetailsIntent())
        }
    }

    override fun openGuide() {
        try {
            val intent = Intent()
            val componentName = ComponentName(
                "com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", LibApplication.getApplication().packageName)
            intent.component = componentName
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(createAppDetailsIntent())
        }
    }

    override fun openSettings() {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", LibApplication.getApplication().packageName)
            intent.component = ComponentName(
                "com.coloros.safecenter",
                "com.coloros.safecenter.startupapp.StartupAppListActivity"
            )
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(createAppDetailsIntent())
        }
    }

    override fun requestLocationPermission() {
        //先开启位置服务
        isGpsEnabled = GpsStatusUtils.isGpsLocationTurnOn(activity)
        if (!isGpsEnabled) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
        // No runtime location dialog is shown; the user grants location on the app-details screen,
        // so locationGranted changes only through updatePermissionState with the location request
        // code.
        openAppDetails()
    }

    override fun requestContactsPermission() {
        // A true result from hasMultipleContacts is stored as granted; a false result leaves
        // contactsGranted untouched and opens app details.
        val granted = ContactCache.getInstance().hasMultipleContacts(activity)
        if (granted) contactsGranted = granted else openAppDetails()
    }

    override fun requestSmsPermission() {
        val granted = ContactCache.getInstance().hasSmsMessages(activity)
        if (granted) smsGranted = granted else openAppDetails()
    }

    /**
     * Calls the system dialog directly and skips the rationaleMap check, so a permission marked as
     * not to be asked again is still requested here.
     */
    override fun requestPermissions(permission: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permission, requestCode)
    }

    override fun requestBluetoothPermission() {
        BluetoothAdapter.getDefaultAdapter()?.apply { isBluetoothEnabled = isEnabled }
        if (isBluetoothEnabled) requestLocationPermission()
        else BLEManagerProxy.getInstance().startUiSearch()
    }

    override fun refreshPermissionStates() {
        // Combines the stored Bluetooth, GPS and location flags without re-reading them. For
        // example, GPS found off by an earlier requestLocationPermission keeps allGranted false.
        allGranted = isBluetoothEnabled && isGpsEnabled && locationGranted

        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            batteryIgnored = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
        }

        contactsGranted = ContactCache.getInstance().hasMultipleContacts(activity)
        smsGranted = ContactCache.getInstance().hasSmsMessages(activity)
        callGranted = checkPermission(phonePermission)
    }
}
