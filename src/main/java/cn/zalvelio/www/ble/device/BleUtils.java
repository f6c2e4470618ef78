/*
 * Static helpers for a Bluetooth Low Energy device layer: hex and text formatting of byte
 * payloads, trimming at a null terminator, a CRC-16 checksum, an age from a yyyyMMdd birthday, and
 * Android Bluetooth calls for bond checks, GATT cache refresh and unpairing. The methods hold no
 * state and need no call order. The Bluetooth calls catch exceptions inside their try blocks and
 * only print them, so callers get no error back.
 */
package cn.zalvelio.www.ble.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Set;

public class BleUtils {

    public static int toUnsignedInt(byte b) {
        return 0xFF & b;
    }

    /**
     * Each byte becomes two lowercase hex digits plus a space, so {0x0A, 0xFF} gives "0a ff " with
     * a trailing space; a null array yields an empty string.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) return "";
        StringBuilder result = new StringBuilder("");
        String hex;
        for (int i = 0; i < data.length; ++i) {
            hex = Integer.toHexString(0xff & data[i]);
            if (hex.length() < 2) {
                result.append(0);
            }
            result.append(hex);
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * Renders at most len bytes: bytes up to 0x14 as padded hex plus a space, others as the
     * character with that code. Byte is signed, so 0x80 to 0xFF compare as negative and also print
     * as hex ((byte) 0xFF gives "ff "); {0x41, 0x05} gives "A05 ".
     */
    public static String toReadableString(byte[] byteArray, int len) {
        int min = Math.min(len, byteArray.length);
        StringBuilder result = new StringBuilder("");
        String hex;
        for (int i = 0; i < min; ++i) {
            if (byteArray[i] <= 0x14) {
                hex = byteToHex(byteArray[i]);
                if (hex.length() < 2) {
                    result.append("0");
                }
                result.append(hex).append(" ");
            } else {
                result.append((char) byteArray[i]);
            }
        }
        return result.toString();
    }

    /**
     * Same output as bytesToHex but with no null check, so a null array throws
     * NullPointerException.
     */
    public static String bytesToHexSpaced(byte[] data) {
        StringBuilder result = new StringBuilder("");
        String hex;
        for (int i = 0; i < data.length; ++i) {
            hex = Integer.toHexString(0xff & data[i]);
            if (hex.length() < 2) {
                result.append(0);
            }
            result.append(hex).append(" ");
        }
        return result.toString();
    }

    /**
     * Masking first stops negative bytes from sign-extending, so (byte) 0xF0 gives "f0" rather
     * than "fffffff0"; there is no zero padding, so 0x05 gives "5".
     */
    public static String byteToHex(byte b) {
        return Integer.toHexString(toUnsignedInt(b));
    }

    public static int calculateAge(String birthday) {
        // A null or empty birthday falls back to a fixed default instead of failing.
        if (TextUtils.isEmpty(birthday)) {
            birthday = "19890101";
        }

        return calcAgeFromBirthday(birthday);
    }


    /**
     * Subtracts the birth year, reformatted from yyyyMMdd to yyyy by DateUtils, from the current
     * calendar year. Month and day are ignored, so a birthday still to come this year counts a
     * year early. A non-numeric year makes parseInt throw NumberFormatException.
     */
    private static int calcAgeFromBirthday(String birthday) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String ageStr =  DateUtils.formatTime("yyyyMMdd", "yyyy", birthday);
        int age = year-Integer.parseInt(ageStr);
        return age;
    }

    /**
     * Returns the bytes before the first zero, so {0x41, 0x42, 0x00, 0x43} becomes {0x41, 0x42}.
     * With no zero the same array instance comes back, not a copy, and a leading zero gives an
     * empty array.
     */
    public static byte[] stripNullTerminator(byte[] byteArray) {
        int nullIndex = -1;
        for (int i = 0; i < byteArray.length; ++i) {
            if (byteArray[i] == 0) {
                nullIndex = i;
                break;
            }
        }
        if (nullIndex != -1) {
            byte[] out = new byte[nullIndex];
            System.arraycopy(byteArray, 0, out, 0, nullIndex);
            return out;
        } else {
            return byteArray;
        }
    }

    // CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF)
    public static int crc16(byte[] buffer) {
        // An empty buffer returns this start value, 0xFFFF, unchanged.
        int crc = 0xFFFF;
        for (int j = 0; j < buffer.length; j++) {
            // XORs the data byte with bits 8 to 15 of the running CRC. The mask ignores whatever
            // crc << 8 pushed above 16 bits in earlier rounds.
            int crcHigh = toUnsigned16((lowByte((short) buffer[j]) ^ crc >> 8) & 0xFF);
            int tmp = crcHigh ^ crcHigh >> 4;
            // Table-free update: tmp is folded with its own high nibble, then shifted by 12, 5 and
            // 0 to apply the polynomial terms. The value is cut to 16 bits only after the loop.
            crc = crc << 8 ^ tmp << 12 ^ tmp << 5 ^ tmp;
        }
        return toUnsigned16(crc);
    }

    // Keep the low 16 bits
    private static int toUnsigned16(int value) {
        return value & 0xFFFF;
    }

    private static short lowByte(short Low) {
        return (short) (Low & 0xFF);
    }

    public static byte toByte(int Byte) {
        return (byte) ((byte) Byte & 0xFF);

    }

    /**
     * Compares the device's address string with each device the default adapter reports as bonded.
     * A null device, an empty address, no match, or an exception from the lookup all give false.
     */
    public static boolean isDeviceBonded(BluetoothDevice device) {
        if (device == null) {
            return false;
        }

        String address = device.getAddress();

        if (TextUtils.isEmpty(address)) {
            return false;
        }

        // getDefaultAdapter returns null when there is no Bluetooth hardware; the
        // NullPointerException from the next call lands in the catch and the method returns false.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        try {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

            for (BluetoothDevice bondedDevice : bondedDevices) {
                if (bondedDevice != null && address.equals(bondedDevice.getAddress())) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // Clears the GATT service cache through the hidden refresh() method
    public static void refreshGattCache(BluetoothGatt gatt) {
        try {
            // The lookup is made on BluetoothGatt itself. A null gatt or a platform that blocks
            // the call throws, and the exception is only printed.
            Method refresh = BluetoothGatt.class.getDeclaredMethod("refresh");
            Object methods = refresh.invoke(gatt);
            EZLog.d("Utils", "methods :" + refresh + ",result :" + methods);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Removes the bond through the removeBond method found by reflection. Its return value is only
     * logged, and any failure is printed and swallowed.
     */
    public static void unpairDevice(BluetoothDevice device) {
        try {
            Method m = BluetoothDevice.class.getDeclaredMethod("removeBond");
            Object methods = m.invoke(device);
            EZLog.d("Utils", "methods :" + m + ",result :" + methods);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
