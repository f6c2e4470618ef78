/*
 * Wraps four group-home server calls as LiveData of Resource: sign events, creating or updating
 * the home page, fetching it, and updating sign settings. Each public method creates a fresh
 * MutableLiveData, sets it to loading at once, hands it to a private callback passed to
 * EzonHttpApi, and returns it before the request ends. The callback later replaces the value with
 * success or error. Status 0 is the only success code; any other status becomes an error built
 * from the server message. Both the loading value and the result are written with setValue, so the
 * methods and the callbacks must run on the main thread.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EnumerationFile
import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.utils.EZLog

class EzonGroupHomeRepository {

    fun reportSignEvent(context: Context, id: Long, type: EnumerationFile.EzonSignEventType): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()
        // The server's Boolean is passed through unchanged, so a null data with status 0 emits
        // success(null) rather than false.
        EzonHttpApi.signEvent(context, id, type, SignEventResultCallback(liveData))
        return liveData
    }

    fun createOrUpdateGroupHomePage(context: Context, model: EzonGroup.EzonGroupHomePageModel): LiveData<Resource<EzonGroup.EzonGroupCreateOrUpdateResponse>> {
        val liveData = MutableLiveData<Resource<EzonGroup.EzonGroupCreateOrUpdateResponse>>()
        liveData.value = Resource.loading()
        // The full create-or-update response reaches observers, not a single field of it.
        EzonHttpApi.createOrUpdateEzonGroup(context, model, GroupCreateOrUpdateResultCallback(liveData))
        return liveData
    }

    fun getGroupHomePage(context: Context, id: Long): LiveData<Resource<EzonGroup.EzonGroupHomePageModel>> {
        val liveData = MutableLiveData<Resource<EzonGroup.EzonGroupHomePageModel>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getEzonGroupHomePage(context, id, HomePageResultCallback(liveData))
        return liveData
    }

    fun updateSignSetting(context: Context, id: Long, signSettingInfo: EzonGroup.EzonGroupSignSettingInfo): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()
        EzonHttpApi.updateEzonGroupSignSetting(context, id, signSettingInfo, SignSettingUpdateResultCallback(liveData))
        return liveData
    }

    private class SignEventResultCallback(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback<Boolean> {
        override fun onResult(status: Int, msg: String?, data: Boolean?) {
            liveData.value = if (status == 0) {
                Resource.success(data)
            } else {
                // On a non-zero status msg must be non-null; a null message throws a
                // NullPointerException here instead of emitting an error.
                Resource.error(msg!!)
            }
        }
    }

    private class GroupCreateOrUpdateResultCallback(private val liveData: MutableLiveData<Resource<EzonGroup.EzonGroupCreateOrUpdateResponse>>) : ResultCallback<EzonGroup.EzonGroupCreateOrUpdateResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.EzonGroupCreateOrUpdateResponse?) {
            EZLog.d("ezonGroupCreateOrUpdate status:$status , msg :$msg , data:$data")
            liveData.value = if (status == 0) {
                Resource.success(data)
            } else {
                Resource.error(msg!!)
            }
        }
    }

    /**
     * Observers get only the info model, so the LiveData type differs from the response type this
     * callback receives; data must be non-null when status is 0.
     */
    private class HomePageResultCallback(private val liveData: MutableLiveData<Resource<EzonGroup.EzonGroupHomePageModel>>) : ResultCallback<EzonGroup.GetEzonGroupHomePageResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.GetEzonGroupHomePageResponse?) {
            EZLog.d("ezonGroupHomePage status:$status , msg :$msg , data:$data")
            liveData.value = if (status == 0) {
                Resource.success(data!!.info)
            } else {
                Resource.error(msg!!)
            }
        }
    }

    private class SignSettingUpdateResultCallback(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback<EzonGroup.UpdateEzonGroupSignSettingInfoResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.UpdateEzonGroupSignSettingInfoResponse?) {
            liveData.value = if (status == 0) {
                // Emits only the isSuccess flag, so a request with status 0 can still yield
                // success(false).
                Resource.success(data!!.isSuccess)
            } else {
                Resource.error(msg!!)
            }
        }
    }
}
