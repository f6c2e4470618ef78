/*
 * Issues payment requests through EzonHttpApi with the application instance as context, and each
 * returns a new LiveData first posted with loading. Values go through postValue, so the methods
 * can be called off the main thread. A result posted before the loading value is dispatched
 * replaces it, and observers may then never see loading. Each method pairs one API call with its
 * matching callback class.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Pay

class PayRepository {
    fun fetchFreeVip(): LiveData<Resource<Pay.FreeVipResponse>> {
        val liveData = MutableLiveData<Resource<Pay.FreeVipResponse>>()
        liveData.postValue(Resource.loading(null))
        EzonHttpApi.getFreeVip(AbsRunningApplication.getInstance(), FreeVipCallback(liveData))
        return liveData
    }

    fun fetchGoodsList(): LiveData<Resource<List<Pay.Goods>>> {
        val liveData = MutableLiveData<Resource<List<Pay.Goods>>>()
        liveData.postValue(Resource.loading(null))
        EzonHttpApi.getGoodsList(AbsRunningApplication.getInstance(), GoodsListCallback(liveData))
        return liveData
    }

    /**
     * checkPay and queryWeChatOrder both produce Resource<String> and differ only in request type,
     * endpoint and callback.
     */
    fun checkPay(req: Pay.PayCheckRequest): LiveData<Resource<String>> {
        val liveData = MutableLiveData<Resource<String>>()
        liveData.postValue(Resource.loading(null))
        EzonHttpApi.checkPayResult(AbsRunningApplication.getInstance(), req, PayCheckCallback(liveData))
        return liveData
    }

    fun queryWeChatOrder(req: Pay.WeChatorderQueryRequest): LiveData<Resource<String>> {
        val liveData = MutableLiveData<Resource<String>>()
        liveData.postValue(Resource.loading(null))
        EzonHttpApi.queryWeChatOrder(AbsRunningApplication.getInstance(), req, WeChatOrderCallback(liveData))
        return liveData
    }
}
