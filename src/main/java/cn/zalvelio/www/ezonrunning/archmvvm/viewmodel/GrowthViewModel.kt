/*
 * Serves the growth summary and a paged list of growth-level details to the UI as read-only
 * LiveData, both fed by preload tasks from PreLoaderManager. Paging uses the last loaded item's
 * queryTime as a cursor. An empty cursor starts over from the first page. isRequesting drops
 * overlapping detail loads, and hasMore stops further paging once a page comes back empty.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import com.zalvelio.protocbuf.entity.UserPointOuterClass
import com.cyrorio.lib.base.ui.base.preload.PreLoaderManager

class GrowthViewModel(application: Application): BaseViewModel(application) {
    /**
     * Cleared only on SUCCESS or ERROR, so while a detail load is pending every other call to
     * loadLevelDetails returns at once.
     */
    private var isRequesting: Boolean = false

    private val growthSummaryData: MediatorLiveData<UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse> = MediatorLiveData()
    fun growthSummaryLiveData() = growthSummaryData.asLiveData()
    /**
     * Holds every page loaded since the last first-page load; this same list is posted after each
     * success.
     */
    private val levelDetails: MutableList<UserPointOuterClass.EzonGrowthLevelDetailModel> = mutableListOf()
    private val levelDetailsData: MediatorLiveData<List<UserPointOuterClass.EzonGrowthLevelDetailModel>> = MediatorLiveData()
    fun levelDetailsLiveData() = levelDetailsData.asLiveData()

    /**
     * Set false by an empty page; only refreshLevelDetails sets it true again.
     */
    private var hasMore: Boolean = true
    fun loadMoreLevelDetails() {
        if (!hasMore) return
        // With no items loaded, the cursor is empty, so this behaves like a refresh.
        val queryTime = levelDetails.lastOrNull()?.queryTime ?: ""
        loadLevelDetails(queryTime)
    }

    private fun loadLevelDetails(queryTime: String) {
        if (isRequesting) return
        isRequesting = true
        val liveData = PreLoaderManager.getPreloadTask(2, queryTime) as LiveData<Resource<UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse>>?
        levelDetailsData.setupDataSource(liveData) { _, data ->
            // status: 1 = loading, 0 = success, -1 = error
            when (data.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    isRequesting = false
                    hideLoading()
                    // A first-page load replaces earlier pages: with 20 items held, a refresh that
                    // returns 10 leaves 10.
                    if (TextUtils.isEmpty(queryTime)) levelDetails.clear()
                    // If the response carries no data, the list is reposted unchanged and hasMore
                    // stays as it was.
                    data.data?.listList?.let {
                        if (it.isEmpty()) {
                            hasMore = false
                        } else {
                            levelDetails.addAll(it)
                        }
                    }
                    levelDetailsData.value = this.levelDetails
                }
                Status.ERROR -> {
                    isRequesting = false
                    hideLoading()
                    // The list and hasMore are untouched, so the next loadMore retries the same
                    // cursor.
                    showToast(data.message?: "")
                }
            }
        }
    }

    fun refreshLevelDetails() {
        // This is set even when the load below is dropped because another load is still pending.
        hasMore = true
        loadLevelDetails("")
    }

    /**
     * Unlike the detail list, this has no in-flight guard; each call binds the summary to a new
     * source.
     */
    fun refreshGrowthSummary() {
        val liveData = PreLoaderManager.getPreloadTask(1) as LiveData<Resource<UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse>>?
        growthSummaryData.setupDataSource(liveData) { _, data ->
            // status: 1 = loading, 0 = success, -1 = error
            when (data.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    growthSummaryData.value = data.data
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(data.message?: "")
                }
            }
        }
    }
}
