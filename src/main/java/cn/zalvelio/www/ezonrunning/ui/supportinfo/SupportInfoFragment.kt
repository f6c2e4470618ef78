/*
 * First step of the support-info flow: collects nickname, gender and birth year, then submits them
 * through SupportInfoViewModel. initView injects the view model with Dagger, then sets up
 * observers for the loading state, the update result and the user info. After that it builds the
 * birth-year wheel and the gender toggles. When updateState reports true, the user info is fetched
 * again and SupportInfoActivity moves to page 2.
 */
package cn.zalvelio.www.ezonrunning.ui.supportinfo

import android.os.Bundle

import androidx.lifecycle.Observer

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.SupportInfoViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMainComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule
import cn.zalvelio.www.ezonrunning.ui.SupportInfoActivity
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter

import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager

import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog

import kotlinx.android.synthetic.main.fragment_support_info_basic.*

import java.util.Calendar

import javax.inject.Inject

class SupportInfoFragment: BaseFragment() {

    /**
     * Injected at the start of initView. Any use before that throws, because it is lateinit.
     */
    @Inject lateinit var personInfoViewModel: SupportInfoViewModel

    companion object {
        fun newInstance(): SupportInfoFragment {
            val args = Bundle()
            val fragment = SupportInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_support_info_basic
    }

    private object UserInfoObserver: Observer<User.GetUserInfoResponse> {
        override fun onChanged(t: User.GetUserInfoResponse?) {
        }

    }

    /**
     * year holds the current year at the time the wheel is built. It is the base for turning a
     * wheel index into a year. gender is 1 for boy and 2 for girl, as set by the click handlers.
     * birthday holds the chosen year as a string.
     */
    private var year = 0
    private var gender = 1
    private var birthday = ""


    private fun initBirthdayWheel() {
        // 实例化时间
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)

        // This local year is the adapter, and it hides the field of the same name. The range runs
        // from 100 years ago up to the current year inclusive, so it has 101 items.
        var year = NumericWheelAdapter(context, year - 100, year, "%4d", true)
        wv_birthday.viewAdapter = year
        // 设置是否循环滚动
        wv_birthday.isCyclic = false
        // The last item, index 100, is the current year, so the wheel starts there.
        wv_birthday.currentItem = year.itemsCount - 1
        wv_birthday.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {
            }

            override fun onScrollingFinished(wheel: WheelView?) {
                // Turns the index back into a year: field year minus 100 plus index. For example,
                // index 70 gives the year 30 years before the current one.
                var value = this@SupportInfoFragment.year - 100 + wheel!!.currentItem
                birthday = "$value"
            }

        })
        // Starts with the current year, matching the first wheel position, so a user who never
        // scrolls still submits a year.
        birthday = "${this.year}"
    }


    private fun submitInfo() {
        // This local gender hides the field. Any value other than 1 maps to female.
        var gender = if (1 != gender) {
            User.UserGender.female
        } else {
            User.UserGender.male
        }
        var nickname = edit_nickname.text.toString()
        // The nickname is trimmed, and 0101 is appended to the year string. A four-digit year
        // therefore becomes eight characters.
        personInfoViewModel.updateBasicInfo(nickname.trim(), gender, "$birthday" + "0101")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come first, because every line below reads personInfoViewModel.
        DaggerMainComponent.builder().setAppModule(ViewModelModule(this)).build().injectMainUiTarget(this)
        // Observers are tied to the fragment's lifecycle, not the view lifecycle.
        personInfoViewModel.loaddingLiveData.observe(this, Observer { loadingStatus ->
            if (loadingStatus != null) {
                if (loadingStatus.isLoading) {
                    showLoading()
                } else {
                    hideLoadingForce()
                }
                EZLog.d("getLoadingStatus........loadingStatus.isLoading():${loadingStatus.isLoading}")
            }
        })

        personInfoViewModel.updateState.observe(this, Observer { state ->
            if (state) {
                // Once an update succeeds, the user info is fetched again. The page moves to 2
                // whatever code that fetch returns.
                UserCacheManager.getInstance().fetchUserInfo(object : ResultCallback<User.GetUserInfoResponse>  {
                    override fun onResult(code: Int, msg: String?, data: User.GetUserInfoResponse?) {
                        if (activity is SupportInfoActivity) {
                            (activity as SupportInfoActivity).setCurrentPage(2)
                        }
                    }
                })
            }
        })

        personInfoViewModel.userInfo.observe(this, UserInfoObserver)

        initBirthdayWheel()

        layout_boy.setOnClickListener {
            // Tapping the already selected option changes nothing. Otherwise the backgrounds and
            // radio buttons swap and gender changes.
            if (1 != gender) {
                layout_boy.setBackgroundResource(R.mipmap.btn_mimicry_bg_pressed_blue)
                rb_boy.isChecked = true
                layout_girl.setBackgroundResource(getColorResIdFromAttr(R.attr.btn_mimicry_bg_normal))
                rb_girl.isChecked = false
                gender = 1
            }

        }

        layout_girl.setOnClickListener {
            if (1 == gender) {
                layout_boy.setBackgroundResource(getColorResIdFromAttr(R.attr.btn_mimicry_bg_normal))
                rb_boy.isChecked = false
                layout_girl.setBackgroundResource(R.mipmap.btn_mimicry_bg_pressed_red)
                rb_girl.isChecked = true
                gender = 2
            }
        }
        tv_next.setOnClickListener {
            submitInfo()
        }

        // The starting UI shows boy as selected, matching the field's default of 1.
        layout_boy.setBackgroundResource(R.mipmap.btn_mimicry_bg_pressed_blue)
        rb_boy.isChecked = true
        layout_girl.setBackgroundResource(getColorResIdFromAttr(R.attr.btn_mimicry_bg_normal))
        rb_girl.isChecked = false

        // The request goes out last, after the observers are attached, so its result reaches the
        // userInfo observer.
        personInfoViewModel.requestUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
