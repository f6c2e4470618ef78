/*
 * An activity built on BaseActivity whose initView is empty, so it creates no views.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.os.Bundle

import com.cyrorio.lib.base.ui.base.BaseActivity

class FlutterHostActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
    }
}
