/*
 * Last step of account deletion. Cancel closes the screen, and submit shows three warning dialogs
 * one after another before the view model is asked to delete the account. When deleteAccountResult
 * reports true, performLogout removes the push alias and clears the cached user data and
 * listeners. It then opens the login screen and finishes the tracked activities.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.AccountViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.push.PushManager
import cn.zalvelio.www.ezonrunning.ui.LoginActivity
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.app.ActivityStack
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import javax.inject.Inject

class AccountLogoffFragment : BaseFragment() {
    @Inject
    lateinit var viewModel: AccountViewModel

    private fun observeLiveData() {
        observeToastAndLoading(viewModel)

        // A false result is ignored, which leaves the user on this screen.
        viewModel.deleteAccountResult.observe(this, Observer {
            if (it) {
                performLogout()
            }
        })
    }


    private fun performLogout() {

        // The user id is read before clearUserCache runs below, so the push alias is removed for
        // the user who is logging off.
        val userID = UserCacheManager.getInstance().getUserId()

        // 解除用户和push的绑定
        PushManager.getInstance().deleteAlias(userID)

        SPUtils.setAllSportLoginTips(false)

        // 清除用户信息监听
        UserCacheManager.getInstance().clearUserInfoListeners()

        UserCacheManager.getInstance().clearUserCache()

        // The login screen is started first, then ActivityStack finishes its tracked activities.
        startActivity(Intent(requireContext(), LoginActivity::class.java))
        ActivityStack.getInstance().finishActivities()
    }

    /**
     * index picks the warning text: 0 gives warning1, 1 gives warning2, 2 gives warning3, and any
     * other value falls back to warning1. Submit passes 0, and confirming at 0 opens 1, then 2.
     * Only confirming at index 2 calls deleteAccount.
     */
    private fun showWaringDialog(index: Int) {
        val errorBody = getString(
            when (index) {
                1 -> R.string.text_msg_logoff_warning2
                2 -> R.string.text_msg_logoff_warning3
                else -> R.string.text_msg_logoff_warning1
            }
        )
        val dialog = MessageDialog(requireActivity())
        dialog.setPrimaryButton(true)
        dialog.setTitle(getString(R.string.text_logoff))
        dialog.setMessage(errorBody)
        dialog.setListener(object : ActionListener {
            // Cancelling any of the three dialogs ends the chain, and nothing is deleted.
            override fun onCancel() {}

            override fun onEnter() {
                if (index < 2)
                    showWaringDialog(index + 1)
                else
                    viewModel.deleteAccount()
            }
        })
        dialog.show()
    }


    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        titleTopBar?.let {
            it.setTitle(R.string.text_logoff)
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_account_logoff
    }

    override fun initView(savedInstanceState: Bundle?) {
        val builder = DeviceUiComponent.builder()
            .setModule(FragmentViewModelModule(this))
        builder.build().inject(this)

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            showWaringDialog(0)
        }
        observeLiveData()
    }

}
