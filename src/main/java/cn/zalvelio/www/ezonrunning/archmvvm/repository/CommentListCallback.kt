/*
 * Publishes a comment-list response to its LiveData as a Resource: code zero gives success with
 * the response, which may be null, and any other code gives an error with msg.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class CommentListCallback(private val liveData : MutableLiveData<Resource<Race.GetUserCommentListResponse>>): ResultCallback<Race.GetUserCommentListResponse> {
    override fun onResult(code: Int, msg: String?, response: Race.GetUserCommentListResponse?) {
        // Assigning value directly means onResult must run on the main thread, and msg must be
        // non-null whenever code is non-zero or !! throws.
        liveData.value = if (code != 0) Resource.error(msg!!) else Resource.success(response)
    }
}
