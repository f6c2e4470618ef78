/*
 * Loads a race's runner GPS location response for display and picks a background music track
 * alongside it. Each loadGpsLocation stores the race id and refresh flag, then refreshGpsLocation
 * starts the music lookup and the GPS request, each on its own LiveData. The music lookup fetches
 * voice file names and picks a random m4a name. If that file is already in the audio cache, its
 * path is published; otherwise it is downloaded there. musicPath receives an empty string when no
 * m4a name exists or the download fails, and receives the path on success or when the three-second
 * timer fires.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara

import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.FileUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MaraPostAnimGPSLocationViewModel(application: Application): BaseViewModel(application) {

    /*************-----------Repositories----------***************/
    private val repository = RaceRepository()

    /*************-----------LiveData----------***************/
    private val gpsLocationLiveData = MediatorLiveData<Race.GetRunnerMienGpsLocationResponse>()
    /**
     * Holds a local file path, or "" when there is no track to play.
     */
    private val musicPathLiveData = MediatorLiveData<String>()

    /**************-----------Variables------------*****************/
    private var raceId = 0L
    /**
     * Handed unchanged to the repository's GPS request.
     */
    private var forceRefresh = false

    val gpsLocation: LiveData<Race.GetRunnerMienGpsLocationResponse>
        get() = gpsLocationLiveData.asLiveData()
    val musicPath:LiveData<String>
        get() = musicPathLiveData.asLiveData()

    private fun downloadMusic(fileName: String) {
        // For example, "a.m4a" becomes DIR_AUDIO_CACHES + "/a.m4a". The same path serves as the
        // cache check and the download target.
        val musicPath = ConstantValue.DIR_AUDIO_CACHES + "/" + fileName
        if (FileUtil.existPathFile(musicPath)) {
            musicPathLiveData.value = musicPath
            return
        }

        // Publishes the path after 3 seconds unless the download finishes first
        val job = viewModelScope.launch {
            delay(3000)
            musicPathLiveData.value = musicPath
        }
        val data = repository.downloadFile(
            getApplication(),
            "/commonCtl/downFile?path=$fileName",
            musicPath
        )
        musicPathLiveData.setupDataSource(data) { _, resource ->
            // status: 1 loading, 0 success, -1 error
            when (resource.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    // Cancelling the timer keeps it from replacing the "" published below with the
                    // path.
                    job.cancel()
                    musicPathLiveData.value = ""
                }
                Status.SUCCESS -> {
                    hideLoading()
                    // Cancelling the timer stops a second publication of the same path.
                    job.cancel()
                    musicPathLiveData.value = musicPath
                }
            }
        }
    }

    private fun refreshGpsLocation() {
        // The music lookup starts before the GPS request and does not wait for it.
        checkNeedDownloadMusic()
        showLoading()
        val data = repository.getRunnerMienGpsLocation(getApplication(), raceId, forceRefresh)
        gpsLocationLiveData.setupDataSource(data) { _, resource ->
            // status: 0 success, -1 error
            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    gpsLocationLiveData.value = resource.data
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message!!)
                }
            }
        }
    }

    fun checkNeedDownloadMusic() {
        val data = repository.getHorseVoicesNames(getApplication())
        musicPathLiveData.setupDataSource(data) { _, resource ->
            // status: 0 success
            when (resource.status) {
                Status.SUCCESS -> {
                    resource.data?.let { names ->
                        val fileNames = names.filter { it.endsWith("m4a") }
                        if (fileNames.isNotEmpty()) {
                            // Math.random() is in [0, 1), so the index runs from 0 to size - 1.
                            // With 3 names and 0.7, 0.7 * 3 = 2.1, which gives index 2.
                            downloadMusic(fileNames[(Math.random() * fileNames.size).toInt()])
                        } else {
                            // An empty string tells observers there is no track.
                            musicPathLiveData.value = ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores both arguments for refreshGpsLocation to read. Each call restarts the music lookup as
     * well as the GPS request.
     */
    fun loadGpsLocation(raceId: Long, forceRefresh: Boolean) {
        this.raceId = raceId
        this.forceRefresh = forceRefresh
        refreshGpsLocation()
    }

}
