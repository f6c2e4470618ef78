/*
 * Reads and writes 16-, 24- and 32-bit integers in byte arrays, in little- or big-endian order, at
 * a given offset. Callers must leave room for the full width after the offset, or an
 * ArrayIndexOutOfBoundsException is thrown. Writers keep only the low bytes of val.
 */
package cn.zalvelio.www.ble.device;

public class ByteOrderUtils {
    /**
     * A top byte of 0x80 or more gives a negative int, e.g. {0x00, 0x00, 0x00, 0x80} yields
     * Integer.MIN_VALUE.
     */
    public static int readInt32LE(byte[] data, int start) {
        return ((0xFF & data[start + 3]) << 24) |
                ((0xFF & data[start + 2]) << 16) |
                ((0xFF & data[start + 1]) << 8) |
                ((0xFF & data[start]));
    }

    /**
     * The result stays between 0 and 0xFFFFFF, since no byte is sign-extended.
     */
    public static int readInt24LE(byte[] data, int start) {
        return ((0xFF & data[start + 2]) << 16) |
                ((0xFF & data[start + 1]) << 8) |
                ((0xFF & data[start]));
    }

    /**
     * {0x34, 0x12} yields 0x1234 (4660), and {0xFF, 0xFF} yields 65535 where readInt16LE gives -1.
     */
    public static int readUInt16LE(byte[] data, int start) {
        return (0xFFFF) & (((0xFF & data[start + 1]) << 8) | (0xFF & data[start]));
    }

    public static int readInt32BE(byte[] data, int start) {
        return ((0xFF & data[start]) << 24) |
                ((0xFF & data[start + 1]) << 16) |
                ((0xFF & data[start + 2]) << 8) |
                ((0xFF & data[start + 3]));
    }

    /**
     * The high byte is left signed, but the short cast keeps only 16 bits, so the sign comes from
     * that byte's top bit.
     */
    public static short readInt16LE(byte[] data, int start) {
        return (short) (((data[start + 1]) << 8) |
                ((0xff & data[start])));
    }

    public static short readInt16BE(byte[] data, int start) {
        return (short) (((data[start]) << 8) |
                ((0xff & data[start + 1])));
    }

    /**
     * The least significant byte goes at startIdx, so 0x12345678 is stored as 78 56 34 12.
     */
    public static void writeInt32LE(byte[] array, int val, int startIdx) {
        array[startIdx + 3] = (byte) (val >> 24);
        array[startIdx + 2] = (byte) (val >> 16);
        array[startIdx + 1] = (byte) (val >> 8);
        array[startIdx] = (byte) (val);
    }

    public static void writeInt32BE(byte[] array, int val, int startIdx) {
        array[startIdx] = (byte) (val >> 24);
        array[startIdx + 1] = (byte) (val >> 16);
        array[startIdx + 2] = (byte) (val >> 8);
        array[startIdx + 3] = (byte) (val);
    }

    public static void writeInt16LE(byte[] array, short val, int startIdx) {
        array[startIdx + 1] = (byte) (val >> 8);
        array[startIdx] = (byte) (val >> 0);
    }

    public static void writeInt16BE(byte[] array, short val, int startIdx) {
        array[startIdx] = (byte) (val >> 8);
        array[startIdx + 1] = (byte) (val >> 0);
    }

}
