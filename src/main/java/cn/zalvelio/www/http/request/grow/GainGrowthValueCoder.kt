/*
 * Builds the request that claims growth value for one earning type and reads back whether the
 * server granted it. The factory passes no type, so onBodyData always encodes the constructor
 * default, TYPE_OF_GROWTH_VALUES_EZON_POINT_SHARE_MOVEMENT_PAGE. parseData reduces the response to
 * its isSuccess flag.
 */
package cn.zalvelio.www.http.request.grow

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.UserPointOuterClass

class GainGrowthValueCoder private constructor(context: Context,private val type:UserPointOuterClass.TypesOfGrowthValuesAvailable = UserPointOuterClass.TypesOfGrowthValuesAvailable.TYPE_OF_GROWTH_VALUES_EZON_POINT_SHARE_MOVEMENT_PAGE) :
    BaseBusinessCoder<Boolean>(context) {
    init {
        interfaceName = "/tank/gainGrowthValue"
    }

    companion object {
        /**
         * No type argument is given here, so every instance built this way sends the default type.
         */
        fun create(context: Context): GainGrowthValueCoder {
            return GainGrowthValueCoder(context)
        }
    }

    override fun parseData(data: ByteArray): Boolean {
        return UserPointOuterClass.GainGrowthValueResponse.parseFrom(data).isSuccess
    }

    override fun onBodyData(): ByteArray {
        return UserPointOuterClass.GainGrowthValueRequest.newBuilder()
            .setTypesOfGrowthValues(type)
            .build().toByteArray()
    }


}
