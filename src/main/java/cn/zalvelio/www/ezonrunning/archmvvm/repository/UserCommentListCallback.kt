/*
 * Delivers the comment list from getUserCommentList to its LiveData. Code 0 posts success, and
 * other codes post an error carrying msg and the response, so data may appear on failure.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class UserCommentListCallback(private val liveData: MutableLiveData<Resource<Race.GetUserCommentListResponse?>>) :
    ResultCallback<Race.GetUserCommentListResponse> {

    override fun onResult(code: Int, msg: String?, response: Race.GetUserCommentListResponse?) {
        liveData.postValue(if (code == 0) {
            Resource.success(response)
        } else Resource.error(msg!!, response))
    }
}
