/*
 * Uploads the user's stored per-day step series in one asynchronous batch. Each record with a
 * detail string and a nonzero deviceId becomes one TrackStepsData entry, holding every parsed slot
 * value plus its time zone, day, device and calorie fields. waitForTask is called after sending.
 * The callback calls resumeTask on any result code; on success it first saves the records and may
 * post a message.
 */
package cn.zalvelio.www.http.task

import android.text.TextUtils
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.TrackStepHr
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils

class UploadTrackStepDataTask(userId: String) : SyncTask(userId) {

    override fun doTaskWork() {
        val stepHis = DBDaoFactory.getStepCountDao().loadAllByUser(userId)
        if (stepHis.isEmpty()) return
        // Sum of steps over all sent records, used only in the log line.
        var totalStep = 0
        val stepRequestBuilder = TrackStepHr.TrackStepsRequest.newBuilder()
        for (stepCount in stepHis.asSequence()
                .filter { !TextUtils.isEmpty(it.stepDetail) && it.deviceId != 0L }) {
            val stepBuilder = TrackStepHr.TrackStepsData.newBuilder()
            // Trailing empty fields are dropped, so "10,20," gives two slots; each value is parsed
            // with NumberUtils.getInt.
            val steps = stepCount.stepDetail!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (step in steps) {
                val intStep = NumberUtils.getInt(step)
                totalStep += intStep
                stepBuilder.addList(TrackStepHr.Steps.newBuilder().setValue(intStep))
            }
            stepBuilder.timeZone = NumberUtils.getInt(stepCount.timeZone)
            stepBuilder.day = stepCount.day
            stepBuilder.deviceId = stepCount.deviceId
            stepBuilder.dayKcal = stepCount.kcal
            stepBuilder.totalKcal = stepCount.totalKcal
            stepRequestBuilder.addList(stepBuilder)
        }
        if (stepRequestBuilder.listCount > 0) {
            EZLog.d("UploadTrackStepDataTask  ..... stepRequestBuilder.listCount  .... ${stepRequestBuilder.listCount}  totalStep :$totalStep ")
            val app = LibApplication.getApplication()
            EzonHttpApi.uploadStepList(app, stepRequestBuilder.build(), object: ResultCallback<TrackStepHr.TrackStepsResponse>{

                override fun onResult(code: Int, msg: String?, result: TrackStepHr.TrackStepsResponse?) {
                    if (code == 0) {
                        // The full list read from the DAO is saved, not just the records that were
                        // sent.
                        DBDaoFactory.getStepCountDao().saveAsync(userId, stepHis)
                        // A non-empty response content is forwarded as a toast message event on
                        // the MainViewModelEventChannel channel.
                        if (!TextUtils.isEmpty(result?.content)) {
                            LiveDataEventBus.instance.getChannel("MainViewModelEventChannel")
                                    .postEvent(LiveDataEventData("EVENT_BUS_KEY_TOAST_MSG", result!!.content))
                        }
                    }
                    resumeTask()
                }
            })
            waitForTask()
        }
    }

}
