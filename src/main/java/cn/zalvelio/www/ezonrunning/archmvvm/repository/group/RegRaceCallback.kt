/*
 * Passes the race-registration response into its LiveData: success when code is 0, and an error
 * with msg for any other code.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RegRaceCallback(private val liveData: MutableLiveData<Resource<Race.RegRaceResponse>>) :
    ResultCallback<Race.RegRaceResponse> {
    /**
     * This must run on the main thread. A non-zero code requires msg to be non-null.
     */
    override fun onResult(code: Int, msg: String?, result: Race.RegRaceResponse?) {
        liveData.value =
            if (code == 0) Resource.success(result) else Resource.error(
                msg!!
            )
    }

}
