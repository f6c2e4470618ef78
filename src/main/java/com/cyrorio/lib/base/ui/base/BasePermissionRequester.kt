/*
 * Base for permission requests on an Activity; result callback defaults to nothing.
 */
package com.cyrorio.lib.base.ui.base

import android.app.Activity

abstract class  BasePermissionRequester(protected val context: Activity) {

    abstract fun needPermission(): Array<String>

    open fun permissionResult(permissions: Array<String>?, grantResults: IntArray?) {

    }
}
