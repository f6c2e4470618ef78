/*
 * Shows a web page, given as a URL, under a themed title bar whose second left text closes the
 * screen. show() puts the URL into the intent under keyUrl, and initView reads it back and loads
 * it into the web view. The web view calls back through the listener methods: canShowClose toggles
 * the close text, and exit finishes the screen. Pause and resume are passed on to the web view,
 * and finish releases it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.widget.TitleTopBar

class DeviceGuideActivity : BaseActivity(), UnRefreshCtrlbarWebView.WebViewActionListener{

    override fun activityResId() = R.layout.activity_device_guide

    override fun topBarId() = R.id.title_bar

    override fun setupPage(savedInstanceState: Bundle?) {
        super.setupPage(savedInstanceState)
        // Colours come from theme attributes, so the bar follows whichever theme is active.
        titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
        titleTopBar.setTitle(getString(R.string.device_manual))
        titleTopBar.leftSecondTextView.text = getString(R.string.close)
        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
        titleTopBar.leftSecondTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        titleTopBar.leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        titleTopBar.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        // The close text finishes the screen directly, while the left click goes through exit;
        // both end in finish.
        titleTopBar.setOnSecondTextClickCallback(object : TitleTopBar.OnSecondTextClickCallback{
            override fun onClick() {
                finish()
            }

        })
        findViewById<UnRefreshCtrlbarWebView>(R.id.webview).setOnWebViewActionListener(this)
    }

    /**
     * The web view decides when closing is offered; GONE also removes the text from the bar's
     * layout.
     */
    override fun canShowClose(closeable: Boolean) {
        titleTopBar.leftSecondTextView.visibility = if (closeable) View.VISIBLE else View.GONE
    }

    override fun onReviceTitle(title: String) {

    }

    override fun exit() {
        finish()
    }

    override fun onLeftClick() {
        exit()
    }

    override fun onPause() {
        super.onPause()
        findViewById<UnRefreshCtrlbarWebView>(R.id.webview).pauseWeb()
    }

    override fun onResume() {
        super.onResume()
        findViewById<UnRefreshCtrlbarWebView>(R.id.webview).resumeWeb()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<UnRefreshCtrlbarWebView>(R.id.webview).setOnWebViewActionListener(this)
        // If the screen was started without show(), getStringExtra returns null and that null is
        // passed to the web view.
        findViewById<UnRefreshCtrlbarWebView>(R.id.webview).loadPageUrl(intent.getStringExtra(keyUrl))
        // The same URL is loaded a second time 300 ms later.
        postRunnableDelayed(Runnable {
            findViewById<UnRefreshCtrlbarWebView>(R.id.webview).loadPageUrl(intent.getStringExtra(keyUrl))
        }, 300)
    }

    override fun finish() {
        // The web view is released before super.finish, on every path that ends in finish.
        findViewById<UnRefreshCtrlbarWebView>(R.id.webview).releaseWebView()
        super.finish()
    }

    companion object {
        /**
         * The intent extra key that both show and initView use.
         */
        private const val keyUrl = "KEY_URL"

        @JvmStatic
        fun show(context: Context, url: String) {
            val intent = Intent(context, DeviceGuideActivity::class.java)
            intent.putExtra(keyUrl, url)
            context.startActivity(intent)
        }
    }

}
