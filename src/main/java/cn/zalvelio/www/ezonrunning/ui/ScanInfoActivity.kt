/*
 * Opens a text screen for a scanned string. show puts the string in the intent under KEY_SCAN_INFO
 * and starts this activity, and initView reads it back into tv_scan_info.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.R
import com.cyrorio.lib.base.ui.base.BaseActivity

/**
 * Shows the content of a scanned code that is none of the app's share links (MainActivity gets it
 * as scan result type -1), as plain text the user can select and copy.
 */
class ScanInfoActivity : BaseActivity() {

    companion object {
        /**
         * show writes this key and initView reads it, so both must keep using the same constant.
         */
        private const val KEY_SCAN_INFO = "KEY_SCAN_INFO"

        fun show(context: Context, info: String) {
            val intent = Intent(context, ScanInfoActivity::class.java)
            intent.putExtra(KEY_SCAN_INFO, info)
            context.startActivity(intent)
        }
    }

    override fun activityResId(): Int = R.layout.activity_scan_info

    override fun topBarId(): Int = R.id.title_bar

    override fun initView(savedInstanceState: Bundle?) {
        titleTopBar.setTitle(R.string.text_scan_result)
        titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
        // getStringExtra returns null when the extra is missing, and the TextView then shows no
        // text.
        findViewById<TextView>(R.id.tv_scan_info).text = intent.getStringExtra(KEY_SCAN_INFO)
    }
}
