/*
 * Holds the GATT service and characteristic UUIDs of the watch and its upgrade loader, plus
 * ready-built command packets. Every packet comes from packet(), a 20-byte array that is zero
 * except for the header in byte 0 and the operation in byte 1; brand() also sets byte 3. The
 * constants are built once when the class loads, and each is one shared array, so writing into it
 * would change every later send of that command.
 */
package app.protocol;

import java.util.UUID;

/**
 * The watch's GATT layout and the fixed commands that are sent as they stand. Every command starts
 * with its header byte, and the watch answers with a packet that starts with the same header
 * (ResponseParser maps headers to operation keys). Request byte 1 is the operation: 0x01
 * open/set, 0x00 close, 0x02 read, unless a command says otherwise.
 */
public class CommandCodes {

    public static final UUID SERVICE_UUID = UUID.fromString("0000f0a0-0000-1000-8000-00805f9b34fb");
    /** The phone writes commands here. */
    public static final UUID WRITE_UUID = UUID.fromString("0000f0a1-0000-1000-8000-00805f9b34fb");
    /** The watch notifies its answers here. */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000f0a2-0000-1000-8000-00805f9b34fb");
    /** Offered instead of SERVICE_UUID while the watch runs its upgrade loader. */
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("0000f0af-0000-1000-8000-00805f9b34fb");
    /** Start of the manufacturer data that the watch advertises in upgrade mode. */
    public static final byte[] OTA_ADV_HEADER = {(byte) 0x4F, (byte) 0x54, (byte) 0x41};

    /** 0xA2: watch status; read, or restart into upgrade mode. */
    public static final byte[] STATUS_ON_CONNECT = packet(0xA2, 0x02);
    public static final byte[] STATUS_ON_DISCONNECT = packet(0xA2, 0x03);

    /** 0xA8: current steps with the motion sensor axes. */
    public static final byte[] SENSOR_DATA_COMMAND = packet(0xA8, 0x02);
    /** 0xA9: current steps, distance and calories of the sport-model count. */
    public static final byte[] SPORT_DATA_COMMAND = packet(0xA9, 0x02);

    /** 0xAB: find the watch from the phone. */
    public static final byte[] FIND_DEVICE_OPEN = packet(0xAB, 0x01);
    public static final byte[] FIND_DEVICE_CLOSE = packet(0xAB, 0x00);

    /** 0xAD: read the per-app message switches (0x01 writes them). */
    public static final byte[] READ_SOCIAL_MSG_STATUS = packet(0xAD, 0x02);

    /** 0xB5: the watch's camera page. */
    public static final byte[] CAMERA_OPEN = packet(0xB5, 0x01);
    public static final byte[] CAMERA_CLOSE = packet(0xB5, 0x00);

    /** 0xB8: read the custom settings (0x01 writes them). */
    public static final byte[] REQUEST_CONFIG = packet(0xB8, 0x02);

    /** 0xBB: wear detection. */
    public static final byte[] CHECK_WEAR_OPEN = packet(0xBB, 0x01);
    public static final byte[] CHECK_WEAR_CLOSE = packet(0xBB, 0x00);

    /** 0xF4 with language code 0: read the language; byte 3 set asks for the brand variant. */
    public static final byte[] CMD_LANGUAGE_QUERENCE = packet(0xF4, 0x00);
    public static final byte[] CMD_BRAND = brand();

    /**
     * Java zero-fills the new array, so bytes 2 to 19 stay 0 unless a caller sets them; 20 bytes
     * is the size of every command here.
     */
    private static byte[] packet(int header, int operation) {
        byte[] data = new byte[20];
        data[0] = (byte) header;
        data[1] = (byte) operation;
        return data;
    }

    private static byte[] brand() {
        byte[] data = packet(0xF4, 0x00);
        // Only byte 3 tells the brand request apart from CMD_LANGUAGE_QUERENCE; all other bytes
        // match.
        data[3] = 0x01;
        return data;
    }
}
