/*
 * Opens the mall mini-app only when the cached user has a mobile number. Otherwise the user is
 * routed to fill that gap: accounts with some other binding go to the bind-phone fragment, and all
 * remaining users go through the login check.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import android.app.Activity
import android.os.Bundle
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.aspect.LoginChecker
import cn.zalvelio.www.ezonrunning.archmvvm.ui.MiniAppDirectActivity
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity

object ActivityChangeHelper {

    @JvmStatic
    fun openMallMiniApp(activity: Activity, path: String) {
        // The order of checks matters: a mobile number wins over any other binding, so only
        // accounts without one reach the binding page.
        if(UserCacheManager.getInstance().hasMobile()) {
            MiniAppDirectActivity.show(activity, path)
        }else if(UserCacheManager.getInstance().hasAnyBinding()) {
            val bundle = Bundle()
            bundle.putString("title", activity.getString(R.string.text_bind_phone))
            bundle.putBoolean("checkPhoneExist", true)
            FragmentLoaderActivity.show(
                activity,
                "FRAGMENT_BIND_INPUT_MOBILE",
                bundle
            )
        }else{
            LoginChecker.needLogin(activity, false){
                activity.overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit)
            }
        }
    }


}
