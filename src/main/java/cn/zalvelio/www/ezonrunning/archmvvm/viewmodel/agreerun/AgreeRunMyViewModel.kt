/*
 * Backs the user's own runs screen: it loads the user's invitation list and medal list and records
 * an agree or decline for an invitation. refresh starts both loads. Each repository Resource
 * stream is attached by installOnceDataSource, and its callback posts into a MediatorLiveData
 * exposed through a read-only getter. A successful answer reloads both lists and posts on an
 * event-bus channel; an agree also reports the invitation on its own LiveData.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun

import android.app.Application
import androidx.lifecycle.LiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MedalRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.chat.ChatRoomRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.chat.InvitationRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Invitation
import com.zalvelio.protocbuf.entity.Medal
import com.cyrorio.lib.base.app.LibApplication

class AgreeRunMyViewModel(application: Application) : BaseViewModel(application) {
    private val invitationListRepository = InvitationRepository()
    private val medalRepository = MedalRepository()
    private val agreeInvitationRepository = ChatRoomRepository()
    /**
     * Reused buffer: each successful list load replaces its contents, and the same list instance
     * is posted every time.
     */
    private val invitationList: MutableList<Invitation.InvitationInfo> = mutableListOf()
    private val invitationListLiveData = androidx.lifecycle.MediatorLiveData<List<Invitation.InvitationInfo>>()
    private val medalListLiveData = androidx.lifecycle.MediatorLiveData<List<Medal.MedalInfo>>()
    private val agreedInvitationLiveData = androidx.lifecycle.MediatorLiveData<Invitation.InvitationInfo>()

    /**
     * Requests medals for movement type 19 only and keeps those with num above zero. LOADING has
     * no branch, so this load shows no indicator. If data is null, the safe-call filter yields
     * null and null is posted.
     */
    private fun getMedals() {
        val req = Medal.MedalRequest.newBuilder()
            .addMovementTypeIdListValue(19)
            .build()
        val res = medalRepository.getMedalList(req, false)
        installOnceDataSource(medalListLiveData, res) { _, it ->
            // Resource status: 1 loading, 0 success, -1 error
            when (it.status) {
                Status.ERROR -> {
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
                Status.SUCCESS -> {
                    medalListLiveData.postValue(it.data?.filter {item ->
                        item.num > 0
                    })
                }
            }
        }
    }

    /**
     * Loads the list with a fixed 0 argument, then swaps the buffer's contents for the response's
     * listList and posts the buffer.
     */
    private fun preformLoadDetailList() {
        val data = invitationListRepository.getMyInvitationList(getApplication(), 0)
        installOnceDataSource(invitationListLiveData, data) { _, it ->
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    hideLoading()
                    it.data?.let {
                        invitationList.clear()
                        invitationList.addAll(it.listList)
                        invitationListLiveData.postValue(invitationList)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    fun agreeInvitation(invitation: Invitation.InvitationInfo, isAgree: Boolean) {
        val res = agreeInvitationRepository.setChatRoomFlag(
            getApplication(),
            invitation.invitationId,
            isAgree
        )
        // The flag result is attached to invitationListLiveData. That LiveData's value is set only
        // by the callbacks, so on success refresh() requests medals and the list again.
        installOnceDataSource(invitationListLiveData, res) { _, it ->
            when (it.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    hideLoading()
                    refresh()
                    com.cyrorio.lib.base.eventbus.LiveDataEventBus.instance.getTypedChannel("RefreshFindRunnerInvitationEventChannel", Boolean::class.java).post(true)
                    // A decline posts nothing here; only an agree sends the answered invitation to
                    // agreedInvitationLiveData.
                    if (isAgree) {
                        agreedInvitationLiveData.postValue(invitation)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(it.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    fun getInvitationListLiveData(): LiveData<List<Invitation.InvitationInfo>> = invitationListLiveData.asLiveData()

    fun getAgreedInvitationLiveData(): LiveData<Invitation.InvitationInfo> = agreedInvitationLiveData.asLiveData()

    fun getMedalListLiveData(): LiveData<List<Medal.MedalInfo>> = medalListLiveData.asLiveData()

    /**
     * The two loads are independent: both requests are issued here, and neither waits for the
     * other to finish.
     */
    fun refresh() {
        getMedals()
        preformLoadDetailList()
    }
}
