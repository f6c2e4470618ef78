/*
 * Holds the signed-in user's profile for the screen, loads it from the user cache and the server,
 * and pushes edits back to the server and to a connected watch. fetchUserInfo registers this
 * object as a cache listener, so profiles arrive in onUserInfo and are posted into
 * userInfoLiveData. Each update method copies the current profile, changes one field and hands it
 * to updateUserInfo. On success, updateUserInfo reloads the profile through requestUserInfo and
 * sends the submitted values to the watch over BLE. Server calls are attached to mediator LiveData
 * through installOnceDataSource, and their LOADING, SUCCESS and ERROR results show or hide loading
 * and toasts. The genderUpdated flag carries a gender edit through to the next reload, where it
 * triggers the menses refresh.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MensesRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.PersonInfoRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.push.PushManager
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.UserCacheManager.UserInfoListener
import com.zalvelio.protocbuf.entity.Bind.BindPlatformRequest
import com.zalvelio.protocbuf.entity.Bind.ThirdPlatform
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.protocbuf.entity.User.GetUserInfoResponse
import com.zalvelio.protocbuf.entity.User.UpdateUserInfoRequest
import com.zalvelio.protocbuf.entity.User.UserGender
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.utils.SPUtils
import io.dcloud.feature.sdk.DCUniMPSDK
import kotlinx.coroutines.launch

/**
 * 用户信息 ViewModel
 * 包含登出、用户信息拉取、E7 数据、绑定/解绑第三方、更新用户信息等。
 */
class PersonInfoViewModel(application: Application) : BaseViewModel(application), UserInfoListener {


    private val mensesRepository = MensesRepository()
    private val userRepository = PersonInfoRepository()

    /** 是否为初次加载用户信息（用于首次展示 E7 心率提示等） */
    val isInitialLoad: Boolean = true

    /**
     * Current profile. Every update method reads its value and does nothing while it is null, and
     * bind, unbind and update requests are attached to it as mediator sources.
     */
    private val userInfoLiveData = MediatorLiveData<User.GetUserInfoResponse>()
    /**
     * Set only by updateGender and cleared when the next requestUserInfo finishes, whether it
     * succeeds or fails; updateMensesData reads it in between.
     */
    private var genderUpdated = false
    private val updateLiveData = MediatorLiveData<Boolean>()
    /**
     * Acts as a cache: once it holds a non-null value, requestUserE7Data does not hit the
     * repository again.
     */
    private val e7DataLiveData = MediatorLiveData<String?>()
    /**
     * Receives true after logout finishes, even when the server call failed.
     */
    private val logoutLiveData = MediatorLiveData<Boolean>()
    /**
     * Only ever set to true, by checkE7HrPrompt.
     */
    private val e7HrPromptLiveData = MutableLiveData<Boolean>()

    /** E7 心率提示 */
    val e7HrPrompt: LiveData<Boolean>
        get() = e7HrPromptLiveData.asLiveData()

    /** 登出结果 */
    val logoutResult: LiveData<Boolean>
        get() = logoutLiveData.asLiveData()


    /**
     * Emits true after each successful server update and never emits false.
     */
    val updateResult: LiveData<Boolean>
        get() = updateLiveData.asLiveData()

    /** E7 心率数据 */
    val e7Data: LiveData<String?>
        get() = e7DataLiveData.asLiveData()

    /** 用户信息 */
    val userInfo: LiveData<User.GetUserInfoResponse>
        get() = userInfoLiveData.asLiveData()

    /**
     * Checks the fields in a fixed order and toasts only the first one that is missing. For
     * example, with gender set, birthday empty and height 0, the user sees add_year and not
     * add_height.
     */
    private fun showIncompleteInfoTip(userInfo: User.GetUserInfoResponse) {
        val tipMsg = when {
            userInfo.gender == UserGender.none -> {
                R.string.add_sex
            }

            TextUtils.isEmpty(userInfo.birthday) -> {
                R.string.add_year
            }

            userInfo.height == 0 -> {
                R.string.add_height
            }

            userInfo.weight == 0f -> {
                R.string.add_weight
            }

            // The null check on mobile comes first, so mobile.mobile is read only when the mobile
            // object exists.
            userInfo.mobile == null || TextUtils.isEmpty(userInfo.mobile.mobile) -> {
                R.string.add_phone
            }

            (userInfo.platforms == null || TextUtils.isEmpty(userInfo.platforms.wechatId))
                    && !LibApplication.isReleaseEnv -> {
                // This case is reached only when not in the release environment; in release, a
                // missing wechatId falls through to the icon check.
                R.string.add_wechat
            }

            userInfo.icon == null || TextUtils.isEmpty(userInfo.icon.smallPath) -> {
                R.string.add_head
            }

            TextUtils.isEmpty(userInfo.nickName) -> {
                R.string.add_nick
            }

            else -> {
                null
            }
        }
        // tipMsg is null when every checked field is filled, and then no toast is shown.
        tipMsg?.let {
            showToast(LibApplication.getString(it))
        }
    }


    /**
     * 登出：请求服务端登出，完成后清理登录态与本地用户缓存。
     */
    fun logout() {
        val data = userRepository.signOut()
        installOnceDataSource(logoutLiveData, data) { _, result ->
            // 状态: 1 加载中, 0 成功, -1 失败
            when (result.status) {
                Status.LOADING -> showLoading()
                // Success and error take the same path, so local login state is cleared and the UI
                // is told to sign out even if the server request fails.
                Status.SUCCESS, Status.ERROR -> {
                    hideLoading()
                    clearLoginState()
                    logoutLiveData.postValue(true)
                }
            }
        }
    }

    /**
     * Gives Java callers a no-argument overload that passes withCache = true.
     */
    @JvmOverloads
    fun fetchUserInfo(withCache: Boolean = true) {
        // Results come back through onUserInfo; the listener is removed again in onCleared.
        UserCacheManager.getInstance().addUserInfoListener(withCache, this)
    }


    private fun clearLoginState() {
        DCUniMPSDK.getInstance().closeCurrentApp() //关闭当前uni程序

        // The user id is read before clearUserCache runs below, so the push alias is deleted for
        // the user who is signing out.
        val currentUserId = UserCacheManager.getInstance().userId
        PushManager.getInstance().deleteAlias(currentUserId)

        SPUtils.setAllSportLoginTips(false)
        // Drops every registered user-info listener, this ViewModel included.
        UserCacheManager.getInstance().clearUserInfoListeners()
        // 清除用户缓存数据
        UserCacheManager.getInstance().clearUserCache()
    }


    private fun requestUserInfo() {
        installOnceDataSource(userInfoLiveData, userRepository.getUserInfo()) { _, result ->
            val localResponse = userInfoLiveData.value
            when (result.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    result.data?.let { newResponse ->
                        if (localResponse == null && isInitialLoad) {
                            // 首次获取用户信息成功, 如果信息不全则提示补充
                            showIncompleteInfoTip(newResponse)
                            checkE7HrPrompt(true)
                        }
                        userInfoLiveData.postValue(newResponse)
                        // Must run before genderUpdated is reset below; otherwise a gender edit
                        // would never trigger the menses refresh.
                        updateMensesData(newResponse)
                    }
                    genderUpdated = false
                }

                Status.ERROR -> {
                    hideLoading()
                    genderUpdated = false
                    showToast(
                        result.message
                            ?: LibApplication.getString(R.string.load_failed)
                    )
                }
            }
        }
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread.
     */
    fun requestUserE7Data() {
        val localData = e7DataLiveData.value
        if (localData != null) {
            // Setting the same cached value again re-delivers it to active observers without
            // making a new request.
            e7DataLiveData.value = localData
            return
        }
        installOnceDataSource(e7DataLiveData, userRepository.getEzonHrData()) { _, result ->
            when (result.status) {
                Status.LOADING -> showLoading()
                // The loading indicator is hidden on both success and failure.
                Status.SUCCESS -> {
                    hideLoading()
                    e7DataLiveData.value = result.data
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(
                        result.message
                            ?: LibApplication.getString(R.string.load_failed)
                    )
                }
            }
        }
    }

    private fun syncUserInfoToWatch(userInfo: UpdateUserInfoRequest) {
        val target = UserInfoEntity()
        // Zero fields fall back to fixed defaults: height 165, weight 65, step 85, resting HR 63,
        // max HR 190.
        target.height = if (userInfo.height == 0) 165 else userInfo.height
        // Weight is truncated to an integer before scaling, so 70.8 becomes 70 and then 70000; the
        // fraction is lost.
        target.weight = (if (userInfo.weight == 0f) 65f else userInfo.weight).toInt() * 1000
        target.step_size = if (userInfo.step == 0) 85 else userInfo.step
        target.setIs_male(userInfo.gender == User.UserGender.male)
        target.age = calculateAge(userInfo.birthday)
        target.rest_hr = if (userInfo.hr.restHr == 0) 63 else userInfo.hr.restHr
        target.max_hr = if (userInfo.hr.maxHr == 0) 190 else userInfo.hr.maxHr
        val device = BLEManagerProxy.getInstance().connectedDevice
        // With no connected device, units default to non-metric.
        target.isMetric =
            device?.let { SPUtils.getMetricStatus(it.name) } ?: false
        BluetoothLERequestProxy.syncUserInfo(
            target,
            object : ResultCallback<Boolean> {
                // A state of 0 shows sync_suc, -3 shows text_device_sport, and every other state
                // shows sync_fail; the Boolean result is ignored.
                override fun onCallback(state: Int, p1: Boolean?) {
                    showToast(
                        LibApplication.getString(
                            when (state) {
                                0 -> R.string.sync_suc
                                -3 -> R.string.text_device_sport
                                else -> R.string.sync_fail
                            }
                        )
                    )
                }
            }
        )
    }

    private fun calculateAge(birthday: String): Int {
        // An empty birthday is replaced by a fixed fallback date, so age is always computed from
        // some date string.
        val date = if (TextUtils.isEmpty(birthday)) {
            "19890101"
        } else {
            birthday
        }

        return HeartRateZones.calcAgeFromBirthday(date)
    }

    fun updateBirthday(birthday: String) {
        // Builds a full profile copy with one field changed, then sends it; nothing happens if no
        // profile has loaded yet. The other update methods below follow the same pattern.
        userInfoLiveData.value?.let { userInfo ->
            val request = userInfo.toBuilder()
                .setBirthday(birthday)
                .build()
            updateUserInfo(request)
        }
    }

    fun updateGender(gender: UserGender) {
        userInfoLiveData.value?.let { userInfo ->
            genderUpdated = true
            val request = userInfo.toBuilder()
                .setGender(gender).build()
            updateUserInfo(request)
        }
    }

    fun updateHeight(height: Int) {
        userInfoLiveData.value?.let { userInfo ->
            val request = userInfo.toBuilder()
                .setHeight(height).build()
            updateUserInfo(request)
        }
    }

    /**
     * The nested heart-rate builder starts from the current values, so changing maxHr keeps restHr
     * as it was.
     */
    fun updateMaxHr(maxHr: Int) {
        userInfoLiveData.value?.let { userInfo ->
            val request = userInfo.toBuilder()
                .setHr(
                    userInfo.hr.toBuilder()
                        .setMaxHr(maxHr)
                ).build()
            updateUserInfo(request)
        }
    }

    fun updateNickName(nickName: String) {
        userInfoLiveData.value?.let { userInfo ->
            val request = userInfo.toBuilder()
                .setNickName(nickName).build()
            updateUserInfo(request)
        }
    }

    fun updateRestHr(restHr: Int) {
        userInfoLiveData.value?.let { userInfo ->
            val request = userInfo.toBuilder()
                .setHr(
                    userInfo.hr.toBuilder()
                        .setRestHr(restHr)
                ).build()
            updateUserInfo(request)
        }
    }

    fun updateStep(step: Int) {
        userInfoLiveData.value?.let { userInfo ->
            val request = userInfo.toBuilder()
                .setStep(step).build()
            updateUserInfo(request)
        }
    }

    fun updateWeight(weight: Float) {
        userInfoLiveData.value?.let { userInfo ->
            val request = userInfo.toBuilder()
                .setWeight(weight).build()
            updateUserInfo(request)
        }
    }

    fun unbindPlatform(platform: ThirdPlatform) {
        val request = BindPlatformRequest.newBuilder()
            .setPlatform(platform).build()
        // The callback only toasts. It posts nothing into userInfoLiveData and does not reload the
        // profile.
        installOnceDataSource(userInfoLiveData, userRepository.unbindPlatform(request)) { _, result ->
            when (result.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(
                        result.message
                            ?: LibApplication.getString(R.string.unbind_success)
                    )
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(
                        result.message
                            ?: LibApplication.getString(R.string.unbind_fail)
                    )
                }
            }
        }
    }

    fun bindPlatform(
        open_id: String,
        nickName: String,
        iconUrl: String,
        gender: UserGender,
        platform: ThirdPlatform
    ) {
        val request = BindPlatformRequest.newBuilder()
            .setPlatform(platform)
            .setNickName(nickName)
            .setIconUrl(iconUrl)
            .setGender(gender)
            .setOpenId(open_id).build()
        // Like unbindPlatform, this shows a toast only; the profile is not refreshed after
        // binding.
        installOnceDataSource(userInfoLiveData, userRepository.bindPlatform(request)) { _, result ->
            when (result.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(
                        result.message
                            ?: LibApplication.getString(R.string.bind_success)
                    )
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(
                        result.message
                            ?: LibApplication.getString(R.string.bind_fail)
                    )
                }
            }
        }
    }

    private fun updateUserInfo(userInfo: User.GetUserInfoResponse) {
        // Only the listed fields are copied into the request, and realName is filled from
        // nickName.
        val request = UpdateUserInfoRequest.newBuilder()
            .setNickName(userInfo.nickName)
            .setRealName(userInfo.nickName)
            .setGender(userInfo.gender)
            .setHeight(userInfo.height)
            .setWeight(userInfo.weight)
            .setStep(userInfo.step)
            .setHr(
                User.UserHeartRate.newBuilder()
                    .setMaxHr(userInfo.hr.maxHr)
                    .setRestHr(userInfo.hr.restHr)
            )
            .setStravaRefreshToken(userInfo.stravaRefreshToken)
            .setBirthday(userInfo.birthday)
            .build()
        installOnceDataSource(userInfoLiveData, userRepository.updateUserInfo(request)) { _, result ->
            when (result.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    // Posted before the reload, so observers of updateResult hear of success
                    // before the new profile arrives.
                    updateLiveData.postValue(true)
                    hideLoading()
                    showToast(
                        result.message
                            ?: LibApplication.getString(R.string.text_updated)
                    )
                    // Reloads the profile from the server so that userInfoLiveData reflects what
                    // was saved, and carries any pending genderUpdated flag to updateMensesData.
                    requestUserInfo()
                    // The watch gets the submitted request values, not the reloaded profile.
                    syncUserInfoToWatch(request)
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(
                        result.message
                            ?: LibApplication.getString(R.string.com_update_fail)
                    )
                }
            }
        }
    }

    private fun updateMensesData(userInfo: User.GetUserInfoResponse) {
        // genderUpdated is read before the coroutine starts, so the reset that follows in
        // requestUserInfo cannot race with this check.
        if (genderUpdated) {
            // Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared.
            viewModelScope.launch {
                // 性别值为 1 时处理经期数据
                if (userInfo.genderValue == 1) {
                    mensesRepository.retryFailedMensesRemind(userInfo.id.toString())
                }
                // The refresh event is posted for any gender, not only when genderValue is 1.
                LiveDataEventBus.instance.getTypedChannel("RefreshMensesEventChannel", Boolean::class.java)
                    .postValue(true)
            }
        }
    }

    fun checkE7HrPrompt(ignoreCache: Boolean) {
        val userCache = UserCacheManager.getInstance()
        val userInfo = userCache.userInfo
        // Completeness is judged from UserCacheManager's cached profile, not from
        // userInfoLiveData, and a null cache counts as incomplete.
        val userInfoComplete = userInfo != null
                && userInfo.gender != UserGender.none && !TextUtils.isEmpty(userInfo.birthday)
                && userInfo.height != 0 && userInfo.weight != 0f

        // With ignoreCache, the prompt appears only for an incomplete profile while
        // SPUtils.needShownE7Hr() is true. Without it, a complete profile fetches E7 data instead,
        // and an incomplete one always raises the prompt.
        if (ignoreCache) {
            if (userInfoComplete || !SPUtils.needShownE7Hr()) return
        } else if (userInfoComplete) {
            requestUserE7Data()
            return
        }
        e7HrPromptLiveData.value = true
    }


    override fun onCleared() {
        super.onCleared()
        // Unregisters so that the cache manager stops calling onUserInfo on this cleared instance.
        UserCacheManager.getInstance().removeUserInfoListener(this)
    }

    /**
     * A null profile is ignored. Unlike requestUserInfo, this path neither calls updateMensesData
     * nor resets genderUpdated.
     */
    override fun onUserInfo(userInfo: GetUserInfoResponse?) {
        userInfo?.let {
            val localResponse = userInfoLiveData.value
            if (localResponse == null && isInitialLoad) {
                // 首次获取用户信息成功, 如果信息不全则提示补充
                showIncompleteInfoTip(userInfo)
                checkE7HrPrompt(true)
            }
            userInfoLiveData.postValue(userInfo)
        }
    }
}
