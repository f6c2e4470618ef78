/*
 * Uploads a runner thought with its text, media type, race calendar id and files, and returns the
 * success flag of the reply. With the file-form-with-proto request type, getFileList supplies the
 * files and onBodyData supplies the message that describes them. filesCount comes from the same
 * list, so three files give filesCount 3.
 */
package cn.zalvelio.www.http.request.race

import android.content.Context
import cn.zalvelio.www.http.basecoder.ProtocolRequestType
import cn.zalvelio.www.http.request.BaseBusinessCoder
import com.zalvelio.protocbuf.entity.Race
import java.io.File

/**
 * @description 跑者风采
 */
class PostThoughtCoder private constructor(
    context: Context,
    private val feel: String,
    private val files: List<File>,
    private val raceCalendarId: Long,
    private val mediaType: Race.EzonMediaType,
) :
    BaseBusinessCoder<Boolean>(context) {

    init {
        this.interfaceName = "/race/postThought"
        this.requestType = ProtocolRequestType.FileFormWithProto
    }

    override fun parseData(data: ByteArray): Boolean {

        val resp = Race.PostThoughtResponse.parseFrom(data)
        return resp.isSuccess
    }

    /**
     * Returns a copy, so changes to it do not reach the stored list.
     */
    override fun getFileList(): List<File> {
        return ArrayList(files)
    }

    override fun onBodyData(): ByteArray {
        return Race.PostThoughtRequest.newBuilder()
            .setFeel(feel)
            .setMediaType(mediaType)
            .setRaceCalenderId(raceCalendarId)
            .setFilesCount(files.size)
            .build()
            .toByteArray()
    }

    companion object Factory2 {
        /**
         * create takes raceCalendarId before the text, while the constructor takes the text first.
         */
        fun create(context: Context, raceCalendarId: Long, feelContent: String, fileList: List<File>, type: Race.EzonMediaType) = PostThoughtCoder(context, feelContent, fileList, raceCalendarId, type)
    }

}
