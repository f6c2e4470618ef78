/*
 * Wraps the weight-record DAO and the upload API so callers get LiveData of Resource states.
 * Loading reads every weight on the calling thread, so the loading state is replaced with success
 * before the LiveData is returned. Deleting goes straight to the DAO and returns nothing.
 * Uploading emits loading, then success or error from the callback.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Bfs
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog

class WeightRecordRepository {

    fun loadWeightRecords(): LiveData<Resource<List<WeightEntity>>> {
        val liveData = MutableLiveData<Resource<List<WeightEntity>>>()
        liveData.value = Resource.loading()

        // The query runs synchronously, and LiveData.setValue must be called on the main thread,
        // so this query also runs on the main thread.
        val list = DBDaoFactory.getWeightEntityDao().getAllWeights()
        liveData.value = Resource.success(list)

        return liveData
    }

    fun deleteWeightRecords(weightEntitys: List<WeightEntity>) {
        DBDaoFactory.getWeightEntityDao().markWeightsDeleted(weightEntitys)
    }

    fun uploadWeightRecords(weightEntitys: List<WeightEntity>): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()

        EzonHttpApi.uploadWeightList(AbsRunningApplication.getInstance(), weightEntitys, object : ResultCallback<List<Bfs.BfsUploadResp>> {
            override fun onResult(code: Int, err: String?, data: List<Bfs.BfsUploadResp>?) {
                // The code argument is ignored: a non-empty response list gives an error, and a
                // null or empty list gives success.
                if (!data.isNullOrEmpty()) {
                    EZLog.e("删除失败 ， 条目 ：" + data)
                    liveData.value = Resource.error(LibApplication.getString(R.string.del_fail), null)
                } else {
                    EZLog.d("删除成功")
                    liveData.value = Resource.success(true)
                }
            }
        })
        return liveData
    }

}
