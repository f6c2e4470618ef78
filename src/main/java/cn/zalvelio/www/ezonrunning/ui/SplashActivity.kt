/*
 * Gates app startup behind a privacy consent, then runs startup work and sends the user on to the
 * main, ad or sport screen. initView calls updatePrivacyView, which either shows the consent panel
 * or calls startAppTasks directly; the agree button records consent and then calls startAppTasks
 * as well. startAppTasks registers the sport broadcast receiver and the device listener, then runs
 * startup work on an IO coroutine that ends in gotoMainActivity. onDestroy uses receiverRegistered
 * to undo the registration, and onDevicesChanged uses bleServiceStarted to request the Bluetooth
 * service once.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import cn.zalvelio.www.database.DevicesChangeListener
import cn.zalvelio.www.database.DevicesManager
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.AdEntity
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication
import cn.zalvelio.www.ezonrunning.archmvvm.repository.AdShowRepository
import cn.zalvelio.www.ezonrunning.aspect.LoginChecker
import cn.zalvelio.www.ezonrunning.aspect.NeedLogin
import cn.zalvelio.www.ezonrunning.manager.data.DataScanner
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.push.PushManager
import cn.zalvelio.www.ezonrunning.ui.sport.SportActivity
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.mob.MobSDK
import com.umeng.message.PushAgent
import com.cyrorio.lib.base.app.ActivityStack
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.MetaDataUtils
import com.cyrorio.lib.base.utils.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity(), DevicesChangeListener {

    /**
     * Set only after a successful registerReceiver, so onDestroy unregisters only then;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false
    /**
     * Once set, later device-list changes in this activity never request the BLE service again,
     * even when Bluetooth was off the first time.
     */
    private var bleServiceStarted = false

    /**
     * Any SPORT_DATA_ACTION broadcast cancels pending runnables and leaves for SportActivity,
     * whatever state the splash flow is in.
     */
    private val sportReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            cancelAllRunnable()
            runOnUiThread {
                startActivity(Intent(this@SplashActivity, SportActivity::class.java))
                finish()
            }
        }
    }

    private val scrollTopTask = Runnable {
        sv_private.smoothScrollTo(0, 0)
    }

    /**
     * Scrolls the privacy text 500 px down, then schedules scrollTopTask 500 ms later to return it
     * to the top.
     */
    private val scrollDownTask = Runnable {
        sv_private.smoothScrollBy(0, 500)
        mHandler.postDelayed(scrollTopTask, 500)
    }

    override fun isMainBefore(): Boolean = true
    override fun activityResId(): Int = R.layout.activity_splash
    override fun addPageStart(): Boolean = false
    override fun injectActivity() = false
    override fun isTranslucentStatus() = false

    override fun initView(savedInstanceState: Bundle?) {
        // When the splash is not the root of its task, the app is already running underneath, so
        // the activity closes without repeating any startup.
        if (!isTaskRoot) {
            finish()
            return
        }
        setupPrivacySpan()
        updatePrivacyView()
        tv_exit.setOnClickListener { finish();ActivityStack.getInstance().exitApp() }
        // The button disables itself before anything else, so a second tap cannot run
        // startAppTasks twice. Consent is stored first so later launches skip the panel.
        tv_agree.setOnClickListener {
            it.isEnabled = false
            SPUtils.setPrivacyStatementShown()
            MobSDK.submitPolicyGrantResult(true, null)
            startAppTasks()
        }
    }

    override fun setupPage(savedInstanceState: Bundle?) {
    }

    private fun startAppTasks() {
        EzonRunningApplication.getInstance().initInBackground()
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it; older releases lack that flag and use the plain overload.
        if (!receiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(sportReceiver, IntentFilter(SportConstants.SPORT_DATA_ACTION), Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(sportReceiver, IntentFilter(SportConstants.SPORT_DATA_ACTION))
            }
            receiverRegistered = true
        }
        DevicesManager.getInstance().addListener(this)
        // gotoMainActivity runs from the completion handler of the Job returned by
        // invalid935V81Data. That handler fires when the job finishes normally, fails or is
        // cancelled, so navigation happens in every case.
        GlobalScope.launch(Dispatchers.IO) {
            EzonRunningApplication.getInstance().initGlobalTask()
            DataScanner.Instance.invalid935V81Data().invokeOnCompletion {
                gotoMainActivity()
            }
        }
        val pushAgent = PushAgent.getInstance(LibApplication.getApplication())
        pushAgent.onAppStart()
    }

    private fun setupPrivacySpan() {
        val privacyTipText = "点击【同意授权并继续】视为您已阅读并同意《隐私政策》"
        // start is the index of 《 and end is one past 》, so both brackets fall inside the
        // coloured, clickable range.
        val start = privacyTipText.indexOf("《")
        val end = privacyTipText.indexOf("》") + 1
        val privacy = SpannableString(privacyTipText)
        // The colour is also set in updateDrawState, which additionally removes the default link
        // underline.
        privacy.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_agreement)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        privacy.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //隐私政策
                val privacyUrl = if (MetaDataUtils.getLanguageTag() == "ja")
                    "file:///android_asset/privacy_statement_ezonrun_ja.html"
                else if (MetaDataUtils.getLanguageTag() == "en")
                    "file:///android_asset/privacy_statement_ezonrun_en.html"
                else
                    "file:///android_asset/privacy_statement_ezonrun.html"
                WebActivity.show(this@SplashActivity, privacyUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@SplashActivity, R.color.color_agreement)
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan.
        tv_span.movementMethod = LinkMovementMethod.getInstance()
        tv_span.text = privacy
    }

    /**
     * A showRepeatCount of 0 means no limit in both branches. With showRepeatDay 0, only the total
     * count matters: limit 3 with showNum 2 gives true, and with showNum 3 gives false.
     */
    private fun isAdDisplayableNow(ad: AdEntity): Boolean {
        if (ad.showRepeatDay == 0) {
            if (ad.showRepeatCount == 0) {
                return true
            } else {
                val adShowEntity = adShowRepository.getAdShow(ad.id)
                return if ((adShowEntity?.showNum ?: 0) < ad.showRepeatCount) {
                    true
                } else {
                    false
                }
            }
        } else {
            if (ad.showRepeatCount == 0) {
                return true
            } else {
                val adShowEntity = adShowRepository.getAdShow(ad.id)
                val showCount = adShowEntity?.showNum
                val lastShowTime = adShowEntity?.lastShowTime ?: 0L

                var isDisplayable = false
                // Both timestamps are cut down to midnight by a format and parse round trip, so
                // only calendar days count. A last show yesterday at 23:00 with a check today at
                // 01:00 gives days = 1. With no record, lastShowTime is 0 and the day gap is very
                // large. A negative gap, meaning the last show was later than now, also allows
                // display.
                val formatter = SimpleDateFormat("yyyyMMdd", Locale.US)
                val lastShowDate = formatter.parse(formatter.format(lastShowTime))
                val lastShowTimeMills = lastShowDate.time

                val currentDateStr = formatter.format(Date().time)
                val currentDate = formatter.parse(currentDateStr)
                val currentTimeMills = currentDate.time

                val timeDd = currentTimeMills - lastShowTimeMills
                val days = timeDd / (24 * 3600 * 1000)
                if ((showCount ?: 0) < ad.showRepeatCount && (days >= ad.showRepeatDay || timeDd < 0)) {
                    isDisplayable = true
                }
                return isDisplayable
            }
        }
    }

    private fun updatePrivacyView() {
        // Without a stored consent, only the privacy panel is shown and no startup work starts
        // until the user agrees.
        if (!SPUtils.hasPrivacyStatementShown()) {
            iv_content.visibility = View.GONE
            ll_private.visibility = View.VISIBLE
        } else {
            iv_content.visibility = View.VISIBLE
            ll_private.visibility = View.GONE
            startAppTasks()
        }
    }

    private val adShowRepository = AdShowRepository()

    /**
     * The startup coroutine calls this once. The ad screen is chosen only when there is no push
     * body. A push body that parses opens MainActivity with its URL; one that yields null falls
     * back to a plain MainActivity.
     */
    private @NeedLogin(finishActivity = true)
    fun gotoMainActivity() {
        LoginChecker.needLogin(this, true) {
            val latestAd = DBDaoFactory.getAdEntityDao().getValidAd()
            val pushBody: String? = intent.getStringExtra("KEY_PUSH_BODY")
            EZLog.d("gotoMainActivity ------> KEY_PUSH_BODY : $pushBody")
            if (latestAd != null && isAdDisplayableNow(latestAd) && TextUtils.isEmpty(pushBody)) {
                show(SplashAdActivity::class.java)
            } else if (!TextUtils.isEmpty(pushBody)) {
                val pushEntity = pushBody?.let { PushManager.parsePushBody(it) }
                if (pushEntity != null) {
                    MainActivity.showWithAdUrl(this@SplashActivity, pushEntity.url, pushEntity.isNeedUserId)
                } else {
                    MainActivity.show(this)
                }
            } else {
                MainActivity.show(this)
            }
            // Passing 0 for both animations removes the transition, so the next screen appears in
            // place of the splash.
            overridePendingTransition(0, 0)
            EZLog.d("EzonRunningApplication gotoMainActivity end: ${System.currentTimeMillis() - EzonRunningApplication.getInstance().startTime}")
        }
    }

    /**
     * Undoes both registrations made in startAppTasks, using the flag so a splash that never
     * started its tasks does not unregister.
     */
    override fun onDestroy() {
        super.onDestroy()
        DevicesManager.getInstance().removeListener(this)
        if (receiverRegistered) {
            unregisterReceiver(sportReceiver)
            receiverRegistered = false
        }
    }

    override fun onResume() {
        super.onResume()
        // The scroll hint runs only while the privacy text is visible. It is rescheduled on every
        // resume.
        if(sv_private.visibility == View.VISIBLE){
            mHandler.postDelayed(scrollDownTask,500)
        }

    }

    /**
     * Ignores null or empty device lists. Bluetooth must be enabled at the first qualifying call,
     * because the flag is set before the state is checked.
     */
    override fun onDevicesChanged(arrayList: List<DeviceEntity>?) {
        if (arrayList == null || arrayList.isEmpty()) {
            return
        }

        //有绑定设备了
        val userCacheManager = UserCacheManager.getInstance()
        if (userCacheManager.hasAnyBinding() && !bleServiceStarted) {
            bleServiceStarted = true

            //检查一下蓝牙状态
            val bleState = BLEManagerProxy.getInstance().isBluetoothEnabled
            EZLog.d("SplashActivity dev ------> bleState : $bleState")
            if (bleState) {
                EZLog.d("SplashActivity dev ............ startBLEService")
                BLEManagerProxy.getInstance().startBleService()
            }
        }
    }
}
