/*
 * Turns one weight-scale reading into a stored WeightEntity with body-composition values, then
 * uploads it. addWeightRecord drops a reading whose serial this instance has already seen, and a
 * reading that has no time or is older than the latest stored record. Otherwise it feeds the user
 * profile and the reading to BiaAlgJCLinker. When the algorithm reports no error it stores a full
 * record; otherwise it stores a reduced one. Skipped readings end in an error Resource, and stored
 * ones end in success after the upload callback, whatever the upload result.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ble.entity.WeightScaleData
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import com.app.sicbiaalg.BiaAlgInInfJClass
import com.app.sicbiaalg.BiaAlgJCLinker
import com.zalvelio.protocbuf.entity.Bfs
import com.cyrorio.lib.base.utils.EZLog
import java.math.BigDecimal
import java.math.RoundingMode

class WeightScaleRepository {

    /**
     * Serials accepted so far, kept for the life of the instance and never pruned. A serial is
     * added before the time check, so a reading rejected as too old still blocks any later reading
     * with the same serial.
     */
    private val weightScaleList = mutableListOf<WeightScaleData>()

    /***
     * 将分数据数值转换成需要的浮点数的字符串
     * @param data 原始数据单位 分
     * @param unit 转成需要的数值的单位
     * @param scale 保留的小数点的位数
     */
    private fun formatScaled(data: Int, unit: Int, scale: Int): String {
        // The division is done in Double, then rounded half-up and printed as a Float. For
        // example, data 657, unit 10, scale 1 gives "65.7", and 600 gives "60.0".
        return BigDecimal(data * 1.0 / unit).setScale(scale, RoundingMode.HALF_UP).toFloat().toString()
    }

    fun addWeightRecord(context: Context, deviceEntity: DeviceEntity, weightScaleData: WeightScaleData): LiveData<Resource<WeightEntity?>> {
        val liveData = MutableLiveData<Resource<WeightEntity?>>()
        liveData.value = Resource.loading(null)

        var isExit = false
        for (i in weightScaleList.indices) {
            if (weightScaleList[i].serial == weightScaleData.serial) {
                isExit = true
                break
            }
        }

        // 同一序号的称重数据只处理一次
        if (isExit) { // 数据已经存在
            // This empty message is also used for the too-old case below, so observers cannot tell
            // the two skips apart.
            liveData.value = Resource.error("")
            return liveData
        } else {
            weightScaleList.add(weightScaleData)
        }

        val weightRecordEntity = DBDaoFactory.getWeightEntityDao().getLatestWeight()
        // 取最后一条称重记录：新数据没有时间或早于最后一条记录时不处理
        if (weightRecordEntity != null && (weightScaleData.time == 0L
            || weightRecordEntity.weightTime > weightScaleData.time)
        ) {
            liveData.value = Resource.error("")
            return liveData
        }

        val userInfo = UserCacheManager.getInstance().getUserInfo()
        val baiijc = BiaAlgInInfJClass()

        // The device year is offset by 2000 before the age calculation, and the age is passed
        // multiplied by ten, so age 30 becomes 300.
        baiijc.age = (HeartRateZones.calcAgeInYear(weightScaleData.year + 2000, userInfo.birthday) * 10).toShort()
        baiijc.height = (userInfo.height).toShort()
        // Any gender number other than 1, including an unset one, is mapped to 1.
        baiijc.sex = if (userInfo.gender.number == 1) 0 else 1 // 性别 0:男 1:女
        // The raw weight is scaled by ten again. A reading of 655, which formatScaled shows as
        // 65.5, is passed to the algorithm as 6550.
        baiijc.weight = (weightScaleData.weight * 10).toShort()
        baiijc.impedance =weightScaleData.resis
        val baoijc = BiaAlgJCLinker.BiaAlgJCLink(baiijc)

        val weightEntityList = ArrayList<WeightEntity>()

        // 错误标志（高低阻抗BIA,BCE计算异常）
        if (baoijc.biaErrFlag == 0 && baoijc.bceErrFlag == 0) {
            EZLog.d("无报错")
            val weightEntity = WeightEntity()
            // The !! operators throw if the device has no userId or uuid. By this point the serial
            // is already recorded, so a retry with the same serial is skipped.
            weightEntity.userId = deviceEntity.userId!!.toLong()
            weightEntity.deviceId = deviceEntity.deviceId
            weightEntity.uuid = deviceEntity.uuid!!

            // Most algorithm outputs are divided by ten and kept to one decimal place. bmr,
            // phyAge, score and the level fields are stored as raw integers.
            weightEntity.weight = formatScaled(weightScaleData.weight, 10, 1) // 单位需要转换  体重
            weightEntity.resis = weightScaleData.resis.toString() // 阻抗  取消格式化
            weightEntity.biaAlgVer = baoijc.getBIA_ALG_VERSION_ID().toString() // 算法版本号
            weightEntity.biaErrFlag = baoijc.biaErrFlag.toString() // 错误标志（高低阻抗BIA,BCE计算异常）
            weightEntity.bceErrFlag = baoijc.bceErrFlag.toString() // 错误标志（高低阻抗BIA,BCE计算异常）

            weightEntity.bmi = formatScaled(baoijc.bmi, 10, 1) // bmi指数
            weightEntity.bfr = formatScaled(baoijc.bfr, 10, 1)  // 体脂率
            weightEntity.bfc = formatScaled(baoijc.bfc, 10, 1)  // 体脂重
            weightEntity.bwr = formatScaled(baoijc.bwr, 10, 1)  // 水分率

            weightEntity.bwc = formatScaled(baoijc.bwc, 10, 1) // 水分重
            weightEntity.bmc = formatScaled(baoijc.bmc, 10, 1) // 肌肉重
            weightEntity.slm = formatScaled(baoijc.slm, 10, 1) // 骨骼肌肉重
            weightEntity.smc = formatScaled(baoijc.smc, 10, 1) // 内脏肌肉
            weightEntity.bpr = formatScaled(baoijc.bpr, 10, 1) // 蛋白质

            weightEntity.bpc = formatScaled(baoijc.bpc, 10, 1) // 蛋白质重
            weightEntity.vfr = formatScaled(baoijc.vfr, 10, 1) // 内脏脂肪
            weightEntity.sbw = formatScaled(baoijc.sbw, 10, 1) // 标准体重
            weightEntity.bmr = baoijc.bmr.toString() // 基础代谢率
            weightEntity.phyAge = baoijc.phyAge.toString() // 身体年龄

            weightEntity.score = baoijc.score.toString() // 体检评分

            weightEntity.weightLevel = baoijc.bf_l.toString() // 体重等级
            weightEntity.bfrLevel = baoijc.bfr_l.toString() // 体脂UI等级
            weightEntity.slmLevel = baoijc.slm_l.toString() // 肌肉等级
            weightEntity.bmcLevel = baoijc.bmc_l.toString() // 骨骼等级

            weightEntity.bwrLevel = baoijc.bwr_l.toString() // 水分UI等级
            weightEntity.bprLevel = baoijc.bpr_l.toString() // 蛋白质UI等级
            weightEntity.vfrLevel = baoijc.vfr_l.toString() // 内脏脂肪等级
            weightEntity.smcLevel = baoijc.smc_l.toString() // 内脏肌肉UI等级

            weightEntity.bmiLevel = baoijc.bmi_l.toString() // bmi指数等级
            weightEntity.bmrLevel = baoijc.bmr_l.toString() // 基础代谢等级
            weightEntity.bodyLevel = baoijc.bodyType.toString() // 体型等级

            weightEntity.weightTime = weightScaleData.time //  称重时间 设备传来的
            weightEntity.deleteInt = 0
            weightEntity.updateTime = 0
            weightEntity.serial = weightScaleData.serial

            weightEntityList.add(weightEntity)
            EZLog.d("插入数据")
            // The insert runs synchronously before the upload starts. The re-query of all weights
            // only feeds the size log.
            DBDaoFactory.getWeightEntityDao().insertWeight(weightEntity)
            val list = DBDaoFactory.getWeightEntityDao().getAllWeights()
            EZLog.d("list.size = " + list.size)
            EzonHttpApi.uploadBfsWeightData(
                context,
                deviceEntity,
                weightEntityList,
                object : ResultCallback<List<Bfs.BfsUploadResp>> {
                    override fun onResult(code: Int, errMsg: String?, data: List<Bfs.BfsUploadResp>?) {
                        // Success with the stored entity is emitted on every path. When entries
                        // come back, setValue fires once per entry with the same value.
                        if (data.isNullOrEmpty()) {
                            EZLog.d("上传成功")
                            liveData.value = Resource.success(weightEntity)
                        } else {
                            for (index in data.indices) {
                                // Entries not flagged isSuccess are logged; success is emitted
                                // with the stored record for every entry.
                                if (!data[index].isSuccess) {
                                    EZLog.e("上传失败 条目")
                                    EZLog.e("errMsg : ${data[index].errMsg}")
                                }
                                liveData.value = Resource.success(weightEntity)
                            }
                        }
                    }
                })
        } else { // 保存一条标记为异常的数据
            // The reduced record has no body-composition or level fields. It keeps the weight,
            // impedance, error flags and algorithm version, and adds an age that the full branch
            // never sets.
            EZLog.d("数据错误")
            val weightEntity = WeightEntity()
            weightEntity.weightTime = weightScaleData.time //  称重时间 设备传来的
            weightEntity.userId = deviceEntity.userId!!.toLong()
            weightEntity.deviceId = deviceEntity.deviceId
            weightEntity.uuid = deviceEntity.uuid!!

            weightEntity.weight = formatScaled(weightScaleData.weight, 10, 1) // 体重
            weightEntity.resis = weightScaleData.resis.toString() // 阻抗
            weightEntity.biaErrFlag = baoijc.biaErrFlag.toString() // 错误标志（高低阻抗BIA,BCE计算异常）
            weightEntity.bceErrFlag = baoijc.bceErrFlag.toString() // 错误标志（高低阻抗BIA,BCE计算异常）
            // Undoes the ×10 applied at input, for example 300 becomes "30".
            weightEntity.age = (baiijc.age / 10).toString() // 年龄
            weightEntity.biaAlgVer = baoijc.getBIA_ALG_VERSION_ID().toString() //  计量版本号

            weightEntity.deleteInt = 0
            weightEntity.updateTime = 0
            weightEntity.serial = weightScaleData.serial

            weightEntityList.add(weightEntity)
            EZLog.d("插入数据")
            DBDaoFactory.getWeightEntityDao().insertWeight(weightEntity)
            val list = DBDaoFactory.getWeightEntityDao().getAllWeights()
            EZLog.d("list.size = " + list.size)
            EzonHttpApi.uploadBfsWeightData(
                context,
                deviceEntity,
                weightEntityList,
                object : ResultCallback<List<Bfs.BfsUploadResp>> {
                    override fun onResult(code: Int, errMsg: String?, data: List<Bfs.BfsUploadResp>?) {
                        // Unlike the full-record branch, this one checks the code. All three paths
                        // still emit success, so the upload outcome only reaches the log.
                        if (code == 0) {
                            EZLog.d("上传成功")
                            if (data.isNullOrEmpty()) {
                                liveData.value = Resource.success(weightEntity)
                            } else {
                                for (index in data.indices) {
                                    EZLog.e("失败 条目 : $data")
                                    EZLog.e("errMsg : ${data[index].errMsg}")
                                    liveData.value = Resource.success(weightEntity)
                                }
                            }
                        } else {
                            EZLog.d("上传失败")
                            liveData.value = Resource.success(weightEntity)
                        }
                    }
                }
            )
        }
        return liveData
    }



}
