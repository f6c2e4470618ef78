/*
 * Holds the current user's profile and saves edits to it. requestUserInfo registers this view
 * model with UserCacheManager, and onUserInfo posts each non-null profile into userInfo.
 * updateBasicInfo and updatePhysicInfo copy that cached profile, change a few fields and pass it
 * to _updateUser, which sends the update through PersonInfoRepository. Both update methods do
 * nothing until userInfo holds a value, so requestUserInfo has to run first. onCleared removes the
 * listener again.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.PersonInfoRepository
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status

class SupportInfoViewModel(application: Application): BaseViewModel(application), UserCacheManager.UserInfoListener {

    val userInfo: MediatorLiveData<User.GetUserInfoResponse> = MediatorLiveData()

    private val userRepository = PersonInfoRepository()

    val updateState = MediatorLiveData<Boolean>()

    /**
     * Builds a complete update request from the edited profile, so fields the caller did not touch
     * are sent again with their cached values.
     */
    private fun _updateUser(_updateUserData: User.GetUserInfoResponse) {

        // 更新数据接口
        val request = User.UpdateUserInfoRequest.newBuilder()
            .setNickName(_updateUserData.nickName)
            .setRealName(_updateUserData.nickName)
            .setGender(_updateUserData.gender)
            .setHeight(_updateUserData.height)
            .setWeight(_updateUserData.weight)
            .setStep(_updateUserData.step)
            .setHr(User.UserHeartRate.newBuilder().setMaxHr(_updateUserData.hr.maxHr).setRestHr(_updateUserData.hr.restHr))
            .setStravaRefreshToken(_updateUserData.stravaRefreshToken)
            .setBirthday(_updateUserData.birthday)
            .build()
        val update = userRepository.updateUserInfo(request)
        // The callback branches on the resource status. Both SUCCESS and ERROR hide the loading
        // indicator, and each falls back to a localized string when the server message is null.
        installOnceDataSource(userInfo, update) { _, res ->
            EZLog.d("** xyz showToast SupportInfoViewModel res:${res}")
            // status: 0 = success, -1 = failure, 1 = loading
            when (res.status) {
                Status.SUCCESS -> {
                    // Only a successful save ever posts to updateState, and it always posts true.
                    updateState.postValue(true)
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.text_updated))                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.com_update_fail))
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    @JvmOverloads
    fun requestUserInfo(isRefresh: Boolean = true) {
        UserCacheManager.getInstance().addUserInfoListener(false, this)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the cache manager from calling back into a view model that has been cleared.
        UserCacheManager.getInstance().removeUserInfoListener(this)
    }

    fun updateBasicInfo(nickname: String, gender: User.UserGender, birthday: String) {
        EZLog.d("** xyz SupportInfoViewModel updateBasicInfo**")
        // If no profile has arrived yet, value is null, the chain yields null and no request is
        // sent.
        val res = userInfo.value?.toBuilder()?.apply {
            setNickName(nickname)
            setGender(gender)
            setBirthday(birthday)
        }?.build()
        res?.let {
            _updateUser(it)
        }
    }

    fun updatePhysicInfo(height: String, weight: String, step: String) {
        EZLog.d("** xyz SupportInfoViewModel updatePhysicInfo**")
        val res = userInfo.value?.toBuilder()?.apply {
            setHeight(NumberUtils.getInt(height))
            // The weight text is parsed to a float and passed through NumberUtils.keepOneNumber,
            // whose result is parsed with getFloat again.
            setWeight(NumberUtils.getFloat(NumberUtils.keepOneNumber(NumberUtils.getFloat(weight))))
            setStep(NumberUtils.getInt(step))
        }?.build()
        res?.let {
            _updateUser(it)
        }
    }

    /**
     * Null responses are dropped, so userInfo keeps its last value. postValue lets the callback
     * arrive on a background thread.
     */
    override fun onUserInfo(userInfoResponse: User.GetUserInfoResponse?) {
        userInfoResponse?.let {
            userInfo.postValue(it)
        }
    }
}
