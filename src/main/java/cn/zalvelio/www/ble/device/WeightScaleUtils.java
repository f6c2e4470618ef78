/*
 * Builds command packets for a weight scale and decodes its measurement packets. Each builder
 * calls startPacket to replace the shared static buffer with three header bytes. It then appends a
 * command byte, a length byte and its payload, followed by a checksum of every byte so far and a
 * closing byte of 219. toByteArray copies the list to an array, logs it as hex and clears the
 * shared buffer. Because all builders share that one static buffer, two packet builds must not run
 * at the same time.
 */
package cn.zalvelio.www.ble.device;

import android.util.Log;

import cn.zalvelio.www.ble.entity.WeightScaleData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 体重秤工具类
 */

public class WeightScaleUtils {
    /**
     * Null until the first packet is started; every startPacket call replaces it.
     */
    private static ArrayList<Byte> buffer;

    /**
     * 构建握手包
     * @return 封装好的byte数组
     */
    public static byte[] buildHandshakePacket() {
        startPacket();
        buffer.add((byte) 86);
        buffer.add((byte) 5);
        buffer.add((byte) 1);
        buffer.add((byte) 2);
        buffer.add((byte) 1);
        buffer.add((byte) 0);
        // The checksum covers the header but not the closing byte; here 205+82+1+86+5+1+2+1+0 =
        // 383, and 383 & 0xFF = 127.
        buffer.add(checksum(buffer));
        buffer.add((byte) 219);
        return toByteArray(buffer);
    }


    /**
     * Adds signed byte values, yet the low eight bits equal the unsigned sum mod 256; an empty
     * list gives 0.
     */
    public static byte checksum(ArrayList<Byte> buf) {
        int ret = 0;
        for (int i = 0; i < buf.size(); i++) {
            ret += buf.get(i);
        }
        return  (byte) (ret & 0xFF);
    }

    /**
     * 构建用户包
     * @param value 写入包中的数值
     */
    public static byte[] buildUserPacket(int value) {
        startPacket();
        buffer.add((byte) 86);
        buffer.add((byte) 4);
        buffer.add((byte) 1);
        buffer.add((byte) 2);
        // Only the low eight bits of value are sent, so 300 becomes 44.
        buffer.add((byte) (value & 0xFF));
        buffer.add((byte) 0);
        buffer.add(checksum(buffer));
        buffer.add((byte) 219);
        return toByteArray(buffer);
    }

    private static void startPacket() {
        buffer = new ArrayList<Byte>();
        buffer.add((byte) 205);
        buffer.add((byte) 82);
        buffer.add((byte) 1);
    }

    /**
     * 将集合打包成byte数组，并格式化log输出打印
     * @param buffer 字节集合
     * @return 字节数组
     */
    public static byte[] toByteArray(ArrayList buffer) {
        byte[] byteArray;
        Object[] array = buffer.toArray();
        byteArray = new byte[array.length];
        for (int i = 0; i < array.length; i++ ) {
            byteArray[i] = (Byte) array[i];
        }
        StringBuilder sb = new StringBuilder(byteArray.length);
        for (int i = 0; i < byteArray.length; i++) {
            sb.append(String.format("%02X ", byteArray[i]));
        }
        Log.e("当前包的数据：", sb.toString());
        if (WeightScaleUtils.buffer != null) {
            WeightScaleUtils.buffer.clear();
        }
        return byteArray;
    }

    /**
     * 解析体重数据
     * @param data 原始数据包
     * @return 体重秤数据对象
     */
    public static WeightScaleData parseWeightData(byte[] data) {
        // Needs at least ten bytes, or indexing throws ArrayIndexOutOfBoundsException.
        int serial = toUnsigned(data[0]);
        // Little-endian: the low byte comes first, so 0x34, 0x12 gives 52 + 18*256 = 4660.
        int weight = toUnsigned(data[1]) + toUnsigned(data[2]) * 16 * 16;
        int resis = toUnsigned(data[3]) + toUnsigned(data[4]) * 16 * 16;
        // The year byte is passed on as is, without adding 2000.
        int year = toUnsigned(data[5]);
        int month = toUnsigned(data[6]);
        int day = toUnsigned(data[7]);
        int hour = toUnsigned(data[8]);
        int minute = toUnsigned(data[9]);
        Log.d("WeightScaleUtils", " 数据包序列号 : serial = " + serial + " 年 : year = " + year
                + " 月 : month = " + month + " 日 : day = " + day + " 时 : hour = " + hour
                + " 分 : minute = " + minute + " 重量 : weight = " + weight
                + " 阻抗 : resis = " + resis);
        return new WeightScaleData(serial, year, month, day, hour, minute, weight, resis);
    }

    /**
     * 构建时间同步包
     * @return 封装好的byte数组
     */
    public static byte[] buildTimeSyncPacket() {
        startPacket();
        Calendar c = Calendar.getInstance();
        // Stored as an offset from 2000 so it fits in one byte; Calendar months are zero-based, so
        // adding 1 gives 1 to 12.
        int year = c.get(Calendar.YEAR) - 2000;
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        buffer.add((byte) 83);
        buffer.add((byte) 6);
        buffer.add((byte) 1);
        buffer.add((byte) 5);
        buffer.add((byte) (year & 0xFF));
        buffer.add((byte) (month & 0xFF));
        buffer.add((byte) (day & 0xFF));
        buffer.add((byte) (hour & 0xFF));
        buffer.add((byte) (minute & 0xFF));
        buffer.add(checksum(buffer));
        buffer.add((byte) 219);
        return toByteArray(buffer);
    }

    /**
     * 将byte值转换为无符号int值的方法
     */
    public static int toUnsigned(byte value) {
        // Masking drops sign extension, so (byte)0xCD, which is -51, becomes 205.
        return  value & 0xff;
    }
}
