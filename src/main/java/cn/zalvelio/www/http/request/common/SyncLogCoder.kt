/*
 * Uploads a batch of SyncLog entries to "/report/syncLog" and decodes the reply as a
 * SyncLogResponse; the list reference is kept and copied into a SyncLogRequest only when
 * onBodyData runs.
 */
package cn.zalvelio.www.http.request.common

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.SyncLogOuterClass

class SyncLogCoder private constructor(
    context: Context,
    private val syncLogList: List<SyncLogOuterClass.SyncLog>
) : BaseBusinessCoder<SyncLogOuterClass.SyncLogResponse>(context) {

    init {
        setInterfaceName("/report/syncLog")
    }

    override fun parseData(data: ByteArray): SyncLogOuterClass.SyncLogResponse {
        return SyncLogOuterClass.SyncLogResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // An empty list yields a request with no entries, and addAll throws NullPointerException
        // if any element is null.
        return SyncLogOuterClass.SyncLogRequest.newBuilder()
            .addAllSyncLogList(syncLogList)
            .build()
            .toByteArray()
    }

    companion object {
        operator fun invoke(context: Context, syncLogList: List<SyncLogOuterClass.SyncLog>) =
            SyncLogCoder(context, syncLogList)
    }
}
