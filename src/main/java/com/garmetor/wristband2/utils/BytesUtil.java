/*
 * Static helpers that build unsigned integers from byte ranges and render bytes as hex, used when
 * parsing packets.
 */
package com.garmetor.wristband2.utils;

/**
 * Reads multi-byte values out of packet payloads.
 */
public class BytesUtil {

    /**
     * Unsigned value of length bytes from offset, big-endian when bigEndian is set.
     */
    public static int bytes2Int(byte[] bytes, int offset, int length, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            // Big-endian walks forward and little-endian backward, so bytes 01 02 give 258 or 513.
            int b = bytes[bigEndian ? offset + i : offset + length - 1 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * Signed 16-bit value of two bytes from offset.
     */
    public static short bytes2Short(byte[] bytes, int offset, int length, boolean bigEndian) {
        // The cast keeps the low 16 bits, so FF FE reads as 65534 and becomes -2.
        return (short) bytes2Int(bytes, offset, length, bigEndian);
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Two uppercase hex digits per byte, so 0A FF becomes "0AFF"; null gives an empty string.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
