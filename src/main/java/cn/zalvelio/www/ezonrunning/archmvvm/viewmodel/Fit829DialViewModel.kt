/*
 * Reads the connected watch's dial value over BLE, splits it into three ids and loads the matching
 * dial list from a repository into dialList. refreshDialData shows loading before the BLE read,
 * and every outcome path hides it again: a bad read or malformed value ends in a toast. A good
 * value goes on to performLoadDialData, whose callback either toasts the error message or
 * publishes the dials.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.callback.WriteResultListener
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DialRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.ext.Fit829Dial
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog

class Fit829DialViewModel(application: Application) : BaseViewModel(application) {

    private val repository = DialRepository()

    private val dialListLiveData = MediatorLiveData<List<Fit829Dial>>()

    /**
     * Callers always get the mediator itself, which only performLoadDialData's callback writes.
     */
    val dialList: LiveData<List<Fit829Dial>>
        get() {
            dialListLiveData.asLiveData()
            return dialListLiveData
        }


    private fun performLoadDialData(dialId: String ,dialSmallId: String , specialDialId: String ){
        val response = repository.getFit829DialList(getApplication(),dialId, dialSmallId, specialDialId)
        // The repository response is observed through installOnceDataSource, and each status is
        // turned into a loading change plus either a toast or a new list.
        installOnceDataSource(dialListLiveData, response) { _, it ->
            // 状态：-1 失败，0 成功
            when (it.status) {
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message)
                }
                Status.SUCCESS -> {
                    hideLoading()
                    dialListLiveData.value = it.data
                }
            }
        }
    }

    fun refreshDialData() {
        showLoading()
        BLEManagerProxy.getInstance().readDialValue(BLEManagerProxy.getInstance().connectedDevice,object :WriteResultListener<String>{
            override fun onWriteResult(state: Int, result: BLEDeviceScanResult,  dialValue: String?) {
                EZLog.d("refreshData state  :${state}  ,data  :${dialValue}  ")
                // Only state 0 with a non-empty value counts as a good read; TextUtils.isEmpty
                // also catches null, which keeps the non-null assertion below from failing.
                if (state == 0 && !TextUtils.isEmpty(dialValue)){
                    // For example, "x/y/z" becomes dialId x, dialSmallId y and specialDialId z,
                    // while "x/y" or "x/y/z/w" fails the size check and shows the read-failure
                    // toast.
                    val dialValueArray = dialValue!!.split("/")
                    if (dialValueArray.size == 3)
                        performLoadDialData(dialValueArray[0], dialValueArray[1], dialValueArray[2])
                    else{
                        hideLoading()
                        showToast(LibApplication.getString(R.string.text_read_dial_info_fail))
                    }
                }else{
                    hideLoading()
                    showToast(LibApplication.getString(R.string.text_read_dial_info_fail))
                }
            }
        })
    }
}
