// Stand-in for one of the program's own watches (the BLE peripheral that cn.zalvelio.www.ble.connect.
// StandardConnector talks to, e.g. a "931"), which these machines lack. It offers the GATT services that
// StandardConnector looks for (GattUuids: the 0xFFB0 service with its data channel 0xFFB2 and the
// 0xFFB3/0xFFB6/0xFFB7 channels, heart rate 0x180D, device information 0x180A with the firmware
// revision, battery 0x180F) and sits between the phone's BluetoothGatt and the connector's callback
// (link): what the phone writes on the data channel it reads in the layout of the program's own
// action classes (com.zalvelio.sportwatch.ble.action.*) and answers in the layout their parsers read.
// Only the commands below are answered (others are logged and left unanswered). The host puts the
// link in place when the phone opens a GATT connection to the watch's address (the tests do this
// through Robolectric's BluetoothGatt shadow).
package cn.zalvelio.www.stub.watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.zalvelio.www.ble.device.GattUuids;

import com.zalvelio.protocbuf.entity.Agps;
import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceInfo;
import com.zalvelio.protocbuf.entity.FileTrans;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One watch: address, name ("TYPE_UUID", as BLEDeviceScanResult reads it), its id (four bytes after
 * "EZON") and firmware revision, given at its start.
 * Answered on the data channel (0xFFB2): the match code (SendMatchCodeAction: 0x43 0x00 and four digits;
 * the watch shows the digits, see {@link #shownCode()}, and answers "C", 0, "OK") and the request for its id
 * (WatchCodeAction, WatchTypeAction: 0x43 0x00 and no digits; the watch stops showing a code and answers
 * twice "EZON" and the four id bytes, its GPS off), the lost reminder (SetUserInfoAction with head "AM": 0x45 on,
 * 0x44 off; answered "AMOK"), the user's profile (SetStringAction heads UH, UW, US, UP, UA; answered with the
 * head and "OK"), the step records: the list of day files (FileSummaryListSync, 0x43 0x0A/0x1A), a day's minute
 * counts (MisStepSync, 0x43 0x02/0x12 and the name code) and its totals (StepSummarySync, 0x43 0x07/0x17).
 * The heart-rate records: the list of day files (BpmFileListCommand, 0x43 0x21) and a day's readings (MissingPackageCommand,
 * 0x43 0x22 and the name code: 240 packets "P", the packet number and 18 one-byte readings, one per 20 seconds).
 * The sport records (GPS files): the list (GetFileSummaryListAction, 0x43 0x04: "C" 0x04, count, index, the 7-byte file
 * code yy MM dd HH mm ss serial, the timezone LE at 11), a record's totals (FileSportDataAction, 0x43 0x07 and the file
 * code: "C" 7, distance in 100 m LE short at 2, kcal in tenths LE int at 4, fix count LE short at 8), its track
 * (GetGpsFileAction, 0x43 0x02 and the file code: packets "P", the LE short packet number and 17 bytes of 12-byte fixes)
 * and its check-ins (GetGpsCheckinFileAction, 0x43 0x05 and the file code: 62 packets "P", number and 18 bytes; this
 * watch's records have none, all zero). A file code names a sport record first, else a step day.
 * The reset (SetStringAction "ARESET": the records and the lost reminder forgotten, answered "ARESETOK"; see {@link #resets()});
 * the heart rate given with {@link #pulse}, once a second on the heart-rate measurement (0x2A37) once the phone listens.
 * The time (SetTimeAction: "TIME", the date, time and format; answered "TIMEOK").
 * The distance target (SetTargetAction: "STARGET", E/D, the distance in tenths of a km as a LE short; answered
 * "STARGETOK") is kept ({@link #distanceTarget}).
 * The firmware revision and the battery level are read.
 * The clock that the time command sets is kept ({@link #clock}); the altitude (SetValueAction: 'H' and a LE short) is kept
 * ({@link #altitude}) and answered 'H'.
 * The program's protobuf pushes (BleProtocolAction's frames: 'A', number, varint length, command id, message, CRC16),
 * sent in chunks, are kept by command id ({@link #pushed}) and answered with a CommonBoolPull that says they were taken
 * (not taken for a command the watch refuses, see {@link #refuse});
 * the device info, AGPS parts and file transfer steps get their own answers ({@link #answer}), and AgpsSyncTask's AGPS
 * steps are answered too ({@link #agpsWrite}): the files and the AGPS file received are kept ({@link #received}, {@link #agps}).
 */
public class StandInEzonWatch {
    private static final String TAG = "StandInEzonWatch";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID FFB2 = uuid16(0xFFB2);

    private final String address;
    private final String name;
    private final byte[] id;
    private final String firmware;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The profile fields that SetStringAction writes after "U": height, weight, sex, step size, age. */
    private static final String USER_FIELDS = "HWSPA";
    /** A day file: 80 packets of 18 one-byte minute counts (MisStepSync). */
    private static final int PACKETS = 80;
    private static final int PER_PACKET = 18;
    private static final int MINUTES = PACKETS * PER_PACKET;

    /** The match code on the watch's screen, null when none is shown. */
    private String shownCode;
    /** The lost reminder as last written, null if never set. */
    private Boolean lostReminder;
    /** The step records by day ("yyMMdd"): the steps of each of the day's 1440 minutes. */
    private final java.util.TreeMap<String, int[]> stepsByDay = new java.util.TreeMap<>();
    /** A heart-rate day file: 240 packets of 18 readings, one per 20 seconds (MissingPackageCommand). */
    private static final int BPM_PACKETS = 240;
    /** The heart-rate records by day ("yyMMdd"): the reading of each 20 seconds of the day. */
    private final java.util.TreeMap<String, int[]> bpmByDay = new java.util.TreeMap<>();

    // The watch's setting pages: the program's protobuf frames (BleProtocolAction) and the settings kept from them.
    /** The frame being received, in chunks: 'A', its number, the varint length, the command id (LE short), the message, CRC16 LE. */
    private java.io.ByteArrayOutputStream frame;
    /** The message of each protobuf push as last written, by its command id. */
    private final java.util.Map<Integer, byte[]> pushes = new java.util.HashMap<>();
    /** The command ids whose pushes the watch refuses. */
    private final java.util.Set<Integer> refused = new java.util.HashSet<>();
    /** The clock as last set (hour, minute, second after 'E' in the time command), null if never set. */
    private int[] clock;
    /** The altitude as last set (SetValueAction: 'H' and a LE short), null if never set. */
    private Integer altitude;
    /** The distance target as last set (SetTargetAction), in tenths of a km; null if never set. */
    private Integer distanceTarget;

    public StandInEzonWatch(String address, String name, byte[] id, String firmware) {
        this.address = address;
        this.name = name;
        this.id = id.clone();
        this.firmware = firmware;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    /** The match code that the watch shows on its screen, null when it shows none. */
    public synchronized String shownCode() {
        return shownCode;
    }

    /** A record given at start: the steps counted on one day ("yyMMdd"), spread over its minutes from 08:00. */
    public synchronized StandInEzonWatch steps(String day, int steps) {
        int[] minutes = new int[MINUTES];
        for (int m = 8 * 60; steps > 0 && m < MINUTES; m++) {
            minutes[m] = Math.min(steps, 100);
            steps -= minutes[m];
        }
        stepsByDay.put(day, minutes);
        return this;
    }

    /** A record given at start: the heart rate measured on one day ("yyMMdd"), one reading every 20 seconds from 08:00 to 09:00. */
    public synchronized StandInEzonWatch heartRate(String day, int bpm) {
        int[] readings = new int[BPM_PACKETS * PER_PACKET];
        for (int i = 8 * 180; i < 9 * 180; i++) {
            readings[i] = bpm;
        }
        bpmByDay.put(day, readings);
        return this;
    }

    /** The sport records by file code (yyMMddHHmmss and serial 0): distance in metres, kcal, the track's 12-byte fixes. */
    private final java.util.TreeMap<String, Object[]> runs = new java.util.TreeMap<>();
    /** GetGpsCheckinFileAction: 50 check-in slots of 22 bytes, in packets of 18. */
    private static final int CHECKIN_PACKETS = (50 * 22 + 17) / 18;

    /**
     * A sport record given at start: a run from start ("yyMMddHHmmss") over the given metres (whole hundreds) and
     * kcal, its track one fix every 10 seconds, north-east from (lat, lon) by 0.0001 minute of arc per fix.
     */
    public synchronized StandInEzonWatch run(String start, int metres, int kcal, int fixes, double lat, double lon) {
        byte[] track = new byte[fixes * 12];
        for (int i = 0; i < fixes; i++) {
            double step = i / 600000.0;
            angle(lat + step, track, i * 12, 'N');
            angle(lon + step, track, i * 12 + 5, 'E');
        }
        runs.put(start + "00", new Object[]{metres, kcal, track});
        return this;
    }

    /** GetGpsFileAction's layout of an angle: degrees, the whole minutes, the minutes' fraction as two two-digit bytes, the hemisphere. */
    private static void angle(double degrees, byte[] to, int at, char hemisphere) {
        int whole = (int) degrees;
        long tenThousandths = Math.round((degrees - whole) * 60 * 10000);
        to[at] = (byte) whole;
        to[at + 1] = (byte) (tenThousandths / 10000);
        to[at + 2] = (byte) (tenThousandths / 100 % 100);
        to[at + 3] = (byte) (tenThousandths % 100);
        to[at + 4] = (byte) hemisphere;
    }

    /** The lost reminder as last written: true on, false off, null if never set. */
    public synchronized Boolean lostReminder() {
        return lostReminder;
    }

    /** Advertisement: flags, the data service (16-bit 0xFFB0, one of the search's filters) and the complete local name. */
    public byte[] getScanRecord() {
        byte[] nameBytes = name.getBytes();
        int service = (int) (UUID.fromString(GattUuids.ffb0ServiceUuid).getMostSignificantBits() >>> 32) & 0xFFFF;
        byte[] record = new byte[9 + nameBytes.length];
        byte[] head = {2, 0x01, 0x06, 3, 0x03, (byte) service, (byte) (service >> 8), (byte) (1 + nameBytes.length), 0x09};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(nameBytes, 0, record, head.length, nameBytes.length);
        return record;
    }

    /** The GATT services the watch offers (a fresh set for each connection). */
    public List<BluetoothGattService> getServices() {
        List<BluetoothGattService> services = new ArrayList<>();
        BluetoothGattService data = new BluetoothGattService(UUID.fromString(GattUuids.ffb0ServiceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data.addCharacteristic(notifying(FFB2, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE));
        data.addCharacteristic(notifying(uuid16(0xFFB3), BluetoothGattCharacteristic.PROPERTY_WRITE));
        data.addCharacteristic(notifying(uuid16(0xFFB6), BluetoothGattCharacteristic.PROPERTY_WRITE));
        data.addCharacteristic(notifying(uuid16(0xFFB7), 0));
        services.add(data);
        BluetoothGattService heartRate = new BluetoothGattService(UUID.fromString(GattUuids.heartRateServiceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        heartRate.addCharacteristic(notifying(UUID.fromString(GattUuids.heartRateMeasurementUuid), 0));
        services.add(heartRate);
        BluetoothGattService info = new BluetoothGattService(uuid16(0x180A), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(uuid16(0x2A26),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        revision.setValue(firmware);
        info.addCharacteristic(revision);
        services.add(info);
        BluetoothGattService battery = new BluetoothGattService(uuid16(0x180F), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = notifying(uuid16(0x2A19), BluetoothGattCharacteristic.PROPERTY_READ);
        level.setValue(new byte[]{80});
        battery.addCharacteristic(level);
        services.add(battery);
        return services;
    }

    /**
     * Puts the watch between the phone's GATT connection and the phone's callback: returns the callback
     * that the connection is to call; it hands every event on to the phone's, later on the main thread as
     * the radio's events come (not within the call that caused them), and answers the phone's writes on the
     * data channel with notifications. Once the phone disconnects, events not yet handed on are dropped, as a
     * closed connection gets none.
     */
    public BluetoothGattCallback link(BluetoothGatt gatt, BluetoothGattCallback phone) {
        AtomicBoolean linked = new AtomicBoolean(true);
        Handler whileLinked = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(android.os.Message message) {
                if (linked.get()) super.dispatchMessage(message);
            }
        };
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                main.post(() -> phone.onConnectionStateChange(g, status, newState));
                linked.set(newState != BluetoothProfile.STATE_DISCONNECTED);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                whileLinked.post(() -> phone.onServicesDiscovered(g, status));
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                whileLinked.post(() -> phone.onCharacteristicRead(g, characteristic, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] written = characteristic.getValue() == null ? null : characteristic.getValue().clone();
                whileLinked.post(() -> phone.onCharacteristicWrite(g, characteristic, status));
                if (written != null && FFB2.equals(characteristic.getUuid())) {
                    onWrite(written, reply -> whileLinked.post(() -> {
                        BluetoothGattCharacteristic sent = new BluetoothGattCharacteristic(FFB2,
                                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                        sent.setValue(reply);
                        phone.onCharacteristicChanged(gatt, sent);
                    }));
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                whileLinked.post(() -> phone.onDescriptorWrite(g, descriptor, status));
                if (UUID.fromString(GattUuids.heartRateMeasurementUuid).equals(descriptor.getCharacteristic().getUuid())) {
                    startPulse(gatt, phone);
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                whileLinked.post(() -> phone.onDescriptorRead(g, descriptor, status));
            }
        };
    }

    private interface Reply {
        void send(byte[] packet);
    }

    private synchronized void onWrite(byte[] value, Reply reply) {
        if (frame != null && onFrame(value, reply)) {
            return;
        }
        if (agpsWrite(value, reply)) {
            return;
        }
        if (value.length >= 6 && value[0] == 0x43 && value[1] == 0x00) {
            // SendMatchCodeAction / WatchCodeAction.buildRequest: the digits at 2..5, none for the clearing.
            StringBuilder code = new StringBuilder();
            boolean any = false;
            for (int i = 2; i < 6; i++) {
                code.append(value[i]);
                any |= value[i] != 0;
            }
            if (any) {
                shownCode = code.toString();
                // SendMatchCodeAction.parseResponse reads bytes 0, 2 and 3 as "COK".
                reply.send(new byte[]{'C', 0x00, 'O', 'K'});
            } else {
                shownCode = null;
                // WatchCodeAction / WatchTypeAction: two packets, each "EZON" and the four id bytes; then (WatchTypeAction
                // reads bytes 8 to 10) no "ON" for GPS and no 'C' for the type: a full 20-byte packet.
                byte[] packet = new byte[20];
                System.arraycopy("EZON".getBytes(), 0, packet, 0, 4);
                System.arraycopy(id, 0, packet, 4, 4);
                reply.send(packet);
                reply.send(packet.clone());
            }
            return;
        }
        if (value.length >= 7 && value[0] == 0x43 && (value[1] == 0x0A || value[1] == 0x1A)) {
            // FileSummaryListSync: one packet per day file.
            fileList(stepsByDay.keySet(), value[1], reply);
            return;
        }
        if (value.length >= 2 && value[0] == 0x43 && value[1] == 0x04) {
            int index = 0;
            int zone = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
            for (String file : runs.keySet()) {
                byte[] packet = new byte[20];
                packet[0] = 0x43;
                packet[1] = 0x04;
                packet[2] = (byte) runs.size();
                packet[3] = (byte) index++;
                for (int i = 0; i < 7; i++) {
                    packet[4 + i] = (byte) Integer.parseInt(file.substring(i * 2, i * 2 + 2));
                }
                packet[11] = (byte) zone;
                packet[12] = (byte) (zone >> 8);
                reply.send(packet);
            }
            if (runs.isEmpty()) {
                reply.send(new byte[]{0x43, 0x04, 0, 0});
            }
            return;
        }
        Object[] run = value.length >= 9 && value[0] == 0x43 ? runs.get(String.format(java.util.Locale.US, "%02d%02d%02d%02d%02d%02d%02d",
                value[2], value[3], value[4], value[5], value[6], value[7], value[8])) : null;
        if (run != null && value[1] == 0x07) {
            int metres = (Integer) run[0];
            int kcal = (Integer) run[1];
            int fixes = ((byte[]) run[2]).length / 12;
            reply.send(new byte[]{0x43, 7, (byte) (metres / 100), (byte) (metres / 100 >> 8), (byte) (kcal * 10), (byte) (kcal * 10 >> 8),
                    (byte) (kcal * 10 >> 16), (byte) (kcal * 10 >> 24), (byte) fixes, (byte) (fixes >> 8)});
            return;
        }
        if (run != null && value[1] == 0x02) {
            byte[] track = (byte[]) run[2];
            for (int n = 0; n * 17 < track.length; n++) {
                byte[] packet = new byte[3 + 17];
                packet[0] = 'P';
                packet[1] = (byte) n;
                packet[2] = (byte) (n >> 8);
                System.arraycopy(track, n * 17, packet, 3, Math.min(17, track.length - n * 17));
                reply.send(packet);
            }
            return;
        }
        if (run != null && value[1] == 0x05) {
            for (int n = 0; n < CHECKIN_PACKETS; n++) {
                byte[] packet = new byte[2 + 18];
                packet[0] = 'P';
                packet[1] = (byte) n;
                reply.send(packet);
            }
            return;
        }
        if (value.length >= 2 && value[0] == 0x43 && value[1] == 0x21) {
            // BpmFileListCommand: the packets of FileSummaryListSync's layout, sub-command 0x21.
            fileList(bpmByDay.keySet(), value[1], reply);
            return;
        }
        if (value.length >= 7 && value[0] == 0x43 && value[1] == 0x22) {
            int[] readings = bpmByDay.get(dayOf(value, 2));
            if (readings == null) {
                reply.send("FILENAMEERROR".getBytes());
            } else {
                sendPPackets(readings, reply);
            }
            return;
        }
        if (value.length >= 7 && value[0] == 0x43 && (value[1] == 0x02 || value[1] == 0x12 || value[1] == 0x07 || value[1] == 0x17)) {
            int[] minutes = stepsByDay.get(dayOf(value, 2));
            if (minutes == null) {
                reply.send("FILENAMEERROR".getBytes());
            } else if (value[1] == 0x02 || value[1] == 0x12) {
                // MisStepSync: 80 packets "P", the packet number and 18 one-byte minute counts.
                sendPPackets(minutes, reply);
            } else {
                // StepSummarySync: "C", the sub-command, the distance (LE short at 2) and the calories (LE int
                // at 4); this watch's day records carry steps only, so both are 0.
                reply.send(new byte[]{0x43, value[1], 0, 0, 0, 0, 0, 0});
            }
            return;
        }
        if (value.length >= 4 && value[0] == 'T' && value[1] == 'I' && value[2] == 'M' && value[3] == 'E') {
            // SetTimeAction (the sync's time and its 12/24h format): "TIME", the date and time; answered "TIMEOK".
            if (value.length >= 18 && value[14] == 'E') {
                clock = new int[]{value[15], value[16], value[17]};
            }
            reply.send("TIMEOK".getBytes());
            return;
        }
        if (value.length >= 3 && value[0] == 'A' && value[1] == 'M' && (value[2] == 0x45 || value[2] == 0x44)) {
            lostReminder = value[2] == 0x45;
            reply.send("AMOK".getBytes());
            return;
        }
        if (value.length >= 3 && value[0] == 'U' && USER_FIELDS.indexOf(value[1]) >= 0) {
            // SetStringAction: the head ("UH" height, "UW" weight, "US" sex and M/F, "UP" step size, "UA" age),
            // then the value byte; answered with the head and "OK" (its expected text).
            reply.send(new byte[]{'U', value[1], 'O', 'K'});
            return;
        }
        if (reset(value, reply)) {
            return;
        }
        if (onFrame(value, reply)) {
            return;
        }
        if (value.length >= 3 && value[0] == 'H') {
            altitude = (int) (short) ((value[1] & 0xFF) | (value[2] & 0xFF) << 8);
            reply.send(new byte[]{'H'});
            return;
        }
        if (value.length >= 10 && new String(value, 0, 7, java.nio.charset.StandardCharsets.US_ASCII).equals("STARGET")) {
            distanceTarget = (int) (short) ((value[8] & 0xFF) | (value[9] & 0xFF) << 8);
            reply.send("STARGETOK".getBytes());
            return;
        }
        Log.d(TAG, "not answered: " + toHex(value));
    }

    /** The values as packets "P", the packet number and 18 one-byte values each (as many packets as the values fill). */
    private static void sendPPackets(int[] values, Reply reply) {
        for (int n = 0; n < values.length / PER_PACKET; n++) {
            byte[] packet = new byte[2 + PER_PACKET];
            packet[0] = 'P';
            packet[1] = (byte) n;
            for (int i = 0; i < PER_PACKET; i++) {
                packet[2 + i] = (byte) values[n * PER_PACKET + i];
            }
            reply.send(packet);
        }
    }

    /**
     * A list of day files: one packet per file: "C", the sub-command, file count, file index, the name code
     * (yy MM dd 0 0) and the timezone in minutes, little-endian at 9; a count of 0 if none.
     */
    private static void fileList(java.util.Set<String> days, byte command, Reply reply) {
        int count = days.size();
        int index = 0;
        int zone = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        for (String day : days) {
            byte[] packet = new byte[20];
            packet[0] = 0x43;
            packet[1] = command;
            packet[2] = (byte) count;
            packet[3] = (byte) index++;
            System.arraycopy(nameCode(day), 0, packet, 4, 5);
            packet[9] = (byte) zone;
            packet[10] = (byte) (zone >> 8);
            reply.send(packet);
        }
        if (count == 0) {
            reply.send(new byte[]{0x43, command, 0, 0});
        }
    }

    /** The name code of a day file: yy, MM, dd as numbers, then two zero bytes. */
    private static byte[] nameCode(String day) {
        return new byte[]{(byte) Integer.parseInt(day.substring(0, 2)), (byte) Integer.parseInt(day.substring(2, 4)),
                (byte) Integer.parseInt(day.substring(4, 6)), 0, 0};
    }

    private static String dayOf(byte[] value, int at) {
        return String.format(java.util.Locale.US, "%02d%02d%02d", value[at], value[at + 1], value[at + 2]);
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                properties | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    private static String toHex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02X ", b));
        }
        return text.toString().trim();
    }

    /** The clock as last set: hour, minute, second; null if never set. */
    public synchronized int[] clock() {
        return clock;
    }

    /** The altitude in metres as last set, null if never set. */
    public synchronized Integer altitude() {
        return altitude;
    }

    /** The distance target as last set, in tenths of a km; null if never set. */
    public synchronized Integer distanceTarget() {
        return distanceTarget;
    }

    /** The message of the last protobuf push of the command id (e.g. 69, the water reminder as Settings.WaterRemindPush), null if none came. */
    public synchronized byte[] pushed(int command) {
        return pushes.get(command);
    }

    /** Refuses the protobuf pushes of the command id from now on (e.g. 21, DeviceResetAction's reset): answered not taken. */
    public synchronized StandInEzonWatch refuse(int command) {
        refused.add(command);
        return this;
    }

    /**
     * A chunk of a protobuf frame (BleProtocolAction.onBodyData's layout): a complete frame whose CRC holds is kept
     * by its command id and answered with a frame of the same number and command holding a CommonBoolPull that says
     * it was taken. False if the chunk starts no frame.
     */
    private boolean onFrame(byte[] value, Reply reply) {
        if (frame == null) {
            if (value.length < 3 || value[0] != 'A') {
                return false;
            }
            frame = new java.io.ByteArrayOutputStream();
        }
        frame.write(value, 0, value.length);
        byte[] data = frame.toByteArray();
        int[] lengthSize = new int[1];
        int length = ByteUtils.decodeVarint(java.util.Arrays.copyOfRange(data, 2, Math.min(data.length, 11)), lengthSize);
        int body = 2 + lengthSize[0];
        if (data.length < body + length + 2) {
            return true;
        }
        frame = null;
        int crc = (data[body + length] & 0xFF) | (data[body + length + 1] & 0xFF) << 8;
        if (length < 2 || crc != ByteUtils.crc16Wrapped(java.util.Arrays.copyOf(data, body + length))) {
            Log.d(TAG, "bad frame: " + toHex(data));
            return true;
        }
        int command = (data[body] & 0xFF) | (data[body + 1] & 0xFF) << 8;
        pushes.put(command, java.util.Arrays.copyOfRange(data, body + 2, body + length));
        byte[] taken = answer(command, pushes.get(command));
        byte[] sizeBytes = ByteUtils.encodeVarint(2 + taken.length);
        byte[] answer = new byte[2 + sizeBytes.length + 2 + taken.length + 2];
        answer[0] = 'A';
        answer[1] = data[1];
        System.arraycopy(sizeBytes, 0, answer, 2, sizeBytes.length);
        answer[2 + sizeBytes.length] = (byte) command;
        answer[3 + sizeBytes.length] = (byte) (command >> 8);
        System.arraycopy(taken, 0, answer, 4 + sizeBytes.length, taken.length);
        int answerCrc = ByteUtils.crc16Wrapped(java.util.Arrays.copyOf(answer, answer.length - 2));
        answer[answer.length - 2] = (byte) answerCrc;
        answer[answer.length - 1] = (byte) (answerCrc >> 8);
        reply.send(answer);
        return true;
    }

    // ---------------------------------------------------------------- reset and the heart-rate channel

    /** How many times the phone reset the watch. */
    private int resets;
    /** The heart rate the watch measures (0: none), given before the phone connects: sent once a second on the heart-rate channel once the phone listens. */
    private int pulse;
    /** Sends the readings once a second of real time (the host's clock jumps while its threads sleep); null when none. */
    private java.util.Timer pulseTimer;

    public synchronized int resets() {
        return resets;
    }

    /** The heart rate that the watch measures, given before the phone connects (0 stops the readings). */
    public synchronized StandInEzonWatch pulse(int bpm) {
        pulse = bpm;
        return this;
    }

    /** SetStringAction "ARESET" (BleRequestSender.restartDevice): the watch forgets its records and its lost reminder; answered "ARESETOK". */
    private boolean reset(byte[] value, Reply reply) {
        if (!new String(value, java.nio.charset.StandardCharsets.US_ASCII).startsWith("ARESET")) {
            return false;
        }
        resets++;
        stepsByDay.clear();
        bpmByDay.clear();
        runs.clear();
        lostReminder = null;
        reply.send("ARESETOK".getBytes());
        return true;
    }

    /** The readings start once the phone listens to them, if the watch measures a rate. */
    private synchronized void startPulse(BluetoothGatt gatt, BluetoothGattCallback phone) {
        if (pulseTimer == null && pulse > 0) {
            pulseTimer = new java.util.Timer("StandInEzonWatch pulse", true);
            pulseTimer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    main.post(() -> sendPulse(gatt, phone));
                }
            }, 1000, 1000);
        }
    }

    /** A reading on the heart-rate measurement (flags 0, the rate as one byte, as SportChannelParser reads it); none once the rate is 0. */
    private void sendPulse(BluetoothGatt gatt, BluetoothGattCallback phone) {
        int bpm;
        synchronized (this) {
            bpm = pulse;
            if (bpm == 0 && pulseTimer != null) {
                pulseTimer.cancel();
                pulseTimer = null;
            }
        }
        if (bpm > 0) {
            BluetoothGattCharacteristic reading = new BluetoothGattCharacteristic(UUID.fromString(GattUuids.heartRateMeasurementUuid),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            reading.setValue(new byte[]{0, (byte) bpm});
            phone.onCharacteristicChanged(gatt, reading);
        }
    }

    // ---------------------------------------------------------------- files and AGPS sent to the watch

    /** The files received whole through the file transfer (FileSendTask), by the name their summary gave. */
    private final java.util.Map<String, byte[]> files = new java.util.HashMap<>();
    /** The file being received: its summary and its packets by index. */
    private FileTrans.FileTransmissionSummaryPush incoming;
    private final java.util.TreeMap<Integer, byte[]> packets = new java.util.TreeMap<>();
    /** The AGPS file the watch holds and its time (seconds; 0: none). */
    private byte[] agps;
    private int agpsTime;
    /** The AGPS file being received: its header (time, length) and the chunks so far; the chunk frame being received. */
    private int[] agpsHeader;
    private java.io.ByteArrayOutputStream agpsData;
    private java.io.ByteArrayOutputStream agpsChunk;

    /** The file of that name as received whole, null if none came. */
    public synchronized byte[] received(String name) {
        return files.get(name);
    }

    /** The AGPS file the watch holds, null if none came. */
    public synchronized byte[] agps() {
        return agps;
    }

    /**
     * The message answering a protobuf push: the device info (command 1: AGPS supported, the held file's time), an AGPS
     * part (20, SetAGPSPush: kept by index; the last one completes the file), a file's summary (51: sent in full), data
     * packet (52, kept by index) and check (53: whether all of its bytes came; the file kept then); else, as for the
     * finish (59) and the settings, a CommonBoolPull that says it was taken (or not, if the watch refuses the command).
     */
    private byte[] answer(int command, byte[] message) {
        try {
            return answerOrFail(command, message);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            return DeviceCommon.CommonBoolPull.getDefaultInstance().toByteArray();
        }
    }

    private byte[] answerOrFail(int command, byte[] message) throws com.google.protobuf.InvalidProtocolBufferException {
        switch (command) {
            case 1:
                return DeviceInfo.DeviceInfoPull.newBuilder().setIsSupportAgps(true).setAgpsUpdateTime(agpsTime).build().toByteArray();
            case 20:
                Agps.SetAGPSPush part = Agps.SetAGPSPush.parseFrom(message);
                if (part.getIndex() == 0) {
                    agpsData = new java.io.ByteArrayOutputStream();
                }
                agpsData.writeBytes(part.getBuffer().toByteArray());
                if (part.getIndex() == part.getLength() - 1) {
                    agps = agpsData.toByteArray();
                    agpsTime = part.getAgpsUpdateTime();
                }
                return Agps.SetAGPSPull.newBuilder().setIsSuc(true).build().toByteArray();
            case 51:
                incoming = FileTrans.FileTransmissionSummaryPush.parseFrom(message);
                packets.clear();
                return FileTrans.FileTransmissionSummaryPull.newBuilder().setSendFileType(FileTrans.SFT.FULL).build().toByteArray();
            case 52:
                FileTrans.FileTransmissionDataPush data = FileTrans.FileTransmissionDataPush.parseFrom(message);
                packets.put(data.getIndex(), data.getBuffer().toByteArray());
                break;
            case 53:
                java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
                packets.values().forEach(file::writeBytes);
                boolean whole = incoming != null && file.size() == incoming.getFileSize();
                if (whole) {
                    files.put(incoming.getFileName(), file.toByteArray());
                }
                return FileTrans.FileTransmissionCheckPull.newBuilder().setIsSuc(whole).build().toByteArray();
            default:
        }
        return DeviceCommon.CommonBoolPull.newBuilder().setIsSuc(!refused.contains(command)).build().toByteArray();
    }

    /**
     * The AGPS steps of AgpsSyncTask: the time query (GetAgpsTimeAction, 0x43 0x30: answered "C" 0x30, the held file's
     * time and the calendar's (0) as LE ints), the header (SetTrainingLoadAction, 0x43 0x31: the time LE int at 2, the
     * length LE int at 8; answered "C" 0x31 "OK") and the chunks (SetFileChunkAction, 0x43 0x32, the index and the data
     * length as LE shorts, then the data, over several writes; answered "C" 0x32, the index, "OK"); once the header's
     * length came, the file is held. False if the write is none of these.
     */
    private boolean agpsWrite(byte[] value, Reply reply) {
        if (agpsChunk == null && value.length >= 6 && value[0] == 0x43 && value[1] == 0x32 && agpsHeader != null) {
            agpsChunk = new java.io.ByteArrayOutputStream();
        }
        if (agpsChunk != null) {
            agpsChunk.writeBytes(value);
            byte[] chunk = agpsChunk.toByteArray();
            if (chunk.length >= 6 + ByteOrderUtils.readUnsignedShortLittleEndian(chunk, 4)) {
                agpsChunk = null;
                agpsData.write(chunk, 6, chunk.length - 6);
                if (agpsData.size() >= agpsHeader[1]) {
                    agps = java.util.Arrays.copyOf(agpsData.toByteArray(), agpsHeader[1]);
                    agpsTime = agpsHeader[0];
                }
                reply.send(new byte[]{0x43, 0x32, chunk[2], chunk[3], 'O', 'K'});
            }
            return true;
        }
        if (value.length >= 2 && value[0] == 0x43 && value[1] == 0x30) {
            reply.send(new byte[]{0x43, 0x30, (byte) agpsTime, (byte) (agpsTime >> 8), (byte) (agpsTime >> 16), (byte) (agpsTime >> 24), 0, 0, 0, 0});
            return true;
        }
        if (value.length >= 12 && value[0] == 0x43 && value[1] == 0x31) {
            agpsHeader = new int[]{ByteOrderUtils.readIntLittleEndian(value, 2), ByteOrderUtils.readIntLittleEndian(value, 8)};
            agpsData = new java.io.ByteArrayOutputStream();
            reply.send(new byte[]{0x43, 0x31, 'O', 'K'});
            return true;
        }
        return false;
    }
}
