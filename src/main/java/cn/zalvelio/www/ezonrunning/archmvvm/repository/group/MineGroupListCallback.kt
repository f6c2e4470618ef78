/*
 * Passes the response listing the caller's groups into its LiveData, as success on code 0 and as
 * an error carrying msg otherwise.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonGroup

internal class MineGroupListCallback(private val liveData: MutableLiveData<Resource<EzonGroup.EzonGroupMineListResponse>>) :
    ResultCallback<EzonGroup.EzonGroupMineListResponse> {
    /**
     * This relies on the main thread because of setValue. A non-zero code with a null msg throws
     * at !!.
     */
    override fun onResult(code: Int, msg: String?, result: EzonGroup.EzonGroupMineListResponse?) {
        liveData.value =
            if (code == 0) Resource.success(result) else Resource.error(
                msg!!
            )
    }

}
