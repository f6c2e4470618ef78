/*
 * Shows a race's web page in an embedded web view, with a single action button whose label,
 * colours and click behaviour depend on the race and registration status passed in through the
 * launching intent. initView reads the race and schedules the page load. It then either wires the
 * button to the rank list or hands it to reg, which sends a registration request and, on success,
 * greys the button and posts a refresh event for the race list. When the page asks for a file,
 * onPick stores the web view's callback and opens the picker dialog. That callback is answered
 * once, with a saved PNG in onFinished or with null in onCancel, and then cleared.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.race

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.ValueCallback
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.proxy.ImagePickerHelper
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_race_reg.*
import kotlinx.coroutines.delay
import java.io.File
import java.io.FileOutputStream

/**
 * 赛事WebView页面
 */
class RaceRegActivity : BaseActivity(), UnRefreshCtrlbarWebView.WebViewActionListener, UnRefreshCtrlbarWebView.CanBackListener, UnRefreshCtrlbarWebView.FilePickListener, ImagePickerHelper.CropCallback {

    /**
     * Assigned in initView from the intent extra; reg's click handler reads raceId from it, so it
     * must be set before any tap can reach that handler.
     */
    lateinit var raceInfo: Race.RaceInfo
    /**
     * Pending file-chooser callback from the web view, held from onPick until onFinished or
     * onCancel delivers a result, then set to null so it is answered at most once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Created in initView; the !! uses in performShowPickDialog, onActivityResult and
     * onRequestPermissionsResult rely on initView having run first, or they throw.
     */
    private var avatarEditProxy: ImagePickerHelper? = null
    private var titleName: String? = null

    /**
     * 弹出图片选择弹窗
     */
    private fun performShowPickDialog(haveAnim: Boolean) {
        // The requested picture size is the full screen width by the screen height minus a 30dp
        // offset, for example 1080 by 2160 less the 30dp converted to pixels.
        avatarEditProxy!!.setPicSize(DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenHeigth(this) - resources.getDimensionPixelOffset(R.dimen.dp30))
        avatarEditProxy!!.showDialog(haveAnim)
    }

    /**
     * 按钮样式修改
     */
    private fun reg(isCanReg: Boolean) {
        tv_reg.setBackgroundColor(if (isCanReg) {
            resources.getColor(R.color.green_sport)
        } else {
            getColorFromAttr(R.attr.ezon_bg_system_gray)
        })
        tv_reg.setTextColor(if (isCanReg) {
            resources.getColor(R.color.ezon_line_white_color)
        } else {
            getColorFromAttr(R.attr.ezon_text_gray)
        })
        tv_reg.isEnabled = isCanReg

        // The listener is attached even when isCanReg is false; only the disabled state keeps it
        // from firing.
        tv_reg.setOnClickListener {
            showLoading()
            // raceId is narrowed with toInt for the request, and hideLoading runs first in the
            // callback so the loading view is removed whatever code comes back.
            EzonHttpApi.regRace(this, raceInfo.raceId.toInt(), object : ResultCallback<Race.RegRaceResponse> {
                override fun onResult(code: Int, msg: String?, item: Race.RegRaceResponse?) {
                    hideLoading()
                    if (code == 0) {
                        ToastUtils.showToast(getString(R.string.reg_suc))
                        // After success the button is greyed and disabled, so a further tap
                        // sends no other registration request.
                        tv_reg.isEnabled = false
                        tv_reg.text = getString(R.string.has_reg)
                        tv_reg.setTextColor(getColorFromAttr(R.attr.ezon_text_gray))
                        tv_reg.setBackgroundColor(getColorFromAttr(R.attr.ezon_bg_system_gray))
                        //刷新外部列表
                        LiveDataEventBus.instance.getTypedChannel("EzonRaceRefreshEventChannel", LiveDataEventData::class.java).post(LiveDataEventData("EVENT_BUS_KEY_REFRESH_RACE_LIST"))
                    } else {
                        // The server's message is shown when present; otherwise a generic failure
                        // text is used.
                        ToastUtils.showToast(msg ?: getString(R.string.apply_fail_tip))
                    }
                }
            })
        }
    }

    override fun activityResId(): Int {
        return R.layout.activity_race_reg
    }

    override fun canShowClose(closeable: Boolean) {

    }

    override fun exit() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        webview.setOnFilePickListener(this)
        avatarEditProxy = ImagePickerHelper(this)
        avatarEditProxy!!.setCropCallback(this)
        webview.setOnCanBackListener(this)
        webview.setOnWebViewActionListener(this)

        // The extra is cast to a non-null type, so starting the screen without KEY_RACE_INFO
        // throws here; show puts the race under that key.
        raceInfo = intent.getSerializableExtra(KEY_RACE_INFO) as Race.RaceInfo

        title_bar.setTitle(raceInfo.title)
        if (!TextUtils.isEmpty(raceInfo.url)) {
            // The page load is delayed by 200 ms on a global coroutine, then switched to the main
            // context; the ?. on webview skips the load if the view is no longer available by
            // then.
            launchGlobal {
                delay(200)
                withMainContext {
                    webview?.loadPageUrl(raceInfo.url)
                }
            }
        }

        titleTopBar?.setTitle(raceInfo.title)
        // Beginning with can_reg falls through to reg(true). Beginning with any other regStatus,
        // or has_ended, turns the button into a rank-list link and returns early, so reg is never
        // called. Every other race status labels the button from regStatus.
        var isCanReg = true
        if (raceInfo.raceStatus == Race.RaceLable.beginning) {
            if (raceInfo.regStatus != Race.RegLable.can_reg) {
                //进行中不可以报名 那就跳转到排行榜
                tv_reg.isEnabled = true
                tv_reg.text = getString(R.string.rank)
                tv_reg.setBackgroundColor(resources.getColor(R.color.green_sport))
                tv_reg.setTextColor(resources.getColor(R.color.ezon_line_white_color))
                tv_reg.setOnClickListener {
                    RankListActivity.show(this, raceInfo)
                }
                return
            }
        } else if (raceInfo.raceStatus == Race.RaceLable.has_ended) {
            tv_reg.isEnabled = true
            tv_reg.text = getString(R.string.rank)
            tv_reg.setBackgroundColor(resources.getColor(R.color.green_sport))
            tv_reg.setTextColor(resources.getColor(R.color.ezon_line_white_color))
            tv_reg.setOnClickListener {
                if (raceInfo.raceStatus == Race.RaceLable.has_ended) {
                    RankListActivity.show(this, raceInfo)
                }
            }
            return
        } else {
            tv_reg.text = getString(
                    when {
                        raceInfo.regStatus == Race.RegLable.can_reg -> R.string.apply
                        raceInfo.regStatus == Race.RegLable.will_reg -> R.string.will_apply
                        raceInfo.regStatus == Race.RegLable.reg_ended -> R.string.apply_finish
                        else -> R.string.has_reg
                    }
            )
            // For example, will_reg gives the will_apply label with isCanReg false, so reg greys
            // and disables the button.
            isCanReg = raceInfo.regStatus == Race.RegLable.can_reg
        }
        reg(isCanReg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so the picker helper sees every activity result arriving here.
        avatarEditProxy!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCanBack(canGoBack: Boolean) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are passed on to the picker helper as well.
        avatarEditProxy!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Dismissing the picker answers the web view with null, ending the page's pending file
     * request; clearing the field prevents a second answer.
     */
    override fun onCancel() {
        if (filePathCallback != null) {
            filePathCallback!!.onReceiveValue(null)
            filePathCallback = null
        }
    }

    override fun onDestroy() {
        // The helper is released before the activity is torn down; the null check covers
        // destruction before initView created it.
        if (avatarEditProxy != null) {
            avatarEditProxy!!.release()
        }
        super.onDestroy()
    }

    /**
     * The bitmap is written as a PNG at quality 100 into the bitmap cache directory under a
     * millisecond-timestamp name, and its file URI is handed to the waiting callback. If writing
     * throws, the exception is only printed and the callback stays pending.
     */
    override fun onFinished(bitmap: Bitmap) {
        try {
            val file = File(ConstantValue.DIR_BITMAP_CACHES, "${System.currentTimeMillis()}_web.png")
            val fout = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)
            fout.flush()
            fout.close()
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(arrayOf(Uri.fromFile(file)))
                filePathCallback = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with web history steps back in the page; otherwise the default handling applies.
            if (webview.hasBackHistory()) {
                webview.goBackInPage()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onLeftClick() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        // The web view is paused and resumed together with the activity lifecycle.
        webview.pauseWeb()
    }

    override fun onPick(filePathCallback: ValueCallback<Array<Uri>>) {
        // The callback is stored before the dialog opens so that onFinished or onCancel can answer
        // it.
        this.filePathCallback = filePathCallback
        performShowPickDialog(true)
    }

    override fun onResume() {
        super.onResume()
        webview.resumeWeb()
    }


    override fun onReviceTitle(title: String?) {
    }

    override fun topBarId(): Int {
        // The title bar id is taken from the http module's R class.
        return cn.zalvelio.www.http.R.id.title_bar
    }

    companion object {
        private const val KEY_RACE_INFO = "KEY_RACE_INFO"

        /**
         * Starts this screen with the race serialized into the intent under KEY_RACE_INFO, the key
         * initView reads back.
         */
        fun show(context: Context, raceInfo: Race.RaceInfo) {
            val intent = android.content.Intent(context, RaceRegActivity::class.java)
            intent.putExtra(RaceRegActivity.KEY_RACE_INFO, raceInfo)
            context.startActivity(intent)
        }
    }
}
