/*
 * Turns a raw packet whose byte 0 is 'C' into a RopeSportData record, reading fields at fixed
 * offsets. Bytes 1–6 give the date and time, one byte each. Offsets 7, 9, 11 and 13 are read as
 * little-endian shorts. Byte 15 holds the mode, and offset 16 holds its value.
 */
package cn.zalvelio.www.ble.connect.data

import com.zalvelio.sportwatch.ble.util.ByteOrderUtils
import com.zalvelio.sportwatch.ble.util.ByteUtils

object RopeSportDataParser{


    // Only packets starting with 'C' carry a rope sport record; anything else yields null.
    @JvmStatic
    fun parse(byteArray: ByteArray): RopeSportData? {
        // Reading byte 0 needs a non-empty array. The later reads assume the buffer extends past
        // offset 16.
        if (byteArray[0].toChar() == 'C') {
            val year = ByteUtils.toUnsignedByte(byteArray[1])
            val month = ByteUtils.toUnsignedByte(byteArray[2])
            val day = ByteUtils.toUnsignedByte(byteArray[3])
            val hour = ByteUtils.toUnsignedByte(byteArray[4])
            val min = ByteUtils.toUnsignedByte(byteArray[5])
            val sec = ByteUtils.toUnsignedByte(byteArray[6])
            // Each short takes two bytes, so the next field starts two bytes later (7, 9, 11, 13).
            val sportTime = ByteOrderUtils.readUnsignedShortLittleEndian(byteArray, 7)
            val totalJump = ByteOrderUtils.readUnsignedShortLittleEndian(byteArray, 9)
            val breakJump = ByteOrderUtils.readUnsignedShortLittleEndian(byteArray, 11)
            val currentContinJump = ByteOrderUtils.readUnsignedShortLittleEndian(byteArray, 13)
            // The mode is a single byte at 15, converted with toUnsignedInt rather than
            // toUnsignedByte.
            val sportMode = ByteUtils.toUnsignedInt(byteArray[15])
            val sportModeValue = ByteOrderUtils.readUnsignedShortLittleEndian(byteArray, 16)
            return RopeSportData(year, month, day, hour, min, sec, sportTime, totalJump, breakJump, currentContinJump,sportMode,sportModeValue)
        }
        return null
    }

}
