/*
 * Callback for a Boolean download Resource that works on the ViewModel's loading dialog and
 * downloadedMusicPath. LOADING shows the dialog, and SUCCESS or ERROR hides it, cancels the given
 * job and posts savePath or an empty string.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara

import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import kotlinx.coroutines.Job

/**
 * As a function type it can be passed wherever a (MediatorLiveData, Resource) callback is
 * expected; the LiveData argument goes unused.
 */
private class MaraPostDetailViewModelDownloadMusic1(
    private val model: MaraPostDetailViewModel,
    private val job:Job,
    private val savePath: String
) : (MediatorLiveData<String>, Resource<Boolean>) -> Unit {
    override fun invoke(t: MediatorLiveData<String>, resource: Resource<Boolean>) {
        when (resource.status) {
            Status.SUCCESS -> { //成功
                model.hideLoading()
                job.cancel()
                model.downloadedMusicPath.postValue(savePath)
            }
            Status.ERROR -> { //失败
                model.hideLoading()
                job.cancel()
                model.downloadedMusicPath.postValue("")
            }
            Status.LOADING -> { //加载中
                model.showLoading()
            }
        }
    }
}
