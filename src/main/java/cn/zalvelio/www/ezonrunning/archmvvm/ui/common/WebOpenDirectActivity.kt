/*
 * Handles an incoming link. It waits for the application to initialise, then, behind a login
 * check, makes sure MainActivity is open and routes the intent's data string with "startapp/"
 * removed. setupPage records whether the app is ready and shows loading if it is not. initView's
 * coroutine then routes on the main thread and hides the loading.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common

import android.os.Bundle
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication
import cn.zalvelio.www.ezonrunning.aspect.LoginChecker
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager
import cn.zalvelio.www.ezonrunning.ui.MainActivity
import com.cyrorio.lib.base.app.ActivityStack
import com.cyrorio.lib.base.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebOpenDirectActivity : BaseActivity() {

    override fun changeTheme(): Boolean {
        return false
    }
    var hasInit : Boolean = false

    private var job : Job? = null

    /**
     * Waits 300 ms before routing while the application is not yet initialised, and none after; hasInit
     * is set in setupPage.
     */
    override fun initView(savedInstanceState: Bundle?) {
        job = GlobalScope.launch {
            delay(if (hasInit) 0L else 300L)
            withContext(Dispatchers.Main){
                parseIntent()
                hideLoadingForce()
            }
        }
        
    }

    /**
     * Cancelling stops a pending delay from routing or finishing after the activity is destroyed.
     */
    override fun onDestroy() {
        job?.cancel()
        job = null
        super.onDestroy()
    }

    override fun setupPage(savedInstanceState: Bundle?) {
        super.setupPage(savedInstanceState)
        hasInit = EzonRunningApplication.getInstance().isInitialized()
        if (!hasInit) {
            showLoading()
        }
    }

    /**
     * finish runs as soon as needLogin returns, whether or not the block ran. replace removes
     * every "startapp/" in the string, so "a/startapp/b" routes as "a/b". If the data string is
     * null, nothing is routed, but MainActivity may still be opened.
     */
    fun parseIntent() {
        LoginChecker.needLogin(this, true){
            // MainActivity is started only when it is not already on the stack, so the routed page
            // sits above it.
            if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java))
                MainActivity.show(this)
            val str = intent.dataString
            str?.let {
                RouteManager.Instance.startUrl(
                    this,
                    str.replace("startapp/", "")
                )
            }
        }
        finish()




    }


}
