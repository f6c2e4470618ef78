/*
 * Handles member management for one group as LiveData of Resource: pending join requests, the
 * member list, member status updates, a joined check and an admin-role toggle. Every method
 * publishes loading at once and then passes the LiveData to a private callback that EzonHttpApi
 * invokes when the request ends. These callbacks deliver with postValue, so they may run on any
 * thread, and the result reaches observers on the main thread after the loading value. Status 0
 * maps to success with a field taken from the response; any other status maps to an error from the
 * message.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonGroup

class EzonGroupMemberRepository {

    fun getPendingList(context: Context, id: Long): LiveData<Resource<List<EzonGroup.Pending>>> {
        val liveData = MutableLiveData<Resource<List<EzonGroup.Pending>>>()
        // setValue here requires the main thread, so every public method in this class must be
        // called from it even though the callbacks need not be.
        liveData.value = Resource.loading()
        EzonHttpApi.getEzonGroupPendingList(context, id, PendingListResultCallback(liveData))
        return liveData
    }

    fun getGroupMembers(context: Context, id: Long): LiveData<Resource<List<EzonGroup.EzonGroupMemberModel>>> {
        val liveData = MutableLiveData<Resource<List<EzonGroup.EzonGroupMemberModel>>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getEzonGroupMembersList(context, id, MembersListResultCallback(liveData))
        return liveData
    }

    /**
     * Sends list to the member-status update endpoint and emits only the info model from the
     * response, not the whole response.
     */
    fun getMemberStatus(context: Context, id: Long, list: List<EzonGroup.EzonGroupMemberStatusModel>): LiveData<Resource<EzonGroup.EzonGroupMemberStatusModel>> {
        val liveData = MutableLiveData<Resource<EzonGroup.EzonGroupMemberStatusModel>>()
        liveData.value = Resource.loading()
        EzonHttpApi.updateEzonGroupMemberStatus(context, id, list, MemberStatusResultCallback(liveData))
        return liveData
    }

    fun checkMemberJoined(context: Context, id: Long): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()
        // The member-status request with an empty list asks for the current user's status in the
        // group (its info model); a member role counts as joined.
        EzonHttpApi.updateEzonGroupMemberStatus(context, id, emptyList(), MemberJoinedResultCallback(liveData))
        return liveData
    }

    /**
     * Asks the server to toggle the admin role of the member with this user-group id; emits the
     * server's success flag.
     */
    fun updateMemberRole(context: Context, userEzonGroupId: Long): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()
        EzonHttpApi.updateEzonGroupRole(context, userEzonGroupId, BooleanResultCallback(liveData))
        return liveData
    }

    private class PendingListResultCallback(private val liveData: MutableLiveData<Resource<List<EzonGroup.Pending>>>) : ResultCallback<EzonGroup.EzonGroupPendingListResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.EzonGroupPendingListResponse?) {
            // postValue lets this run off the main thread; if two results are posted before the
            // main thread handles them, observers see only the last one.
            liveData.postValue(if (status == 0) {
                // Emits the response's pendingListList; data must be non-null when status is 0 or
                // this throws.
                Resource.success(data!!.pendingListList)
            } else {
                Resource.error(msg!!)
            })
        }
    }

    private class MembersListResultCallback(private val liveData: MutableLiveData<Resource<List<EzonGroup.EzonGroupMemberModel>>>) : ResultCallback<EzonGroup.EzonGroupMembersListResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.EzonGroupMembersListResponse?) {
            liveData.postValue(if (status == 0) {
                Resource.success(data!!.listList)
            } else {
                Resource.error(msg!!)
            })
        }
    }

    private class MemberStatusResultCallback(private val liveData: MutableLiveData<Resource<EzonGroup.EzonGroupMemberStatusModel>>) : ResultCallback<EzonGroup.EzonGroupMemberStatusResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.EzonGroupMemberStatusResponse?) {
            liveData.postValue(if (status == 0) {
                // Only the info model is published, so fields of the response outside info are
                // dropped.
                Resource.success(data!!.info)
            } else {
                Resource.error(msg!!)
            })
        }
    }

    private class MemberJoinedResultCallback(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback<EzonGroup.EzonGroupMemberStatusResponse> {
        override fun onResult(status: Int, msg: String?, data: EzonGroup.EzonGroupMemberStatusResponse?) {
            liveData.postValue(if (status == 0) {
                // Null data or a missing info gives success(null) rather than false, so observers
                // get null where no status came back.
                Resource.success(data?.info?.let {
                    // The Commander, Admin and Number roles count as joined. For example, an info
                    // whose ezonGroupRoleId is Ezon_Group_Admin emits true, and any other role
                    // emits false.
                    it.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Commander ||
                            it.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Admin ||
                            it.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Number
                })
            } else {
                Resource.error(msg!!)
            })
        }
    }

    /**
     * Used by updateMemberRole; the server's Boolean is passed through as is, including null.
     */
    private class BooleanResultCallback(private val liveData: MutableLiveData<Resource<Boolean>>) : ResultCallback<Boolean> {
        override fun onResult(status: Int, msg: String?, data: Boolean?) {
            liveData.postValue(if (status == 0) {
                Resource.success(data)
            } else {
                Resource.error(msg!!)
            })
        }
    }
}
