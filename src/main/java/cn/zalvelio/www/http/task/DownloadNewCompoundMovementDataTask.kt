/*
 * Downloads compound movement records from the server page by page, stores each one in the
 * database with its flow data and deletes the local file for that movement id. Each request asks
 * for up to 20 records in ascending order, starting from the latest update time stored for the
 * user. Paging stops on a short page or a non-zero response code. The callback fills a list and
 * sets the stop flag before calling resumeTask, and the loop reads both after waitForTask returns.
 * At the end, the task passes on the latest-starting entity among those it received through
 * onResultSaved.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.file.MovementEntityConverter
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.NumberUtils
import java.text.SimpleDateFormat
import java.util.Comparator

/**
 * 服务器同步下载
 */
class DownloadNewCompoundMovementDataTask(userId: String): SyncTask(userId) {

    private val pageSize: Int = 20
    /**
     * Parses startTime strings in takeLatestEntity, and the same formatter is given to the
     * converter when saving.
     */
    private val format: SimpleDateFormat = DateUtils.getFormater("yyyyMMddHHmmss")
    /**
     * Filled only through onResultSaved, not by the records this task saves.
     */
    private val pendingEntities = ArrayList<SportMovementEntity>()

    private fun deleteMovementData(compoundMovementId: Long){
        val fileName = MovementEntityConverter.getCompoundMovementFileName(userId, compoundMovementId)
        FileUtil.deleteMovementData(LibApplication.getApplication(), fileName)
    }

    private fun saveMovement(data: Movement.CompoundMovementData): SportMovementEntity{
        val movement = MovementEntityConverter.toCompoundMovementEntity(format, userId, data)
        DBDaoFactory.getSportMovementEntityDao().saveWithCompoundFlow(movement, data)
        return movement
    }

    private fun takeLatestEntity(): SportMovementEntity?{
        // Sorts with the newest startTime first, returns index 0 and empties the list, so a second
        // call returns null.
        if (pendingEntities.size > 0) {
            pendingEntities.sortWith(object: Comparator<SportMovementEntity>{
                override fun compare(o1: SportMovementEntity?, o2: SportMovementEntity?): Int {
                    try {
                        o1?.let { entity1 -> o2?.let { entity2 ->
                            val e1 = format.parse(entity1.startTime)
                            val e2 = format.parse(entity2.startTime)
                            if (e1.after(e2)) return -1
                            if (e1.before(e2)) return 1 } }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // An entity with a null side or an unparseable startTime compares as equal
                    // instead of failing the sort.
                    return 0
                }
            })
            val latest = pendingEntities[0]
            pendingEntities.clear()
            return latest
        }
        return null
    }

    override fun doTaskWork() {
        var end = false
        val movementInfoList = ArrayList<Movement.CompoundMovementData>()
        while (!end){
            movementInfoList.clear()
            // Read again on every pass, after the previous page has been saved.
            val updateTime = DBDaoFactory.getSportMovementEntityDao().getLatestTime(userId)
            val request = Movement.GetCompoundMovementListRequest.newBuilder().setCount(pageSize).setUserId(NumberUtils.getLong(userId)).setIsDescOrder(false).setUpdateTime(updateTime).build()
            EZLog.d("DataSyncManager DownloadNewCompoundMovementDataTask request :$request")
            EzonHttpApi.getCompoundMovementList(LibApplication.getApplication(), request,
                object : ResultCallback<Movement.GetCompoundMovementListResponse> {
                    override fun onResult(code: Int, msg: String?, movementListResponse: Movement.GetCompoundMovementListResponse?) {
                        if(code == 0){
                            EZLog.d("DataSyncManager DownloadNewCompoundMovementDataTask movementListResponse.listList :" + movementListResponse!!.listList)
                            movementInfoList.addAll(movementListResponse.listList)
                            // For example, a full page of 20 loops again, while a page of 7 sets
                            // end; those 7 are still saved below, because saving happens after
                            // waitForTask.
                            if(movementListResponse.listCount < pageSize){
                                end = true
                            }
                        } else {
                            // Any non-zero code ends paging with nothing added to the list.
                            end = true
                        }
                        resumeTask()
                    }
                })
            waitForTask()
            movementInfoList.forEach { movementInfo ->
                EZLog.d("DataSyncManager DownloadNewCompoundMovementDataTask movementInfo :$movementInfo")
                saveMovement(movementInfo)
                deleteMovementData(movementInfo.compoundMovementId)
            }
        }
        EZLog.d("DataSyncManager callNextTask DownloadNewCompoundMovementDataTask saveResult")
        // Passes on the newest pending entity, or null when none was received, as this task's
        // result.
        saveResult(takeLatestEntity())
    }

    override fun onResultSaved(o: Any?) {
        val sportMovementEntity = o as? SportMovementEntity
        sportMovementEntity?.let {
            pendingEntities.add(it)
        }
    }

}
