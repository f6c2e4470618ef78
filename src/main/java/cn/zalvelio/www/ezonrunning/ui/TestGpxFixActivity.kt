/*
 * Test screen that feeds GPS track files to a GpsFixerImpl bound to the layout's web view. After a
 * two-second delay it reads the "file" string-list extra from the launching intent and starts the
 * fixer on those names. If that extra is absent, nothing runs.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.os.Bundle
import android.webkit.WebView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces.GpsFixerImpl
import com.cyrorio.lib.base.ui.base.BaseActivity

class TestGpxFixActivity : BaseActivity() {
    override fun activityResId(): Int {
        return R.layout.activity_sport
    }

    override fun initView(savedInstanceState: Bundle?) {
        val context = applicationContext
        val webview: WebView = findViewById(cn.zalvelio.www.gpslib.R.id.webview)
        val fixer = GpsFixerImpl(context, webview)

        postRunnableDelayed(object : Runnable {
            override fun run() {
                val intent = intent
                val names = intent.getStringArrayListExtra("file")
                names?.let {
                    fixer.startTestFiles(names)
                }
            }
        }, 2000)
    }

    override fun topBarId(): Int {
        return 0
    }
}
