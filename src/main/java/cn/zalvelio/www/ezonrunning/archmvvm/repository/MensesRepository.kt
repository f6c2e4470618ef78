/*
 * Sends phone-side menstrual reminders, observes stored period records, and withdraws the last
 * reminder when local data is cleared. requestMensesRemind stores the server id and push time as
 * "id/pushTime" in SPUtils. retryFailedMensesRemind reads that string back and, if the push is
 * still ahead, sends the same id with push status "failure" through sendMensesRemind, which blanks
 * the string once the server accepts it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.MensesComeEntity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonMsg
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ExceptionUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils

class MensesRepository {

    /** 发送经期提醒请求，成功后记录提醒 id 与推送时间 */
    fun requestMensesRemind(
        context: Context,
        userId: String,
        request: EzonMsg.PinkDailyRemindRequest
    ): LiveData<Resource<EzonMsg.PinkDailyRemindResponse>> {
        // No loading value is set, so the LiveData stays empty until the callback fires.
        val liveData = MutableLiveData<Resource<EzonMsg.PinkDailyRemindResponse>>()
        EzonHttpApi.pinkDailyRemind(context, request, object : ResultCallback<EzonMsg.PinkDailyRemindResponse> {
            override fun onResult(status: Int, msg: String?, response: EzonMsg.PinkDailyRemindResponse?) {
                EZLog.d("pushMensesRemind  .... OnRequestCallback  status :" + status + "  request :" + request + "  data :" + response)
                if (status == 0) {
                    // For id 42 the saved string is "42/" plus the push time; it is the only link
                    // retryFailedMensesRemind has to this reminder. response is asserted non-null
                    // on success.
                    SPUtils.saveLastPhoneMensesPushInfo(userId, response!!.id.toString() + "/" + request.pushTime)
                    liveData.value = Resource.success(response)
                } else {
                    liveData.value = Resource.error(msg!!)
                }
            }
        })
        return liveData
    }

    /**
     * 按日取经期记录
     */
    fun observeMensesComeByDate(date: String): LiveData<MensesComeEntity?> {
        return DBDaoFactory.getMensesComeEntityDao().getLiveByStartDate(date)
    }

    /** 清除本地经期数据，并将尚未到推送时间的提醒标记为失败 */
    fun retryFailedMensesRemind(userId: String) {
        // Local period data in SPUtils and every MensesComeEntity row are removed before the
        // pending reminder is handled.
        SPUtils.clearPhoneMenses(userId)
        DBDaoFactory.getMensesComeEntityDao().deleteAll()
        val pushInfo = SPUtils.getLastPhoneMensesPushInfo(userId)
        // Empty or slash-less info means no reminder is recorded, so nothing is sent.
        if (!TextUtils.isEmpty(pushInfo) && pushInfo.contains("/")) {
            try {
                val simpleDateFormat = DateUtils.getFormater("yyyy-MM-dd HH:mm:ss")
                // 格式为 "提醒id/推送时间"
                val temp = pushInfo.split("/")
                val remoteId = NumberUtils.getLong(temp[0])
                // A time that fails to parse throws into the catch; a null result counts as 0 and
                // so never passes the check below.
                val time = simpleDateFormat.parse(temp[1])?.time ?: 0L
                // Only a positive id whose push time is still ahead is withdrawn: id 42 due in an
                // hour qualifies, the same id an hour past does not.
                if (remoteId > 0 && System.currentTimeMillis() < time) {
                    val request = EzonMsg.PinkDailyRemindRequest.newBuilder().setId(remoteId).setPushStatus("failure").build()
                    sendMensesRemind(LibApplication.getApplication(), userId, request)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ExceptionUtils.exceptionToLog(e)
            }
        }
    }

    /** 发送提醒请求，成功后清空本地记录的推送信息 */
    private fun sendMensesRemind(ctx: Context, uid: String?, request: EzonMsg.PinkDailyRemindRequest) {
        EzonHttpApi.pinkDailyRemind(ctx, request, object : ResultCallback<EzonMsg.PinkDailyRemindResponse> {
            override fun onResult(status: Int, msg: String?, response: EzonMsg.PinkDailyRemindResponse?) {
                EZLog.d("pushMensesRemind deleteMensesRemind  .... OnRequestCallback  status :" + status + "  request :" + request + "  data :" + response)
                if (status == 0) {
                    // Blank info makes the next retryFailedMensesRemind stop at the empty check;
                    // on failure the info is kept, so a later call can send the withdrawal again.
                    SPUtils.saveLastPhoneMensesPushInfo(uid, "")
                }
            }
        })
    }
}
