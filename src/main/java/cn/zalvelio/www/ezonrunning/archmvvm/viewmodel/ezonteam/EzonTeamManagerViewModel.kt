/*
 * Loads a group's pending requests and members into two MediatorLiveData and sends role changes.
 * All of these are keyed by the groupId set through setGroupId, which must be called before any
 * request. Every request goes through installOnceDataSource with a callback that maps the Resource
 * status to the loading indicator, a toast or a new value. Status changes are built as one status
 * model per user and sent as a batch. After a successful change the affected list is loaded again
 * rather than edited locally.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.EzonGroupMemberRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * Manages one group for its commander or admins: the pending join requests (approve or reject one,
 * or approve all) and the member list (toggle a member's admin role, remove a member).
 * A request's status is the role it moves the user to: approving makes the applicant a member,
 * rejecting or removing puts the user back to the mass role.
 */
class EzonTeamManagerViewModel(application: Application) : BaseViewModel(application) {

    private val repository = EzonGroupMemberRepository()

    /**
     * Zero until setGroupId runs, so any request made before that goes out for group 0.
     */
    private var groupId = 0L

    /**
     * The viewer's role in the group; the member screen offers the role toggle only to the
     * commander.
     */
    var role: EzonGroup.EzonGroupRole = EzonGroup.EzonGroupRole.Ezon_Group_Mass

    private val pendingLiveData = MediatorLiveData<List<EzonGroup.Pending>>()
    val pendingList: LiveData<List<EzonGroup.Pending>> get() = pendingLiveData.asLiveData()

    private val memberLiveData = MediatorLiveData<List<EzonGroup.EzonGroupMemberModel>>()
    val memberList: LiveData<List<EzonGroup.EzonGroupMemberModel>> get() = memberLiveData.asLiveData()

    fun setGroupId(id: Long) {
        groupId = id
    }

    fun refreshPendingList() {
        // A success with null data becomes an empty list, so observers always receive a list. On
        // error the last shown list stays and the message is toasted.
        installOnceDataSource(pendingLiveData, repository.getPendingList(getApplication(), groupId)) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    pendingLiveData.value = res.data ?: emptyList()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message)
                }
            }
        }
    }

    fun refreshMemberList() {
        // Same handling as the pending list: null data shows as empty, and an error keeps the old
        // members and shows the message.
        installOnceDataSource(memberLiveData, repository.getGroupMembers(getApplication(), groupId)) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    memberLiveData.value = res.data ?: emptyList()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message)
                }
            }
        }
    }

    /**
     * Approves every request of the list now shown in one request.
     */
    fun passAll() {
        // Nothing is sent before the pending list has loaded once, while a loaded empty list still
        // sends an empty batch. Each entry asks for the member role, e.g. three pending users give
        // three status models in one call.
        val list = pendingLiveData.value ?: return
        updateMemberStatus(list.map { statusOf(it.userEzonGroupId, EzonGroup.EzonGroupRole.Ezon_Group_Number) }) {
            refreshPendingList()
        }
    }

    fun handlePendingRequest(pass: Boolean, pending: EzonGroup.Pending) {
        // Rejecting uses the mass role, the same value removeMember sends.
        val newRole = if (pass) EzonGroup.EzonGroupRole.Ezon_Group_Number else EzonGroup.EzonGroupRole.Ezon_Group_Mass
        updateMemberStatus(listOf(statusOf(pending.userEzonGroupId, newRole))) {
            refreshPendingList()
        }
    }

    fun removeMember(member: EzonGroup.EzonGroupMemberModel) {
        updateMemberStatus(listOf(statusOf(member.userEzonGroupId, EzonGroup.EzonGroupRole.Ezon_Group_Mass))) {
            refreshMemberList()
        }
    }

    fun updateMemberRole(userEzonGroupId: Long) {
        // On the toast's LiveData, which the screens observe, as a source only runs while observed.
        installOnceDataSource(toastMutable, repository.updateMemberRole(getApplication(), userEzonGroupId)) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    // Only an explicit true reloads the members; false or null data falls through
                    // to showToast(null).
                    if (res.data == true) {
                        refreshMemberList()
                    } else {
                        showToast(null)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message)
                }
            }
        }
    }

    /**
     * Builds one entry of a status batch: the user's group membership id and the role it should
     * move to.
     */
    private fun statusOf(userEzonGroupId: Long, role: EzonGroup.EzonGroupRole): EzonGroup.EzonGroupMemberStatusModel {
        return EzonGroup.EzonGroupMemberStatusModel.newBuilder()
            .setUserEzonGroupId(userEzonGroupId)
            .setEzonGroupRoleId(role)
            .build()
    }

    /**
     * Sends the status list for the current group; on success the list that showed those users is
     * loaded again.
     */
    private fun updateMemberStatus(list: List<EzonGroup.EzonGroupMemberStatusModel>, onSuccess: () -> Unit) {
        // Uses the group set by setGroupId. onSuccess runs only on the SUCCESS status, once per
        // emission of that status.
        installOnceDataSource(toastMutable, repository.getMemberStatus(getApplication(), groupId, list)) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    onSuccess()
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message)
                }
            }
        }
    }
}
