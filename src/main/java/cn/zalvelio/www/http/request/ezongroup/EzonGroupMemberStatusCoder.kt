/*
 * Sends member status entries for one group to /ezonGroup/ezonGroupMemberStatus and decodes the
 * EzonGroupMemberStatusResponse. The list given to create is held by reference and is copied into
 * the request only when onBodyData runs, so changes made to a mutable list before then are the
 * ones sent.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 跑团成员状态
 */
class EzonGroupMemberStatusCoder private constructor(context: Context,
                                                     private val ezonGroupId: Long,
                                                     private val statuses: List<EzonGroup.EzonGroupMemberStatusModel>) : BaseBusinessCoder<EzonGroup.EzonGroupMemberStatusResponse>(context) {

    override fun parseData(data: ByteArray): EzonGroup.EzonGroupMemberStatusResponse {
        return EzonGroup.EzonGroupMemberStatusResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/ezonGroup/ezonGroupMemberStatus")
    }

    /**
     * addAllList appends the entries in list order and throws NullPointerException on a null
     * element. An empty list adds no entries and still sends the group id.
     */
    override fun onBodyData(): ByteArray {
        return EzonGroup.EzonGroupMemberStatusRequest.newBuilder()
                .addAllList(statuses)
                .setEzonGroupId(ezonGroupId)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, ezonGroupId: Long, statuses: List<EzonGroup.EzonGroupMemberStatusModel>): EzonGroupMemberStatusCoder {
            return EzonGroupMemberStatusCoder(context, ezonGroupId, statuses)
        }
    }
}
