/*
 * Turns watch-face images into a packed resource file. bitmapToBytes decodes an image into one
 * byte per pixel through pixelToByte. genCompressFile then joins those per-image arrays behind a
 * 52-byte header holding the two version strings, two fixed words, the payload size and a CRC of
 * the payload. Callers convert each image first and then pass the list of arrays to
 * genCompressFile.
 */
package cn.zalvelio.www.ezonrunning.common

import android.graphics.BitmapFactory
import android.graphics.Color
import cn.zalvelio.www.ble.device.ByteOrderUtils
import com.zalvelio.sportwatch.ble.util.ByteUtils
import com.cyrorio.lib.base.utils.EZLog

/**
 * 表盘图片压缩
 *
 *  1. 压缩算法：读取png解码像素点，将像素点值转换为对应的byte像素
 *
 *  2. 生成表盘合包
 *
 */
object ImageCompressor {

    /**
     * Each colour channel is rounded to the nearest multiple of 85, giving 0..3, and the top two
     * alpha bits are kept. The byte is laid out as alpha in bits 7-6, red in 5-4, green in 3-2 and
     * blue in 1-0. Example: pixel 0xFFC8C8C8 gives r=g=b=(200+42)/85=2 and alpha 3, so the byte is
     * 192+32+8+2=234. A non-null builder gets one text line per pixel.
     */
    private fun pixelToByte(pixel: Int, stringBuilder: StringBuilder?): Byte {
        val Red = Color.red(pixel)
        val Green = Color.green(pixel)
        val Blue = Color.blue(pixel)

        val b = (Blue + 42) / 85 // 变成4个元素： 0,1,2,3,
        val G = Green
        val g = (G + 42) / 85
        val r = (Red + 42) / 85

        val tempA = (pixel shr 30) and 0x03
        stringBuilder?.append(r)?.append(",")?.append(g)?.append(",")?.append(b)?.append(",")
            ?.append(tempA)?.append(",")?.append(pixel shr 30)
            ?.append(",\n")
        return ByteUtils.toByte((r shl 4) + (g shl 2) + (b + (tempA shl 6)))
    }

    /**
     * 生成表盘合包
     *
     *  @param fileVersion 文件版本 ： A001
     *  @param ressVersion 资源版本 ： V00.01_20190906
     *
     */
    fun genCompressFile(fileVersion: String, ressVersion: String, bytesList: List<ByteArray>):ByteArray {
        val headBytes = ByteArray(52)
        val tag = fileVersion.toCharArray()
        for(index in 0..3) {
            if (tag.size <= index) {
                headBytes[index] = 0.toByte()
                continue
            }
            headBytes[index] = tag[index].toByte()
        }

        val resVer = ressVersion.toCharArray()
        for(index in 0..15) {
            if (resVer.size <= index) {
                headBytes[4 + index] = 0.toByte()
                continue
            }
            headBytes[4 + index] = resVer[index].toByte()
        }

        // 20 - 23 4
        ByteOrderUtils.writeInt32LE(headBytes, 0x00E83000, 20)
        // res start addr 24 - 27  4
        ByteOrderUtils.writeInt32LE(headBytes, 0x0150F000, 24)

        var allSize = 0
        bytesList.forEach { bean ->
            allSize += bean.size
        }

        // 数据size 28 - 31   4
        ByteOrderUtils.writeInt32LE(headBytes,allSize, 28)

        // The arrays are copied back to back in list order, with hasCopySize as the next write
        // offset.
        val dataBytes = ByteArray(allSize)
        var hasCopySize = 0
        bytesList.forEach { bean ->
            System.arraycopy(bean, 0, dataBytes, hasCopySize, bean.size)
            hasCopySize += bean.size
        }

        // The CRC covers only the payload, not the header.
        val crc = ByteUtils.crc16Wrapped(dataBytes)
        // 校验数据crc 32 - 35  4
        ByteOrderUtils.writeInt32LE(headBytes,crc, 32)

        EZLog.d("genCompressFile headByte :${ByteUtils.toHexStringNullSafe(headBytes, 52)} allSize :${52 + allSize} ")
        return headBytes + dataBytes
    }


    /**
     * Pixels are stored row by row, so pixel (x, y) lands at y * width + x. A 240x240 image yields
     * 57600 bytes.
     */
    fun bitmapToBytes(filePath: String, stringBuilder: StringBuilder? = null): ByteArray {
        val bitmap = BitmapFactory.decodeFile(filePath)
        val bytes = ByteArray(bitmap.width * bitmap.height)
        for (indexY in 0 until bitmap.height) {
            for (indexX in 0 until bitmap.width) {
                bytes[indexY * bitmap.width + indexX] =
                    pixelToByte(bitmap.getPixel(indexX, indexY), stringBuilder)
            }
        }
        bitmap.recycle()
        return bytes
    }

}
