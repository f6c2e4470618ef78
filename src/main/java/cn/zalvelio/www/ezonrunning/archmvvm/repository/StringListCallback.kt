/*
 * Forwards a list of strings unchanged to the LiveData: success on code 0, else an error keeping
 * msg and the list.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback

internal class StringListCallback(private val liveData: MutableLiveData<Resource<List<String>?>>) : ResultCallback<List<String>> {

    override fun onResult(code: Int, msg: String?, list: List<String>?) {
        liveData.postValue(if (code == 0) {
            Resource.success(list)
        } else Resource.error(msg!!, list))
    }
}
