package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara

import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import kotlinx.coroutines.Job

/**
 * Download callback: on finish or failure it stops the job and publishes the saved path, or an
 * empty string for failure.
 */
private class MaraPostDetailViewModelDownloadMusic1(
    private val model: MaraPostDetailViewModel,
    private val job:Job,
    private val savePath: String
) : (MediatorLiveData<String>, Resource<Boolean>) -> Unit {
    override fun invoke(t: MediatorLiveData<String>, resource: Resource<Boolean>) {
        when (resource.status) {
            0 -> { //成功
                model.hideLoading()
                // Cancelling stops the delayed fallback in job1 from publishing the path a second
                // time.
                job.cancel()
                model.downloadedMusicPath.postValue(savePath)
            }
            -1 -> { //失败
                model.hideLoading()
                job.cancel()
                model.downloadedMusicPath.postValue("")
            }
            1 -> { //加载中
                model.showLoading()
            }
        }
    }
}
