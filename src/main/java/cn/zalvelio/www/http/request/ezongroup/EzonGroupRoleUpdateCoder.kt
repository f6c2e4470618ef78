/*
 * Appoints a group admin through /ezonGroup/updateRole and reduces the reply to its success flag,
 * so callers of this coder see only a Boolean. onBodyData fixes the role to Ezon_Group_Admin, so
 * this coder cannot remove a role or grant any other.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 任命跑团管理员
 */
class EzonGroupRoleUpdateCoder private constructor(context: Context,
                                                   private val ezonGroupId: Long) : BaseBusinessCoder<Boolean>(context) {

    override fun parseData(data: ByteArray): Boolean {

        // Any other fields of the response are dropped here.
        return EzonGroup.AppointmentOrRemoveEzonGroupRoleResponse.parseFrom(data).isSuccess
    }

    init {
        setInterfaceName("/ezonGroup/updateRole")
    }

    override fun onBodyData(): ByteArray {
        return EzonGroup.AppointmentOrRemoveEzonGroupRoleRequest.newBuilder()
                .setRoleId(EzonGroup.EzonGroupRole.Ezon_Group_Admin)
                .setUserEzonGroupId(ezonGroupId)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, ezonGroupId: Long): EzonGroupRoleUpdateCoder {
            return EzonGroupRoleUpdateCoder(context, ezonGroupId)
        }
    }
}
