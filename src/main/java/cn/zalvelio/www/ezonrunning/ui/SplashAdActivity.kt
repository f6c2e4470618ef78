/*
 * Shows a splash screen with a three-second skip countdown and, when the database holds a valid ad
 * that its repeat rules allow, that ad's image. Two global coroutines run side by side: one ticks
 * the countdown on the main thread and then leaves, and the other loads the ad and shows it.
 * Leaving always goes through endAd or the ad click, and both open MainActivity and finish this
 * screen. The countdown Job is passed to the skip and ad click handlers so they can cancel it
 * first.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.AdEntity
import cn.zalvelio.www.database.entity.AdShowEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.repository.AdShowRepository
import cn.zalvelio.www.ezonrunning.aspect.NeedLogin
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.ResourceUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_splash_ad.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class SplashAdActivity : BaseActivity() {


    override fun activityResId(): Int = R.layout.activity_splash_ad

    override fun topBarId(): Int = 0

    override fun onCreateReady(savedInstanceState: Bundle?) {

    }

    /**
     * Holds per-ad show records, read and written by checkShowAllowed.
     */
    private val adShowRepository = AdShowRepository()

    override fun initView(savedInstanceState: Bundle?) {
       //设置首页3秒的倒数显示
        val jobCountDown = launchGlobal {
            var countdown = 3
            while (countdown >=1) {
                withMainContext {
                    findViewById<TextView>(R.id.tv_countdown).text = getString(R.string.text_skip) + " " + countdown
                }
                delay(1000)
                countdown--
            }
            // Runs only if the loop was not cancelled, so a finished countdown opens MainActivity
            // once without any click.
            withMainContext {
                findViewById<TextView>(R.id.tv_countdown).visibility = View.INVISIBLE
                endAd()
            }
        }
        launchGlobal {
            // Ends this coroutine if there is no valid ad, leaving only the countdown to move on.
            val ad = DBDaoFactory.getAdEntityDao().getValidAd() ?: return@launchGlobal
            withMainContext {
                if (checkShowAllowed(ad)) {
                    showAdImage(ad,  jobCountDown)
                }
            }
        }
        // 点击跳过
        tv_countdown.setOnClickListener {
            // Cancels first so the countdown coroutine does not call endAd a second time.
            jobCountDown.cancel()
            endAd()
        }
    }

    /**
     * A showRepeatCount of 0 means no limit. Otherwise the ad is shown only while the stored
     * showNum is below that count, and each allowed show saves a record with showNum+1 and the
     * current time.
     */
    private fun checkShowAllowed(ad: AdEntity) :Boolean{
        //首先根据showRepeatDay判断:0表示永久
        if (ad.showRepeatDay ==0){
            if (ad.showRepeatCount==0){ //永久有效，可反复展示
                return true
            }else{
                val adShow = adShowRepository.getAdShow(ad.id)
                var showNum = adShow?.showNum?:0
                if (showNum< ad.showRepeatCount) { //不超过最大展示数，才进行展示
                    //如果当前数也满足，记录一条展示日志，返回true
                    AdShowEntity(ad.id, System.currentTimeMillis(), showNum+1).also {
                        adShowRepository.saveAdShow(it)
                    }
                    return true
                }
            }
        }else{
            if (ad.showRepeatCount==0){ //永久有效，可反复展示
                return true
            }else{
                val adShow = adShowRepository.getAdShow(ad.id)
                var showNum = adShow?.showNum?:0 //记录的展示最大数，如果当前记录还是0，则第一次
                // With no record, the time falls back to 0, the epoch, so the day gap is large and
                // the first show passes the day check.
                val lastShowTime = adShow?.lastShowTime?:0 //上次展示时间
                val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
                // Formatting to yyyyMMdd and parsing back cuts the time to midnight, so the gap
                // counts calendar days. For example, 23:00 on day 1 and 01:00 on day 3 give 2
                // days.
                val lastCal = sdf.parse(sdf.format(lastShowTime)).time//上次展示的时间【天】的毫秒值
                val now = sdf.parse(sdf.format(Date().time)).time //当前时间【天】的毫秒值
                val distance = (now - lastCal) //距离
                //根据配置，当前距离超出配置天数，则可以展示,记录一条展示日志，返回true
                if (showNum < ad.showRepeatCount && (distance.div(1000*3600*24) >= ad.showRepeatDay || distance < 0)){ // 当前时间早于上次展示时间时也展示
                    AdShowEntity(ad.id, System.currentTimeMillis(), showNum+1).also {
                        adShowRepository.saveAdShow(it)
                    }
                    return true
                }
            }
        }
        return false
    }

    /*
       展示广告图片
     */
    private fun showAdImage(ad: AdEntity, jobCountDown: Job) {
        ImageLoader.getInstance().displayImage(
            ad.picPath,
            iv_ad,
            ResourceUtil.getDefaultNotLoadingDisplayImageOptions()
        )

        // Clicking the ad opens MainActivity with the ad's webUrl instead of going through endAd.
        iv_ad.setOnClickListener {
            // 取消倒计时
            jobCountDown.cancel()
            // 带广告链接转到MainActivity
            MainActivity.show(this, ad.webUrl)
            this.finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Returning true consumes Back, so the splash can only be left by the countdown, skip
            // or ad click.
            KeyEvent.KEYCODE_BACK -> {// 屏蔽BACK键
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * Reached from the countdown's end and from the skip click.
     */
    @NeedLogin(finishActivity = true)
    private fun endAd() {
        MainActivity.show(this)
        this.finish()
    }
}
