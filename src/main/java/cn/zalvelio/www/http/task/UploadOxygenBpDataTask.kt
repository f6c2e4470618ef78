/*
 * Uploads the user's stored oxygen and blood-pressure day records in one asynchronous batch
 * request. It calls waitForTask after sending, and the callback calls resumeTask on any result
 * code.
 */
package cn.zalvelio.www.http.task

import android.text.TextUtils
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.TrackStepHr
import com.cyrorio.lib.base.app.LibApplication

class UploadOxygenBpDataTask(userId: String) : SyncTask(userId) {

    override fun doTaskWork() {
        val oxysAndBps = DBDaoFactory.getOxygenBPCountDao().getAll(userId)
        if (oxysAndBps.isEmpty()) return
        val countRequest = TrackStepHr.UploadOxygenBloodPressureDataListRequest.newBuilder()
        // Records that lack either detail string, or that have deviceId 0, are left out of the
        // request.
        oxysAndBps.filter { !TextUtils.isEmpty(it.oxygenDetail) && !TextUtils.isEmpty(it.bloodPressureDetail) && it.deviceId != 0L }
                .forEach { o ->
                    val stepBuilder = TrackStepHr.OxygenBloodPressureInfo.newBuilder()
                    stepBuilder.oxygenList = o.oxygenDetail
                    stepBuilder.bloodPressureList = o.bloodPressureDetail
                    // The stored day gets a "20" prefix, so a day of "231005" is sent as
                    // "20231005".
                    stepBuilder.day = "20${o.day}"
                    stepBuilder.deviceId = o.deviceId
                    countRequest.addList(stepBuilder)
                }
        if (countRequest.listCount > 0) {
            val app = LibApplication.getApplication()
            EzonHttpApi.uploadOxygenBPList(app, countRequest.build(), object: ResultCallback<TrackStepHr.UploadOxygenBloodPressureDataListResponse>{

                override fun onResult(code: Int, msg: String?, result: TrackStepHr.UploadOxygenBloodPressureDataListResponse?) {
                    if (code == 0) {
                        // The whole list read from the DAO is saved, including the records that
                        // the filter left out.
                        DBDaoFactory.getOxygenBPCountDao().saveInBackground(userId, oxysAndBps)
                    }
                    resumeTask()
                }
            })
            waitForTask()
        }
    }

}
