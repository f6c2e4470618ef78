/*
 * Requests a group's member list from /ezonGroup/ezonGroupMemberManagers: onBodyData sends only
 * the group id, and parseData decodes the reply as an EzonGroupMembersListResponse. Instances come
 * only from create, and init sets the path before create returns.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 跑团成员管理列表
 */
class EzonGroupMembersListCoder private constructor(context: Context,
                                                    private val ezonGroupId: Long) : BaseBusinessCoder<EzonGroup.EzonGroupMembersListResponse>(context) {

    override fun parseData(data: ByteArray): EzonGroup.EzonGroupMembersListResponse {
        return EzonGroup.EzonGroupMembersListResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/ezonGroup/ezonGroupMemberManagers")
    }

    /**
     * Each call builds and serializes a new request from the same id, so repeated calls give the
     * same bytes.
     */
    override fun onBodyData(): ByteArray {
        return EzonGroup.EzonGroupMembersListRequest.newBuilder()
                .setEzonGroupId(ezonGroupId)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, ezonGroupId: Long): EzonGroupMembersListCoder {
            return EzonGroupMembersListCoder(context, ezonGroupId)
        }
    }
}
