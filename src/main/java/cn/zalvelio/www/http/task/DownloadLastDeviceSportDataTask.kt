/*
 * Takes the result handed over by the previous task in the chain and, when the task runs, passes
 * it to MovementSyncManager.loadMovementData if it is a SportMovementEntity; otherwise it does
 * nothing.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.http.MovementSyncManager
import com.cyrorio.lib.base.utils.EZLog

/**
 * 服务器同步下载完成后，处理最新一条运动数据
 */
class DownloadLastDeviceSportDataTask(userId: String) : SyncTask(userId) {

    private var lastSportMovementEntity: SportMovementEntity? = null

    override fun doTaskWork() {
        EZLog.d("DownloadLastDeviceSportDataTask ...........doTaskWork")
        lastSportMovementEntity?.let {
            EZLog.d("DownloadLastDeviceSportDataTask  onNewDeviceData ...........lastSportMovementEntity :$lastSportMovementEntity")
            MovementSyncManager.getInstance().loadMovementData(it)
        }
    }

    override fun onResultSaved(o: Any?) {
        // A null or non-entity result leaves the field null, so doTaskWork skips loading.
        lastSportMovementEntity = o as? SportMovementEntity
    }
}
