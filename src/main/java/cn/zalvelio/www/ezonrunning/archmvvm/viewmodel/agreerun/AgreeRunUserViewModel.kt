/*
 * Backs a screen about one other user: it loads that user's common info and latest medal list, and
 * on request looks up a chat room shared with them. Each request is wired into a private
 * MediatorLiveData through setupDataSource, and its callback maps the result's Status to toasts,
 * the loading indicator and the stored value. Views only read the read-only LiveData views exposed
 * through asLiveData. The stored userId is shared state, so setUserId must run before reload or
 * startChat, which read the field rather than taking an argument. startChat also depends on an
 * earlier successful user info load.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun

import androidx.lifecycle.MediatorLiveData
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MainRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.UserRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.chat.ChatRoomRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Medal
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.app.LibApplication

class AgreeRunUserViewModel(application: Application) : BaseViewModel(application) {

    private val userRepository = UserRepository()

    private val chatRepository = ChatRoomRepository()

    private val mainRepository = MainRepository()

    private val userInfoData = MediatorLiveData<User.UserCommonInfo?>()

    private val last4MedalsData = MediatorLiveData<Medal.GetLastMedalListResponse?>()

    private val chatRoomIdData = MediatorLiveData<Long?>()

    /**
     * Stays 0 until setUserId is called; reload and startChat send whatever value is held here.
     */
    private var userId: Long = 0

    val chatIdData: LiveData<Long?>
        get() = chatRoomIdData.asLiveData()

    val last4Medals: LiveData<Medal.GetLastMedalListResponse?>
        get() = last4MedalsData.asLiveData()

    val userInfo: LiveData<User.UserCommonInfo?>
        get() = userInfoData.asLiveData()

    /**
     * The id is stored first because reload reads the field, so the requests go out for the new
     * user.
     */
    fun setUserId(userId: Long) {
        this.userId = userId
        reload()
    }

    private fun loadUserInfo(userId: Long) {
        userInfoData.setupDataSource(userRepository.getUserInfo(getApplication(), userId, 1)) { _, res ->
            // status: -1 error, 0 success, 1 loading
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message)
                    // Clearing the value on error is what makes startChat refuse to open a chat
                    // until a later load succeeds.
                    userInfoData.value = null
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // A success with null data keeps the previously loaded user instead of
                    // clearing it.
                    res.data?.let {
                        userInfoData.value = it
                    }
                }
                Status.LOADING -> {
                    showLoading()
                }
                else -> {
                }
            }
        }
    }

    fun loadLast4Medals(userId: Long) {
        // Unlike the user info load, this one never shows or hides the loading indicator, and an
        // error leaves the old medal data in place.
        last4MedalsData.setupDataSource(mainRepository.fetchLastMedalList(getApplication(), userId)) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    // Success writes the data even when it is null.
                    last4MedalsData.value = res.data
                }
                else -> {
                }
            }
        }
    }

    fun reload() {
        loadUserInfo(userId)
        loadLast4Medals(userId)
    }

    fun startChat() {
        // Without loaded user info no chat lookup is made; the user is told, and both loads are
        // retried instead.
        if (userInfoData.value == null) {
            LibApplication.getString(R.string.text_error_load_user).let {
                showToast(it)
            }
            reload()
            return
        }
        chatRoomIdData.setupDataSource(chatRepository.getOursChatRoomIdList(getApplication(), userId)) { _, res ->
            when (res.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    res.data?.let {
                        // Only the first room id is used: for ids [42, 57], observers get 42. An
                        // empty list leaves chatRoomIdData unchanged and only shows a toast.
                        if (it.chatRoomIdListList.isNotEmpty()) {
                            chatRoomIdData.value = it.chatRoomIdListList[0]
                        } else {
                            LibApplication.getString(R.string.text_no_chat_id).let {
                                showToast(it)
                            }
                        }
                    }
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

}
