/*
 * Wraps a leaderboard response in a LeaderBoardResponseStruct tagged with the board name and index
 * of the request. It posts that as success, or posts an error with the server message.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LeaderBoardResponseStruct
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonGroup

internal class LeaderboardCallback(
    private val lbName: String,
    private val index: Int,
    private val liveData: MutableLiveData<Resource<LeaderBoardResponseStruct>>
) :
    ResultCallback<EzonGroup.LeaderboardResponse> {
    /**
     * Success requires non-null data. Otherwise !! throws before any value is set, and the
     * LiveData stays at loading.
     */
    override fun onResult(code: Int, msg: String?, data: EzonGroup.LeaderboardResponse?) {
        if (code == 0) {
            val resp = LeaderBoardResponseStruct(lbName, data!!, index)
            liveData.value =
                Resource.success(resp)
        } else {
            liveData.value =
                Resource.error(
                    msg!!
                )
        }
    }

}
