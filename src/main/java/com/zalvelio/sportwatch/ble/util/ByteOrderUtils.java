package com.zalvelio.sportwatch.ble.util;

/**
 * Reads and writes 16- and 32-bit values at an offset in a byte array, in little- or big-endian
 * order, without bounds checks, so index plus width must fit the array.
 */
public class ByteOrderUtils {
    /**
     * byte array to int   little endian
     */
    public static int readIntLittleEndian(byte[] buf, int index) {
        // The lowest address holds the least significant byte: bytes 01 02 03 04 give 0x04030201.
        int highestBit =
                (buf[index + 3] & 0xFF) << 24 |
                        (buf[index + 2] & 0xFF) << 16 |
                        (buf[index + 1] & 0xFF) << 8;
        return (buf[index + 0] & 0xFF) << 0 | highestBit;
    }

    /**
     * Both bytes are masked, so the result always lies between 0 and 65535.
     */
    public static int readUnsignedShortLittleEndian(byte[] buf, int index) {
        int highest = (buf[index + 1] & 0xFF) << 8;
        return (highest | buf[index + 0] & 0xFF) & 0xFFFF;
    }


    public static int readIntBigEndian(byte[] buf, int index) {
        int highestBit =
                (buf[index + 0] & 0xFF) << 24 |
                        (buf[index + 1] & 0xFF) << 16 |
                        (buf[index + 2] & 0xFF) << 8;
        return (buf[index + 3] & 0xFF) << 0 | highestBit;
    }


    /**
     * The high byte is not masked, so its sign carries into the result: bytes FF 80 give 0x80FF,
     * which is -32513.
     */
    public static short readShortLittleEndian(byte[] buf, int index) {
        int highest = buf[index + 1] << 8;
        return (short) (highest | buf[index + 0] & 0xFF);
    }

    /**
     * Stores i low byte first, the inverse of readIntLittleEndian.
     */
    public static void writeIntLittleEndian(byte[] buf, int i, int index) {
        buf[index + 3] = (byte) (i >> 24);
        buf[index + 2] = (byte) (i >> 16);
        buf[index + 1] = (byte) (i >> 8);
        buf[index + 0] = (byte) (i >> 0);
    }


    public static void writeUnsignedShortLittleEndian(byte[] b, int s, int index) {
        b[index + 1] = (byte) (s >> 8 & 0xFF);
        b[index + 0] = (byte) (s >> 0 & 0xFF);
    }


    public static void writeShortLittleEndian(byte[] b, short s, int index) {
        b[index + 1] = (byte) (s >> 8);
        b[index + 0] = (byte) (s >> 0);
    }


    public static void writeShortBigEndian(byte[] b, short s, int index) {
        b[index + 0] = (byte) (s >> 8);
        b[index + 1] = (byte) (s >> 0);
    }
}
