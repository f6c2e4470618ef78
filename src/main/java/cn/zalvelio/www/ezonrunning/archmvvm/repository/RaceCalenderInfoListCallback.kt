/*
 * Passes the month's calendar entries from getRaceCalenderList to the LiveData. A null or empty
 * list on code 0 is still posted as success, and errors keep the list.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race

internal class RaceCalenderInfoListCallback(private val liveData: MutableLiveData<Resource<List<Race.RaceCalenderInfo>?>>) :
    ResultCallback<List<Race.RaceCalenderInfo>> {

    override fun onResult(code: Int, msg: String?, list: List<Race.RaceCalenderInfo>?) {
        liveData.postValue(if (code == 0) Resource.success(list)
        else Resource.error(msg!!, list))
    }
}
