/*
 * Groups three requests: creating or updating a race detail, fetching recommended groups, and
 * searching groups by text. Each method returns a new LiveData already set to loading, and a
 * private callback overwrites it with success or error once EzonHttpApi answers. The whole
 * response object is emitted rather than an unwrapped field, and status 0 is the only success
 * code. Results are written with setValue, so the callbacks have to be invoked on the main thread.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.utils.EZLog

class RaceAndGroupRepository {

    fun createOrUpdateRaceDetail(context: Context, raceInfo: Race.RaceInfo): LiveData<Resource<Race.RaceDetailCreateOrUpdateResponse>> {
        val liveData = MutableLiveData<Resource<Race.RaceDetailCreateOrUpdateResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.createOrUpdateRaceDetail(context, raceInfo, RaceDetailResultCallback(liveData))
        return liveData
    }

    /**
     * Takes no query parameters; which groups come back is decided by the server.
     */
    fun getRecommendEzonGroups(context: Context): LiveData<Resource<EzonGroup.GetRecommendEzonGroupResponse>> {
        val liveData = MutableLiveData<Resource<EzonGroup.GetRecommendEzonGroupResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getRecommendEzonGroup(context, RecommendGroupResultCallback(liveData))
        return liveData
    }

    /**
     * text is forwarded as given, with no trimming or empty check here, so an empty query still
     * goes to the server.
     */
    fun searchEzonGroups(context: Context, text: String): LiveData<Resource<EzonGroup.SearchEzonGroupResponse>> {
        val liveData = MutableLiveData<Resource<EzonGroup.SearchEzonGroupResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.searchEzonGroup(context, text, SearchGroupResultCallback(liveData))
        return liveData
    }

    private class RaceDetailResultCallback(private val liveData: MutableLiveData<Resource<Race.RaceDetailCreateOrUpdateResponse>>) : ResultCallback<Race.RaceDetailCreateOrUpdateResponse> {
        override fun onResult(status: Int, msg: String?, data: Race.RaceDetailCreateOrUpdateResponse?) {
            // Logs status, message and the full response before publishing, on failure as well as
            // success.
            EZLog.d("raceDetailCreateOrUpdate status:$status , msg :$msg , data:$data")
            liveData.value = if (status == 0) {
                Resource.success(data)
            } else {
                // A null msg with a non-zero status throws here rather than emitting an error.
                Resource.error(msg!!)
            }
        }
    }

    private class RecommendGroupResultCallback(private val liveData: MutableLiveData<Resource<EzonGroup.GetRecommendEzonGroupResponse>>) : ResultCallback<EzonGroup.GetRecommendEzonGroupResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.GetRecommendEzonGroupResponse?) {
            liveData.value = if (status == 0) {
                // data is wrapped even if null, so success can carry no response.
                Resource.success(data)
            } else {
                Resource.error(msg!!)
            }
        }
    }

    private class SearchGroupResultCallback(private val liveData: MutableLiveData<Resource<EzonGroup.SearchEzonGroupResponse>>) : ResultCallback<EzonGroup.SearchEzonGroupResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.SearchEzonGroupResponse?) {
            liveData.value = if (status == 0) {
                Resource.success(data)
            } else {
                Resource.error(msg!!)
            }
        }
    }
}
