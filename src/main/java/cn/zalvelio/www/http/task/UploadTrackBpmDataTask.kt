/*
 * Uploads the user's stored per-day heart rate series, reduced to bucket averages, in one
 * asynchronous batch. Each usable record's comma-separated detail is padded to a full day of
 * slots, grouped into buckets of inTwenty slots and averaged. The averages go into one TrackHrData
 * entry together with its day, time zone and device. After sending, waitForTask is called, and the
 * callback calls resumeTask on any result code.
 */
package cn.zalvelio.www.http.task

import android.text.TextUtils
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.TrackStepHr
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils

class UploadTrackBpmDataTask(userId: String) : SyncTask(userId) {

    override fun doTaskWork() {
        val bpmHis = DBDaoFactory.getBpmCountDao().getBpmCountsByUser(userId)
        if (bpmHis.isEmpty()) return
        val countRequest = TrackStepHr.TrackHrRequest.newBuilder()
        bpmHis.filter { !TextUtils.isEmpty(it.bpmDetail) && it.deviceId != 0L }.forEach { bmpCount ->
            val hrDataBuilder = TrackStepHr.TrackHrData.newBuilder()
            var totalBpm = 0
            var count = 0
            var bpms = bmpCount.bpmDetail!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Number of slots in one day; for example, an interval of 60 gives 86400 / 60 = 1440.
            val maxLen = (24 * 60 * 60 / bmpCount.interval).toInt()
            EZLog.d("UploadTrackBPMDataTask  maxLen :$maxLen  ,bmpCount.interval :" +
                    "${bmpCount.interval} , bpms.size :${bpms.size}")
            if (bpms.size != maxLen) {
                try {
                    // A shorter series is padded with "0" slots. A longer one makes the array size
                    // negative, which throws and is caught, so the series stays as it was read.
                    val ls = Array(maxLen - bpms.size) { "0" }
                    bpms += ls
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Slots per bucket, for example 20 / 5 = 4. An interval above 20 uses one slot
            // per bucket.
            val inTwenty = (20 / bmpCount.interval).toInt().coerceAtLeast(1)
            for ((current, bpm) in bpms.withIndex()) {
                val value = NumberUtils.getInt(bpm)
                totalBpm += value
                // Zero slots add nothing and are not counted, so they don't pull the average down:
                // 70, 0, 80, 0 averages to 150 / 2 = 75. A bucket with no positive slot sends 0.
                if (value > 0) {
                    ++count
                }
                // Slots after the last full bucket are never emitted.
                if ((current + 1) % inTwenty == 0) {
                    val stepsPair = TrackStepHr.Hrs.newBuilder()
                            .setValue(if (count == 0) 0 else totalBpm / count)
                    totalBpm = 0
                    count = 0
                    hrDataBuilder.addList(stepsPair)
                }
            }
            EZLog.d("UploadTrackBPMDataTask  day:${bmpCount.day} hrDataBuilder.listCount :${hrDataBuilder.listCount}")
            hrDataBuilder.timeZone = NumberUtils.getInt(bmpCount.timeZone)
            hrDataBuilder.day = bmpCount.day
            hrDataBuilder.deviceId = bmpCount.deviceId
            countRequest.addList(hrDataBuilder)
        }
        if (countRequest.listCount > 0) {
            val app = LibApplication.getApplication()
            EzonHttpApi.uploadHrList(app, countRequest.build(), object: ResultCallback<TrackStepHr.TrackHrsResponse>{

                override fun onResult(code: Int, msg: String?, result: TrackStepHr.TrackHrsResponse?) {
                    if (code == 0) {
                        // Every record that was read is marked, including the ones the filter left
                        // out.
                        DBDaoFactory.getBpmCountDao().markBpmCountsSynced(userId, bpmHis)
                    }
                    resumeTask()
                }
            })
            waitForTask()
        }
    }

}
