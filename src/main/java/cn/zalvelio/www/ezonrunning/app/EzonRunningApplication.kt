/*
 * Fills the hooks that AbsRunningApplication leaves open: the Activity classes for home, welcome
 * and login, push set-up through the PushManager singleton, the UserCacheManager receiver, debug
 * and log switches taken from BuildConfig, and the table of string keys FragmentLoaderManager uses
 * to build fragment classes. Static access goes through the companion, which casts the base
 * class's mInstance to this type. Background start-up is handed to the base class's initTasks, and
 * isInitialized reads back the base class's tasksInitialized flag. When each hook runs, and in
 * what order, is decided by AbsRunningApplication.
 */
package cn.zalvelio.www.ezonrunning.app

import android.app.Activity
import cn.zalvelio.www.ezonrunning.BuildConfig
import cn.zalvelio.www.ezonrunning.archmvvm.ui.NotifyCenterListFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunUserInfoFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.MyAgreeRunnerFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.AskQRCodeFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.AllSportDataFragment
import cn.zalvelio.www.ezonrunning.ui.LoginActivity
import cn.zalvelio.www.ezonrunning.ui.MainActivity
import cn.zalvelio.www.ezonrunning.ui.SplashActivity
import cn.zalvelio.www.ezonrunning.ui.fragment.BindInputMobileFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.BindMobileCaptchaFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.BindSetPwdFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.DatePickerFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.DialManageFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.HrControlFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.InputFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.LogFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.RunningDisplayFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.TargetSetFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.TempFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.TestFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.TimePickerFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.UserGenderFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.VirtualRabbitFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.AdustTimeFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.AlarmListFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.AlarmListTimePickerFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.AlarmDateSelectFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.AlarmTypePickFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.AutoAltitudeFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.AutoChartFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.BestScoreFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.DateAndTimePickerFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.DeviceDistancePickFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.PermissionsetFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchBgFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchBgAndFdFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchItemFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.AutoPagingFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.NewDeviceDisplayFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.DialStylePickerFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.HandOnFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.DeviceTrainingReminderFragment
import cn.zalvelio.www.ezonrunning.ui.fragment.PartnerSetFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DailyDataFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.MainTeamFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.UserCenterFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.course.EZONSpeakListFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamManagerFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamSearchFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampManagerFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.QRCodeGenFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.MedalListFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.VoiceSettingFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostLikeListFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostSquareListFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.MeasureRestHrFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesInfoFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesCalenderFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesDesFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesReminderInitFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesReminderSetFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.CustomDeviceStyleListFragment
import cn.zalvelio.www.ezonrunning.push.PushManager
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.ui.base.FragmentLoaderManager

/**
 * The application of the manifest: AbsRunningApplication with this program's screens, push and
 * base fragments.
 */
class EzonRunningApplication : AbsRunningApplication() {

    /**
     * getInstance casts mInstance with as, which throws if mInstance is still null or holds
     * another class, so it may only be called after the base class has set mInstance.
     */
    companion object {
        @JvmStatic
        fun getInstance(): EzonRunningApplication {
            return mInstance as EzonRunningApplication
        }

        /**
         * Another name for getInstance; both return the same object.
         */
        @JvmStatic
        fun getSharedApplication(): EzonRunningApplication {
            return getInstance()
        }
    }

    /**
     * 后台初始化任务 (the splash calls this once the privacy statement is accepted)
     */
    fun initInBackground() {
        // Passes true to initTasks; what that flag selects and when tasksInitialized becomes true
        // are decided in AbsRunningApplication.
        initTasks(true)
    }

    /**
     * Reads tasksInitialized directly, without waiting or locking, so the answer is whatever the
     * flag holds at the moment of the call.
     */
    fun isInitialized(): Boolean {
        return tasksInitialized
    }

    /**
     * Gives this application to the PushManager singleton through init.
     */
    override fun initPushPreparation() {
        PushManager.getInstance().init(this)
    }

    /**
     * Asks that same PushManager singleton to register; which of the two push hooks runs first is
     * up to the base class.
     */
    override fun installPush() {
        PushManager.getInstance().register()
    }

    /**
     * Each of these three returns a Class rather than an instance, so the base class decides when
     * and how each Activity is started.
     */
    override fun getHomeActivityClass(): Class<out Activity> = MainActivity::class.java

    override fun getWelcomeActivityClass(): Class<out Activity> = SplashActivity::class.java

    override fun getLoginActivityClass(): Class<out Activity> = LoginActivity::class.java

    /**
     * The receiver is registered through the UserCacheManager singleton and is not kept in any
     * field of this class.
     */
    override fun initServices() {
        // 设备刷新广播, 以及缓存的 code 和 token
        UserCacheManager.getInstance().registerReceiver()
    }

    /**
     * BuildConfig.DEBUG is generated per build type, so debug mode is fixed when the app is built
     * and can't be switched at run time.
     */
    override fun isDebugMode(): Boolean = BuildConfig.DEBUG

    /**
     * LOGABLE is a field of this module's generated BuildConfig, so logging is likewise set per
     * build rather than at run time.
     */
    override fun isLogEnabled(): Boolean = BuildConfig.LOGABLE

    /**
     * Pairs each key with a fragment class in FragmentLoaderManager, so a fragment is later looked
     * up by key rather than by class; renaming or dropping a line here changes what that key
     * yields.
     */
    override fun registerBaseFragments() {
        // The first fifteen keys come from FragmentKey constants, which ties them to their callers
        // through one shared name.
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_TEST, TestFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_USER_GENDER, UserGenderFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_HR_CONTROL, HrControlFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_TIME_PICKER, TimePickerFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_DATE_PICKER, DatePickerFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_INPUT, InputFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_TRAGET_SET, TargetSetFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_DIAL_MANAGE, DialManageFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_BIND_INPUT_MOBILE, BindInputMobileFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_BIND_MOBILE_CAPTCHA, BindMobileCaptchaFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_BIND_MOBILE_SETPWD, BindSetPwdFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_TEMP_DATA, TempFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_LOG, LogFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_VIRTUAL_RABBIT, VirtualRabbitFragment::class.java)
        FragmentLoaderManager.putFragment(FragmentKey.FRAGMENT_RUNNING, RunningDisplayFragment::class.java)
        // From here on the keys are string literals, so nothing at compile time links them to the
        // code that asks for them; a caller must spell the text exactly, e.g.
        // FRAGMENT_AGREE_RUN_MY.
        FragmentLoaderManager.putFragment("FRAGMENT_AGREE_RUN_MY", MyAgreeRunnerFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_AGREE_RUN_USER_INFO", AgreeRunUserInfoFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_ALL_SPORT", AllSportDataFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_ASK_QRCODE", AskQRCodeFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_ADUST_TIME", AdustTimeFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_ALARM_LIST", AlarmListFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_ALARM_LIST_TIME_PICKER", AlarmListTimePickerFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_ALARM_DATE_SELECT", AlarmDateSelectFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_ALARM_TYPE_PICKER", AlarmTypePickFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_AUTO_ALTITUDE", AutoAltitudeFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_AUTO_CHART", AutoChartFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_BEST_SCORE", BestScoreFragment::class.java)
        // FRAGMENT_DATE_TIME_PICKER is separate from FRAGMENT_DATE_PICKER and FRAGMENT_TIME_PICKER
        // above and yields a different class, DateAndTimePickerFragment.
        FragmentLoaderManager.putFragment("FRAGMENT_DATE_TIME_PICKER", DateAndTimePickerFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_DEVICE_DISTANCE_PICK", DeviceDistancePickFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_PERMISSION_SET", PermissionsetFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_WATCH_BG", WatchBgFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_WATCH_BGFD", WatchBgAndFdFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_WATCH_ITEM", WatchItemFragment::class.java)
        // A key need not echo its class name: this one yields AutoPagingFragment, and
        // FRAGMENT_NEW_DEVICE_STYLE below yields DialStylePickerFragment.
        FragmentLoaderManager.putFragment("FRAGMENT_NEW_AUTO_PAGE_TURNING", AutoPagingFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_NEW_DEVICE_DISPLAY", NewDeviceDisplayFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_NEW_DEVICE_STYLE", DialStylePickerFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_NEW_HAND_ON", HandOnFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_SET_DEVICE_TRAINING_REMINDER", DeviceTrainingReminderFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_SET_PARTNER", PartnerSetFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_DAILY", DailyDataFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MAIN_TEAM_FRAGMENT", MainTeamFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_USER_CENTER", UserCenterFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_EZON_SPEAK", EZONSpeakListFragment::class.java)
        // FRAGMENT_EZON_TEAM_ALL yields EzonTeamFragment, while the HOME, MANAGER and SEARCH keys
        // that follow each yield their own team fragment.
        FragmentLoaderManager.putFragment("FRAGMENT_EZON_TEAM_ALL", EzonTeamFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_EZON_TEAM_HOME", EzonTeamHomePageFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_EZON_TEAM_MANAGER", EzonTeamManagerFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_EZON_TEAM_SEARCH", EzonTeamSearchFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_TRAINING_CAMP_MANAGER", TrainingCampManagerFragment::class.java)
        // FRAGMENT_GEN_QRCODE yields QRCodeGenFragment, distinct from FRAGMENT_ASK_QRCODE above,
        // which yields AskQRCodeFragment.
        FragmentLoaderManager.putFragment("FRAGMENT_GEN_QRCODE", QRCodeGenFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MEDAL", MedalListFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_VOICE_SETTING", VoiceSettingFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MARA_POST_LIKE_LIST", MaraPostLikeListFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MARA_POST_SQUARE", MaraPostSquareListFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MEASURE_REST_HR", MeasureRestHrFragment::class.java)
        // The five menses keys each map to a separate fragment, so each of those screens can be
        // loaded by key on its own.
        FragmentLoaderManager.putFragment("FRAGMENT_MEMSES_INFO", MensesInfoFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MENSES_CAL", MensesCalenderFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MENSES_DES", MensesDesFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MENSES_REMINDER_INIT", MensesReminderInitFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_MENSES_REMINDER_SET", MensesReminderSetFragment::class.java)
        FragmentLoaderManager.putFragment("FRAGMENT_CUSTOM_DIAL_LIST", CustomDeviceStyleListFragment::class.java)
        // A new fragment needs one more putFragment line with a key no other line uses, since what
        // a repeated key does depends on FragmentLoaderManager.
        FragmentLoaderManager.putFragment("FRAGMENT_NOTIFY_CENTER", NotifyCenterListFragment::class.java)
    }
}
