/*
 * Base Application that sets up logging, the database library and the app context, works out which
 * of the package's processes it is running in, and then splits startup work by that role. The
 * process flags are filled once in onCreate. They come either from the running-process list or,
 * before the privacy statement has been shown, from the assumption that this is the main process.
 * Later steps read them: the background setup coroutine, BLE service registration, push setup and
 * the database cache load. Subclasses supply the push setup, services, activity classes and the
 * debug and log switches.
 */
package cn.zalvelio.www.ezonrunning.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import cn.zalvelio.www.ble.BleConfig
import cn.zalvelio.www.ble.encs.EncsManager
import cn.zalvelio.www.database.CodeTokenSaver
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.ezonrunning.archmvvm.preload.PreloadFactoryImpl
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.AccountLogoffCaptchaFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.AccountLogoffFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.CardSettingFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config.ConfigPickFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config.LapPickFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config.PartnerPickFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config.SportConfigSettingFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.MainPageSettingFragment
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.devices.findPhone.FindPhoneService
import cn.zalvelio.www.ezonrunning.manager.sport.SportService
import cn.zalvelio.www.ezonrunning.ui.fragment.BloodPressurePrivateFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.ColorChoiceFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.CountDownSettingFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.DialPickerFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.HandScreenSettingsFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.LapSetFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.LongSeatSettingsFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.RopeModeValueFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.ScreenBrightnessFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.SingleValuePickFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.WarnBloodPressureControlFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.WaterReminderFragment
import cn.zalvelio.www.gpslib.app.AppContextHolder
import com.zalvelio.sportwatch.ble.service.BleServiceAction
import com.zalvelio.sportwatch.ble.util.BleLog
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.FragmentLoaderManager
import com.cyrorio.lib.base.ui.base.preload.PreLoaderManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Running Base Application 使用 内部实现
 */
abstract class AbsRunningApplication : Application() {

    companion object {

        /**
         * Assigned by setInstance during onCreate; reading it earlier throws
         * UninitializedPropertyAccessException because it is lateinit.
         */
        lateinit var mInstance: AbsRunningApplication

        @JvmStatic
        fun getInstance(): AbsRunningApplication {
            return mInstance
        }
    }

    /**
     * Recorded in attachBaseContext, which runs before onCreate, so every elapsed time logged in
     * onCreate is measured from context attach.
     */
    var startTime: Long = 0L
        private set
    // 任务是否已初始化
    protected var tasksInitialized = false
    // 主进程、运动进程
    private var isSportOrMainProcess = false
    // 是否为 MainProcess
    private var isMainProcess = false
    // 是否为 BLE 服务进程
    private var isBleServiceProcess = false
    // 是否为 渠道、MainProcess
    private var isMainOrChannelProcess = false

    override fun attachBaseContext(base: Context?) {
        startTime = System.currentTimeMillis()
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // The library application and the log switches are set first so that everything after them
        // can already log and use the library context.
        LibApplication.application = this
        LibApplication.setDebugMode(isDebugMode())
        LibApplication.setLogEnabled(isLogEnabled())
        EZLog.setDebug(isDebugMode())
        BleLog.setEnabled(true)
        EZLog.d("AbsRunningApplication .... onCreate time: ${System.currentTimeMillis() - startTime}")

        AppContextHolder.setApplication(this)
        DatabaseLibApplication.init(this)
        setInstance()

        // 是否是指定进程
        if (SPUtils.hasPrivacyStatementShown()) {
            // Sets only the flags that match this process's name; any flag with no match stays
            // false.
            detectProcesses()
        } else {
            // Before the privacy statement has been shown, the running-process list is not queried
            // at all. This process is treated as main, sport and main-or-channel, and
            // isBleServiceProcess stays false.
            isMainProcess = true
            isSportOrMainProcess = true
            isMainOrChannelProcess = true
        }

        EZLog.d("AbsRunningApplication .... launch start time: ${System.currentTimeMillis() - startTime}")
        // Runs on the Default dispatcher, so onCreate goes on to notification channels and BLE
        // setup without waiting. Fragment keys, preload factory and services may not be ready yet
        // when onCreate returns.
        GlobalScope.launch(Dispatchers.Default) {
            // initTasks(false) does the setup synchronously inside this coroutine and sets
            // tasksInitialized, so a later initTasks call from elsewhere returns true without
            // repeating it.
            if (isMainProcess) {
                // 注册Fragment
                registerFragments()
                // 初始化Custom Preload Manager
                PreLoaderManager.setCustomPreloadFactory(PreloadFactoryImpl())
                // 初始化任务
                initTasks(false)
            } else {
                // 初始化 数据库
                setupDatabase()
            }
        }

        EncsManager.getInstance().setActionPrefix(packageName)
        // 创建通知渠道
        NotificationChannels.createNotificationChannels(this)
        EZLog.d("AbsRunningApplication .... buildNotificationChannel after time: ${System.currentTimeMillis() - startTime}")

        // BleConfig gets the BLE-process flag, and the sport service key is registered in every
        // process, whatever its role.
        BleConfig.init(this, isBleServiceProcess)
        // 注册服務 - 運動
        BleConfig.registerService("KEY_SPORT_SERVICE", SportService::class.java)
        // Because of the else-if, the BLE service process never runs push setup. Before the
        // privacy statement is shown, the process counts as main-or-channel, so push is installed
        // there.
        if (isBleServiceProcess) {
            // 注册服務 - 查找手機
            BleConfig.registerService(BleServiceAction.KEY_FIND_PHONE_SERVICE, FindPhoneService::class.java)
        } else if (isMainOrChannelProcess) {
            // 注册推送参数
            initPushPreparation()
            // 设置推送
            EZLog.d("AbsRunningApplication .... installPush start time: ${System.currentTimeMillis() - startTime}")
            installPush()
        }

        // 设置数据后缀
        setWebViewDataSuffix()
        EZLog.d("AbsRunningApplication .... GlobalScope.launch time: ${System.currentTimeMillis() - startTime}")
    }

    /**
     * Open so a subclass can change how the singleton is assigned; it is called once from
     * onCreate.
     */
    open fun setInstance() {
        mInstance = this
    }

    /**
     * 初始化Push 注册参数
     */
    abstract fun initPushPreparation()

    abstract fun installPush()

    /**
     * 首页 Class
     */
    abstract fun getHomeActivityClass(): Class<out Activity>

    /**
     * 欢迎页 Class
     */
    abstract fun getWelcomeActivityClass(): Class<out Activity>

    /**
     * 登录页 Class
     */
    abstract fun getLoginActivityClass(): Class<out Activity>

    /**
     * 保存一些基础的服务
     */
    abstract fun initServices()

    /**
     * 是否为Debug模式
     */
    abstract fun isDebugMode(): Boolean

    /**
     * 是否打印日志
     */
    abstract fun isLogEnabled(): Boolean

    /**
     * 注册Fragment
     */
    private fun registerFragments() {
        // Subclass fragments are registered before the fixed keys below, all on the background
        // coroutine started in onCreate.
        registerBaseFragments()
        FragmentLoaderManager.putFragment("FRAGMENT_SET_LAP", LapSetFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_HR_MONITOR", SingleValuePickFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_WATER_REMINDER_PICK", WaterReminderFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_LOG_OFF", AccountLogoffFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_NEW_FIT829_DEVICE_STYLE", DialPickerFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_LOG_OFF_CAPTCHA", AccountLogoffCaptchaFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_CARD_SETTING", CardSettingFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_DEVICE_COLOR_SETTING", ColorChoiceFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_SPORT_CONFIG_SETTING", SportConfigSettingFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_CONFIG_PICK", ConfigPickFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_PARTNER_PICK", PartnerPickFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_LAP_PICK", LapPickFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MAIN_PAGE_SETTING", MainPageSettingFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_WARN_BLOOD_PRESSURE", WarnBloodPressureControlFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_SCREEN_BRIGHTNESS", ScreenBrightnessFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_COUNT_DOWN_SET", CountDownSettingFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_BLOOD_PRESSURE_PRIVATE", BloodPressurePrivateFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_LONG_SEAT_SETTINGS", LongSeatSettingsFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_HAND_SCREEN_SETTINGS", HandScreenSettingsFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_ROPE_MODE_VALUE", RopeModeValueFragment::class.java)
    }

    /**
     * 注册基础Fragment
     */
    abstract fun registerBaseFragments()

    // 设置WebView 数据后缀
    private fun setWebViewDataSuffix() {
        // Android 9 and later need a separate WebView data directory for each process. The main
        // process keeps the default directory. A process named "<package>:Sport" gets the suffix
        // "<package>.Sport", because the colon is replaced by a dot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfos: List<ActivityManager.RunningAppProcessInfo> = am.runningAppProcesses
            val myPid = android.os.Process.myPid()
            processInfos.filter { it.pid == myPid }.forEach {
                if (packageName != it.processName) {
                    WebView.setDataDirectorySuffix(it.processName.replace(":", "."))
                }
            }
        }
    }

    /**
     * 初始化数据库
     */
    private fun setupDatabase() {
        // The cache loads only in the main, Sport, SportDeamon and BLEService processes, or in any
        // process before the privacy statement is shown; the ":channel" process skips it.
        if (isSportOrMainProcess) {
            CodeTokenSaver.getInstance().loadAllCache()
        }
    }

    /**
     * 探测进程类型
     */
    private fun detectProcesses() {
        // Finds the entries whose pid equals this process's pid and sets flags from their names.
        // "<package>:BLEService" sets isSportOrMainProcess and isBleServiceProcess but not
        // isMainProcess. "<package>:channel" sets only isMainOrChannelProcess. Flags are only ever
        // set to true here.
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //获取其他进程运行情况
        val runningAppProcessInfoList: List<ActivityManager.RunningAppProcessInfo> = activityManager.runningAppProcesses
        //获取本Application 进程运行信息
        val myPId = Process.myPid()
        val processesInMyId = ArrayList<ActivityManager.RunningAppProcessInfo>()
        for (appProcessInfo in runningAppProcessInfoList) {
            if (myPId == appProcessInfo.pid) {
                processesInMyId.add(appProcessInfo)
            }
        }
        for (psi in processesInMyId) {
            if ((packageName == psi.processName) ||
                (packageName + ":Sport" == psi.processName) ||
                (packageName + ":SportDeamon" == psi.processName) ||
                (packageName + ":BLEService" == psi.processName)
            ) {
                isSportOrMainProcess = true
            }
            if (packageName == psi.processName) {
                isMainProcess = true
            }
            if (packageName + ":BLEService" == psi.processName) {
                isBleServiceProcess = true
            }
            if (packageName == psi.processName || packageName + ":channel" == psi.processName) {
                isMainOrChannelProcess = true
            }
        }
    }

    /**
     * 初始化全局任务
     */
    fun initGlobalTask(continued: Boolean = true) {
        // Runs the same three steps as initTasks synchronously on the calling thread each time,
        // without checking or setting tasksInitialized.
        setupDatabase()
        initServices()
        initImageLoader(this)
    }

    /**
     * 初始化任务
     */
    fun initTasks(continued: Boolean = true): Boolean {
        // Returns true when setup was already started and false on the first call. The flag is set
        // before the work runs, so a call made while the asynchronous setup is still going also
        // returns true.
        if (tasksInitialized) {
            return true
        }
        tasksInitialized = true
        if (continued) {
            // 放在异步执行
            GlobalScope.launch(Dispatchers.IO) {
                setupDatabase()
                initServices()
                // 初始化ImageLoader
                initImageLoader(this@AbsRunningApplication)
            }
        } else {
            // 初始化 数据库
            setupDatabase()
            initServices()
            // 初始化ImageLoader
            initImageLoader(this)
        }

        return false
    }

    /**
     * 配置全局图片加载器
     */
    private fun initImageLoader(context: Context) {

        // Empty URIs show the default photo, and loaded images are cached both in memory and on
        // disk.
        val options = DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.icon_default_photo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build()

        // Thread priority 2 is below Thread.NORM_PRIORITY (5). LIFO order loads the most recently
        // requested image first, which suits fast-scrolling lists. Network and file access go
        // through ContextImageDownloader.
        val config = ImageLoaderConfiguration.Builder(this)
            .defaultDisplayImageOptions(options)
            .imageDownloader(ContextImageDownloader(context))
            //  线程优先级
            .threadPriority(2)
            //  禁止在内存中缓存同一图片的多种尺寸
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build()

        // Universal Image Loader ignores a second init on an already initialized instance, so
        // repeated calls to initGlobalTask keep the first configuration.
        ImageLoader.getInstance().init(config)
    }

}
