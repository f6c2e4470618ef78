/*
 * Unpacks the horse-voice name response into its plain list of file names for the LiveData, or
 * posts an error that carries only msg.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Common

internal class HorseVoicesNameCallback(private val liveData: MutableLiveData<Resource<List<String>?>>) :
    ResultCallback<Common.GetHorseVoicesNameListResponse> {

    override fun onResult(code: Int, msg: String?, response: Common.GetHorseVoicesNameListResponse?) {
        // On code 0 the response must be non-null, because response!! throws otherwise.
        // fileNameListList is the list taken from the repeated field.
        liveData.postValue(if (code == 0) Resource.success(response!!.fileNameListList)
        else Resource.error(msg!!))
    }
}
