/*
 * Passes a race-detail response into the LiveData it was built with: success on code 0, error with
 * the message on any other code.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RaceDetailCallback(private val liveData: MutableLiveData<Resource<Race.RaceDetailResponse>>) :
    ResultCallback<Race.RaceDetailResponse> {
    /**
     * A null result on code 0 still becomes a success. A failure requires a non-null msg.
     */
    override fun onResult(code: Int, msg: String?, result: Race.RaceDetailResponse?) {
        liveData.value =
            if (code == 0) Resource.success(result) else Resource.error(
                msg!!
            )
    }

}
