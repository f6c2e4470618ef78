/*
 * Runs per-process startup for an app that spans several processes. onCreate first hands the
 * application to shared libraries, then reads the current process name to set the flags that
 * choose the rest of the work. A background coroutine then either loads the CodeTokenSaver cache
 * directly (in non-main processes) or, in the main process, sets up mini apps and preloading
 * before running initTasks once. Encryption action prefix, notification channels and BLE
 * configuration follow synchronously, with the find-phone service registered only in the
 * BLEService process.
 */
package cn.zalvelio.www.ezonrunning.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import cn.zalvelio.www.ble.BleConfig
import cn.zalvelio.www.ble.encs.EncsManager
import cn.zalvelio.www.database.CodeTokenSaver
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.ezonrunning.archmvvm.preload.PreloadFactoryImpl
import cn.zalvelio.www.ezonrunning.devices.findPhone.FindPhoneService
import cn.zalvelio.www.ezonrunning.manager.sport.SportService
import cn.zalvelio.www.gpslib.app.AppContextHolder
import cn.zalvelio.www.minapp.core.MiniAppInitializer
import com.zalvelio.sportwatch.ble.service.BleServiceAction
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.preload.PreLoaderManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyApplication : Application() {

    private var isInSportProcess: Boolean = false
    private var isMainProcess: Boolean = false
    private var isBLEServiceProcess: Boolean = false
    private var isChannelProcess: Boolean = false

    /**
     * Matches this pid against the running processes, and a flag set here stays true. The main
     * process name also counts as a sport process and as a channel process; for example,
     * ':BLEService' sets isInSportProcess and isBLEServiceProcess but not isMainProcess.
     */
    private fun getCurProcessName() {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        val pid = android.os.Process.myPid()
        val processInfos = arrayListOf<ActivityManager.RunningAppProcessInfo>()
        for (info in runningProcesses) {
            if (pid == info.pid) {
                processInfos.add(info)
            }
        }
        for (info in processInfos) {
            if (packageName == info.processName
                    || packageName + ":Sport" == info.processName
                    || packageName + ":SportDeamon" == info.processName
                    || packageName + ":BLEService" == info.processName
            ) {
                isInSportProcess = true
            }
            if (packageName == info.processName) {
                isMainProcess = true
            }
            if (packageName + ":BLEService" == info.processName) {
                isBLEServiceProcess = true
            }
            if (packageName == info.processName || packageName + ":channel" == info.processName) {
                isChannelProcess = true
            }
        }
    }

    private fun releaseDatabaseIfMain() {
        // The cache load is skipped in processes outside the sport list, such as ':channel'.
        if (isInSportProcess) {
            CodeTokenSaver.getInstance().loadAllCache()
        }
    }

    /**
     * initTasks 只执行一次
     */
    private var initialized: Boolean = false

    /**
     * Returns true when an earlier call already ran the work and false on the first call. async
     * chooses an IO coroutine over running on the caller's thread.
     */
    fun initTasks(async: Boolean): Boolean {
        if (initialized) return true
        initialized = true
        if (async) {
            GlobalScope.launch(Dispatchers.IO) {
                releaseDatabaseIfMain()
            }
        } else {
            releaseDatabaseIfMain()
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        LibApplication.init(this)
        AppContextHolder.setApplication(this)
        DatabaseLibApplication.setApplication(this)
        // Must run before the coroutine and the BLE setup below, since both read the flags it
        // sets.
        getCurProcessName()

        // Runs off the main thread after the flags are set. Both branches end in
        // releaseDatabaseIfMain, the main-process one through initTasks.
        GlobalScope.launch(Dispatchers.Default) {
            if (!isMainProcess) {
                releaseDatabaseIfMain()
            } else {
                MiniAppInitializer.init(this@MyApplication)
                PreLoaderManager.setCustomPreloadFactory(PreloadFactoryImpl())
                initTasks(false)
            }
        }

        EncsManager.getInstance().setActionPrefix(packageName)
        NotificationChannels.createNotificationChannels(this)
        // The flag tells the BLE config whether this is the BLEService process.
        BleConfig.init(this, isBLEServiceProcess)
        BleConfig.registerService("KEY_SPORT_SERVICE", SportService::class.java)
        if (isBLEServiceProcess) {
            BleConfig.registerService(BleServiceAction.KEY_FIND_PHONE_SERVICE, FindPhoneService::class.java)
        }
    }
}
