/*
 * Requests the local AGPS sync data from /agps/agpsLocalSync and parses the reply bytes as an
 * AgpsLocalSyncResponse protobuf, with no error toast. Instances come only from create, because
 * the constructor is private.
 */
package cn.zalvelio.www.http.request.agps

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.AgpsLocalSync

class GetAGPSFileInfoCoder private constructor(context: Context) :
    BaseBusinessCoder<AgpsLocalSync.AgpsLocalSyncResponse>(context) {

    init {
        interfaceName = "/agps/agpsLocalSync"
    }

    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    override fun parseData(data: ByteArray): AgpsLocalSync.AgpsLocalSyncResponse {
        return AgpsLocalSync.AgpsLocalSyncResponse.parseFrom(data)
    }

    companion object {
        fun create(context: Context): GetAGPSFileInfoCoder {
            return GetAGPSFileInfoCoder(context)
        }
    }
}
