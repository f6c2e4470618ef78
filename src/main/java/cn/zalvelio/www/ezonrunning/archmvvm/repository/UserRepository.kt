package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.ext.MiniAppInfo
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import com.zalvelio.protocbuf.entity.Sign
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.protocbuf.entity.UserPointOuterClass

/**
 * Repository layer for User data operations
 */
class UserRepository {
    
    /**
     * Get user best performance data
     * @param context Context
     * @param request User best performance request
     * @return LiveData containing the response or error
     */
    fun getBestPerformance(
        context: Context,
        request: User.UserBestPerformanceRequest
    ): LiveData<Resource<User.UserBestPerformanceResponse>> {
        // A new LiveData is created per call, so each observer of this call sees only this one
        // request's states, never another call's.
        val result = MutableLiveData<Resource<User.UserBestPerformanceResponse>>()
        // The loading state is set synchronously with value, so it is already present when the
        // caller first observes, before the callback can post a result.
        result.value = Resource.loading()
        
        // The callback may run off the main thread, so the result is posted rather than set; code
        // 0 is success, and any other code becomes an error that still carries msg and data.
        EzonHttpApi.getUserBestPerformance(context, request, ResultCallback<User.UserBestPerformanceResponse> { code, msg, data ->
            result.postValue(if (code == 0) Resource.success(data) else Resource.error(msg, data))
        })
        
        return result
    }
    
    /**
     * Get mini app info
     * @param context Context
     * @param appType Mini app type
     * @return LiveData containing mini app info or error
     */
    fun getMiniAppInfo(
        context: Context,
        appType: String
    ): LiveData<Resource<MiniAppInfo>> {
        // Same pattern as the other methods: loading first, then one posted success or error when
        // the callback fires.
        val result = MutableLiveData<Resource<MiniAppInfo>>()
        result.value = Resource.loading()
        
        // The error branch passes data too, so observers may receive a partial payload alongside
        // the message.
        EzonHttpApi.getMiniAppInfo(context, appType, ResultCallback<MiniAppInfo> { code, msg, data ->
            result.postValue(if (code == 0) Resource.success(data) else Resource.error(msg, data))
        })
        
        return result
    }
    
    /**
     * Get user growth value details
     * @param context Context
     * @param queryTime Query time
     * @return LiveData containing growth value details or error
     */
    fun getGrowthValueDetails(
        context: Context,
        queryTime: String
    ): LiveData<Resource<UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse>> {
        val result = MutableLiveData<Resource<UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse>>()
        result.value = Resource.loading()
        
        // queryTime is passed through unchanged; its format is whatever getGrowthValueDetails
        // expects.
        EzonHttpApi.getGrowthValueDetails(context, queryTime, ResultCallback<UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse> { code, msg, data ->
            result.postValue(if (code == 0) Resource.success(data) else Resource.error(msg, data))
        })
        
        return result
    }
    
    /**
     * Get user growth value summary
     * @param context Context
     * @return LiveData containing growth value summary or error
     */
    fun getGrowthValueSummary(
        context: Context
    ): LiveData<Resource<UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse>> {
        val result = MutableLiveData<Resource<UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse>>()
        result.value = Resource.loading()
        
        EzonHttpApi.getGrowthValueSummary(context, ResultCallback<UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse> { code, msg, data ->
            result.postValue(if (code == 0) Resource.success(data) else Resource.error(msg, data))
        })
        
        return result
    }
    
    /**
     * Get user common info
     * @param context Context
     * @param userId User ID
     * @param type User type
     * @return LiveData containing user common info or error
     */
    fun getUserInfo(
        context: Context,
        userId: Long,
        type: Int = 0
    ): LiveData<Resource<User.UserCommonInfo>> {
        val result = MutableLiveData<Resource<User.UserCommonInfo>>()
        result.value = Resource.loading()
        
        // type defaults to 0 when the caller omits it; the value is forwarded as is.
        EzonHttpApi.getUserCommonInfo(context, userId, type, ResultCallback<User.UserCommonInfo> { code, msg, data ->
            result.postValue(if (code == 0) Resource.success(data) else Resource.error(msg, data))
        })
        
        return result
    }
    
    /**
     * Sign in using mobile
     * @param context Context
     * @param request Sign in request
     * @return LiveData containing user info or error
     */
    fun signInMobile(
        context: Context,
        request: Sign.SignInMobileRequest
    ): LiveData<Resource<User.GetUserInfoResponse>> {
        val result = MutableLiveData<Resource<User.GetUserInfoResponse>>()
        result.value = Resource.loading()
        
        // Both sign-in methods yield a GetUserInfoResponse, so observers can treat the mobile and
        // platform results the same way.
        EzonHttpApi.signInByMobile(context, request, ResultCallback<User.GetUserInfoResponse> { code, msg, data ->
            result.postValue(if (code == 0) Resource.success(data) else Resource.error(msg, data))
        })
        
        return result
    }
    
    /**
     * Sign in using platform
     * @param context Context
     * @param setting Sign in request
     * @return LiveData containing user info or error
     */
    fun signInPlatform(
        context: Context,
        setting: Sign.SignInPlatformRequest
    ): LiveData<Resource<User.GetUserInfoResponse>> {
        val result = MutableLiveData<Resource<User.GetUserInfoResponse>>()
        result.value = Resource.loading()
        
        EzonHttpApi.signInByPlatform(context, setting, ResultCallback<User.GetUserInfoResponse> { code, msg, data ->
            result.postValue(if (code == 0) Resource.success(data) else Resource.error(msg, data))
        })
        
        return result
    }
}
