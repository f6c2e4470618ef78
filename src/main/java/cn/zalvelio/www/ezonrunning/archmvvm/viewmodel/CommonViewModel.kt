/*
 * Supplies login results, the best-performance list and watch face data to screens through
 * read-only LiveData views of private mediators. Each load takes a resource LiveData from a
 * repository and passes it to installOnceDataSource with a handler that switches on Status:
 * LOADING shows the loading indicator, SUCCESS publishes the data and ERROR shows a toast. For
 * best scores, the cached response loaded in init is compared by index with each fresh response to
 * flag improved entries, and the fresh response is then written to that cache. Background images
 * are copied into the cache directory under the watch's file name and sent over Bluetooth, and the
 * outcome is posted as a path or an empty string.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import androidx.lifecycle.MediatorLiveData
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.ble.ArrayListHolder
import cn.zalvelio.www.ezonrunning.archmvvm.entity.BestScroeDataInfo
import cn.zalvelio.www.ezonrunning.archmvvm.repository.DialRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.UserRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.ProtoFileCache
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.protocbuf.entity.Sign
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.SPUtils
import kotlinx.coroutines.launch
import java.io.File

class CommonViewModel(application: Application) : BaseViewModel(application) {

    private val repository: UserRepository = UserRepository()

    /**
     * Reused on every refresh: it is cleared and refilled, and the same list instance is set as
     * the LiveData value each time.
     */
    private val bestScoreList = ArrayList<BestScroeDataInfo>()
    private val bestScoreLiveData: MediatorLiveData<List<BestScroeDataInfo>> = MediatorLiveData()

    /**
     * Baseline for isBetterResult. It starts as the default instance and is only assigned by the
     * init load, so later refreshes save to the cache but keep comparing against this value.
     */
    private var bestPerformanceResponse: User.UserBestPerformanceResponse = User.UserBestPerformanceResponse.getDefaultInstance()

    init {
        // Until this load finishes, bestPerformanceResponse has no entries, so isBetterResult
        // flags any entry whose new bestResult is positive.
        viewModelScope.launch {
            bestPerformanceResponse = ProtoFileCache.loadBestScore(getApplication(), UserCacheManager.getInstance().getUserId())
        }
    }

    private val userInfoLiveData: MediatorLiveData<User.GetUserInfoResponse> = MediatorLiveData()

    fun getBestScoreData(): LiveData<List<BestScroeDataInfo>> = bestScoreLiveData.asLiveData()

    fun getUserInfoData(): LiveData<User.GetUserInfoResponse> = userInfoLiveData.asLiveData()

    private val dialRepository = DialRepository()
    private val watchFaceLiveData: MediatorLiveData<List<Device.WatchFaceInfo>> = MediatorLiveData()
    private val backgroundLiveData: MutableLiveData<List<Device.WatchFaceInfo>> = MutableLiveData()
    private val foregroundLiveData: MutableLiveData<List<Device.WatchFaceInfo>> = MutableLiveData()
    private val watchFaceSetLiveData: MutableLiveData<List<Device.WatchFaceSet>> = MutableLiveData()
    private val transferResultLiveData: MutableLiveData<String> = MutableLiveData()

    /** 内置表盘（主题） */
    fun getWatchFaceLiveData(): LiveData<List<Device.WatchFaceInfo>> = watchFaceLiveData.asLiveData()

    /** 自定义表盘的背景图 */
    fun getBackgroundLiveData(): LiveData<List<Device.WatchFaceInfo>> = backgroundLiveData.asLiveData()

    /** 自定义表盘的前景（布局） */
    fun getForegroundLiveData(): LiveData<List<Device.WatchFaceInfo>> = foregroundLiveData.asLiveData()

    /** 前景与背景的组合 */
    fun getWatchFaceSetLiveData(): LiveData<List<Device.WatchFaceSet>> = watchFaceSetLiveData.asLiveData()

    /** 背景图传输结果：传到手表的文件路径，失败时为空 */
    fun getTransferResultLiveData(): LiveData<String> = transferResultLiveData.asLiveData()

    /**
     * Loads the faces, backgrounds, foregrounds and face sets of a device type in one request. The
     * face sets are posted last, since their screen looks up the foregrounds and backgrounds.
     */
    fun loadWatchFaceData(typeId: Int) {
        // One repository result carries all four lists, so a single success updates every face
        // LiveData together.
        installOnceDataSource(watchFaceLiveData, dialRepository.getWatchFaceList(getApplication(), typeId), onChange = { _, res ->
            when (res.status) {
                // A success with null data changes nothing. LOADING is not handled here, so no
                // loading indicator is shown.
                Status.SUCCESS -> res.data?.let {
                    watchFaceLiveData.value = it.watchFaceList
                    backgroundLiveData.value = it.backgroundList
                    foregroundLiveData.value = it.foregroundList
                    watchFaceSetLiveData.value = it.watchFaceSetList
                }
                Status.ERROR -> showToast(res.message)
            }
        })
    }

    /**
     * Sends a custom face's background image to the watch. The watch finds the image by the name
     * the face setting gave it, so the file goes under that name; a missing file counts as failed.
     */
    fun transferWatchFaceFile(imageFile: File?, watchId: Int, watchName: String) {
        EZLog.d("transferWatchFaceFile background:$watchId, name:$watchName, file:$imageFile")
        // Failure is reported synchronously with setValue, so this method has to be called on the
        // main thread.
        if (imageFile == null || !imageFile.exists()) {
            transferResultLiveData.value = ""
            return
        }
        // Copying with overwrite set to true replaces an earlier copy that has the same name.
        val watchFile = File(getApplication<Application>().cacheDir, watchName)
        imageFile.copyTo(watchFile, true)
        // A callback code of 0 counts as success. postValue is used because setValue may only be
        // called on the main thread.
        BluetoothLERequestProxy.sendFileTransmission(ArrayListHolder(arrayListOf(watchFile.absolutePath), intArrayOf(0))) { code, _ ->
            transferResultLiveData.postValue(if (code == 0) watchFile.absolutePath else "")
        }
    }

    // Resource status: 0 success, -1 error, 1 loading
    fun loginMobile(request: Sign.SignInMobileRequest) {
        // On success the response becomes the user info value, and the entered account is
        // remembered as either a phone number or an email.
        val data = repository.signInMobile(getApplication(), request)
        installOnceDataSource(userInfoLiveData, data, onChange = { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    val data = res.data
                    if (data != null) {
                        val isPhone = request.mobile.matches("\\d++".toRegex())
                        if (isPhone) {
                            SPUtils.saveSP("account", request.mobile)
                            SPUtils.saveSP("accountEmail", "")
                        } else {
                            SPUtils.saveSP("account", "")
                            SPUtils.saveSP("accountEmail", request.mobile)
                        }
                        userInfoLiveData.value = data
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    // Falls back to the generic request error string when the resource carries no
                    // message.
                    showToast(res.message ?: getApplication<Application>().getString(cn.zalvelio.www.ezonrunning.common.R.string.req_error))
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        })
    }

    /**
     * Works like loginMobile, but does not save any account string.
     */
    fun loginPlatform(setting: Sign.SignInPlatformRequest) {
        val data = repository.signInPlatform(getApplication(), setting)
        installOnceDataSource(userInfoLiveData, data, onChange = { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    val data = res.data
                    if (data != null) {
                        userInfoLiveData.value = data
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: getApplication<Application>().getString(cn.zalvelio.www.ezonrunning.common.R.string.req_error))
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        })
    }

    /**
     * The default request is built empty, so its userId is 0, which enables the two extra entries
     * below.
     */
    fun refreshBestScore(request: User.UserBestPerformanceRequest = User.UserBestPerformanceRequest.newBuilder().build()) {
        val data = repository.getBestPerformance(getApplication(), request)
        installOnceDataSource(bestScoreLiveData, data, onChange = { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    val response = res.data
                    if (response != null) {
                        viewModelScope.launch {
                            bestScoreList.clear()
                            // Position i is compared with position i of the cached list, so a flag
                            // is only meaningful if both lists keep the same order.
                            for (i in 0 until response.performanceListList.size) {
                                val model = response.performanceListList[i]
                                val isChange = isBetterResult(model, i)
                                bestScoreList.add(BestScroeDataInfo(model, isChange))
                            }
                            // Stores the full new response under the current user's id. The next
                            // CommonViewModel loads it in init as its baseline.
                            ProtoFileCache.saveBestScore(getApplication(), UserCacheManager.getInstance().getUserId(), res.data)

                            // For the default request, two entries with performance type values 7
                            // and 8 are appended after the server entries. They carry only a name
                            // and are never flagged.
                            if (request.userId == 0L) {
                                val model7 = User.UserPerformanceModel.newBuilder().setPerformanceTypeValue(7).setPerformanceName(LibApplication.getString(cn.zalvelio.www.ezonrunning.common.R.string.com_gen_text313)).build()
                                bestScoreList.add(BestScroeDataInfo(model7, false))
                                val model8 = User.UserPerformanceModel.newBuilder().setPerformanceTypeValue(8).setPerformanceName(LibApplication.getString(cn.zalvelio.www.ezonrunning.common.R.string.year_report)).build()
                                bestScoreList.add(BestScroeDataInfo(model8, false))
                            }


                            // Set inside the coroutine, after the list is fully rebuilt, so
                            // observers never see a partly filled list.
                            bestScoreLiveData.value = bestScoreList
                        }
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: getApplication<Application>().getString(cn.zalvelio.www.ezonrunning.common.R.string.req_error))
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        })
    }

    /**
     * An entry counts as improved when the old result is missing or non-positive and the new one
     * is positive. For the distance race types, lower is better: old 1500 and new 1450 gives true.
     * For the long distance and long time types, higher is better. Every other type gives false.
     */
    private fun isBetterResult(model: User.UserPerformanceModel, i: Int): Boolean {
        val oldModel = if (bestPerformanceResponse.performanceListCount <= i) {
            User.UserPerformanceModel.getDefaultInstance()
        } else {
            // i indexes the new list; entries past the end of the cached list use the default
            // model above.
            bestPerformanceResponse.getPerformanceList(i)
        }
        if (oldModel.bestResult <= 0) {
            return model.bestResult > 0
        }
        // A null type returns false before any comparison is made.
        when (model.performanceType ?: return false) {
            User.UserPerformanceType.Best_5KM, User.UserPerformanceType.Best_10KM, User.UserPerformanceType.Best_21KM, User.UserPerformanceType.Best_42KM -> return model.bestResult < oldModel.bestResult && model.bestResult > 0
            User.UserPerformanceType.Best_Long_Metres, User.UserPerformanceType.Best_Long_Time -> return model.bestResult > oldModel.bestResult && model.bestResult > 0
            else -> {
                return false
            }
        }
    }
}
