/*
 * Handles the reply to a cancel-apply request as a function object taking a mediator and a
 * resource. Loading and errors drive the view model's loading indicator and toast, and a
 * successful cancellation sends a join application for the group id given at construction.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import androidx.lifecycle.MediatorLiveData

import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.app.LibApplication

private class EzonGroupCancelAndApplyCallback internal constructor(private val th: EzonTeamHomeViewModel, private val joinGroupId: Long) : (MediatorLiveData<String>, Resource<EzonGroup.EzonGroupCancelApplyResponse>) -> Unit {
    override fun invoke(mediator: MediatorLiveData<String>, res: Resource<EzonGroup.EzonGroupCancelApplyResponse>) {
        when (res.status) {
            Status.ERROR -> {
                th.hideLoading()
                th.showToast(res.message ?: LibApplication.getString(R.string.req_error))
            }

            Status.LOADING -> {
                th.showLoading("")
            }

            Status.SUCCESS -> {
                th.hideLoading()
                // The server message is toasted only when no scanned race id is pending, so a join
                // started from a scanned code stays quiet.
                if (th.pendingRaceId == 0L) {
                    th.showToast(res.data!!.message)
                }
                if (res.data!!.isSuccess) {
                    th.applyToJoinGroup(joinGroupId)
                }
            }
        }
    }
}
