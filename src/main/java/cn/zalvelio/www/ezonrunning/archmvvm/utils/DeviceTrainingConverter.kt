/*
 * Turns the server's current training-plan response into a compact device push message, caches it
 * for the current user, and optionally pushes it to a connected watch over BLE. Both public entry
 * points start a global coroutine and return at once. setupTrainingPlan either builds a full plan
 * or falls back to the clearing path. Both paths write the cache first and then call
 * sendDeviceTrainingPlan, which does its Bluetooth checks on the main context.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.ProtoFileCache
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan
import com.zalvelio.protocbuf.entity.Trainingplan
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils

/**
 * 设备训练计划转换器
 */
object DeviceTrainingConverter {
    /**
     * Starts the work in the background and returns before it runs; clearing saves and sends a
     * plan whose id is 0.
     */
    fun clearDeviceTraining(){
        launchGlobal {
            sendClearDeviceTraining()
        }
    }

    private suspend fun saveTrainingPlanAndSend(
        trainingPlanCurrentResponse: Trainingplan.UserTrainingPlanCurrentResponse,
        sendToDevice: Boolean
    ){
        var trainingPlan = trainingPlanCurrentResponse.userTrainingPlanCurrent.userTrainingPlanInfo
        val currentDateInt = DateUtils.getCurrTime("yyyyMMdd")
        // Fifteen days in milliseconds: 15 × 24 × 3600 × 1000 = 1,296,000,000.
        val latestCount = 15 * 24 * 3600L * 1000
        val latestDateInt = DateUtils.getCurrTimeOffSet("yyyyMMdd",latestCount)
        // Keeps missions dated from today through fifteen days ahead, with both ends included;
        // with yyyyMMdd values, comparison order matches calendar order.
        val deviceTrainingMissionList = trainingPlanCurrentResponse.userTrainingPlanCurrent.userTrainingMissionListList.filter {
            it.missionDate.compareTo(currentDateInt) >= 0 && it.missionDate.compareTo(latestDateInt) <= 0
        }.map {
            DeviceTrainingPlan.DeviceTrainingMission.newBuilder()
                .setWeekSn(it.trainingMission.weekSn)
                .setWeekIndex(it.trainingMission.weekIndex)
                .setDayoff(it.trainingMission.dayoff)
                .setMainRepeat(it.trainingMission.mainRepeat)
                .setCompleteTime(it.completeTime)
                .setMissionDate(it.missionDate)
                .addAllMissionNodeList(
                    it.trainingMission.missionNodeListList.filter {
                        // Only main nodes are copied into the device mission; other nodes are
                        // dropped.
                        it.isMainNode
                    }.map {
                        DeviceTrainingPlan.DeviceTrainingMissionNode.newBuilder()
                            .setIsRace(it.isRace)
                            .setName(it.name)
                            .setDistance(it.distance)
                            .setPace(it.pace)
                            .setMinute(it.minute)
                            .setIsMainNode(it.isMainNode)
                            .setNodeType(it.nodeType)
                            .setInitHr(it.initHr)
                            .build()
                    }
                )
                .build()
        }

        // completePct is reduced to an Int with toInt before it goes into the push message.
        var planInfo = DeviceTrainingPlan.DeviceTrainingPlanPush.newBuilder()
            .setId(trainingPlan.trainPlan.id.toLong())
            .setName(trainingPlan.trainPlan.name)
            .setCompletePct(trainingPlanCurrentResponse.userTrainingPlanCurrent.completePct.toInt())
            .addAllMissionList(
               deviceTrainingMissionList
            )
            .build()

        // The plan is cached under the current userId even when sendToDevice is false, so the
        // cache can be updated without a Bluetooth push.
        ProtoFileCache.saveTrainingPlan(LibApplication.application,UserCacheManager.getInstance().userId,planInfo)
        if (sendToDevice) {
            // 发送到设备
            sendDeviceTrainingPlan(planInfo)
        }
    }


    private suspend fun sendClearDeviceTraining(sendToDevice: Boolean = true){
        // A plan with id 0 and no missions is what this code saves and sends to mean "no plan".
        val planInfo = DeviceTrainingPlan.DeviceTrainingPlanPush.newBuilder()
            .setId(0)
            .build()
        ProtoFileCache.saveTrainingPlan(LibApplication.application,UserCacheManager.getInstance().userId,planInfo)
        if (sendToDevice) {
            // 发送到设备
            sendDeviceTrainingPlan(planInfo)
        }
    }

    /**
     * 发送训练计划到设备
     */
    private suspend fun sendDeviceTrainingPlan(trainingPlan: DeviceTrainingPlan.DeviceTrainingPlanPush){
         withMainContext{
             val connectedDevice =  BLEManagerProxy.getInstance().getConnectedDevice()
             val isReady = BLEManagerProxy.getInstance().isReadyForOperation
             // If the manager is not ready or the connected device fails the family check, nothing
             // is sent, but the cache has already been updated.
             if (isReady && EzonWatchUtils.isFamilyWithRResult(connectedDevice)) {
                 // The send result is ignored, so a failed transfer is neither retried nor
                 // reported.
                 BluetoothLERequestProxy.setTrainingPlan(trainingPlan,object : ResultCallback<Boolean>{
                     // 忽略发送结果
                     override fun onCallback(code: Int, result: Boolean?) {
                     }
                 })
             }
         }
    }

    fun setupTrainingPlan(trainingPlanCurrentResponse: Trainingplan.UserTrainingPlanCurrentResponse, sendToDevice : Boolean = true) {
        launchGlobal {
            // Filtering happens only later, so a plan whose missions all fall outside the 15-day
            // window is still pushed, with an empty mission list rather than as a clear.
            if (trainingPlanCurrentResponse.userTrainingPlanCurrent.userTrainingPlanInfo.hasTrainPlan() &&  trainingPlanCurrentResponse.userTrainingPlanCurrent.userTrainingMissionListCount >0) {
                saveTrainingPlanAndSend(trainingPlanCurrentResponse,sendToDevice)
            }else{
                sendClearDeviceTraining(sendToDevice)
            }
        }
    }
}
