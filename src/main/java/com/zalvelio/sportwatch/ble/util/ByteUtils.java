package com.zalvelio.sportwatch.ble.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Stateless helpers for BLE payloads: unsigned byte conversion, hex and ASCII rendering for logs,
 * a varint codec, three CRC-16 routines on polynomial 0x1021, China-locale date formatters and
 * time-zone checks. Each method works only on its arguments and the system clock or default time
 * zone.
 */
public class ByteUtils {

    public static byte toByte(int i) {
        return (byte) ((byte) i & 0xFF);
    }

    public static int toUnsignedInt(byte value) {
        return value & 0xFF;
    }

    public static int toUnsignedByte(byte value) {
        return value & 0xFF;
    }

    private static int toUnsignedShort(int value) {
        return value & 0xFFFF;
    }

    /**
     * byte数组转int，高位在前，低位在后
     */
    public static int bytesToIntBigEndian(byte[] str) {
        // The first byte is shifted into bits 24-31, so input is left-aligned: {01, 02} gives
        // 0x01020000, and only arrays of up to four bytes fit the int.
        int length = str.length;
        int a = 0;
        for (int i = 0; i < length; i++) {
            a += (str[i] & 0xFF) << (3 - i) * 8;
        }
        return a;
    }

    public static void putShortBigEndian(byte[] b, short s, int index) {
        b[index] = (byte) (s >> 8);
        b[index + 1] = (byte) (s >> 0);
    }

    public static String byteToHex(byte hexByte) {
        return Integer.toHexString(toUnsignedByte(hexByte));
    }

    /**
     * Bytes above 0x14 become chars and the rest two lowercase hex digits; bytes 0x80 and up are
     * negative as Java bytes, so they print as hex too: {0x41, 0x05, 0xC3} gives "A05c3". length
     * is clamped to the array.
     */
    public static String bytesToAsciiLimited(byte[] data, int length) {

        length = Math.min(length, data.length);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (data[i] > 0x14) {
                sb.append((char) data[i]);
            } else {
                // 不大于 0x14 的字节按十六进制输出
                String hex = ByteUtils.byteToHex(data[i]);
                if (hex.length() < 2) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            sb.append("");
        }

        return sb.toString();
    }

    public static String bytesToStringRange(byte[] data, int offset, int length) {
        // Only the end is clamped; an offset at or past the end yields an empty string.
        length = Math.min(length + offset, data.length);
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < length; i++) {
            if (data[i] > 0x14) {
                sb.append((char) data[i]);
            } else {
                // 不大于 0x14 的字节按十六进制输出
                String hex = ByteUtils.byteToHex(data[i]);
                if (hex.length() < 2) {
                    sb.append("0");
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Two lowercase digits per byte, each followed by a space: {0x0A, 0xFF} gives "0a ff ".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex).append(" ");
        }
        return sb.toString();
    }

    /**
     * Signum 1 reads the bytes as one unsigned big-endian number, so leading zero bytes vanish:
     * {0x00, 0x0F} in radix 16 gives "f".
     */
    public static String toRadixString(byte[] bytes, int radix) {
        return new BigInteger(1, bytes).toString(radix);
    }

    /**
     * A null array yields an empty string; otherwise the output matches toHexString.
     */
    public static String toHexStringNullSafe(byte[] data, int length) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                String hex = Integer.toHexString(data[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Negative bytes take their unsigned value and non-negative ones round-trip through hex
     * unchanged, so the result always lies between 0 and 255.
     */
    public static int byteToInt(byte value) {
        if (value < 0) {
            return toUnsignedByte(value);
        }
        return Integer.parseInt(Integer.toHexString(value), 16);
    }

    /**
     * varint 编码：每 7 位一组，后面还有数据的组最高位置 1
     **/
    public static byte[] encodeVarint(int num) {
        // Groups are cut from the least significant end of the binary string, and every group but
        // the most significant gets a leading 1, so the first output byte carries the lowest bits:
        // 300 (100101100) becomes 0xAC, 0x02. A negative num has a 32-bit binary string and
        // encodes to five bytes.
        String l = Integer.toBinaryString(num);
        System.out.println("l :" + l);
        List<String> strings = new ArrayList<>();
        int strLength = l.length();
        do {
            StringBuilder builder = new StringBuilder();
            String str = l.substring(Math.max(0, strLength - 7), strLength);
            strLength -= 7;
            if (strLength > 0) {
                builder.append("1");
            }
            builder.append(str);
            StringBuilder builder2 = new StringBuilder();
            if (builder.length() < 8) {
                for (int i = str.length(); i < 8; i++) {
                    builder2.append("0");
                }
            }
            String byteStr = builder2.toString() + builder.toString();
            System.out.println("byteStr :" + byteStr);
            strings.add(byteStr);
        } while (strLength > 0);
        byte[] bpOut = new byte[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            bpOut[i] = ByteUtils.toByte(Integer.parseInt(strings.get(i), 2));
        }
        return bpOut;
    }

    /**
     * Bytes of 128 and up contribute their low 7 bits. The first byte below 128 ends the number
     * with all its bits, and the groups are joined most significant first, so 0xAC, 0x02 gives
     * 300. Without such a byte posP is left unchanged. An empty array, or a total above
     * Integer.MAX_VALUE, makes Integer.parseInt throw NumberFormatException.
     */
    public static int decodeVarint(byte[] bytes, int[] posP) { // varint 解码，找到结束字节时 posP[0] 为其后的位置
        List<String> strings = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int tmp = ByteUtils.toUnsignedByte(bytes[i]);
            String l = Integer.toBinaryString(tmp);
            if (l.length() != 8 || !l.startsWith("1")) {
                StringBuilder builder2 = new StringBuilder();
                if (l.length() < 8) {
                    for (int j = l.length(); j < 8; j++) {
                        builder2.append("0");
                    }
                }
                l = builder2.toString() + l;
                strings.add(l);
                posP[0] = i + 1;
                break;
            }
            strings.add(l.substring(1));
        }
        for (int i = 0; i < strings.size(); i++) {
            builder.append(strings.get(strings.size() - 1 - i));
        }
        return Integer.parseInt(builder.toString(), 2);
    }

    /**
     * CRC-16/CCITT-FALSE 校验
     */
    public static int crc16CcittFalse(byte[] bytes) {
        // Each byte is fed most significant bit first, starting from 0xFFFF with no final XOR, so
        // "123456789" gives 0x29B1; stray bits above 16 in c are cleared only at the end, and the
        // result is also printed to standard output.
        int c = 0xFFFF, i;
        boolean bit;
        for (int e : bytes) {
            for (i = 0; i < 8; i++) {
                bit = ((e >> (7 - i) & 1) == 1);
                boolean c15 = ((c >> 15 & 1) == 1);
                c = (c << 1);
                if (c15 ^ bit) c ^= 0x1021;
            }
        }
        c &= 0xFFFF;
        System.out.println(Integer.toHexString(c).toUpperCase());
        return c;
    }

    /**
     * Byte-at-a-time update for polynomial 0x1021 starting from 0xFFFF; bits that pile up above 16
     * in crcValue are never shifted back down and are dropped by the final mask.
     */
    public static int crc16Wrapped(byte[] buf) {
        // do crc
        int crcValue = 0xFFFF;
        int len = buf.length;
        for (int i = 0; i < len; i++) {
            int tmp = toUnsignedShort((lowByte((short) buf[i]) ^ crcValue >> 8) & 0xff);
            tmp = tmp ^ (tmp >> 4);
            crcValue = (crcValue << 8) ^ (tmp << 12) ^ (tmp << 5) ^ tmp;
        }
        return toUnsignedShort(crcValue);
    }

    private static short lowByte(short b) {
        short lowByte = (short) (b & 0xFF);
        return lowByte;
    }

    /**
     * Same update as crc16Wrapped; the cast keeps the low 16 bits, so a CRC of 0x8000 or more
     * comes back negative.
     */
    public static short crc16Short(byte[] bytes) {
        int crc = 0xFFFF;
        for (int e : bytes) {
            int tmp = (e ^ crc >> 8) & 0xFF;
            tmp = tmp ^ tmp >> 4;
            crc = crc << 8 ^ tmp << 12 ^ tmp << 5 ^ tmp;
        }
        return (short) crc;
    }

    /**
     * An empty array counts as all zero.
     */
    public static boolean isAllZero(byte[] bytes) {
        for (byte b : bytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    public static byte[] newBytes20() {
        return new byte[20];
    }

    /**
     * Each call builds a new formatter, so callers never share a SimpleDateFormat, which is not
     * thread-safe.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyMMdd", Locale.CHINA);
    }

    public static SimpleDateFormat getFormat(String format) {
        return new SimpleDateFormat(format, Locale.CHINA);
    }

    /**
     * The US symbols guarantee a '.' separator that Double.parseDouble accepts, and the pattern
     * keeps exactly eight decimals, so 1.234567891 becomes 1.23456789.
     */
    public static double roundTo8Decimals(double x) {
        // Parsing back through double keeps about 15 significant digits, so the 8 decimals survive
        // for typical magnitudes.
        return Double.parseDouble(new DecimalFormat("###.00000000", new DecimalFormatSymbols(Locale.US)).format(x));
    }

    /**
     * A negative default is raised to 0 before use, while a parsed string may still be negative:
     * ("abc", -5) gives 0 and ("-3", 7) gives -3. Parse failures only print a stack trace.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int val = Math.max(0, defaultValue);
        if (TextUtils.isEmpty(str)) {
            return val;
        }
        try {
            val = Integer.parseInt(str);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return val;
    }

    /**
     * 默认时区相对 UTC 的原始偏移（分钟）
     */
    public static int timezoneOffsetMinutes() {
        // Uses the raw offset, so daylight saving is ignored: +05:30 is 19800000 ms, giving 330.
        TimeZone timeZone = TimeZone.getDefault();
        return (int) ((timeZone.getRawOffset() / 1000f / 3600f) * 60f);
    }

    /**
     * Both strings come from the same instant and are parsed back in the default zone, so their
     * gap is 480 minus the current offset, daylight saving included. The method is true when that
     * differs from 480 minus the raw offset. In a +01:00 zone the gap is 420 and the answer false;
     * with daylight saving active it drops to 360 and the answer is true. A parse error gives
     * false.
     */
    public static boolean isTimezoneMismatch() {
        Calendar calendar = Calendar.getInstance();
        int timezoneOffsetMinutes = timezoneOffsetMinutes();
        SimpleDateFormat sdfLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateLocal = sdfLocal.format(calendar.getTime());

        SimpleDateFormat sdfDateUTF8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        sdfDateUTF8.setTimeZone(new SimpleTimeZone(8 * 3600 * 1000, "UTC"));
        String dateUTF8 = sdfDateUTF8.format(calendar.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        try {
            Date date1 = sdf.parse(dateUTF8);
            Date date2 = sdf.parse(dateLocal);
            long between = (date1.getTime() - date2.getTime()) / 1000;
            int minutes = (int) (between / 60);
            int straightMinutes = 480;
            if (minutes != (straightMinutes - timezoneOffsetMinutes)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
