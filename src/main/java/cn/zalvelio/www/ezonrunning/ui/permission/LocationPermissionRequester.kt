/*
 * Requests location access and reports which location permissions were denied. needPermission
 * builds the list: coarse and fine location always, plus background location on Android 10 (API
 * 29) and above. permissionResult walks the results and collects a readable label for each denied
 * permission, so coarse and fine share one label.
 */
package cn.zalvelio.www.ezonrunning.ui.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import cn.zalvelio.www.ezonrunning.R

import com.cyrorio.lib.base.ui.base.BasePermissionRequester

class LocationPermissionRequester(context: Activity) : BasePermissionRequester(context) {
    override fun needPermission(): Array<String> {
        val list = mutableListOf<String>()
        // ACCESS_BACKGROUND_LOCATION only exists from API 29, so older devices never receive it in
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        return list.toTypedArray()
    }

    override fun permissionResult(permissions: Array<String>?, grantResults: IntArray?) {
        if (permissions != null && grantResults != null) {
            val permissionsText = mutableListOf<String>()
            // grantResults is read by the same index as permissions, so the two arrays are
            // expected to have equal length.
            loop@ for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    var name = when (permissions[i]) {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.permission_storage)
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION -> {
                            // Coarse and fine give the same label, so it is added only once. If
                            // both are denied, the second one hits continue and the list still
                            // holds a single location entry.
                            if (!permissionsText.contains(context.getString(R.string.permission_location))) {
                                context.getString(R.string.permission_location)
                            } else {
                                continue@loop
                            }
                        }
                        else -> continue@loop
                    }
                    permissionsText += name
                }
            }
        }
    }
}
