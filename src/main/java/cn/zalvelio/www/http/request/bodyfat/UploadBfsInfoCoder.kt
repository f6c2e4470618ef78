/*
 * Uploads a batch of body fat measurements from one device and decodes the per-record upload
 * results. Each WeightEntity becomes a BfsInfo message that combines the device identifiers, the
 * entity's composition values and levels, and the gender and height from the cached user profile.
 * All messages go into one upload request. The profile is read from UserCacheManager when the body
 * is built, not when the coder is created.
 */
package cn.zalvelio.www.http.request.bodyfat

import android.content.Context
import android.text.TextUtils

import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bfs

class UploadBfsInfoCoder private constructor(
        context: Context,
        private val device: DeviceEntity,
        private val weightEntities: List<WeightEntity>
) : BaseBusinessCoder<List<Bfs.BfsUploadResp>>(context) {

    init {
        setInterfaceName("/bfs/uploadBfsInfo")
    }

    override fun parseData(data: ByteArray): List<Bfs.BfsUploadResp> {
        val response = Bfs.BfsUploadResponse.parseFrom(data)
        return response.listList
    }

    override fun onBodyData(): ByteArray {
        val userInfo = UserCacheManager.getInstance().userInfo

        val list = mutableListOf<Bfs.BfsInfo>()
        // The builder is reused, but each pass assigns the same full set of fields, so build()
        // captures only the current entity's values.
        val builder = Bfs.BfsInfo.newBuilder()
        for (i in weightEntities.indices) {
            val item = weightEntities[i]
            // The device fields are the same for every entry. The assertion throws if the device
            // has no userId, which aborts the whole body.
            builder.userId = device.userId!!.toLong()
            builder.deviceId = device.deviceId
            builder.uuid = device.uuid
            builder.weight = item.weight
            builder.algorithmVer = item.biaAlgVer
            builder.impedance = item.resis
            builder.biaerrflag = item.biaErrFlag
            builder.bceerrflag = item.bceErrFlag
            builder.bfr = item.bfr
            builder.bfc = item.bfc
            builder.slm = item.slm
            builder.bmc = item.bmc
            builder.bwc = item.bwc
            builder.bwr = item.bwr
            builder.bpc = item.bpc
            builder.bpr = item.bpr
            builder.vfr = item.vfr
            builder.smc = item.smc
            builder.bmi = item.bmi
            builder.sbw = item.sbw
            builder.bmr = item.bmr
            builder.phyage = item.phyAge
            builder.score = item.score
            // Sex and height come from the profile rather than the measurement and are sent as
            // strings. Sex is the enum's number, so a gender numbered 1 is sent as "1".
            builder.sex = userInfo.gender.number.toString()
            builder.age = item.age
            builder.height = userInfo.height.toString()
            builder.bfL = item.weightLevel
            builder.bfrL = item.bfrLevel
            builder.slmL = item.slmLevel
            builder.bmcL = item.bmcLevel
            builder.bwrL = item.bwrLevel
            builder.bprL = item.bprLevel
            builder.vfrL = item.vfrLevel
            builder.smcL = item.smcLevel
            builder.bmiL = item.bmiLevel
            builder.bmrL = item.bmrLevel
            // A null or empty bodyLevel is sent as 0. Any other value is parsed, so non-numeric
            // text throws NumberFormatException.
            builder.bodytype = if (TextUtils.isEmpty(item.bodyLevel)) 0 else item.bodyLevel.toInt()
            builder.weightTimestamp = item.weightTime.toInt()
            builder.isDelete = item.deleteInt
            // The update time is the current epoch time in seconds, so 12345678 ms gives 12345,
            // narrowed to Int.
            builder.updateTime = (System.currentTimeMillis() / 1000).toInt()
            builder.packetNumber = item.serial
            builder.platform = 0

            list.add(builder.build())
        }

        val request = Bfs.BfsUploadRequest.newBuilder()
                .addAllList(list)
                .build()

        return request.toByteArray()
    }

    companion object {

        fun create(context: Context, deviceEntity: DeviceEntity, weightEntitys: List<WeightEntity>): UploadBfsInfoCoder {
            return UploadBfsInfoCoder(context, deviceEntity, weightEntitys)
        }

    }

}
