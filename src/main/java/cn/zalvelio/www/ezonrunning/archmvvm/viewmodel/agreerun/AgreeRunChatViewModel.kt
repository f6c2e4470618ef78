/*
 * Backs a race chat room screen. For one race id it loads the comments and the current run
 * invitation, and it lets the user post comments, create an invitation and accept or decline one.
 * Results reach the screen through read-only LiveData. Each repository call is attached through
 * installOnceDataSource to one of the mediator LiveData, and its callback switches on the resource
 * status to toggle the loading UI, show errors or update state. Every finished full load, whether
 * it succeeds or fails, schedules another full reload ten seconds later, so the room keeps polling
 * while the ViewModel's scope is alive.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun

import androidx.lifecycle.MediatorLiveData
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.repository.chat.ChatRoomRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import com.zalvelio.protocbuf.entity.Invitation
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AgreeRunChatViewModel(application: Application) : BaseViewModel(application) {
    private val chatRepository = ChatRoomRepository()

    /**
     * loadFutureComments reads the timestamp of element 0 and inserts newer comments before it.
     */
    private val commentList = mutableListOf<Race.CommentInfoModel>()
    private val commentsLiveData = MediatorLiveData<List<Race.CommentInfoModel>>()
    private val invitationLiveData = MediatorLiveData<Invitation.InvitationInfo>()
    private val acceptedInvitationLiveData = MutableLiveData<Invitation.InvitationInfo>()
    private val postSuccessLiveData = MutableLiveData<Boolean>()
    private val availableDaysLiveData = MutableLiveData<List<Invitation.AvailableDays>>()
    /**
     * Cursor from the last successful full load. While it is zero, the next success replaces the
     * list instead of appending to it.
     */
    private var updateTime = 0L
    private var raceId = 0L
    /**
     * Guard shared by loadComments and loadFutureComments: while either is in flight, the other
     * returns at once. Only SUCCESS or ERROR clears it.
     */
    private var loading = false
    private var hasMore = false
    private var refreshJob: Job? = null

    val comments: LiveData<List<Race.CommentInfoModel>>
        get() = commentsLiveData.asLiveData()

    val postSuccess: LiveData<Boolean>
        get() = postSuccessLiveData.asLiveData()

    val accepted: LiveData<Invitation.InvitationInfo>
        get() = acceptedInvitationLiveData.asLiveData()

    val availableDays: LiveData<List<Invitation.AvailableDays>>
        get() = availableDaysLiveData.asLiveData()

    val invitation: LiveData<Invitation.InvitationInfo>
        get() = invitationLiveData.asLiveData()

    private fun restartPendingRefresh() {
        // Cancelling first keeps at most one pending reload, so each finished load pushes the
        // deadline back instead of stacking timers. viewModelScope cancels the job when the
        // ViewModel is cleared.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // reload the comment list after 10 seconds
            delay(10000L)
            withMainContext {
                resetAndLoadComments()
            }
        }
    }

    private fun loadComments() {
        if (loading) return
        loading = true
        installOnceDataSource(commentsLiveData, chatRepository.getUserCommentList(getApplication(), raceId, updateTime)) { _, resource ->
            // status: 0 success, -1 error, 1 loading
            when (resource.status) {
                Status.SUCCESS -> {
                    this.loading = false
                    resource.data?.let { res ->
                        if (this.updateTime == 0L) {
                            this.commentList.clear()
                        }
                        this.commentList.addAll(res.commentListList)
                        this.commentsLiveData.value = this.commentList
                        this.updateTime = res.updateTime
                        this.hasMore = !res.isEnd
                    }
                }
                Status.ERROR -> {
                    this.loading = false
                    showToast(resource.message)
                }
                else -> return@installOnceDataSource
            }
            // This line runs only after SUCCESS or ERROR, because the other statuses return above.
            // A failed load still keeps the ten-second polling going.
            restartPendingRefresh()
        }
    }

    private fun loadFutureComments() {
        if (loading) return
        loading = true
        // Newer comments are requested relative to the head of the list. With an empty list, the
        // lower bound is 0.
        val lastCommentTime = if (commentList.isNotEmpty()) {
            commentList[0].commentTimeStamp
        } else {
            0L
        }
        installOnceDataSource(commentsLiveData, chatRepository.getUserCommentList(getApplication(), raceId, lastCommentTime, true)) { _, resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    this.loading = false
                    hideLoading()
                    // The response is reversed and inserted at index 0, so its last element ends
                    // up first: a response [a, b] on a list [x] gives [b, a, x]. Nothing here
                    // restarts the poll timer.
                    resource.data?.let { res ->
                        this.commentList.addAll(0, res.commentListList.asReversed())
                        this.commentsLiveData.value = this.commentList
                    }
                }
                Status.ERROR -> {
                    this.loading = false
                    hideLoading()
                    showToast(resource.message)
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    private fun resetAndLoadComments() {
        // Zeroing the cursor before loading makes the next successful load clear the list. If a
        // load is already in flight, loadComments returns at once, and only that pending response
        // sees the zeroed cursor.
        this.updateTime = 0L
        loadComments()
    }

    fun createInvitation(time: String, distance: Int) {
        // The invitation carries only the time string and distance. The race goes separately as
        // raceId.
        val invitation = Invitation.InvitationInfo.newBuilder()
            .setInvitationTimeStr(time)
            .setDistance(distance)
            .build()
        installOnceDataSource(commentsLiveData, chatRepository.insertInvitationInfo(getApplication(), raceId, invitation)) { _, resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // After a successful insert, both the invitation and the full comment list are
                    // reloaded. The comment reload also restarts the poll timer.
                    refreshInvitation()
                    resetAndLoadComments()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message)
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    fun postComment(comment: String) {
        installOnceDataSource(invitationLiveData, chatRepository.operateUserComment(getApplication(), raceId, comment)) { _, resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // Only newer comments are fetched, not a full reload. Because of the shared
                    // loading flag, this does nothing while another load is in flight.
                    hideLoading()
                    loadFutureComments()
                    postSuccessLiveData.value = true
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message)
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    fun refreshInvitation() {
        installOnceDataSource(invitationLiveData, chatRepository.getChatRoomInvitationInfo(getApplication(), raceId)) { _, resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // A success without data leaves the current invitation untouched, while data
                    // without info sets it to null. Other statuses are ignored, so a failed
                    // refresh keeps the old value.
                    resource.data?.let { res ->
                        if (res.hasInfo()) {
                            invitationLiveData.value = res.info
                        } else {
                            invitationLiveData.value = null
                        }
                    }
                }
            }
        }
    }

    fun agreeInvitation(isAgree: Boolean) {
        // The current invitation's id is required. Without a current invitation, the method only
        // refreshes it.
        invitationLiveData.value?.let { invitation ->
            installOnceDataSource(invitationLiveData, chatRepository.setChatRoomFlag(getApplication(), invitation.invitationId, isAgree)) { _, resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        hideLoading()
                        refreshInvitation()
                        // Other observers of this channel are told to reload their invitation
                        // lists. The same post is made on failure as well.
                        LiveDataEventBus.instance.getTypedChannel("RefreshFindRunnerInvitationEventChannel", Boolean::class.java).post(true)
                        if (isAgree) {
                            // Only an accepted invitation is published on accepted. Declining just
                            // refreshes.
                            acceptedInvitationLiveData.value = invitation
                        }
                    }
                    Status.ERROR -> {
                        hideLoading()
                        showToast(resource.message)
                        refreshInvitation()
                        LiveDataEventBus.instance.getTypedChannel("RefreshFindRunnerInvitationEventChannel", Boolean::class.java).post(true)
                    }
                    Status.LOADING -> {
                        showLoading()
                    }
                }
            }
        } ?: kotlin.run {
            refreshInvitation()
        }
    }

    fun requestInvitationDays() {
        installOnceDataSource(commentsLiveData, chatRepository.getTheLastSevenDaysAvailable(getApplication(), raceId)) { _, resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // A success without data keeps the previous list of days.
                    resource.data?.let { res ->
                        availableDaysLiveData.value = res.listList
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(resource.message)
                }
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    fun setRaceId(raceId: Long) {
        // Every request except agreeInvitation sends this raceId, which stays 0 until this method
        // is called, so it must come before the other public methods.
        this.raceId = raceId
        resetAndLoadComments()
        refreshInvitation()
    }
}
