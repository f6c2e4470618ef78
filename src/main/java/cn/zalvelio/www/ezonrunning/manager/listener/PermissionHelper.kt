/*
 * Tracks the app's runtime permission and device-service state in companion-object flags shared by
 * every helper instance, and opens system screens to ask for what is missing. Construction fills
 * in the permission names, marks each name as still askable in rationaleMap and then runs the
 * overridable refreshPermissionStates. Requests go through requestPermissions, which shows the
 * system dialog or, once a permission has no rationale left, the app-details screen instead. The
 * host activity must forward results to onRequestPermissionsResult and call updatePermissionState
 * with the same request code so the flags follow. Subclasses swap in vendor screens by overriding
 * the open methods.
 */
package cn.zalvelio.www.ezonrunning.manager.listener

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker

import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.GpsStatusUtils

open class PermissionHelper(val activity: Activity) : Observer {
    /**
     * Held in the companion, so every PermissionHelper or subclass reads and writes the same
     * values, and each new instance overwrites them from init.
     */
    companion object {
        var phonePermission: String = ""
        var contactsPermission: String = ""
        var smsPermission: String = ""
        var locationPermission: String = ""
        var bluetoothPermission: String = ""
        var locationGranted = false
        var allGranted = false
        var isBluetoothEnabled = false
        var isGpsEnabled = false
        var batteryIgnored = false
        var contactsGranted = false
        var callGranted = false
        var smsGranted = false
        /**
         * Maps a permission name to whether the system dialog may still be shown; only the five
         * names set in init are tracked.
         */
        private val rationaleMap = HashMap<String, Boolean>()
        private val requestCodeMap = HashMap<Int, Boolean>()
        /**
         * Request codes 300 to 303; the call, contacts, SMS and combined checks use the literal
         * codes 304, 305, 306 and 307.
         */
        private var locationRequestCode = 300
        private var batteryRequestCode = 301
        private var bluetoothRequestCode = 302
        private var notificationRequestCode = 303
    }

    /**
     * Read-only views of the shared companion flags, current as of the last refresh or
     * updatePermissionState call.
     */
    val isBatteryIgnored get() = Companion.batteryIgnored
    val isAllGranted get() = Companion.allGranted
    val isContactsGranted get() = Companion.contactsGranted
    val isLocationGranted get() = Companion.locationGranted
    val isCallGranted get() = Companion.callGranted
    val isSmsGranted get() = Companion.smsGranted

    /**
     * An empty name counts as not granted.
     */
    fun checkPermission(permission: String) = if (TextUtils.isEmpty(permission)) false
    else PermissionChecker.checkPermission(
        activity, permission, Process.myPid(), Process.myUid(), activity.packageName
    ) == PermissionChecker.PERMISSION_GRANTED

    //申请蓝牙权限
    open fun requestBluetoothPermission() {
        // A missing adapter leaves isBluetoothEnabled at its previous value. With Bluetooth off,
        // the flow hands over to BLEManagerProxy.startUiSearch instead of asking for location.
        BluetoothAdapter.getDefaultAdapter()?.apply { isBluetoothEnabled = isEnabled }
        if (isBluetoothEnabled) requestLocationPermission()
        else BLEManagerProxy.getInstance().startUiSearch()
    }

    //申请位置权限
    open fun requestLocationPermission() {
        //先开启位置服务
        isGpsEnabled = GpsStatusUtils.isGpsLocationTurnOn(activity)
        // The settings screen opens, but the runtime request below still runs straight away and
        // does not wait for the user to return.
        if (!isGpsEnabled) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
        //动态权限
        requestPermissions(arrayOf(locationPermission), locationRequestCode)
    }

    //申请忽略电池优化
    open fun requestIgnoreBatteryOptimization() {
        // The system prompt exists only from API 23; any failure to start it is printed and
        // otherwise ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent()
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:" + activity.packageName)
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //申请联系人权限
    open fun requestContactsPermission() {
        requestPermissions(arrayOf(contactsPermission), 305)
    }

    //电话权限
    open fun requestCallPermissions() {
        val permissionList = ArrayList<String>().apply {
            add(phonePermission)
            add(Manifest.permission.READ_CALL_LOG)
            // ANSWER_PHONE_CALLS is asked for only on API 26 and later in debug builds, matching
            // the checks for code 304 and in refreshPermissionStates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && LibApplication.isDebug) add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
        requestPermissions(permissionList.toTypedArray(), 304)
    }

    //短信权限
    open fun requestSmsPermission() {
        requestPermissions(arrayOf(smsPermission), 306)
    }

    //打开后台运行 (省电) 设置
    open fun openGuide() {
        requestIgnoreBatteryOptimization()
    }

    //打开设置
    open fun openSettings() {
        try {
            val intent = Intent(Settings.ACTION_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            openAppDetails()
        }
    }

    open fun onRequestPermissionsResult(requestCode: Int, permission: Array<String>, grantResults: IntArray) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first permission of the request is looked at, and names not seeded in init
            // are ignored.
            if (permission.isNotEmpty() && rationaleMap.containsKey(permission[0])) {
                rationaleMap[permission[0]] = activity.shouldShowRequestPermissionRationale(permission[0])
            }
        }
    }

    //动态授权
    open fun requestPermissions(permission: Array<String>, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Expects a non-empty array and consults only its first entry. For example, if
            // location was answered while shouldShowRequestPermissionRationale returned false,
            // false is stored, and the next location request opens app details and returns without
            // the dialog.
            if (rationaleMap.containsKey(permission[0])) {
                val pNoRationale = rationaleMap[permission[0]]!!
                if (!pNoRationale) {
                    openAppDetails()
                    return
                }
            }
        }
        ActivityCompat.requestPermissions(activity, permission, requestCode)
    }

    //根据请求码刷新对应的权限状态
    fun updatePermissionState(requestCode: Int) {
        // Must be called with the code used for the request; codes 302 and 303 change nothing.
        if (requestCode == locationRequestCode) {//本地权限
            locationGranted = checkPermission(locationPermission)
        } else if (requestCode == batteryRequestCode) {//忽略电量优化
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                batteryIgnored = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
            }
        } else if (requestCode == bluetoothRequestCode) {
        } else if (requestCode == notificationRequestCode) {
        } else if (requestCode == 304) {//电话权限
            // Mirrors requestCallPermissions: on API 26 and later in debug builds all three call
            // permissions must be granted, otherwise READ_PHONE_STATE alone decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && LibApplication.isDebug) {
                val answer = checkPermission(Manifest.permission.ANSWER_PHONE_CALLS)
                val callLog = checkPermission(Manifest.permission.READ_CALL_LOG)
                callGranted = checkPermission(phonePermission) && callLog && answer
            } else callGranted = checkPermission(phonePermission)
        } else if (requestCode == 305) {//来电联系人权限
            contactsGranted = checkPermission(contactsPermission)
        } else if (requestCode == 306) {//短信权限
            smsGranted = checkPermission(smsPermission)
        } else if (requestCode == 307) {//全部权限
            // Only Bluetooth is re-read. GPS and location come from earlier calls, so Bluetooth on
            // with a stale GPS false still gives false.
            BluetoothAdapter.getDefaultAdapter()?.apply { isBluetoothEnabled = isEnabled }
            allGranted = isBluetoothEnabled && isGpsEnabled && locationGranted
        }
    }

    //通过AppDetails打开设置
    open fun openAppDetails() {
        activity.startActivity(createAppDetailsIntent())
    }

    open fun createAppDetailsIntent(): Intent {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        when {
            // Every API level falls into one branch: 9 and up use the details-settings action, and
            // 8 and below use the older InstalledAppDetails screen.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD -> {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", activity.packageName, null)
            }
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO -> {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.packageName)
            }
        }
        return intent
    }

    //打开通知使用权设置，不可用时打开应用详情
    open fun openNotificationListener() {
        try {
            // A device without this screen throws ActivityNotFoundException and gets app details
            // instead.
            val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            openAppDetails()
        }
    }

    /**
     * Re-reads everything from the system. allGranted needs Bluetooth on, GPS on and fine location
     * granted; for example, true, true and false give false.
     */
    open fun refreshPermissionStates() {
        locationGranted = checkPermission(locationPermission)
        isGpsEnabled = GpsStatusUtils.isGpsLocationTurnOn(activity)
        BluetoothAdapter.getDefaultAdapter()?.apply { isBluetoothEnabled = isEnabled }
        allGranted = isBluetoothEnabled && isGpsEnabled && locationGranted

        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            batteryIgnored = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
        }

        contactsGranted = checkPermission(contactsPermission)
        val answer: Boolean
        val callLog: Boolean
        // Outside API 26+ debug builds the two extra permissions count as granted, so callGranted
        // then depends on READ_PHONE_STATE alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && LibApplication.isDebug) {
            answer = checkPermission(Manifest.permission.ANSWER_PHONE_CALLS)
            callLog = checkPermission(Manifest.permission.READ_CALL_LOG)
        } else {
            answer = true
            callLog = true
        }
        callGranted = checkPermission(phonePermission) && callLog && answer
        smsGranted = checkPermission(smsPermission)
    }

    /**
     * Runs for every subclass too and ends by calling refreshPermissionStates, so an override runs
     * before the subclass constructor body and must not depend on subclass state. Reseeding
     * rationaleMap with true lets each new helper offer the dialog again.
     */
    init {
        phonePermission = Manifest.permission.READ_PHONE_STATE
        contactsPermission = Manifest.permission.READ_CONTACTS
        smsPermission = Manifest.permission.RECEIVE_SMS
        locationPermission = Manifest.permission.ACCESS_FINE_LOCATION
        bluetoothPermission = Manifest.permission.BLUETOOTH

        rationaleMap[phonePermission] = true
        rationaleMap[contactsPermission] = true
        rationaleMap[smsPermission] = true
        rationaleMap[locationPermission] = true
        rationaleMap[bluetoothPermission] = true
        requestCodeMap[locationRequestCode] = locationGranted
        requestCodeMap[batteryRequestCode] = batteryIgnored
        requestCodeMap[bluetoothRequestCode] = true
        requestCodeMap[notificationRequestCode] = true
        requestCodeMap[304] = callGranted
        requestCodeMap[305] = contactsGranted
        requestCodeMap[306] = smsGranted
        requestCodeMap[307] = isBluetoothEnabled && isGpsEnabled && locationGranted
        refreshPermissionStates()
    }
}
