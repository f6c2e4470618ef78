/*
 * Delivers race calendar items to the LiveData and, on success, logs the two ids it was built with
 * along with the model, so a response can be matched to its query.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.utils.EZLog

internal class RaceCalenderItemsCallback(private val raceCalenderId: Long, private val raceCalenderItemId: Long, private val liveData: MutableLiveData<Resource<Race.RaceCalenderItemsModel?>>) :
    ResultCallback<Race.RaceCalenderItemsModel> {

    override fun onResult(code: Int, msg: String?, model: Race.RaceCalenderItemsModel?) {
        // Logging happens only for code 0 and before the post, so failures reach observers without
        // any log line.
        if (code == 0)
            EZLog.d("getMarathonItemRank raceCalenderId :$raceCalenderId ,raceCalenderItemId :$raceCalenderItemId ,data :$model")

        liveData.postValue(if (code == 0) Resource.success(model)
        else Resource.error(msg!!, model))
    }
}
