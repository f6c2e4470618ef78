package cn.zalvelio.www.ezonrunning.app

import android.content.Context
import android.os.Environment
import cn.zalvelio.www.http.basecoder.call.OKHttpManager
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory
import com.nostra13.universalimageloader.core.download.ImageDownloader
import java.io.FileInputStream
import java.io.InputStream

class ContextImageDownloader(private val context: Context) : ImageDownloader {

    override fun getStream(imageUri: String?, extra: Any?): InputStream? {
        val inputStream: InputStream? = null
        try {
            if (!imageUri!!.startsWith("https:")) {
                val rootPath = Environment.getExternalStorageDirectory().absolutePath
                if (imageUri.startsWith(rootPath)) {
                    return FileInputStream(imageUri)
                } else if (imageUri.startsWith("assets://")) {
                    return context.assets.open(imageUri.replace("assets://", ""))
                } else {
                    return DefaultConfigurationFactory.createImageDownloader(context).getStream(imageUri, extra)
                }
            } else {
                val call = OKHttpManager.getInstance().newCall(imageUri)
                val execute = call.execute()
                // An unsuccessful HTTP response falls through and returns null.
                if (execute.isSuccessful) {
                    return execute.body()!!.byteStream()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return inputStream
    }
}
