/*
 * Keeps a paged list of the users who praised posts for one race id and exposes it as LiveData.
 * setRaceId or reload start again from a zero update time, and loadMore continues from the
 * updateTime the last response returned until the server reports the end. Each page goes through
 * loadLikeList, which appends to dataList and posts that same list instance. thankLike marks one
 * entry as thanked after its request succeeds. The loading flag lets only one page request run at
 * a time.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication

class MaraPostLikeListViewModel(application: Application) : BaseViewModel(application) {

    private val repository = RaceRepository()
    /**
     * Paging cursor sent with each request; 0 asks for the first page and makes the success branch
     * clear dataList before appending.
     */
    private var updateTime = 0L
    private var isEnd: Boolean = false
    private var loading: Boolean = false
    private var raceId: Long = 0
    private var lastUserId = 0L

    private val likeListLiveData = MediatorLiveData<List<Race.PraiseUserInfoModel>>()
    private val dataList = mutableListOf<Race.PraiseUserInfoModel>()
    init {
        // The LiveData holds dataList itself, so every later post hands observers this same,
        // mutated list.
        likeListLiveData.setValue(dataList)
    }

    fun getLikeListLiveData(): LiveData<List<Race.PraiseUserInfoModel>> = likeListLiveData.asLiveData()

    fun getLastUserId(): Long {
        return lastUserId
    }

    fun setLastUserId(userId: Long) {
        this.lastUserId = userId
    }

    fun loadMore() {
        if (!isEnd) {
            loadLikeList(updateTime)
        }
    }

    fun setRaceId(raceId: Long) {
        this.raceId = raceId
        reload()
    }

    fun reload() {
        updateTime = 0L
        // The cursor and end flag are reset before loadLikeList runs, so if a page is already
        // loading, the call below returns early but these resets still stay in place.
        isEnd = false
        loadLikeList(updateTime)
    }

    fun thankLike(userId: Long, thoughtId: Long) {
        val data = repository.removeRunnerFeel(getApplication(), thoughtId)
        // status: 1 loading, 0 success, -1 error
        installOnceDataSource(likeListLiveData, data) { _ ,res->
            when (res.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    // Only the first entry with this userId is replaced, through a builder copy
                    // because protobuf messages are immutable; if none matches, the unchanged list
                    // is still posted.
                    val position = dataList.indexOfFirst { it.userId == userId }
                    if (position >= 0) {
                        dataList[position] = dataList[position].toBuilder().setHaveThank(true).build()
                    }
                    likeListLiveData.postValue(dataList)

                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
            }

        }
    }

    private fun loadLikeList(loadUpdateTime: Long) {
        if (loading) return
        loading = true

        val data = repository.getThoughtPraiseList(getApplication(), raceId, loadUpdateTime)
        // status: 1 loading, 0 success, -1 error
        installOnceDataSource(likeListLiveData, data) { _ , res->
            when (res.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    // The flag is cleared only on SUCCESS and ERROR, not on LOADING, so the guard
                    // holds for the whole request.
                    loading = false
                    hideLoading()
                    res.data?.let {
                        setLastUserId(it.userId)
                        // Example: reload passes 0, so the old rows are dropped; a loadMore
                        // passing a nonzero cursor, such as 1700 returned earlier, appends
                        // instead.
                        if (loadUpdateTime == 0L) {
                            dataList.clear()
                        }
                        isEnd = it.isEnd
                        updateTime = it.updateTime
                        dataList.addAll(it.pictureListList)
                        likeListLiveData.postValue(dataList)

                    }
                }
                Status.ERROR -> {
                    loading = false
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }
}
