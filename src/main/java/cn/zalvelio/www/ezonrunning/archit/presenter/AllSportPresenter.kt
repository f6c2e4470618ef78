/*
 * Loads sport movement records for one sport type and the filter's current device type, and pushes
 * them to a nullable SportDataCallback view. Each database query runs in launchGlobal and hands
 * its result back inside withMainContext, so view callbacks run there. onTimeTick pages through
 * MovementSyncManager first and then reads the local read-status page. Per-record handling clears
 * or deletes the movement, reloads statistics and reports progress. hasSynced carries state from
 * onSportMovement to onClear.
 */
package cn.zalvelio.www.ezonrunning.archit.presenter

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.SportMovementIsReadEntity
import cn.zalvelio.www.ezonrunning.devicefilter.DeviceTypeFilter
import cn.zalvelio.www.ezonrunning.devicefilter.SportDataCallback
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.utils.EZLog

class AllSportPresenter(private val view: SportDataCallback?, private val sportType: Int) : DeviceTypeFilter() {

    /**
     * Passed as the row limit to every queryReadStatus call.
     */
    private val pageSize = 20
    /**
     * Becomes true once a record with isSynced == 1 has been handled; onClear reads it.
     */
    private var hasSynced = false

    private fun uploadEntity(index: Int, entity: SportMovementEntity) {
        // The !! throws if metaId is null, so synced records must carry one.
        MovementSyncManager.getInstance().deleteMovement(entity.flowId, entity.metaId!!)
        onFinish()
        view?.onProgress(index)
    }

    private fun removeEntity(index: Int, entity: SportMovementEntity) {
        MovementSyncManager.getInstance().clearMovementData(entity.flowId)
        onFinish()
        view?.onProgress(index)
    }

    override fun onSportMovement(index: Int, entity: SportMovementEntity) {
        //根据 isSynced 选择处理方式，已同步的记录会在 onClear 时触发重新同步
        if (entity.isSynced == null || entity.isSynced != 1) {
            removeEntity(index, entity)
        } else {
            uploadEntity(index, entity)
            hasSynced = true
        }
        // Runs after every record, whichever branch was taken.
        MovementSyncManager.getInstance().initUserSync()
    }

    override fun onClear() {
        if (hasSynced) MovementSyncManager.getInstance().initUserSync()
    }

    /**
     * The data version is requested before the query, inside the same coroutine.
     */
    private fun queryDataByLastDataTime(lastDataTime: Long, callback: (List<SportMovementIsReadEntity>) -> Unit) {
        launchGlobal {
            MovementSyncManager.getInstance().requestDataVersion()
            EZLog.d("filterDeviceType queryAllDataByUserIdUnRead deviceType :${deviceType}")
            val dataList = DBDaoFactory.getSportMovementEntityDao().queryReadStatus(UserCacheManager.getInstance().userId, lastDataTime, pageSize, sportType, deviceType)
            withMainContext {
                callback(dataList)
            }
        }
    }

    override fun onTimeTick(lastDataTime: Long) {
        MovementSyncManager.getInstance().loadMovementPage(object : MovementSyncManager.MovementListCallback {
            override fun onPageLoaded(sportDataEntities: List<SportMovementEntity>, isLastPage: Boolean) {
                view?.onSwitchChanged(isLastPage)
                // A non-last page with no entities only refreshes and skips the local query.
                if (!isLastPage) {
                    if(sportDataEntities.size == 0) {
                        view?.onRefresh2()
                        return
                    }
                    queryDataByLastDataTime(lastDataTime) {
                        view?.onMovementsLoaded(it, false)
                        view?.onRefresh2()
                    }
                } else {
                    // On the last page the list is delivered with true and onRefresh2 is not
                    // called.
                    queryDataByLastDataTime(lastDataTime) { view?.onMovementsLoaded(it, true) }
                }
            }

            override fun onLoadError(errorMessage: String) {
                view?.onError(errorMessage)
            }
        })
    }

    override fun onProgress(lastDataTime: Long) {
        queryDataByLastDataTime(lastDataTime) { view?.onMovementsSynced(it) }
    }

    override fun onDeviceTypeChanged() {
        EZLog.d("startLoadData................ sport_type ：$sportType")
        view?.onComplete()
        // Long.MAX_VALUE is passed because the initial load has no earlier page time.
        queryDataByLastDataTime(Long.MAX_VALUE) { view?.onUnreadLoaded(it) }
    }

    override fun onFinish() {
        launchGlobal {
            // deviceType is the value inherited from DeviceTypeFilter when this coroutine runs.
            val sportStatisticsDataList = DBDaoFactory.getSportMovementEntityDao().querySportStatistics(UserCacheManager.getInstance().userId, sportType, deviceType)
            EZLog.d("sportStatisticsDataList sport_type : $sportType" + "  list : $sportStatisticsDataList")
            withMainContext {
                view?.onStatisticsLoaded(sportStatisticsDataList)
            }
        }
    }
}
