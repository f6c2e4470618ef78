/*
 * Passes the result of a group-apply request into the LiveData it was built with: success when
 * code is 0, error with the message otherwise.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonGroup

internal class ApplyGroupCallback(private val liveData: MutableLiveData<Resource<EzonGroup.EzonGroupApplyResponse>>) :
    ResultCallback<EzonGroup.EzonGroupApplyResponse> {
    /**
     * This uses setValue, so it must run on the main thread. A non-zero code with a null msg
     * throws at !!.
     */
    override fun onResult(code: Int, msg: String?, result: EzonGroup.EzonGroupApplyResponse?) {
        liveData.value =
            if (code == 0) Resource.success(result) else Resource.error(
                msg!!
            )
    }

}
