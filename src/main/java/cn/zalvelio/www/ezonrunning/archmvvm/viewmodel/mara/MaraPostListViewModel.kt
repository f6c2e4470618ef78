/*
 * Loads and pages the runner posts for one race calendar, filtered by the just-me flag and sort
 * type, and publishes them as a GetRunnerMienListResponse whose thought list holds every page
 * loaded so far. reload, reloadWithSort, setJustMe, setSortType and setJustMeAndSortType reset the
 * updateTime cursor and fetch again, and loadMore continues from the last cursor while hasMore is
 * set. Local edits such as thumb changes and removals rewrite thoughtList and repost it inside a
 * copy of the current response. The loading and reloadPending flags serialize requests, so a
 * reload issued mid-request is replayed after that request returns instead of running alongside
 * it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Race.EzonSortableType
import com.zalvelio.protocbuf.entity.Race.GetRunnerMienListRequest
import com.zalvelio.protocbuf.entity.Race.GetRunnerMienListResponse
import com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel
import com.zalvelio.protocbuf.entity.Race.ThumbUpEventType
import com.zalvelio.protocbuf.entity.Race.UpdateThumbRequest
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog

class MaraPostListViewModel(application: Application) : BaseViewModel(application) {

    private var raceCalendarId: Long = 0
    private var justMe: Boolean = false
    private var sortType = EzonSortableType.create_time

    private val repository = RaceRepository()

    private var updateTime: Long = 0
    /**
     * Set from the last non-empty page's isEnd flag; an empty page clears it, so loadMore then
     * does nothing until a reload.
     */
    private var hasMore = false
    private var loading = false
    /**
     * Set by reload while a request is running; the next SUCCESS or ERROR then drops that response
     * and issues a fresh request with the current filters.
     */
    private var reloadPending = false
    /**
     * Accumulates every loaded page; the posted response's thought list is rebuilt from this list
     * each time.
     */
    private val thoughtList = mutableListOf<RunnerThoughtModel>()

    fun isJustMe(): Boolean {
        return justMe
    }

    fun getSortType(): EzonSortableType {
        return sortType
    }

    private val responseLiveData = MediatorLiveData<GetRunnerMienListResponse>()

    fun getResponseLiveData(): LiveData<GetRunnerMienListResponse> = responseLiveData.asLiveData()

    fun getRaceCalendarId(): Long {
        return raceCalendarId
    }

    private fun copyResponseBuilder(resp: GetRunnerMienListResponse): GetRunnerMienListResponse.Builder {
        // Copies resp so its other fields are kept as they came.
        return resp.toBuilder()
    }

    fun likeMaraPost(thoughtModel: RunnerThoughtModel) {
        // A thumbed post sends only its userThumbUpId, while an unthumbed one sends a thumb-up
        // event naming the post and its author.
        val req = if (thoughtModel.isThumbed) UpdateThumbRequest.newBuilder()
            .setUserThumbUpId(thoughtModel.userThumbUpId)
        else {
            UpdateThumbRequest.newBuilder()
                .setEventType(ThumbUpEventType.event_runner_mien)
                .setIsThumbed(true).setRaceRunnerThought(
                    thoughtModel.raceRunnerThought
                ).setTargetUserId(thoughtModel.userId)
        }.build()

        val data = repository.updateThumb(getApplication(), req)

        // status: 1 loading, 0 success, -1 error
        responseLiveData.setupDataSource(data) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    // A missing id in the response becomes 0, which updateThumb treats as
                    // un-thumbed.
                    updateThumb(
                        thoughtModel.raceRunnerThought,
                        res.data?.userThumbUpId ?: 0L
                    )
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    fun loadMore() {
        if (hasMore) {
            performRefreshMaraPostList()
        }
    }

    fun reloadWithSort(raceCalendarId: Long,
                       sortType: EzonSortableType = EzonSortableType.create_time) {
        this.raceCalendarId = raceCalendarId
        this.sortType = sortType
        reload()
    }

    private fun performRefreshMaraPostList() {
        // Only one request at a time; loadMore during a request is ignored, and a reload then is
        // run once the request returns.
        if (loading) return
        loading = true

        val request = GetRunnerMienListRequest.newBuilder()
            .setRaceCalenderId(raceCalendarId)
            .setIsJustMe(justMe)
            .setSortType(sortType)
            .setUpdateTime(updateTime)
            .build()
        EZLog.d("performRefreshMaraPostList .......... request :$request")

        val data = repository.getRunnerMienList(getApplication(), request)
        // The loading indicator is shown only for a first page, so fetching later pages shows
        // none.
        if (updateTime == 0L) showLoading()
        // status: 0 success, -1 error
        installOnceDataSource(responseLiveData, data) { _, resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    loading = false

                    hideLoading()
                    // A reload arrived while this request ran, so this data belongs to an outdated
                    // cursor or filter and is ignored; the flag is cleared before the retry so
                    // that the retry's own result gets applied.
                    if (reloadPending) {
                        reloadPending = false
                        performRefreshMaraPostList()
                    } else resource.data?.let {
                        if (updateTime == 0L) {
                            thoughtList.clear()
                        }
                        // Example: after two pages of 20 items each, the posted response carries
                        // 40 thoughts and the cursor from the second response.
                        if (it.thoughtListCount > 0) {
                            thoughtList.addAll(it.thoughtListList)
                            hasMore = !it.isEnd
                        } else {
                            hasMore = false
                        }
                        updateTime = it.updateTime
                        responseLiveData.postValue(copyResponseBuilder(it).clearThoughtList()
                            .addAllThoughtList(thoughtList).build())
                    }
                }
                Status.ERROR -> {
                    loading = false
                    hideLoading()
                    if (reloadPending) {
                        reloadPending = false
                        performRefreshMaraPostList()
                    } else showToast(resource.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    fun reload() {
        updateTime = 0
        // If a request is in flight, the call below returns at the loading guard, and the pending
        // flag makes the result handler run it again.
        if (loading) reloadPending = true
        performRefreshMaraPostList()
    }

    fun removeRaceRunnerThought(raceRunnerThought: Long) {
        thoughtList.removeAll { it.raceRunnerThought == raceRunnerThought }
        // Nothing is posted before a first response exists, though the post is still removed from
        // thoughtList.
        responseLiveData.value?.let {
            responseLiveData.postValue(copyResponseBuilder(it).clearThoughtList()
                .addAllThoughtList(thoughtList).build())
        }
    }

    fun setJustMe(justMe: Boolean) {
        this.justMe = justMe
        reload()
    }

    fun updateThumb(raceRunnerThought: Long, userThumbUpId: Long) {
        // A nonzero id means the post is now thumbed. Example: thumbCount 5 with id 0 becomes 4
        // and stores id 0, while id 42 makes it 6 and stores 42. Only the first matching post
        // changes.
        val thumbed = userThumbUpId != 0L
        for (index in thoughtList.indices) {
            val raceRunnerThoughtModel = thoughtList[index]
            if (raceRunnerThoughtModel.raceRunnerThought == raceRunnerThought) {
                val builder = raceRunnerThoughtModel.toBuilder().setIsThumbed(thumbed)
                if (thumbed) {
                    builder.setUserThumbUpId(userThumbUpId)
                    builder.setThumbCount(builder.thumbCount + 1)
                } else {
                    builder.setUserThumbUpId(0)
                    builder.setThumbCount(builder.thumbCount - 1)
                }
                thoughtList[index] = builder.build()
                break
            }
        }

        responseLiveData.value?.let {
            responseLiveData.postValue(copyResponseBuilder(it).clearThoughtList()
                .addAllThoughtList(thoughtList).build())
        }
    }

    fun setSortType(sortType: EzonSortableType) {
        this.sortType = sortType
        reload()
    }

    fun setJustMeAndSortType(
        justMe: Boolean = false,
        sortType: EzonSortableType = EzonSortableType.create_time
    ) {
        this.justMe = justMe
        this.sortType = sortType
        reload()
    }
}
