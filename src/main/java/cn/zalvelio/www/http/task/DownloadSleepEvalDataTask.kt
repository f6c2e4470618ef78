/*
 * Downloads sleep analysis records in pages of up to 20, each request starting from the newest
 * update time stored locally, and saves each record as a SleepEvalEntity. The callback fills
 * listResponses and stops paging when a page holds fewer than 20 records or the request fails.
 * After that, the blocked task thread splits each record's start time into year, month and day
 * before saving it.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SleepEvalEntity
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.SleepOuterClass
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import java.util.ArrayList
import java.util.Calendar

class DownloadSleepEvalDataTask(userId: String): SyncTask(userId) {

    override fun doTaskWork() {
        EZLog.d("LowLevelDataSyncManager DownloadSleepEvalDataTask doTaskWork 下载睡眠分析数据")

        var isEnd = false
        var listResponses = ArrayList<SleepOuterClass.Sleep>()
        val dateFormat = DateUtils.getFormater("yyyyMMddHHmmss")
        val calendar = Calendar.getInstance()
        while (!isEnd) {
            listResponses.clear()
            val lastUpdateTime = DBDaoFactory.getSleepEntityEvalDao().getSleepLastUpdateTime(this.getUserId())

            EzonHttpApi.getSleepList(LibApplication.getApplication(), lastUpdateTime, 20, object : ResultCallback<SleepOuterClass.SleepListResponse> {

                override fun onResult(code: Int, msg: String?, data: SleepOuterClass.SleepListResponse?) {
                    if (code == 0) {
                        listResponses.addAll(data!!.sleepListList)
                        // A full page of 20 means there may be more, so the loop asks again; when
                        // the total is an exact multiple of 20, this costs one final empty
                        // request.
                        isEnd = data.sleepListCount < 20
                    } else {
                        isEnd = true
                    }

                    resumeTask()
                }
            })
            waitForTask()

            val sleepEvalEntities = ArrayList<SleepEvalEntity>(listResponses.size)
            for (sleepEvalDto in listResponses) {

                // startTime must match yyyyMMddHHmmss. A value that fails to parse throws out of
                // doTaskWork, and SyncTask.run catches it, which ends the task with the rest of
                // the page unsaved.
                calendar.time = dateFormat.parse(sleepEvalDto.startTime)
                val year = calendar[Calendar.YEAR]
                // Calendar months count from 0, so adding 1 turns January into 1.
                val month = calendar[Calendar.MONTH] + 1
                val day = calendar[Calendar.DAY_OF_MONTH]
                EZLog.d("LowLevelDataSyncManager DownloadSleepEvalDataTask SleepEvalEntity  year :$year ,   month:$month , day :$day")
                val sleepEvalEntity = SleepEvalEntity(
                    sleepEvalDto.id,
                    sleepEvalDto.userId,
                    sleepEvalDto.deviceId,
                    sleepEvalDto.startTime,
                    sleepEvalDto.endTime,
                    sleepEvalDto.timezone,
                    year,
                    month,
                    day,
                    sleepEvalDto.qualityList,
                    sleepEvalDto.hrList,
                    sleepEvalDto.updateTime,
                    sleepEvalDto.lightSleepTime,
                    sleepEvalDto.deepSleepTime,
                    sleepEvalDto.wakeupTime,
                    sleepEvalDto.evalResult,
                    sleepEvalDto.deviceTypeId)

                sleepEvalEntities.add(sleepEvalEntity)
            }

            //store the sleep data into db
            for (sleepEvalEntity in sleepEvalEntities) {
                EZLog.d("LowLevelDataSyncManager DownloadSleepEvalDataTask doTaskWork addOrUpdate :" + sleepEvalEntity)
                DBDaoFactory.getSleepEntityEvalDao().save(sleepEvalEntity)
            }

        }
    }


}
