/*
 * Pages through the server's movement list, twenty records at a time, starting from the newest
 * update time already in the local database, and stores each record as a SportMovementEntity. For
 * each page the task thread blocks until the request callback resumes it. It then saves the page,
 * deletes each record's cached movement file and collects the entities that pass
 * addEntityIfQualified. When the server reports the end, or a request fails, the collected entity
 * with the latest start time goes to saveResult, and SyncTask.run passes it to the listener.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.file.MovementEntityConverter
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import java.util.Collections

class DownloadNewSportMovementDataTask : SyncTask {

    private val pageSize = 20

    private val dateFormat = DateUtils.getFormater("yyyyMMddHHmmss")

    /**
     * Candidates gathered across all pages; takeEarliest empties it.
     */
    private val entities = ArrayList<SportMovementEntity>()

    constructor(userId: String) : super(userId)


    override fun doTaskWork() {
        var isEnd = false
        val movementInfos = ArrayList<Movement.MovementInfo>()
        while (!isEnd) {

            movementInfos.clear()

            // Read again on each pass, so the records saved in the previous pass move the request
            // window forward.
            val updateTime = DBDaoFactory.getSportMovementEntityDao().getLatestTime(this.getUserId())
            val listRequest = Movement.MovementListRequest.newBuilder()
                .setCount(pageSize)
                .setIsPull(true)
                .setUpdateTime(updateTime)
                .build()

            EzonHttpApi.getMovementList(LibApplication.getApplication(), listRequest, object : ResultCallback<Movement.MovementListResponse> {
                override fun onResult(code: Int, errMsg: String, data: Movement.MovementListResponse?) {
                    if (code == 0) {

                        movementInfos.addAll(data!!.listList)

                        isEnd = data.isEnd
                    } else {
                        // A failed request ends paging, and records saved from earlier pages stay.
                        isEnd = true
                    }

                    resumeTask()
                }
            })

            // Blocks until the callback above calls resumeTask, so movementInfos and isEnd are
            // read only after that.
            waitForTask()

            movementInfos.forEach {
                EZLog.d("DataSyncManager callNextTask DownloadNewSportMovementDataTask movementInfo:$it")
                val entity = saveMovementInfo(it)
                addEntityIfQualified(entity)
                deleteMovementFile(it.id)
            }

        }
        EZLog.d("DataSyncManager callNextTask DownloadNewSportMovementDataTask saveResult")
        saveResult(takeEarliest())
    }


    /**
     * Once MovementSyncManager reports the sync as completed, every entity is kept. Before that,
     * an entity is dropped if it is deleted, has no deviceTypeId, has a getServerIdd of 0, has an
     * actualDuration under 60, or has a sportType in neither list. A null actualDuration or
     * totalMetres throws, and the catch drops that entity as well.
     */
    private fun addEntityIfQualified(entity: SportMovementEntity) {
        try {
            val dataSyncManager = MovementSyncManager.getInstance()
            if (!dataSyncManager.isSyncCompleted) {
                if (entity.isDeleted != 0 || entity.deviceTypeId == null) {
                    return
                }
                if (entity.getServerIdd() != null && entity.getServerIdd() == 0L) {
                    return
                }
                if (entity.actualDuration!! < 60) {
                    return
                }
                val sportType: Int? = entity.sportType
                // distance sports qualify once they reach 100 metres, the others by type alone
                val isLongDistance = sportType != null && listOf<Int>(2, 13, 7, 15, 0, 12, 3, 14, 6).contains(sportType)
                        && entity.totalMetres!! >= 100
                // Example: sportType 2 with totalMetres 80 is not long distance and is not in this
                // list, so it is dropped; sportType 1 passes whatever its distance.
                if (!isLongDistance && (sportType == null
                                || !listOf<Int>(1, 9, 11, 4, 17, 20, 21, 22, 29, 24, 26, 28).contains(sportType))) {
                    return
                }
            }
            entities.add(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除数据缓存文件
     */
    private fun deleteMovementFile(serverId: Long) {

        val fileName = MovementEntityConverter.getMovementFileName(getUserId(), serverId)

        FileUtil.deleteMovementData(LibApplication.getApplication(), fileName)

    }


    private fun saveMovementInfo(movementInfo:Movement.MovementInfo ): SportMovementEntity {
        val entity = MovementEntityConverter.toMovementEntity(dateFormat, this.getUserId(), movementInfo)
        DBDaoFactory.getSportMovementEntityDao().save(entity)
        return entity
    }


    /**
     * Sorts with the newest start first, so the entity returned has the latest startTime; returns
     * null when nothing qualified.
     */
    private fun takeEarliest(): SportMovementEntity? {
        //多条运动数据时，按开始时间倒序排列后取第一条
        if (entities.size > 0) {
            Collections.sort(entities, object : Comparator<SportMovementEntity> {
                override fun compare(entity: SportMovementEntity, t1: SportMovementEntity): Int {
                    try {
                        val date = dateFormat.parse(entity.startTime)
                        val date2 = dateFormat.parse(t1.startTime)
                        if (date.after(date2)) {
                            return -1
                        } else if (date.before(date2)) {
                            return 1
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return 0
                }
            })
            val entity = entities[0]
            entities.clear()
            return entity
        }
        return null
    }

}
