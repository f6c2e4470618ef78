/*
 * Passes the result of a group-exit request into the LiveData it was given, as success on code 0
 * and as an error otherwise.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonGroup

internal class ExitGroupCallback(private val liveData: MutableLiveData<Resource<EzonGroup.EzonGroupExitResponse>>) :
    ResultCallback<EzonGroup.EzonGroupExitResponse> {
    /**
     * This needs to run on the main thread because it uses setValue. A non-zero code requires a
     * non-null msg, or !! throws.
     */
    override fun onResult(code: Int, msg: String?, result: EzonGroup.EzonGroupExitResponse?) {
        liveData.value =
            if (code == 0) Resource.success(result) else Resource.error(
                msg!!
            )
    }

}
