/*
 * Converts packet bytes to and from hex text, unsigned ints and big-endian int bytes, and tests a
 * connection or a scan result for the watch's upgrade mode. The conversions are independent static
 * helpers that share only the HEX digit table. The two upgrade checks read the service UUID and
 * the advertising header kept in CommandCodes. Bytes are masked with 0xFF or 0x0F wherever they
 * widen to int, because Java bytes are signed and would otherwise sign-extend.
 */
package app.health;

import com.inuker.bluetooth.library.model.BleGattProfile;

import app.protocol.CommandCodes;

/**
 * Byte and hex conversions for the watch's packets. Multi-byte values are big-endian unless a
 * caller passes the bytes in another order.
 */
public class HexUtils {

    /**
     * Indexed by a nibble 0..15, so each byte needs exactly two lookups.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] data) {
        // A null array gives an empty string here, whereas the other array helpers throw on null.
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The shift sign-extends negative bytes, so the 0x0F mask keeps only the high nibble:
            // 0xA5 (-91) becomes "A5".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * One two-digit upper-case hex string per byte.
     */
    public static String[] bytesToHexPairs(byte[] data) {
        String[] pairs = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            // The leading empty string makes the concatenation build a String instead of adding
            // the two chars as numbers.
            pairs[i] = "" + HEX[(data[i] >> 4) & 0x0F] + HEX[data[i] & 0x0F];
        }
        return pairs;
    }

    /**
     * Each byte as an unsigned value 0..255.
     */
    public static int[] bytesToIntArray(byte[] data) {
        int[] values = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // Masking gives the unsigned value, so -1 becomes 255 and 0x80 becomes 128.
            values[i] = data[i] & 0xFF;
        }
        return values;
    }

    /**
     * The four bytes of value, high byte first, so index 3 holds the low byte.
     */
    public static byte[] intToBytes(int value) {
        // Each cast keeps the low 8 bits of the shifted value: 0x01020304 gives {1, 2, 3, 4}, and
        // -1 gives four 0xFF bytes.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte lowByte(short value) {
        return (byte) (value & 0xFF);
    }

    public static byte highByte(short value) {
        return (byte) ((value >> 8) & 0xFF);
    }

    /**
     * Unsigned 16-bit value of a high and a low byte.
     */
    public static int toUnsignedShort(byte high, byte low) {
        // Without the masks a low byte of 0xFF would sign-extend to -1 and set every high bit;
        // high 0x12 with low 0xFF gives 0x12FF = 4863.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int twoBytesToInt(byte high, byte low) {
        return toUnsignedShort(high, low);
    }

    public static int hexToInt(String hex) {
        // Accepts either case and a leading sign; "ff" gives 255, while non-hex text or a value
        // above Integer.MAX_VALUE such as "FFFFFFFF" throws NumberFormatException.
        return Integer.parseInt(hex, 16);
    }

    /**
     * Two hex digits per byte; an odd-length string is read with a leading zero.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            // "ABC" becomes "0ABC", giving {0x0A, 0xBC}.
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair parses to 0..255 and the cast wraps 128..255 into negative bytes, so "FF"
            // is stored as -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Splits text into two-character pieces; an odd last character stands alone.
     */
    public static String[] splitEveryTwoChars(String text) {
        // The count rounds up, so "ABCDE" gives "AB", "CD", "E", and an empty string gives an
        // empty array.
        String[] parts = new String[(text.length() + 1) / 2];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = text.substring(i * 2, Math.min(text.length(), i * 2 + 2));
        }
        return parts;
    }

    /**
     * Appends second to first; a null first gives a copy of second.
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        if (first == null) {
            // second must not be null in either branch; the clone keeps the result from sharing
            // second's array.
            return second.clone();
        }
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * The values separated by commas, e.g. "1,2,3".
     */
    public static String joinInts(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * True when the connected watch offers the upgrade service instead of the normal one.
     */
    public static boolean isOtaMode(BleGattProfile profile) {
        // A null profile counts as not in upgrade mode.
        return profile != null && profile.getService(CommandCodes.OTA_SERVICE_UUID) != null;
    }

    /**
     * True when the advertisement carries manufacturer data (AD type 0xFF) that starts with the
     * upgrade-mode header.
     */
    public static boolean isFirmwareHeader(byte[] scanRecord) {
        // The record is a run of structures of one length byte followed by that many bytes, the
        // first of them the AD type; i always points at a length byte.
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            // A zero length ends the data, and a structure reaching past the array stops the scan
            // before any read goes out of bounds.
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            // length - 1 is the data size without the type byte, so the header is compared only
            // when the data is at least as long as it.
            if (type == 0xFF && length - 1 >= CommandCodes.OTA_ADV_HEADER.length) {
                boolean match = true;
                for (int j = 0; j < CommandCodes.OTA_ADV_HEADER.length; j++) {
                    if (scanRecord[i + 2 + j] != CommandCodes.OTA_ADV_HEADER[j]) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return true;
                }
            }
            // Steps over the length byte and the structure: length 2 at index 0 puts the next
            // length byte at index 3.
            i += length + 1;
        }
        return false;
    }
}
