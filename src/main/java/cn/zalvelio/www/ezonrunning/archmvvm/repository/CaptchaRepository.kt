/*
 * Wraps account-binding HTTP calls from EzonHttpApi as LiveData of Resource. Each public method
 * creates a new MutableLiveData, sets it to loading, starts the request with a callback that holds
 * that LiveData, and returns it at once. Later, the callback posts success when the result code is
 * 0, or an error carrying the server message otherwise. Nothing is shared between calls, so each
 * observer sees only the request it started.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Bind

class CaptchaRepository {

    fun checkBindStatus(context: Context): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        // The value is set rather than posted, so these methods must run on the main thread; in
        // return, observers already see loading before the method returns.
        liveData.value = Resource.loading()
        EzonHttpApi.deleteAccount(context, BindStatusCallback(liveData))
        return liveData
    }

    fun sendMobileCaptcha(context: Context, request: Bind.SendMobileCaptchaRequest): LiveData<Resource<Bind.SendMobileCaptchaResponse>> {
        val liveData = MutableLiveData<Resource<Bind.SendMobileCaptchaResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.sendMobileCaptcha(context, request, SendCaptchaCallback(liveData))
        return liveData
    }

    fun verifyMobileCaptcha(context: Context, request: Bind.VerifyMobileCaptchaRequest): LiveData<Resource<Bind.VerifyMobileCaptchaResponse>> {
        val liveData = MutableLiveData<Resource<Bind.VerifyMobileCaptchaResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.verifyMobileCaptcha(context, request, VerifyCaptchaCallback(liveData))
        return liveData
    }

    fun exist(context: Context, request: Bind.ExistMobileRequest): LiveData<Resource<Bind.ExistMobileResponse?>> {
        val liveData = MutableLiveData<Resource<Bind.ExistMobileResponse?>>()
        liveData.value = Resource.loading()
        EzonHttpApi.checkMobileExist(context, request, ExistMobileCallback(liveData))
        return liveData
    }

    /**
     * Maps the result code to a Resource: 0 gives success(data), and any other code gives
     * error(msg, data), which keeps any data returned so that observers can still read it.
     */
    private class BindStatusCallback(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback<Boolean> {
        override fun onResult(code: Int, msg: String, data: Boolean?) {
            val result = if (code == 0) {
                Resource.success(data)
            } else {
                Resource.error(msg, data)
            }
            // postValue is used because the result may arrive off the main thread; if several
            // posts happen before the main thread runs, only the last one is delivered.
            liveData.postValue(result)
        }

    }

    private class SendCaptchaCallback(private val liveData: MutableLiveData<Resource<Bind.SendMobileCaptchaResponse>>) : ResultCallback<Bind.SendMobileCaptchaResponse> {
        override fun onResult(code: Int, msg: String, data: Bind.SendMobileCaptchaResponse?) {
            val result = if (code == 0) {
                Resource.success(data)
            } else {
                Resource.error(msg, data)
            }
            liveData.postValue(result)
        }
    }

    private class VerifyCaptchaCallback(private val liveData: MutableLiveData<Resource<Bind.VerifyMobileCaptchaResponse>>) : ResultCallback<Bind.VerifyMobileCaptchaResponse> {
        override fun onResult(code: Int, msg: String, data: Bind.VerifyMobileCaptchaResponse?) {
            val result = if (code == 0) {
                Resource.success(data)
            } else {
                Resource.error(msg, data)
            }
            liveData.postValue(result)
        }
    }


    /**
     * Unlike the other callbacks, this one accepts a nullable msg and allows a null response in
     * its LiveData type; a null message is replaced by an empty string in the error Resource.
     */
    private class ExistMobileCallback(private val liveData: MutableLiveData<Resource<Bind.ExistMobileResponse?>>) : ResultCallback<Bind.ExistMobileResponse> {
        override fun onResult(code: Int, msg: String?, data: Bind.ExistMobileResponse?) {
            liveData.postValue(if (code == 0) Resource.success(data) else Resource.error(msg ?: "", data))
        }
    }
}
