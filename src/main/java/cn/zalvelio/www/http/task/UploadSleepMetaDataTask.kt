/*
 * Uploads the sleep records that the sleep DAO reports as needing migration, in one synchronous
 * request. When the response reports success, it sets updateTime to 1 on each record and updates
 * it. Records are queried without a user filter, and each entry carries its own stored userId.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.SleepOuterClass
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog

class UploadSleepMetaDataTask(userId: String) : SyncTask(userId) {

    override fun doTaskWork() {
        EZLog.d("LowLevelDataSyncManager UploadSleepMetaDataTask doTaskWork 上传睡眠原始数据 userId :$userId")
        val uploadRequest = SleepOuterClass.SleepUploadRequest.newBuilder()
        val needMigrate = DBDaoFactory.getSleepEntityDao().queryNeedMigrate()
        val migrateIds = mutableListOf<Int>()
        EZLog.d("LowLevelDataSyncManager uploadSleepData needMigrate :$needMigrate")
        needMigrate.forEach {
            val build = SleepOuterClass.Sleep.newBuilder()
                    .setUserId(it.userId)
                    .setDeviceId(it.deviceId)
                    .setStartTime(it.startTime)
                    .setEndTime(it.endTime)
                    .setTimezone(it.timeZone)
                    .setQualityList(it.qualityList)
                    .setStars(it.sleepQulity)
                    .setHrList(it.hrList)
                    .setIsDelete(false)
                    .build()
            // A sleep record with a null id throws here and ends the work before any upload.
            migrateIds.add(it.id!!)
            uploadRequest.addSleepList(build)
        }
        EZLog.d("LowLevelDataSyncManager UploadSleepMetaDataTask uploadSleepData uploadRequest :$uploadRequest")
        if (uploadRequest.sleepListCount > 0) {
            val app = LibApplication.getApplication()
            val resp = EzonHttpApi.uploadSleepListSync(app, uploadRequest.build())
            // A null or unsuccessful response changes no record; all records of the batch are
            // updated together, and only on success.
            if (resp != null && resp.isSuccess) {
                needMigrate.forEach {
                    it.updateTime = 1L
                    DBDaoFactory.getSleepEntityDao().update(it)
                }
            }
        }
    }

}
