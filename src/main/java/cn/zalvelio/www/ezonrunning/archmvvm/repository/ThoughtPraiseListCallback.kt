/*
 * Posts the praise list for a thought, as fetched by getThoughtPraiseList: code 0 gives success,
 * and any other code gives an error with msg and the response, possibly null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class ThoughtPraiseListCallback(private val liveData: MutableLiveData<Resource<Race.ThoughtPraiseListResponse?>>) :
    ResultCallback<Race.ThoughtPraiseListResponse> {

    override fun onResult(code: Int, msg: String?, response: Race.ThoughtPraiseListResponse?) {
        liveData.postValue(if (code == 0) Resource.success(response)
        else Resource.error(msg!!, response))
    }
}
