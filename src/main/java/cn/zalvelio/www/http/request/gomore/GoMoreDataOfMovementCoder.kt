/*
 * Sends a GoMoreDataOfMovementRequest that the caller builds to the movement GoMore data endpoint
 * and decodes the reply as a GoMoreDataOfMovementResponse. create constructs the coder and then
 * stores the request. onBodyData serializes it without changes.
 */
package cn.zalvelio.www.http.request.gomore

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Movement

class GoMoreDataOfMovementCoder private constructor(context: Context) : BaseBusinessCoder<Movement.GoMoreDataOfMovementResponse>(
    context
) {

    init {
        interfaceName = "/movement/getGoMoreData"
    }

    /**
     * Null right after construction. create assigns it inside apply, so it is set by the time
     * create returns.
     */
    private var request: Movement.GoMoreDataOfMovementRequest? = null

    override fun parseData(data: ByteArray): Movement.GoMoreDataOfMovementResponse {
        return Movement.GoMoreDataOfMovementResponse.parseFrom(data)
    }

    override fun onBodyData(): ByteArray {
        // The !! throws a NullPointerException if the request was never assigned.
        return request!!.toByteArray()
    }

    companion object {
        fun create(context: Context, request: Movement.GoMoreDataOfMovementRequest): GoMoreDataOfMovementCoder {
            return GoMoreDataOfMovementCoder(context).apply {
                this.request = request
            }
        }
    }
}
