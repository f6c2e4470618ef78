/*
 * Drives the find-runner screen: it turns the find-runner switch on or off, loads a leaderboard
 * and loads homepage invitation info, each exposed through a read-only LiveData getter. Every
 * request takes one path: a repository call returns a Resource stream, installOnceDataSource
 * attaches it to a MediatorLiveData with a callback, and the callback maps LOADING, SUCCESS and
 * ERROR to the loading indicator, a posted value or a toast. Turning the switch on leads into
 * refreshFindRunnerInfo. Turning it off posts true on the RefreshFindRunnerEventChannel event-bus
 * channel. The shared isLoading flag keeps invitation fetches from overlapping.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MainRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.GroupRaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.Invitation
import com.cyrorio.lib.base.app.LibApplication
import kotlin.jvm.functions.Function2

class AgreeRunFindViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set when an invitation fetch starts and cleared on its SUCCESS or ERROR, so
     * refreshFindRunnerInfo drops any call made while a fetch is running.
     */
    private var isLoading: Boolean = false
    private val mainRepository = MainRepository()
    private val leaderboardRepository = GroupRaceRepository()
    private val leaderboardLiveData = androidx.lifecycle.MediatorLiveData<List<EzonGroup.Leaderboard>>()
    private val homepageInvitationLiveData = androidx.lifecycle.MediatorLiveData<Invitation.GetHomepageInvitationInfoResponse>()
    private val openFindRunnerLiveData = androidx.lifecycle.MediatorLiveData<Boolean>()
    private val closeFindRunnerLiveData = androidx.lifecycle.MediatorLiveData<Boolean>()
    private val myInvitationListLiveData = androidx.lifecycle.MediatorLiveData<Invitation.GetMyInvitationListResponse>()

    fun closeFindRunnerSet() {
        val res = mainRepository.updateSwitch(getApplication(), false)
        installOnceDataSource(closeFindRunnerLiveData, res) { _, it ->
            // Resource status: 1 loading, 0 success, -1 error
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    hideLoading()
                    it.data?.let {
                        closeFindRunnerLiveData.postValue(true)
                        // Reached only when the response carries data; the event-bus post comes
                        // after closeFindRunnerLiveData has been given true.
                        com.cyrorio.lib.base.eventbus.LiveDataEventBus.instance.getTypedChannel("RefreshFindRunnerEventChannel",Boolean::class.java).post(true)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    fun getCloseFindRunnerLiveData(): LiveData<Boolean> = closeFindRunnerLiveData.asLiveData()

    fun getLeaderboardLiveData(): LiveData<List<EzonGroup.Leaderboard>> = leaderboardLiveData.asLiveData()

    fun getHomepageInvitationLiveData(): LiveData<Invitation.GetHomepageInvitationInfoResponse> = homepageInvitationLiveData.asLiveData()

    fun getOpenFindRunnerLiveData(): LiveData<Boolean> = openFindRunnerLiveData.asLiveData()

    /**
     * Unlike closeFindRunnerSet, the switch result is attached to homepageInvitationLiveData and
     * success is reported on openFindRunnerLiveData. The invitation info is then fetched again
     * from the network, and this also happens on error.
     */
    fun openFindRunnerSet() {
        val res = mainRepository.updateSwitch(getApplication(), true)
        installOnceDataSource(homepageInvitationLiveData, res) { _, it ->
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    hideLoading()
                    openFindRunnerLiveData.postValue(true)
                    // Passing false skips the cached path, so a network fetch starts unless one is
                    // already running.
                    if (it.data != null) refreshFindRunnerInfo(false)
                }
                Status.ERROR -> {
                    hideLoading()
                    refreshFindRunnerInfo(false)
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    /**
     * type is passed straight to getLeaderboard with fixed second and third arguments. Only the
     * leaderboard list inside the response is posted, not the whole response.
     */
    fun refreshData(type: String) {
        val data = leaderboardRepository.getLeaderboard(getApplication(), type, "", 0)
        installOnceDataSource(leaderboardLiveData, data) { _, it ->
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    hideLoading()
                    it.data?.let {
                        leaderboardLiveData.postValue(it.leaderboardResponse.lbListList)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    /**
     * Two exits skip the network. With useCache set and a value already held, that value is posted
     * again so observers receive it once more. With a fetch already running, the call is dropped.
     * Example: two quick calls with useCache false start one fetch, and the second returns at the
     * isLoading check.
     */
    fun refreshFindRunnerInfo(useCache: Boolean = false) {
        if (useCache && homepageInvitationLiveData.value!= null) {
            homepageInvitationLiveData.postValue(homepageInvitationLiveData.value)
            return
        }
        if (isLoading) {
            return
        }
        isLoading = true
        val res = mainRepository.fetchHomepageInvitation(getApplication())
        installOnceDataSource(homepageInvitationLiveData, res) { _, it ->
            when (it.status) {
                Status.LOADING -> {
                    // The indicator shows only for useCache calls that reached the network because
                    // no value was held yet, so default refreshes stay silent; the matching
                    // hideLoading calls test the same flag.
                    if (useCache)
                        showLoading()
                }
                Status.SUCCESS -> {
                    isLoading = false
                    if (useCache)
                        hideLoading()
                    it.data?.let { result ->
                        homepageInvitationLiveData.postValue(result)
                    }
                }
                Status.ERROR -> {
                    isLoading = false
                    if (useCache)
                        hideLoading()
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    /**
     * Callback in the same Function2 shape as the lambdas above, taking the mediator and a
     * Resource. It routes my-invitation-list results into myInvitationListLiveData with the usual
     * indicator, post and toast handling.
     */
    private inner class AgreeRunFindViewModelRefreshInvitationCountCallback : Function2<
            MediatorLiveData<Invitation.GetMyInvitationListResponse>,
            Resource<Invitation.GetMyInvitationListResponse>,
            Unit> {
        override fun invoke(
            p1: MediatorLiveData<Invitation.GetMyInvitationListResponse>,
            it: Resource<Invitation.GetMyInvitationListResponse>
        ) {
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    hideLoading()
                    it.data?.let { result ->
                        myInvitationListLiveData.postValue(result)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }
}
