/*
 * Passes the list of members registered for a race into its LiveData, as success on code 0 and as
 * an error otherwise.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RaceMemberListCallback(private val liveData: MutableLiveData<Resource<Race.GetRegRaceMemberListResponse>>) :
    ResultCallback<Race.GetRegRaceMemberListResponse> {
    /**
     * This uses setValue, so it needs the main thread. A failure with a null msg throws at !!.
     */
    override fun onResult(code: Int, msg: String?, result: Race.GetRegRaceMemberListResponse?) {
        liveData.value =
            if (code == 0) Resource.success(result) else Resource.error(
                msg!!
            )
    }

}
