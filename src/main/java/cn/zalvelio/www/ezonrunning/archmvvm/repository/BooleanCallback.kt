/*
 * Posts the Boolean answers for RaceRepository's fetchRaceStatus and fetchRaceFlag to their
 * LiveData: success when code is 0, otherwise an error keeping msg and data.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback

internal class BooleanCallback(private val liveData: MutableLiveData<Resource<Boolean?>>) : ResultCallback<Boolean> {

    override fun onResult(code: Int, msg: String?, data: Boolean?) {
        liveData.postValue(if (code == 0) {
            Resource.success(data)
        } else Resource.error(msg!!, data))
    }
}
