/*
 * Makes a user who has a stored mobile number confirm an SMS captcha before the account deletion
 * screen opens. initView reads the mobile number and area code from the cached user info. If there
 * is no number, it goes straight to the log-off screen. Otherwise it injects the view model and
 * registers observers, and the first captcha is sent right after. LiveData switches the captcha
 * button between its sending, countdown and resend states. The top bar's right text submits the
 * typed code, and a passed check opens the log-off screen and closes this one.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.AccountViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.view.ClearEditText
import cn.zalvelio.www.ezonrunning.view.TimerButton
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Bind
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

class AccountLogoffCaptchaFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    @Inject
    lateinit var viewModel: AccountViewModel

    /**
     * Mobile number from the cached user info; it stays empty when there is no user info, which
     * makes initView skip verification.
     */
    private var account = ""
    /**
     * Kept as text and turned into a number with NumberUtils.getInt each time a request is built.
     */
    private var areaCode = ""

    /**
     * Must run only after injection in initView, because viewModel is lateinit and is read on the
     * first line.
     */
    private fun observeLiveData() {
        observeToastAndLoading(viewModel)
        viewModel.getRefreshLoadingLiveData().observe(this, Observer {
            // Only the start of loading is handled here; the button leaves its sending state
            // through captchaSent.
            if (it.isLoading) {
                requireView().findViewById<TimerButton>(R.id.btn_get_captcha).showSending()
            }
        })

        viewModel.captchaSent.observe(this, Observer {
            // true starts the resend countdown; false shows the resend button so the user can ask
            // for a new code.
            if (it) {
                requireView().findViewById<TimerButton>(R.id.btn_get_captcha).startCountdown()
            } else {
                requireView().findViewById<TimerButton>(R.id.btn_get_captcha).showRegetButton()
            }
        })
        viewModel.verifyCaptchaResult.observe(this, Observer {
            // A false result is ignored here, so the user stays on this screen and can try another
            // code.
            if (it) {
                // 验证成功，进入注销界面
                FragmentLoaderActivity.show(requireContext(), "FRAGMENT_LOG_OFF")
                finish()
            }
        })

        // The first captcha is sent as soon as the screen opens, after the observers above exist,
        // so the button reacts to this send too.
        sendCaptcha()
        requireView().findViewById<TimerButton>(R.id.btn_get_captcha).setOnClickListener {
            sendCaptcha()
        }
    }

    private fun sendCaptcha() {
        val builder = Bind.SendMobileCaptchaRequest.newBuilder()
            .setMobile(account)
            .setAreaCode(NumberUtils.getInt(areaCode))
        val request = builder.build()
        viewModel.getCaptcha(request)
    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        titleTopBar?.let {
            it.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            it.setTitle(R.string.email_code)
            it.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            it.setRightText(getString(R.string.title_next))
            it.titleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                it.resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat()
            )
            it.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            it.rightTextView.setTextColor(it.resources.getColor(R.color.color_E34E4E))
            it.setOnTopBarClickCallback(this)
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_logoff_valid_captcha
    }

    override fun initView(savedInstanceState: Bundle?) {
        val userInfo = UserCacheManager.getInstance().getUserInfo()
        if (userInfo != null) {
            account = userInfo.mobile.mobile
            areaCode = userInfo.mobile.areaCode
        }
        // Also true when user info was null, because account keeps its empty default.
        if (TextUtils.isEmpty(account)) {
            // 手机号为空，直接进入注销界面
            FragmentLoaderActivity.show(requireContext(), "FRAGMENT_LOG_OFF")
            finish()
            // Returning before injection leaves viewModel uninitialised and registers no
            // observers, so nothing else in this fragment may use it on this path.
            return
        }
        val builder = DeviceUiComponent.builder()
            .setModule(FragmentViewModelModule(this))
        builder.build().inject(this)
        observeLiveData()
    }

    override fun onLeftClick() {
        finish()
    }

    /**
     * The right text acts as "next": an empty code only shows a toast and sends no request.
     */
    override fun onRightClick() {
        val captcha = requireView().findViewById<ClearEditText>(R.id.et_captcha).text.toString()
        if (TextUtils.isEmpty(captcha)) {
            showToast(getString(R.string.pls_fill_code))
            return
        }
        // Uses the same account and areaCode fields as sendCaptcha, so the code is checked against
        // the number it was sent to.
        val request = Bind.VerifyMobileCaptchaRequest.newBuilder().setAreaCode(NumberUtils.getInt(areaCode))
            .setMobile(account)
            .setCaptcha(captcha)
            .build()

        viewModel.verifyCaptcha(request)
    }

    override fun onTitileClick() {
    }


}
