/*
 * Passes the result of a cancel-apply request into its LiveData: success when code is 0, and an
 * error carrying msg for any other code.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonGroup

internal class CancelApplyGroupCallback(private val liveData: MutableLiveData<Resource<EzonGroup.EzonGroupCancelApplyResponse>>) :
    ResultCallback<EzonGroup.EzonGroupCancelApplyResponse> {
    /**
     * On code 0 the result is passed through even if it is null. setValue requires the main
     * thread, and a failure with a null msg throws.
     */
    override fun onResult(code: Int, msg: String?, result: EzonGroup.EzonGroupCancelApplyResponse?) {
        liveData.value =
            if (code == 0) Resource.success(result) else Resource.error(
                msg!!
            )
    }

}
