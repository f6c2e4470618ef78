/*
 * Uploads each of the user's stored sport movements that are not yet uploaded, one request per
 * movement, and deletes a movement and its linked records once the server accepts it. doTaskWork
 * fills a local queue from the DAO and turns the head entity into a single request entry through
 * MetaDataBuilder. It then sends that entry asynchronously and calls waitForTask, and the callback
 * calls resumeTask on every result code. Only result code 0 leads to deletion, so failed movements
 * stay in the database.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog

class UploadMovementMetaDataTask(userId: String) : SyncTask(userId) {

    /**
     * Queue of pending movements, consumed from index 0 by doTaskWork.
     */
    private val movements = mutableListOf<SportMovementEntity>()
    private val converter = MetaDataBuilder()

    override fun doTaskWork() {
        movements.addAll(DBDaoFactory.getSportMovementEntityDao().listUnuploaded(userId))
        while (movements.isNotEmpty()) {
            val sportMovementEntity = movements[0]
            val uploadMovementRequest = Movement.UploadMetaAppRunRequest.newBuilder()
            try {
                EZLog.d("UploadMovementMetaDataTask ..... sportMovementEntity  :$sportMovementEntity")
                val buildMetaAppRun = converter.buildMetaAppRun(sportMovementEntity)
                if (buildMetaAppRun != null) {
                    uploadMovementRequest.addList(buildMetaAppRun)
                }
            } catch (e: Exception) {
                // A conversion failure is only logged; the builder stays empty, so the upload
                // below is skipped for this movement.
                e.printStackTrace()
            }
            if (uploadMovementRequest.listCount > 0) {
                val app = LibApplication.getApplication()
                EzonHttpApi.uploadMovementMeta(app, uploadMovementRequest.build(), object: ResultCallback<Movement.UploadMetaAppRunResponse>{
                    override fun onResult(code: Int, msg: String?, result: Movement.UploadMetaAppRunResponse?) {
                        if (code == 0) {
                            removeByFlowId(sportMovementEntity.flowId)
                        }
                        resumeTask()
                    }
                })
                waitForTask()
            }
            // The head is removed whatever the upload outcome, so a rejected movement is not
            // retried in this run but remains stored.
            movements.removeAt(0)
        }
    }

    /**
     * 删除已经传输成功的数据
     */
    private fun removeByFlowId(flowId: String?) {
        // A null flowId deletes nothing.
        flowId?.also {
            DBDaoFactory.getSportMovementEntityDao().deleteByFlowId(it)
            removeRelatedRecords(it)
        }
    }

    /**
     * 删除该 flowId 关联的数据
     */
    private fun removeRelatedRecords(flowId: String) {
        DBDaoFactory.getLocationEntityDao().deleteByFlowId(flowId)
        DBDaoFactory.getHeartRateEntityDao().deleteHeartRates(flowId)
        DBDaoFactory.getSportPauseTimeEntityDao().deleteByFlowId(flowId)
        DBDaoFactory.getSportStepEntityDao().deleteByFlowId(flowId)
        DBDaoFactory.getSportErrorDao().deleteByFlowId(flowId)
        DBDaoFactory.getSportDataEntityDao().deleteByFlowId(flowId)
        DBDaoFactory.getGpsLapInfoDao().deleteGpsLaps(flowId)
    }

}
