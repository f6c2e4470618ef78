/*
 * A callback that copies the leaderboard list from a successful response into the given view
 * model's leaderboardData. Loading and error results, and a success with no data, change nothing,
 * and the liveData argument it receives is never used.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data

import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LeaderBoardResponseStruct
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import com.zalvelio.protocbuf.entity.EzonGroup

private class LoadNearByRunnerListener(
    private val model: SportDataAboutViewModel
) : (MediatorLiveData<List<EzonGroup.Leaderboard>>, Resource<LeaderBoardResponseStruct>) -> Unit {
    override fun invoke(
        liveData: MediatorLiveData<List<EzonGroup.Leaderboard>>,
        res: Resource<LeaderBoardResponseStruct>
    ) {
        when (res.status) {
            Status.SUCCESS -> {
                val data = res.data ?: return
                model.leaderboardData.postValue(data.leaderboardResponse.lbListList)
            }
        }
    }
}
