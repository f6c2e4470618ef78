/*
 * A repository that turns each user-account request into a fresh LiveData<Resource<T>> the caller
 * observes. Each public method creates its own MutableLiveData and, except bind and unbind, posts
 * loading first. It then starts the request with a private callback that holds that LiveData and
 * returns the LiveData at once. Every callback follows the same rule: code 0 posts success and any
 * other code posts error with msg. Calls share no state in this class, only the singletons they
 * call, so a caller must observe the instance that its own call returned.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Bind
import com.zalvelio.protocbuf.entity.Ezonhr
import com.zalvelio.protocbuf.entity.Sign
import com.zalvelio.protocbuf.entity.User

/**
 * Uses postValue throughout, so these methods and callbacks may run on any thread. The values
 * reach observers on the main thread.
 */
class PersonInfoRepository {

    /**
     * Each call builds a new LiveData. Observers of an earlier call's instance never see this
     * request's result.
     */
    fun getEzonHrData(): LiveData<Resource<String>> {
        val liveData = MutableLiveData<Resource<String>>()

        // postValue is delivered later. If the result is posted before this loading value is
        // dispatched, observers only see the result, because pending posts keep just the latest
        // value.
        liveData.postValue(Resource.loading())
        // The callback holds the same LiveData that is returned, so the result reaches this call's
        // observers.
        EzonHttpApi.getE7Hr(AbsRunningApplication.getInstance(), EzonHrCallback(liveData))
        return liveData
    }

    /**
     * Any nonzero code is treated as failure. If msg is null at that point, the !! throws instead
     * of posting.
     */
    private class EzonHrCallback(val liveData: MutableLiveData<Resource<String>>) : ResultCallback<Ezonhr.EzonHrResponse> {
        override fun onResult(code: Int, msg: String?, data: Ezonhr.EzonHrResponse?) {
            // On success, only the ezhrData string is passed on, not the whole response. A null
            // data with code 0 throws at the !!.
            if (code == 0) {
                val ezonHR = data!!.ezhrData
                liveData.postValue(Resource.success(ezonHR))
            } else {
                // Unlike the message callbacks, the error here carries no data.
                liveData.postValue(Resource.error(msg!!))
            }
        }
    }

    /**
     * On code 0 the response object itself becomes the success value, with no null check, so
     * observers may receive success(null).
     */
    fun signOut(): LiveData<Resource<Sign.SignOutResponse>> {
        val liveData = MutableLiveData<Resource<Sign.SignOutResponse>>()
        liveData.postValue(Resource.loading())
        EzonHttpApi.signOut(AbsRunningApplication.getInstance(), SignOutCallback(liveData))
        return liveData
    }

    /**
     * It assigns one Resource in either branch and posts it once, so each response yields exactly
     * one post after loading.
     */
    private class SignOutCallback(val liveData: MutableLiveData<Resource<Sign.SignOutResponse>>) : ResultCallback<Sign.SignOutResponse> {
        override fun onResult(code: Int, msg: String?, data: Sign.SignOutResponse?) {
            val resource: Resource<Sign.SignOutResponse>
            if (code == 0) {
                resource = Resource.success(data)
            } else {
                resource = Resource.error(msg!!)
            }
            liveData.postValue(resource)
        }
    }

    /**
     * Same loading-then-result shape as signOut, but the request goes through the cache manager's
     * fetch.
     */
    fun getUserInfo(): LiveData<Resource<User.GetUserInfoResponse>> {
        val liveData = MutableLiveData<Resource<User.GetUserInfoResponse>>()
        liveData.postValue(Resource.loading())
        // The user info comes through UserCacheManager rather than EzonHttpApi directly.
        UserCacheManager.getInstance().fetchUserInfo(UserInfoCallback(liveData))
        return liveData
    }

    /**
     * Only this callback passes data to error as well as to success.
     */
    private class UserInfoCallback(private val liveData: MutableLiveData<Resource<User.GetUserInfoResponse>>) : ResultCallback<User.GetUserInfoResponse> {
        override fun onResult(code: Int, msg: String?, data: User.GetUserInfoResponse?) {
            val resource: Resource<User.GetUserInfoResponse>
            if (code == 0) {
                resource = Resource.success(data)
            } else {
                // Of these user callbacks, only this one keeps data on error, so observers can
                // still read the response that came back.
                resource = Resource.error(msg!!, data)
            }
            liveData.postValue(resource)
        }
    }

    /**
     * The request is handed to the HTTP layer unchanged. This method neither builds nor checks it.
     */
    fun updateUserInfo(request: User.UpdateUserInfoRequest): LiveData<Resource<User.UpdateUserInfoResponse>> {
        val liveData = MutableLiveData<Resource<User.UpdateUserInfoResponse>>()

        liveData.postValue(Resource.loading())
        EzonHttpApi.updateUserInfo(AbsRunningApplication.getInstance(), request, UpdateUserInfoCallback(liveData))
        return liveData
    }

    /**
     * Posts the raw response on code 0 and only msg on failure, the same as SignOutCallback.
     */
    private class UpdateUserInfoCallback(private val liveData: MutableLiveData<Resource<User.UpdateUserInfoResponse>>) : ResultCallback<User.UpdateUserInfoResponse> {
        override fun onResult(code: Int, msg: String?, data: User.UpdateUserInfoResponse?) {
            val resource: Resource<User.UpdateUserInfoResponse>
            if (code == 0) {
                resource = Resource.success(data)
            } else {
                resource = Resource.error(msg!!)
            }
            liveData.postValue(resource)
        }
    }

    /**
     * No loading value is posted, so observers see nothing until the callback posts success or
     * error.
     */
    fun bindPlatform(setting: Bind.BindPlatformRequest): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        // The result type is Boolean, so observers learn only success or failure and never any
        // response body.
        EzonHttpApi.bindPlatform(AbsRunningApplication.getInstance(), setting, BindPlatformCallback(liveData));
        return liveData
    }

    /**
     * Like bindPlatform, it posts no loading value, and only the callback ever writes to this
     * LiveData.
     */
    fun unbindPlatform(setting: Bind.BindPlatformRequest): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        EzonHttpApi.unbindPlatform(AbsRunningApplication.getInstance(), setting, UnbindPlatformCallback(liveData))
        return liveData
    }

    /**
     * The response body is ignored. Success means code 0, after which the cached user info is
     * fetched again and its listeners are notified.
     */
    private class BindPlatformCallback(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback<User.GetUserInfoResponse> {
        override fun onResult(code: Int, msg: String?, data: User.GetUserInfoResponse?) {
            val resource: Resource<Boolean>
            if (code == 0) {
                // The refresh is started before true is posted, so it is already under way when
                // observers react. It may not have finished yet.
                UserCacheManager.getInstance().fetchUserInfoAndNotify()
                resource = Resource.success(true)
            } else {
                resource = Resource.error(msg!!)
            }
            liveData.postValue(resource)
        }
    }

    /**
     * Mirrors BindPlatformCallback, refreshing the cached user info on success so that the unbound
     * platform is reflected there.
     */
    private class UnbindPlatformCallback(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback<User.GetUserInfoResponse> {
        override fun onResult(code: Int, msg: String?, data: User.GetUserInfoResponse?) {
            val resource: Resource<Boolean>
            if (code == 0) {
                // The refresh starts before the result is posted, the same order as in
                // BindPlatformCallback.
                UserCacheManager.getInstance().fetchUserInfoAndNotify()
                resource = Resource.success(true)
            } else {
                resource = Resource.error(msg!!)
            }
            liveData.postValue(resource)
        }
    }
}
