/*
 * Provides a CRC over whole byte arrays and two helpers over an alarm list, one checking the
 * MAX_ALARMS cap and one picking a free id.
 */
package app.health;

import java.util.List;

import app.bean.param.MultiAlarmData;

/**
 * Checksum of packet payloads and the slot bookkeeping of the watch's alarm list.
 */
public class Checksum {

    /** The watch keeps at most this many alarms, with ids 1 to MAX_ALARMS. */
    public static final int MAX_ALARMS = 20;

    /**
     * CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF) of data, 0 to 0xFFFF.
     */
    public static int calculate(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                // Bits above bit 15 pile up in crc between steps but never reach the 0x8000 test,
                // and the final mask drops them; empty data returns 0xFFFF.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    public static boolean isAlarmFull(List<MultiAlarmData> alarms) {
        // A null list counts as not full.
        return alarms != null && alarms.size() >= MAX_ALARMS;
    }

    /**
     * The lowest id from 1 up that no stored alarm uses.
     */
    public static int getNextAlarmId(List<MultiAlarmData> alarms) {
        int id = 1;
        boolean used = true;
        // Each hit moves to the next id and scans the list again: ids 1, 2 and 4 give 3 after
        // three scans, a null list gives 1, and with ids 1 to 20 all used the result is 21.
        while (used && alarms != null) {
            used = false;
            for (MultiAlarmData alarm : alarms) {
                if (alarm.getAlarmId() == id) {
                    used = true;
                    id++;
                    break;
                }
            }
        }
        return id;
    }
}
