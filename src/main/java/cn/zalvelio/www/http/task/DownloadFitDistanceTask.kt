/*
 * Fetches the running fit-distance response once and caches it for this task's user only when the
 * call returns code 0; the task thread blocks in waitForTask until the callback resumes it.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.file.ProtoFileCache
import com.zalvelio.protocbuf.entity.Movement

/**
 * 下载 FitDistance 数据并缓存
 */
class DownloadFitDistanceTask(userId:String):SyncTask(userId) {
    override fun doTaskWork() {

        EzonHttpApi.getRunningDistance(DatabaseLibApplication.getApplication(),object:ResultCallback<Movement.FitDistanceResponse>{

            override fun onResult(code: Int, errMsg: String, data: Movement.FitDistanceResponse?) {
                if(code==0){
                    ProtoFileCache.saveFitDistance(DatabaseLibApplication.getApplication(),getUserId(),data)
                }

                // Called on success and failure alike, otherwise waitForTask would never return.
                resumeTask()
            }
        })

        waitForTask()
    }
}
