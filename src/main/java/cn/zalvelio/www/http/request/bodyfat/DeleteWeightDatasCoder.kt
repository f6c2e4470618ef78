/*
 * Builds one batch request that deletes weight records, and decodes the per-record results. Each
 * WeightEntity becomes a delete parameter carrying its uuid and measurement time, and all of them
 * are wrapped in a single request. The reply is parsed as the upload response message, so results
 * come back as upload result entries.
 */
package cn.zalvelio.www.http.request.bodyfat

import android.content.Context

import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Bfs

class DeleteWeightDatasCoder private constructor(context: Context, private val weightEntities: List<WeightEntity>) : BaseBusinessCoder<List<Bfs.BfsUploadResp>>(context) {
    init {
        setInterfaceName("/bfs/deleteWeightDatas")
    }

    override fun parseData(data: ByteArray): List<Bfs.BfsUploadResp> {
        val response = Bfs.BfsUploadResponse.parseFrom(data)
        return response.listList
    }

    override fun onBodyData(): ByteArray {
        val list = mutableListOf<Bfs.BfsDeleteParam>()
        // One builder is reused, and each pass overwrites both fields before build(), so every
        // entry holds only its own entity's values.
        val builder = Bfs.BfsDeleteParam.newBuilder()
        for (i in weightEntities.indices) {
            val item = weightEntities[i]
            builder.uuid = item.uuid
            // The timestamp setter takes an Int, so weightTime is narrowed with toInt.
            builder.weightTimestamp = item.weightTime.toInt()
            list.add(builder.build())
        }

        // An empty weightEntities list still produces a request, with an empty list.
        val request = Bfs.BfsDeleteRequest.newBuilder()
                .addAllList(list)
                .build()

        return request.toByteArray()
    }

    companion object {

        fun create(context: Context, weightEntitys: List<WeightEntity>): DeleteWeightDatasCoder {
            return DeleteWeightDatasCoder(context, weightEntitys)
        }

    }

}
