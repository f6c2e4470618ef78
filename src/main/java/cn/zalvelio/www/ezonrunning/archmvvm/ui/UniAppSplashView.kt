/*
 * Supplies the view that the uni mini-program SDK shows while a mini app starts, through the
 * IDCUniMPAppSplashView callbacks. getSplashView builds a full-size container around the inflated
 * splash layout and keeps it in a field, and onCloseSplash later detaches that same container from
 * the parent the SDK passes in.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.utils.EZLog
import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView
import org.jetbrains.anko.setBackgroundColorResource

class UniAppSplashView: IDCUniMPAppSplashView {
    /**
     * Assigned only in getSplashView; onCloseSplash reads it, so closing before a view was built
     * throws an uninitialized-property error.
     */
    private lateinit var  splashView: FrameLayout

    override fun getSplashView(context: Context, appid: String): View {
        val s = System.currentTimeMillis()
        splashView = FrameLayout(context)
        // The inflated view takes the container as its layout parent but is not attached yet; it
        // is added below with match-parent, centered params.
        val view = LayoutInflater.from(context).inflate(R.layout.splash_start_miniapp, this.splashView, false)
        val params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        splashView.addView(view, params)
        splashView.setBackgroundColorResource(R.color.mini_app_start_bg)
        // Logs the app id and how many milliseconds building the splash took.
        EZLog.d("UniAppSplashView  ....  getSplashView $appid  use time ${System.currentTimeMillis()-s}")
        return splashView
    }

    override fun onCloseSplash(parent: ViewGroup?) {
        parent?.removeView(splashView)
    }
}
