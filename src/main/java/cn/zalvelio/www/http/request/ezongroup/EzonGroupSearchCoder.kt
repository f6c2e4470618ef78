/*
 * Searches groups by name through /ezonGroup/searchEzonGroup and decodes a
 * SearchEzonGroupResponse. It is one of the two coders here that override shouldShowErrorToast to
 * return false.
 */
package cn.zalvelio.www.http.request.ezongroup

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 搜索跑团
 */
class EzonGroupSearchCoder private constructor(context: Context, private val searchName: String) : BaseBusinessCoder<EzonGroup.SearchEzonGroupResponse>(context) {

    override fun parseData(data: ByteArray): EzonGroup.SearchEzonGroupResponse {
        return EzonGroup.SearchEzonGroupResponse.parseFrom(data)
    }

    init {
        setInterfaceName("/ezonGroup/searchEzonGroup")
    }
    override fun shouldShowErrorToast(): Boolean {
        return false
    }

    /**
     * The text given to create is sent unchanged as searchName. No trimming or emptiness check
     * happens here, so an empty string is sent as is.
     */
    override fun onBodyData(): ByteArray {
        return EzonGroup.SearchEzonGroupRequest.newBuilder()
                .setSearchName(searchName)
                .build()
                .toByteArray()
    }

    companion object {
        fun create(context: Context, text: String): EzonGroupSearchCoder {
            return EzonGroupSearchCoder(context, text)
        }
    }
}
