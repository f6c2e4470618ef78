/*
 * Holds one observable group list, used for both recommendations and search results, plus a second
 * observable for the user's own groups. Construction starts a recommended-groups fetch.
 * searchGroups replaces the shown rows with matches, and restoreDisplayList brings the cached
 * recommendations back without a request when the cache has entries. Both list fetches clear and
 * refill the shared displayList before posting it, so whichever response arrives last decides what
 * is shown.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import cn.zalvelio.www.ezonrunning.archmvvm.entity.EzonGroupModelStruct
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.RaceAndGroupRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.GroupRaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.app.LibApplication

class EzonTeamSearchViewModel(application: Application) : BaseViewModel(application) {
    private val searchRepository = RaceAndGroupRepository()
    private val mineRepository = GroupRaceRepository()
    /**
     * Keeps the last successful recommendation rows so that restoreDisplayList can refill
     * displayList after a search.
     */
    private val recommendCache = mutableListOf<EzonGroupModelStruct>()
    /**
     * The same list instance is posted on every refresh, search or restore, so observers always
     * receive this one mutable object.
     */
    private val displayList = mutableListOf<EzonGroupModelStruct>()
    private val groupListLiveData = MediatorLiveData<List<EzonGroupModelStruct>>()

    /**
     * Properties and init blocks run in declaration order, so this call runs before
     * mineGroupLiveData below is assigned and must not touch it.
     */
    init {
        refreshRecommendGroups()
    }

    private val mineGroupLiveData = MediatorLiveData<EzonGroup.EzonGroupMineListResponse>()

    fun restoreDisplayList() {
        // An empty cache means no recommendations have arrived yet, or the response was empty, so
        // a new fetch is made instead of posting an empty list.
        if (recommendCache.isEmpty()) {
            refreshRecommendGroups()
        } else {
            hideLoading()
            displayList.clear()
            displayList.addAll(recommendCache)
            groupListLiveData.postValue(displayList)
        }
    }

    // Resource status: -1 error, 0 success, 1 loading
    fun loadMineGroups(showLoading: Boolean = false) {
        // showLoading only controls the refresh indicator, and data is posted only on SUCCESS, so
        // an error leaves the previous value in place.
        mineGroupLiveData.setupDataSource(mineRepository.getMineGroupList(getApplication())
        ) { _, res ->
            when (res.status) {
                Status.ERROR -> if (showLoading) {
                    hideRefreshLoading()
                }
                Status.LOADING -> if (showLoading) {
                    showRefreshLoading()
                }
                Status.SUCCESS -> {
                    if (showLoading) {
                        hideRefreshLoading()
                    }
                    mineGroupLiveData.postValue(res.data)
                }
            }
        }
    }

    fun getGroupList(): LiveData<List<EzonGroupModelStruct>> {
        groupListLiveData.asLiveData()
        return groupListLiveData
    }

    fun getMineGroupList(): LiveData<EzonGroup.EzonGroupMineListResponse> {
        mineGroupLiveData.asLiveData()
        return mineGroupLiveData
    }

    fun refreshRecommendGroups() {
        groupListLiveData.setupDataSource(searchRepository.getRecommendEzonGroups(getApplication())
        ) { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    displayList.clear()
                    val response = res.data
                    // When data is null on success, the cache is left as it was and observers get
                    // an emptied displayList.
                    if (response != null) {
                        // recommendCache is replaced on each successful refresh with the latest response.
                        recommendCache.clear()
                        // Two separate map calls give the cache and the display list their own
                        // struct objects, each built with false, whereas search rows are built
                        // with true and the query.
                        recommendCache.addAll(response.listList.map { item ->
                            EzonGroupModelStruct(item, false)
                        })
                        displayList.addAll(response.listList.map { item ->
                            EzonGroupModelStruct(item, false)
                        })
                    }
                    groupListLiveData.postValue(displayList)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: "")
                    // On error, observers of getGroupList receive null rather than a list.
                    groupListLiveData.postValue(null)
                }
                Status.LOADING -> showLoading()
            }
        }
    }

    fun searchGroups(text: String) {
        // Only null or "" is rejected here, so a whitespace-only query is still sent.
        if (TextUtils.isEmpty(text)) {
            showToast(LibApplication.getString(R.string.enter_search_keywords))
            return
        }
        groupListLiveData.setupDataSource(searchRepository.searchEzonGroups(getApplication(), text)
        ) { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    displayList.clear()
                    val response = res.data
                    if (response != null) {
                        displayList.addAll(response.listList.map { item ->
                            EzonGroupModelStruct(item, true, text)
                        })
                    }
                    groupListLiveData.postValue(displayList)
                }
                // Unlike the recommendation refresh, a search error posts nothing, so the previous
                // list stays on screen.
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: "")
                }
                Status.LOADING -> showLoading()
            }
        }
    }
}
