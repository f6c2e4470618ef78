/*
 * Starts a uni-app mini program from a small host activity, optionally at a given page path.
 * show() launches this activity and stores the path as an extra only when it begins with "pages".
 * initView injects the view model, then watches two LiveData streams. Each string emitted on
 * loadingLiveData is used as the mini app id and opened with the stored path. Each status emission
 * shows its message, if any, and finishes the activity 300 ms later. startCheck() runs last, so
 * both observers are in place before anything is emitted.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MiniAppCommonViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.minapp.config.MiniAppInitializer
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.ToastUtils
import io.dcloud.common.DHInterface.ICallBack
import io.dcloud.feature.sdk.DCUniMPSDK
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MiniAppDirectActivity : BaseActivity() {

    companion object {

        /**
         * Empty, so show() adds no extra and getStringExtra later yields null for the path.
         */
        const val PathDefault = ""
        const val PathOrder = "pages/order/order?state=0"
        const val PathCoupon = "pages/coupon/myCouponList"
        const val PathKCalMall = "pages/kval/kvalList"
        const val PathTradeInList = "pages/product/tradein"

        /**
         * Intent extra key written by show() and read back in the loadingLiveData observer.
         */
        private const val keyPath = "keyPath"

        @JvmStatic
        fun openUniApp(activity: Activity, miniAppId: String, path: String? = "") {
            try {
                // Built fresh on each launch and passed unchanged to startApp.
                var args = MiniAppInitializer.buildStartArgs()
                EZLog.d(
                    "startApp  miniAppId :${miniAppId} .. args :${args}"
                )
                DCUniMPSDK.getInstance().startApp(
                    activity,
                    miniAppId,
                    UniAppSplashView::class.java,
                    path,
                    args
                )
                // Runs only when startApp returns without throwing.
                activity.overridePendingTransition(R.anim.chart_bottom_in, R.anim.chart_top_out)
            } catch (e: Exception) {
                // A failed launch is only printed; the caller gets no error.
                e.printStackTrace()
            }
        }

        // Releases the wgt package from external storage and opens it once extracted.
        @JvmStatic
        fun openUniAppFromSdCard(activity: Activity) {

            val wgtPath =
                Environment.getExternalStorageDirectory().toString() + File.separator + "__UNI__785F0C2.wgt"

            val releaseAppId = "__UNI__785F0C2"

            DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(
                releaseAppId,
                wgtPath,
                object : ICallBack {
                    override fun onCallBack(code: Int, pArgs: Any?): Void? {
                        // Only code 1 opens the released package; any other code does nothing.
                        if (code == 1) {
                            openUniApp(activity, "__UNI__785F0C2", "")
                        }
                        return null
                    }
                })
        }

        @JvmStatic
        @JvmOverloads
        fun show(context: Context?, path: String = PathDefault) {
            context ?: return

            val intent = Intent(context, MiniAppDirectActivity::class.java)
            // For example, PathCoupon "pages/coupon/myCouponList" is stored, while "" or
            // "order/list" is dropped.
            if (!TextUtils.isEmpty(path) && path.startsWith("pages")) intent.putExtra(
                keyPath,
                path
            )
            context.startActivity(intent)

            if (context is Activity) {
                // Turns off the transition animation only when the caller is an Activity.
                context.overridePendingTransition(0, 0)
            }
        }
    }

    @Inject
    lateinit var viewModel: MiniAppCommonViewModel

    override fun changeTheme(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Must run before viewModel is touched, since the lateinit field is unset until inject
        // fills it.
        DeviceUiComponent.builder()
            .setModule(FragmentViewModelModule(this))
            .build()
            .inject(this)

        observeToastAndLoading(viewModel)

        viewModel.loadingLiveData.observe(this, object : Observer<String> {
            override fun onChanged(p: String) {
                // Null when show() stored no path; startApp receives that null as the page path.
                val path = intent.getStringExtra(keyPath)
                openUniApp(this@MiniAppDirectActivity, p, path)
            }
        })
        viewModel.statusLiveData.observe(this, object : Observer<String> {
            override fun onChanged(p: String?) {
                if (!TextUtils.isEmpty(p)) {
                    ToastUtils.showToast(p)
                }

                // Close shortly after the message, back on the main thread.
                GlobalScope.launch {
                    delay(300)
                    withMainContext {
                        finish()
                    }
                }
            }

        })
        viewModel.startCheck()
    }
}
