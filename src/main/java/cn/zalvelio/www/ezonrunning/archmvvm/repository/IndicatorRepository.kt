/*
 * Reads per-day indicator rows from the IndicatorDayEntity DAO and fetches the user's total
 * indicator from EZONSystemTotalDataManager. The date-based load and list methods scope their
 * queries to the current user from UserCacheManager, while observeIndicatorDay takes the uid as a
 * parameter. Only the total-indicator request uses the callback path, and on failure it attaches
 * cached data.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.IndicatorDayEntity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EZONSystemTotalDataManager
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Movement

/**
 * 本仓库封装 DBDaoFactory.getIndicatorDayEntityDao() 的日指标查询及用户总指标请求
 */
class IndicatorRepository {

    /** 按 uid 观察日指标 */
    fun observeIndicatorDay(uid: String): LiveData<IndicatorDayEntity> {
        return DBDaoFactory.getIndicatorDayEntityDao().getLatestLiveData(uid)
    }

    /** 获取用户总的运动指标数据汇总，失败时附带缓存数据 */
    fun getUserTotalIndicator(): LiveData<Resource<Movement.UserTotalIndicator?>> {
        val liveData = MutableLiveData<Resource<Movement.UserTotalIndicator?>>()
        // postValue may be called from any thread, but pending posts are merged, so if the result
        // posts before the main thread runs, observers may never see loading.
        liveData.postValue(Resource.loading())
        EZONSystemTotalDataManager.getInstance().requestTotalIndicator(
            object : ResultCallback<Movement.UserTotalIndicatorResponse> {
                override fun onResult(status: Int, msg: String?, response: Movement.UserTotalIndicatorResponse?) {
                    if (status == 0) {
                        // On success only the data field of the response is exposed, and response
                        // is asserted non-null.
                        liveData.postValue(Resource.success(response!!.data))
                    } else {
                        // On failure the cached total is attached to the error, letting observers
                        // show stale values alongside the message.
                        val cached = EZONSystemTotalDataManager.getInstance().getCachedTotalIndicator()
                        liveData.postValue(Resource.error(msg!!, cached))
                    }
                }
            }
        )
        return liveData
    }

    /** 按日期加载单日指标 */
    fun loadIndicatorDay(startDate: String): IndicatorDayEntity {
        // The return type is non-null, so this relies on the DAO producing a row for the date and
        // current user.
        return DBDaoFactory.getIndicatorDayEntityDao().getByDate(startDate, UserCacheManager.getInstance().getUserId())
    }

    /** 从起始日期加载日指标 */
    fun loadIndicatorDayFrom(startDate: String): IndicatorDayEntity? {
        return DBDaoFactory.getIndicatorDayEntityDao()
            .getNearestByDate(startDate, UserCacheManager.getInstance().getUserId())
    }

    /** 按日期区间列出指标 */
    fun listIndicatorDays(startDate: String, endDate: String): List<IndicatorDayEntity> {
        return DBDaoFactory.getIndicatorDayEntityDao().getRange(startDate, endDate, UserCacheManager.getInstance().getUserId())
    }

    /** 按日期区间列出指标 */
    fun listIndicatorDaysInRange(startDate: String, endDate: String): List<IndicatorDayEntity> {
        return DBDaoFactory.getIndicatorDayEntityDao()
            .getRangeFiltered(startDate, endDate, UserCacheManager.getInstance().getUserId())
    }
}
