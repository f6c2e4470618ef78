/*
 * Cleans the current user's stored sport records in background coroutines.
 * checkInvalidFullFlagData matches records to the given devices by a type id and UUID key. Records
 * that match no device are re-flagged if they hold full or interval data and deleted otherwise.
 * invalid935V81Data runs only while the stored hasProcess flag is false; it deletes every record
 * of one device type whose watch version is in a fixed list, together with the rows that depend on
 * it.
 */
package cn.zalvelio.www.ezonrunning.manager.data

import android.text.TextUtils
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.SPUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DataScanner {

    companion object {
        /**
         * Created on first access; SYNCHRONIZED makes concurrent first calls share a single
         * instance.
         */
        val Instance: DataScanner by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DataScanner() }
    }

    fun checkInvalidFullFlagData(devices: List<DeviceEntity>?) {
        launchGlobal {
            //添加所有绑定设备
            val deviceList = ArrayList<DeviceEntity>()
            // A null list leaves no keys, so every record of the user counts as unmatched.
            devices?.let {
                deviceList.addAll(it)
            }

            val deviceKeys = ArrayList<String>()
            for (item in deviceList) {
                // Uses the same format built for each record below: a device with type_id 5 and
                // uuid "A" gives "5_A". A record with deviceTypeId 5 and deviceUUID "A" then
                // matches it, while one with deviceUUID "B" does not.
                deviceKeys.addAll(listOf("${item.type_id}_${item.uuid}"))
            }

            val userId = UserCacheManager.getInstance().getUserId()
            val all = DBDaoFactory.getSportMovementEntityDao().listAllByUser(userId)
            //筛选 流水表 中没有在 已绑定设备列表中的数据
            val temp = ArrayList<SportMovementEntity>()
            for (item in all) {
                val key = "${item.deviceTypeId}_${item.deviceUUID}"
                if (!deviceKeys.contains(key)) { //表示这个流水不由个绑定设备产生，需要处理该流水了。
                    temp.add(item)
                }
            }

            //没有匹配的流水且 是全量 的数据或是 断点 数据才更新fullFlag， 否则删除该流水，流水无效
            for (item in temp) {
                // Unmatched records holding full or interval data are kept and rewritten with flag
                // 62; every other unmatched record is removed by its flowId.
                if (item.isHaveRequireData() || item.isHaveIntervalData()) { //全量或断点数据才更新上传标志
                    item.updateDataFlag(62)
                    DBDaoFactory.getSportMovementEntityDao().replaceByFlowId(item)
                } else {
                    DBDaoFactory.getSportMovementEntityDao().deleteByFlowId(item.flowId)
                }
            }
        }
    }

    fun invalid935V81Data() = GlobalScope.launch {
        // The flag is saved before any deletion, so if the work fails partway it is not run again
        // on a later call.
        if (SPUtils.readSP("hasProcess", false).not()) {
            SPUtils.saveSP("hasProcess", true)

            val typeId = UserCacheManager.getInstance().getTypeId("935")

            // Passed whole, as one comma-joined string, to listByWatchVersion.
            val filterVersion = "V00.49,V00.32,V12.81"
            val data = DBDaoFactory.getSportMovementEntityDao().listByWatchVersion(typeId, filterVersion)

            EZLog.d("invalid935V81Data  need remove  typeId :${typeId} , data: $data")

            for (item in data) {
                EZLog.d("invalid935V81Data  need remove  : $item")
                // Records without a flowId are skipped entirely, including the step-rate deletion
                // below.
                if (TextUtils.isEmpty(item.flowId).not()) {
                    item.flowId?.let {
                        // Dependent rows are deleted first and the movement row last, all keyed by
                        // the same flowId.
                        DBDaoFactory.getLocationEntityDao().deleteByFlowId(it)
                        DBDaoFactory.getHeartRateEntityDao().deleteHeartRates(it)
                        DBDaoFactory.getSportPauseTimeEntityDao().deleteByFlowId(it)
                        DBDaoFactory.getSportStepEntityDao().deleteByFlowId(it)
                        DBDaoFactory.getSportErrorDao().deleteByFlowId(it)
                        DBDaoFactory.getGpsLapInfoDao().deleteGpsLaps(it)
                        DBDaoFactory.getSportDataEntityDao().deleteByFlowId(it)
                        DBDaoFactory.getSportMovementEntityDao().deleteByFlowId(it)
                    }

                    // Step-rate rows are keyed by the type id as text, the device UUID and the six
                    // characters at indices 2 to 7 of startTime. A null UUID or startTime, or a
                    // startTime shorter than 8 characters, throws and ends the coroutine.
                    DBDaoFactory.getBpmCountDao().deleteBpm(typeId.toString(), item.deviceUUID!!, item.startTime!!.substring(2, 8))
                }
            }
        }
    }
}
