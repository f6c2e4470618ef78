/*
 * Gates an action on login. If the user cache reports any binding, the callback runs at once.
 * Otherwise it opens the login page or a guest start, and the callback never runs.
 */
package cn.zalvelio.www.ezonrunning.aspect

import android.app.Activity
import android.content.Context
import cn.zalvelio.www.ezonrunning.ui.LoginActivity
import cn.zalvelio.www.http.UserCacheManager

object LoginChecker {

    /**
     *
     *  @param context  可为null
     *  @param showLoginPage 表示如果未登录，是否跳转到登录界面。
     *  @param callback 表示已经完成登录时的回调
     *
     */
    @JvmStatic
    fun needLogin(context: Context?, showLoginPage: Boolean = true, callback: () -> Unit) {
        val cacheManager = UserCacheManager.getInstance()
        if (cacheManager.hasAnyBinding()) {
            callback()
        } else {
            // 未登录
            if (context != null) {
                if (showLoginPage) {
                    LoginActivity.show(context)
                } else {
                    LoginActivity.startAsGuest(context)
                }
            }
        }
        // This runs after either branch, so with showLoginPage true an Activity context is
        // finished even after the callback ran. A null context skips every UI step.
        if (context != null && showLoginPage && context is Activity) {
            context.finish()
        }
    }
}
