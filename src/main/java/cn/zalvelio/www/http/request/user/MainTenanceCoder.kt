/*
 * Request coder for the "/user/maintenance" interface: the body is an empty MaintenanceRequest
 * serialized to bytes, and the reply bytes are parsed into a MaintenanceResponse.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.User

class MainTenanceCoder private constructor(context: Context) : BaseBusinessCoder<User.MaintenanceResponse>(context) {


    companion object {
        /**
         * The constructor is private, so this is the only way to build a coder.
         */
        fun create(context: Context): MainTenanceCoder {
            return MainTenanceCoder(context)
        }
    }

    init {
        setInterfaceName("/user/maintenance")
    }

    override fun parseData(data: ByteArray): User.MaintenanceResponse {
        return User.MaintenanceResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        return User.MaintenanceRequest.newBuilder().build().toByteArray()
    }
}
