/*
 * Delivers the medal list through one LiveData owned by the repository, which is fed by a local
 * proto file cache and by a network request. getMedalList starts the request. With caching on, it
 * also launches a global coroutine that posts loading and then posts any cached list. The network
 * callback posts success or error, and on success it writes the file cache. The two paths run
 * independently, so their results can arrive in either order.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.file.ProtoFileCache
import com.zalvelio.protocbuf.entity.Medal

class MedalRepository {

    /**
     * All callers receive this same instance, so every observer sees the results of every request.
     */
    private val medalList = MutableLiveData<Resource<List<Medal.MedalInfo>>>()

    private fun setMedalList(value: Resource<List<Medal.MedalInfo>>) {
        medalList.postValue(value)
    }

    fun getMedalList(request: Medal.MedalRequest, useCache: Boolean = true): LiveData<Resource<List<Medal.MedalInfo>>> {
        requestMedalList(request, useCache)
        if (useCache) {
            launchGlobal {
                setMedalList(Resource.loading(null))
                if (ProtoFileCache.loadMedalList(AbsRunningApplication.getInstance()) != null) {
                    val localMedalList = ProtoFileCache.loadMedalList(AbsRunningApplication.getInstance())
                    localMedalList?.listList
                    setMedalList(Resource.success(localMedalList.listList))
                }
            }
        }

        return medalList
    }

    /**
     * saveFile controls only whether a successful response is written to ProtoFileCache.
     * getMedalList passes useCache here, so with useCache false the file is neither read nor
     * written.
     */
    fun requestMedalList(request: Medal.MedalRequest,saveFile: Boolean = true) {

        EzonHttpApi.getMedalInfo(AbsRunningApplication.getInstance(),request,object : ResultCallback<Medal.MedalResponse>{
            override fun onResult(code: Int, msg: String, data: Medal.MedalResponse?) {
                val result = if (code == 0) {
                    if (saveFile) {
                        ProtoFileCache.saveMedalList(AbsRunningApplication.getInstance(),data)
                    }
                    Resource.success(data!!.listList)
                } else {
                    Resource.error(msg, null)
                }
                setMedalList(result)
            }

        })
    }
}
