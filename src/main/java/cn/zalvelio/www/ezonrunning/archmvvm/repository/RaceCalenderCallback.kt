/*
 * Delivers the race calendar detail for getRaceCalender: code 0 posts the model as success, and
 * any other code posts an error with msg and whatever model arrived.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RaceCalenderCallback(private val liveData: MutableLiveData<Resource<Race.RaceCalenderModel?>>) :
    ResultCallback<Race.RaceCalenderModel> {

    override fun onResult(code: Int, msg: String?, model: Race.RaceCalenderModel?) {
        liveData.postValue(if (code == 0) Resource.success(model)
        else Resource.error(msg!!, model))
    }
}
