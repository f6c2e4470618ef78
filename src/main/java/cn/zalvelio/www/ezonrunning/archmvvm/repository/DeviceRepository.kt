/*
 * Connects the UI layer to the local database, the HTTP API, the BLE proxy and the user cache. It
 * returns LiveData holding a Resource that moves from loading to success or error. Each public
 * call makes its own LiveData, sets it to loading, starts the request and returns at once. A
 * per-request callback class keeps that LiveData and writes the final state. Body-fat sync chains
 * two calls: uploadBodyFatData pushes the local weight records, then syncBodyFatData pulls the
 * server's records into the database and completes the same LiveData.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Bfs
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils

class DeviceRepository {

    /**
     * 上传体脂数据到服务器
     */
    fun uploadBodyFatData(deviceEntity: DeviceEntity): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        // The records are read synchronously on the calling thread before the upload starts, and
        // are handed to the upload as one list.
        val entitys = DBDaoFactory.getWeightEntityDao().getAllWeights()
        EZLog.d("entitys = $entitys")
        liveData.setValue(Resource.loading(null))
        EzonHttpApi.uploadBfsWeightData(
            AbsRunningApplication.getInstance(),
            deviceEntity,
            entitys, object : ResultCallback<List<Bfs.BfsUploadResp>> {
                // errCode and the returned list do not decide anything here. Whether the upload
                // succeeded or failed, the download still runs, and only it sets the final state
                // of the LiveData.
                override fun onResult(
                    errCode: Int,
                    errInfo: String?,
                    data: List<Bfs.BfsUploadResp>?
                ) {
                    data?.isEmpty()
                    syncBodyFatData(deviceEntity,liveData)
                }
            }
        )
        return liveData
    }

    /**
     * 体脂的数据首先从服务器拿到，然后在存入本地数据库
     * @param deviceEntity 根据设备获得对应的uuid用来查询数据
     */
    fun syncBodyFatData(deviceEntity: DeviceEntity,data:MutableLiveData<Resource<Boolean>>) {
        // Requests the window from timestamp "0" to now in whole seconds; for example,
        // 1700000000123 ms becomes "1700000000". uuid!! throws NullPointerException if the device
        // has no uuid, and then no request is sent.
        EzonHttpApi.getPeriodBfsInfo(
            AbsRunningApplication.getInstance(),
            deviceEntity.uuid!!,
            "0",
            (System.currentTimeMillis() / 1000).toString(),
            BfsDataCallback(deviceEntity,data)
        )
    }

    /**
     * Holds the LiveData shared with uploadBodyFatData and the device whose user id, device id and
     * uuid are stamped on every saved record.
     */
    private class BfsDataCallback(
        val deviceEntity: DeviceEntity,
        var data: MutableLiveData<Resource<Boolean>>
    ) :
        ResultCallback<List<Bfs.BfsInfo>> {

        override fun onResult(errorCode: Int, errorInfo: String?, bfsInfos: List<Bfs.BfsInfo>?) {
            // On a null list the LiveData is set to an error; an empty list
            // still reports success.
            if (bfsInfos==null){
                EZLog.d("bfsInfos 数据为空")
                data.setValue(Resource.error(errorInfo ?: "", false))
                return
            }
            for (i in 0 until bfsInfos.size) {
                EZLog.d("获取到的体脂称数据：" + bfsInfos.get(i).toString())
                // Records are matched by weight timestamp alone. A row found that way is
                // overwritten in place with this device's ids and the server values; otherwise a
                // fresh WeightEntity is filled.
                var dbInfo = DBDaoFactory.getWeightEntityDao()
                    .getWeightByTime(bfsInfos.get(i).weightTimestamp.toLong())
                if (dbInfo == null) {
                    // Both branches assign the same set of fields and differ only in which object
                    // they fill, so the two lists have to be kept in step.
                    dbInfo = WeightEntity()
                    dbInfo.weightTime = bfsInfos[i].weightTimestamp.toLong()
                    dbInfo.userId = NumberUtils.getLong(deviceEntity.userId)
                    dbInfo.deviceId = deviceEntity.deviceId
                    dbInfo.uuid = deviceEntity.uuid!!
                    dbInfo.age = bfsInfos[i].age
                    dbInfo.weight = bfsInfos[i].weight
                    dbInfo.resis = bfsInfos[i].impedance
                    dbInfo.biaAlgVer = bfsInfos[i].algorithmVer
                    dbInfo.biaErrFlag = bfsInfos[i].biaerrflag
                    dbInfo.bceErrFlag = bfsInfos[i].bceerrflag
                    dbInfo.bmi = bfsInfos[i].bmi
                    dbInfo.bfr = bfsInfos[i].bfr
                    dbInfo.bfc = bfsInfos[i].bfc
                    dbInfo.bwr = bfsInfos[i].bwr
                    dbInfo.bwc = bfsInfos[i].bwc
                } else {
                    dbInfo.weightTime = bfsInfos[i].weightTimestamp.toLong()
                    dbInfo.userId = NumberUtils.getLong(deviceEntity.userId)
                    dbInfo.deviceId = deviceEntity.deviceId
                    dbInfo.uuid = deviceEntity.uuid!!
                    dbInfo.age = bfsInfos[i].age
                    dbInfo.weight = bfsInfos[i].weight
                    dbInfo.resis = bfsInfos[i].impedance
                    dbInfo.biaAlgVer = bfsInfos[i].algorithmVer
                    dbInfo.biaErrFlag = bfsInfos[i].biaerrflag
                    dbInfo.bceErrFlag = bfsInfos[i].bceerrflag
                    dbInfo.bmi = bfsInfos[i].bmi
                    dbInfo.bfr = bfsInfos[i].bfr
                    dbInfo.bfc = bfsInfos[i].bfc
                    dbInfo.bwr = bfsInfos[i].bwr
                    dbInfo.bwc = bfsInfos[i].bwc
                }
                // From here on, fields are copied the same way for new and existing rows.
                dbInfo.bmc = bfsInfos[i].bmc
                dbInfo.slm = bfsInfos[i].slm
                dbInfo.smc = bfsInfos[i].smc
                dbInfo.bpr = bfsInfos[i].bpr
                dbInfo.bpc = bfsInfos[i].bpc
                dbInfo.vfr = bfsInfos[i].vfr
                dbInfo.sbw = bfsInfos[i].sbw
                dbInfo.bmr = bfsInfos[i].bmr
                dbInfo.phyAge = bfsInfos[i].phyage
                dbInfo.score = bfsInfos[i].score
                dbInfo.weightLevel = bfsInfos[i].bfL
                dbInfo.bfrLevel = bfsInfos[i].bfrL
                dbInfo.slmLevel = bfsInfos[i].slmL
                dbInfo.bmcLevel = bfsInfos[i].bmcL
                dbInfo.bwrLevel = bfsInfos[i].bwrL
                dbInfo.bprLevel = bfsInfos[i].bprL
                dbInfo.vfrLevel = bfsInfos[i].vfrL
                dbInfo.smcLevel = bfsInfos[i].smcL
                dbInfo.bmiLevel = bfsInfos[i].bmiL
                dbInfo.bmrLevel = bfsInfos[i].bmrL
                // bodytype is stored as its string form, not as a number.
                dbInfo.bodyLevel = bfsInfos[i].bodytype.toString()

                dbInfo.deleteInt = bfsInfos[i].isDelete
                dbInfo.updateTime = bfsInfos[i].updateTime.toLong()
                // Each record is written before the next one is read. If a write throws partway,
                // the earlier records stay saved and the LiveData is left at loading.
                DBDaoFactory.getWeightEntityDao().insertWeight(dbInfo)
            }
            // Success is set once, and only after the loop has written every record.
            data.setValue(Resource.success(true))
        }
    }

    /**
     * 获取最新的体脂数据
     */
    fun getLatestWeight():LiveData<Resource<WeightEntity?>> {
        val liveData = MutableLiveData<Resource<WeightEntity?>>()
        liveData.setValue(Resource.loading(null))
        // The read runs synchronously before return, and setValue is called twice. An observer
        // attached afterwards therefore sees only the final value, not loading.
        val weightEntity = DBDaoFactory.getWeightEntityDao().getLatestWeight()
        if(weightEntity!=null) {
            liveData.setValue(Resource.success(weightEntity))
        }else{
            // When no record is found, the result is an error with an empty message and null data,
            // rather than a success carrying null.
            liveData.setValue(Resource.error<WeightEntity?>("",null))
        }
        return liveData
    }

    /**
     * Calls resetDevice and reports success once the watch answers that it reset, else an error.
     */
    fun checkBleConnection(): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()

        result.setValue(Resource.loading())
        BluetoothLERequestProxy.resetDevice(BleCallback(result))

        return result
    }

    fun unbindDevice(deviceId: Long): LiveData<Resource<Device.DeviceUnBindResponse?>> {
        val result = MutableLiveData<Resource<Device.DeviceUnBindResponse?>>()

        // LiveData.setValue must run on the main thread. This method and the callbacks that use
        // setValue expect to be called there.
        result.setValue(Resource.loading())
        EzonHttpApi.unbindDevice(AbsRunningApplication.getInstance(), deviceId, UnbindDeviceCallback(result))

        return result
    }

    /**
     * Code 0 is success even when data is null. Any other code is an error that still carries the
     * response data. errorInfo!! throws if a nonzero code arrives without a message.
     */
    private class UnbindDeviceCallback(
            val liveData: MutableLiveData<Resource<Device.DeviceUnBindResponse?>>
    ) : ResultCallback<Device.DeviceUnBindResponse> {
        override fun onResult(errorCode: Int, errorInfo: String?, data: Device.DeviceUnBindResponse?) {
            val resource = if (errorCode == 0) {
                Resource.success(data)
            } else {
                Resource.error(errorInfo!!, data)
            }
            liveData.setValue(resource)
        }
    }

    fun updateDeviceName(
            deviceId: Long,
            deviceUpdatedName: String
    ): LiveData<Resource<Device.UpdateEzonDeviceNameResponse?>> {
        val result = MutableLiveData<Resource<Device.UpdateEzonDeviceNameResponse?>>()

        result.setValue(Resource.loading())
        EzonHttpApi.updateDeviceName(AbsRunningApplication.getInstance(), deviceId, deviceUpdatedName, UpdateDeviceNameCallback(result))

        return result
    }

    /**
     * Maps the rename response exactly as UnbindDeviceCallback maps the unbind response, including
     * the throw on a missing error message.
     */
    private class UpdateDeviceNameCallback(
            val liveData: MutableLiveData<Resource<Device.UpdateEzonDeviceNameResponse?>>
    ) : ResultCallback<Device.UpdateEzonDeviceNameResponse> {
        override fun onResult(errorCode: Int, errorInfo: String?, data: Device.UpdateEzonDeviceNameResponse?) {
            val resource = if (errorCode == 0) {
                Resource.success(data)
            } else {
                Resource.error(errorInfo!!, data)
            }
            liveData.setValue(resource)
        }
    }

    /**
     * Code 0 with true is success; any other code or value is an error with the failed message.
     */
    private class BleCallback(val liveData: MutableLiveData<Resource<Boolean>>) :
            com.zalvelio.sportwatch.ble.callback.ResultCallback<Boolean> {
        override fun onCallback(code: Int, b: Boolean?) {
            liveData.setValue(if (code == 0 && b == true) Resource.success(true) else Resource.error(LibApplication.getString(R.string.action_fail), false))
        }
    }



    fun getUserInfo(): LiveData<Resource<User.GetUserInfoResponse?>> {
        val result = MutableLiveData<Resource<User.GetUserInfoResponse?>>()
        // postValue may be called from any thread and delivers on the main thread later. If the
        // result is posted before loading has been dispatched, observers may see only the result.
        result.postValue(Resource.loading())

        UserCacheManager.getInstance().fetchUserInfo(UserInfoCallback(result))

        return result
    }

    /**
     * Uses the same errorCode mapping as the other response callbacks, but posts instead of
     * setting, so it may be invoked off the main thread.
     */
    private class UserInfoCallback(
        val liveData: MutableLiveData<Resource<User.GetUserInfoResponse?>>
    ) : ResultCallback<User.GetUserInfoResponse> {
        override fun onResult(errorCode: Int, errorInfo: String?, data: User.GetUserInfoResponse?) {
            val resource = if (errorCode == 0) {
                Resource.success(data)
            } else {
                Resource.error(errorInfo!!, data)
            }
            liveData.postValue(resource)
        }
    }

    fun updateUserInfo(request: User.UpdateUserInfoRequest): LiveData<Resource<User.UpdateUserInfoResponse?>> {
        val result = MutableLiveData<Resource<User.UpdateUserInfoResponse?>>()
        result.postValue(Resource.loading())

        EzonHttpApi.updateUserInfo(AbsRunningApplication.getInstance(), request,UpdateUserInfoCallback(result))

        return result
    }

    /**
     * Unlike the other response callbacks, the error state here carries no response data.
     * errorInfo!! throws on a nonzero code with no message.
     */
    private class UpdateUserInfoCallback(
        val liveData: MutableLiveData<Resource<User.UpdateUserInfoResponse?>>
    ) : ResultCallback<User.UpdateUserInfoResponse> {
        override fun onResult(errorCode: Int, errorInfo: String?, data: User.UpdateUserInfoResponse?) {
            val resource = if (errorCode == 0) {
                Resource.success(data)
            } else {
                Resource.error<User.UpdateUserInfoResponse?>(errorInfo!!)
            }
            liveData.postValue(resource)
        }
    }

    fun updateHeight(height: Float): LiveData<Resource<Boolean?>> {
        val result = MutableLiveData<Resource<Boolean?>>()
        result.postValue(Resource.loading())

        // The height value is passed to updateWeightValue, and the callback only relays the
        // server's Boolean.
        EzonHttpApi.updateWeightValue(AbsRunningApplication.getInstance(), height, BooleanResultCallback(result))

        return result
    }

    private class BooleanResultCallback(
        val liveData: MutableLiveData<Resource<Boolean?>>
    ) : ResultCallback<Boolean> {
        override fun onResult(errorCode: Int, errorInfo: String?, data: Boolean?) {
            // Code 0 gives success with the server's Boolean, which may be null. Any other code
            // gives an error with no data, and errorInfo!! throws if the message is missing.
            val resource = when (errorCode) {
                0 -> Resource.success(data)
                else -> Resource.error<Boolean?>(errorInfo!!)
            }
            liveData.postValue(resource)
        }
    }
}
