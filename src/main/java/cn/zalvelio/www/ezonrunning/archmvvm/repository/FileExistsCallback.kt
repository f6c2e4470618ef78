/*
 * Finishes a file download by posting whether savePath now exists, or an error with msg and no
 * data when the code is not 0.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import java.io.File

internal class FileExistsCallback(private val liveData: MutableLiveData<Resource<Boolean?>>, private val savePath: String) : ResultCallback<String> {

    override fun onResult(code: Int, msg: String?, data: String?) {
        liveData.postValue(if (code == 0) {
            // Success depends only on the file at savePath. The String the server returns is
            // ignored, so a missing file still gives success(false).
            Resource.success(File(savePath).exists())
        } else Resource.error(msg!!))
    }
}
