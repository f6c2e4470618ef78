/*
 * Sends a team check-in event and updates the team's sign-in settings through
 * EzonGroupHomeRepository, turning each request's status into loading and toast feedback. Both
 * calls post EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID on the team refresh channel after success so
 * other team screens can reload. Only the settings update reports a result to observers, by
 * setting signSetResult to true; a check-in gives feedback through toasts alone.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.EzonGroupHomeRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R

import com.zalvelio.protocbuf.entity.EnumerationFile
import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData

class EzonTeamCheckinSetViewModel(application: Application) : BaseViewModel(application) {

    private val checkInRepository = EzonGroupHomeRepository()

    /**
     * Set only to true, and only on a successful settings update; a failure leaves it unchanged
     * and reports through a toast.
     */
    private val signSetResult = MediatorLiveData<Boolean>()
    val signSetResultLiveData: LiveData<Boolean> get() = signSetResult.asLiveData()

    fun checkinEzonTeam(groupId: Long, type: EnumerationFile.EzonSignEventType) {
        val requestLiveData = checkInRepository.reportSignEvent(getApplication(), groupId, type)
        // The request is attached to toastMutable from the base class, since check-in has no
        // result field of its own here.
        installOnceDataSource(toastMutable,requestLiveData){_, res ->
            // 1: 加载中, -1: 失败, 0: 成功
            when (res.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    // Uses the server's message when present, otherwise the generic fail_try_again
                    // text.
                    showToast(res.message ?: LibApplication.getString(R.string.fail_try_again))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.text_group_checkin_done))
                    LiveDataEventBus.instance.getChannel("EzonTeamRefreshEventChannel")
                        .postValue(LiveDataEventData("EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID"))
                }
            }
        }
    }

    fun updateEzonTeamCheckInSet(groupId: Long, signSettingInfo: EzonGroup.EzonGroupSignSettingInfo) {
        val requestLiveData = checkInRepository.updateSignSetting(getApplication(), groupId, signSettingInfo)
        installOnceDataSource(signSetResult,requestLiveData){ _, res ->
            // 1: 加载中, -1: 失败, 0: 成功
            when (res.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    // The edit_fail text is shown only when the server gives no message.
                    showToast(res.message ?: LibApplication.getString(R.string.edit_fail))
                }
                Status.SUCCESS -> {
                    hideLoading()
                    showToast(LibApplication.getString(R.string.edit_suc))
                    // Set before the event is posted, so an observer of this result sees success
                    // alongside the team refresh.
                    signSetResult.value = true
                    LiveDataEventBus.instance.getChannel("EzonTeamRefreshEventChannel")
                        .postValue(LiveDataEventData("EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID"))
                }
            }
        }
    }
}
