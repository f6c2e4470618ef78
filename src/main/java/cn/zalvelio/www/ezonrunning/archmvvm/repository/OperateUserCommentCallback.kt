/*
 * Reports the result of the comment request built in RaceRepository.operateUserComment to the
 * LiveData that method returned.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class OperateUserCommentCallback(private val liveData: MutableLiveData<Resource<Race.OperateUserCommentResponse?>>) :
    ResultCallback<Race.OperateUserCommentResponse> {

    override fun onResult(code: Int, msg: String?, response: Race.OperateUserCommentResponse?) {
        // Unlike most callbacks in this package, a failure drops the response and posts only msg,
        // so error observers get null data.
        liveData.postValue(if (code == 0) {
            Resource.success(response)
        } else Resource.error(msg!!))
    }
}
