// Stand-in for the sport watch itself (the BLE peripheral the app.* watch SDK part talks to), which
// these machines lack. It sits behind the outside BLE client stand-in (com.inuker.bluetooth.library.a_2,
// hook a_2.placeInRange): searches find it, it accepts a connection and answers the commands the
// program's own command classes write, in the layout the program's own parsers read. Headers and
// operation keys come from app.protocol.CommandCodes / ResponseParser; only the commands below are
// answered (others are logged and left unanswered).
package cn.zalvelio.www.stub.watch;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import app.device.command.PasswordCommand;
import app.protocol.CommandCodes;
import app.protocol.ResponseParser;

import com.inuker.bluetooth.library.a_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One watch: address, name, password, device number and firmware version, its custom settings (0xB8
 * packets as last written), its step records per day ("yyyy-MM-dd") and its nights, given at its start.
 * Answered: password check (pwd_comfirm_oprate, read by PasswordCommand.parsePasswordStatus), followed
 * by the watch's two function-support packets (device_function, read by FunctionSupportResponse: the
 * watch offers sport records, as the program's T8 sync expects), custom settings write/read
 * (custom_setting_oprate, read by CustomSettingCommand), current steps (read_current_sport_oprate, read
 * by SensorDataResponse, and read_current_sport_sportmodel_oprate, read by SportDataResponse), person
 * info written at the bind (person_info_oprate, read by UserInfoHandler), the language
 * (change_watch_language_oprate, read by LanguageSetHandler), sleep batches (read_battery_sleep, read by
 * BatchWriteRequest and SleepDataDecoder: the nights given with {@link #sleep}, none by default), the five-minute records of a day
 * (read_battery_original, in the sport-model layout MeasureDataHandler.parseEncodedData reads) and the
 * sport records ({@link #sportRecord}; sport_model_origin_oprate, read by SportDataHandler), the
 * alarms (multi_alarm_oprate, read by AlarmCommand), the long-sit reminder (long_seat_oprate, read by
 * LongSeatHandler) and the heart-rate warning (heart_waring_oprate, read by HeartWarningResponse).
 * It keeps the message switches (device_msg_oprate, 0xAD as FunctionStatusHandler writes and reads them: byte 1 =
 * 1 sets, 2 reads; one switch a byte at 2-19); see {@link #messageSwitches()}.
 * It keeps, unanswered, the display settings written to it: the raise-to-wake window (night_turn_opeate,
 * {@link #nightTurn()}), the screen light time (screen_ligth_time_oprate, {@link #screenLightTime()}) and the
 * dial style (screen_style_oprate, {@link #screenStyle()}).
 * It answers and keeps the blood-pressure setting (bp_model_setting_oprate, 0x91 as BpMeasureCommand builds
 * and parses it; {@link #bloodPressure()}) and the menses setting (women_mense_setting_oprate, 0x85 as
 * WomenCycleHandler builds and parses it; {@link #menses()}); its support packets offer both.
 * It keeps, unanswered, the countdown (count_down_oprate, {@link #countDown()}) and the screen brightness
 * (screen_ligth_oprate, {@link #screenLight()}); its support packets offer both.
 * Place it with {@link #placeInRange()}.
 */
public class StandInWatch implements a_2.InRange {
    private static final String TAG = "StandInWatch";

    private final String address;
    private final String name;
    private final String password;
    private final int deviceNumber;
    /** Firmware version, one byte per part (shown by the parser as hex pairs "01.02.03.04"). */
    private final byte[] version;
    private final Map<String, Integer> stepsByDay = new HashMap<>();
    /** Sport records by day ("yyyy-MM-dd"), one a day: start "yyyy-MM-dd HH:mm:ss", seconds, metres, steps. */
    private final Map<String, Object[]> sportByDay = new HashMap<>();
    /** Nights by the day they end ("yyyy-MM-dd"): sleep and wake "yyyy-MM-dd HH:mm", quality, states. */
    private final Map<String, Object[]> sleepByDay = new HashMap<>();
    /** Days of sport records the watch keeps (day 0 = today), as it reports in its support packets. */
    private static final int SPORT_DAYS = 3;
    /** The custom settings packets, byte 19 = 0 (first) and 1 (second), as last written. */
    private final byte[] customFirst = new byte[20];
    private byte[] customSecond;
    private boolean is24Hour;
    /** The language code as LanguageSetHandler writes it (2 = English). */
    private byte language = 2;
    private Date clock;
    /** The alarms by id, each as the 10 bytes of its 0xB9 set packet (id, hour, minute, on, repeat, scene, date). */
    private final Map<Integer, byte[]> alarms = new java.util.LinkedHashMap<>();
    /** The long-sit reminder (0xE1, LongSeatHandler.buildSeatCommand) and heart-rate warning (0xAC) as last written. */
    private byte[] longSeat;
    private byte[] heartWarning;
    /** Display settings: the raise-to-wake window (night_turn_opeate, NightTurnWristCommand) and the screen light time (screen_ligth_time_oprate, ScreenLightTimeResponse) as last written; kept, not answered. */
    private byte[] nightTurn;
    private byte[] screenLightTime;
    /** The dial style (screen_style_oprate, ScreenStyleResponse) as last written; kept, not answered. */
    private byte[] screenStyle;
    /** The message switches (0xAD) as last set. */
    private byte[] msgSwitches;
    /** The blood-pressure setting (0x91) and the menses setting (0x85) as last written. */
    private byte[] bloodPressure;
    private byte[] menses;
    // Countdown and screen brightness pages: the countdown (count_down_oprate, 0xB2 as CountDownCommand
    // writes it) and the screen brightness (screen_ligth_oprate, 0xB1 as ScreenLightCommand writes it) as last written.
    private byte[] countDown;
    private byte[] screenLight;

    /** The blood-pressure setting as BpMeasureCommand writes it: private mode (1), high, low, on (1); null if never set. */
    public synchronized int[] bloodPressure() {
        return bloodPressure == null ? null : new int[]{bloodPressure[1], bloodPressure[2] & 0xFF, bloodPressure[3] & 0xFF, bloodPressure[4]};
    }

    /** The menses setting as WomenCycleHandler writes it: status (1 menses), year, month, day of the last period, cycle, length; null if never set. */
    public synchronized int[] menses() {
        return menses == null ? null : new int[]{menses[1], (menses[2] & 0xFF) << 8 | (menses[3] & 0xFF), menses[4], menses[5], menses[6] & 0xFF, menses[7] & 0xFF};
    }

    /** The message switches as last set, bytes 2-19 of the 0xAD packet (1 on, 2 off, 0 unsupported), or null. */
    public synchronized byte[] messageSwitches() {
        return msgSwitches == null ? null : java.util.Arrays.copyOfRange(msgSwitches, 2, 20);
    }

    /** The link the phone last wrote over, on which the watch speaks first (find phone). */
    private a_2.Notifier link;

    public StandInWatch(String address, String name, String password, int deviceNumber, byte[] version) {
        this.address = address;
        this.name = name;
        this.password = password;
        this.deviceNumber = deviceNumber;
        this.version = version.clone();
        // A fresh watch: metric, 24-hour, automatic heart rate and blood pressure on, the rest off.
        customFirst[0] = CommandCodes.REQUEST_CONFIG[0];
        customFirst[2] = 1;
        customFirst[3] = 1;
        customFirst[4] = 1;
        customFirst[5] = 1;
        for (int i = 6; i <= 18; i++) {
            customFirst[i] = 2;
        }
        customFirst[17] = 0;
    }

    /** A record given at start: the steps counted on one day ("yyyy-MM-dd"). */
    public StandInWatch steps(String day, int steps) {
        stepsByDay.put(day, steps);
        return this;
    }

    /** A sport record given at start: its start ("yyyy-MM-dd HH:mm:ss"), seconds, metres and steps. */
    public StandInWatch sportRecord(String start, int seconds, int metres, int steps) {
        sportByDay.put(start.substring(0, 10), new Object[]{start, seconds, metres, steps});
        return this;
    }

    /**
     * A night given at start: sleep and wake ("yyyy-MM-dd HH:mm", in one year: the watch sends none),
     * its quality and its states, one a five minutes ('1' deep, '0' light; at most 248).
     */
    public StandInWatch sleep(String sleep, String wake, int quality, String states) {
        sleepByDay.put(wake.substring(0, 10), new Object[]{sleep, wake, quality, states});
        return this;
    }

    /** Puts the watch in range of the BLE client stand-in. */
    public StandInWatch placeInRange() {
        a_2.placeInRange(this);
        return this;
    }

    public void removeFromRange() {
        a_2.removeFromRange(address);
    }

    /** The watch asks the phone to ring: a 0xAE packet on its notify characteristic. */
    public synchronized void findPhone() {
        byte[] packet = new byte[20];
        packet[0] = (byte) 0xAE;
        link.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, packet);
    }

    public String getName() {
        return name;
    }

    /** The long-sit reminder as written: start hour, minute, end hour, minute, threshold, on (1); null if never set. */
    public synchronized int[] longSeat() {
        return longSeat == null ? null : new int[]{longSeat[1], longSeat[2], longSeat[3], longSeat[4], longSeat[5] & 0xFF, longSeat[6]};
    }

    /** The heart-rate warning as written: high, low, on (1); null if never set. */
    public synchronized int[] nightTurn() {
        // NightTurnWristCommand: on at byte 1, start hour and minute at 2-3, end at 4-5, level at 6.
        return nightTurn == null ? null : new int[]{nightTurn[1], nightTurn[2], nightTurn[3], nightTurn[4], nightTurn[5], nightTurn[6]};
    }

    /** The screen light time as ScreenLightTimeResponse writes it (byte 2), or -1 if none was written. */
    public synchronized int screenLightTime() {
        return screenLightTime == null ? -1 : screenLightTime[2] & 0xFF;
    }

    /** The dial style as ScreenStyleResponse writes it (byte 2), or -1 if none was written. */
    public synchronized int screenStyle() {
        return screenStyle == null ? -1 : screenStyle[2] & 0xFF;
    }

    public synchronized int[] heartWarning() {
        return heartWarning == null ? null : new int[]{heartWarning[1] & 0xFF, heartWarning[2] & 0xFF, heartWarning[3]};
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public int getRssi() {
        // The signal strength is fixed at -50 dBm whatever the phone does, whereas a real
        // peripheral's strength as the phone measures it changes with distance and surroundings
        // from one scan to the next.
        return -50;
    }

    /** Advertisement: flags, the service UUID (16-bit 0xF0A0) and the complete local name. */
    @Override
    public byte[] getScanRecord() {
        byte[] nameBytes = name.getBytes();
        int service = (int) (CommandCodes.SERVICE_UUID.getMostSignificantBits() >>> 32) & 0xFFFF;
        byte[] record = new byte[3 + 4 + 2 + nameBytes.length];
        int i = 0;
        record[i++] = 2;
        record[i++] = 0x01;
        record[i++] = 0x06;
        record[i++] = 3;
        record[i++] = 0x03;
        record[i++] = (byte) service;
        record[i++] = (byte) (service >> 8);
        record[i++] = (byte) (1 + nameBytes.length);
        record[i++] = 0x09;
        System.arraycopy(nameBytes, 0, record, i, nameBytes.length);
        return record;
    }

    @Override
    public List<BluetoothGattService> getServices() {
        BluetoothGattService service = new BluetoothGattService(CommandCodes.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CommandCodes.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(CommandCodes.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        List<BluetoothGattService> services = new ArrayList<>();
        services.add(service);
        return services;
    }

    @Override
    public synchronized void onWrite(UUID service, UUID character, byte[] value, a_2.Notifier notifier) {
        if (!CommandCodes.WRITE_UUID.equals(character) || value.length == 0) {
            return;
        }
        link = notifier;
        // A command carries the header of its reply, so the program's own table names it.
        String operate = ResponseParser.getOperateKey(CommandCodes.NOTIFY_UUID, value);
        byte[] reply;
        switch (operate) {
            case "pwd_comfirm_oprate":
                reply = passwordReply(value);
                if (reply[3] == 0x01) {
                    notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, reply);
                    notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, supportPage(1));
                    reply = supportPage(2);
                }
                break;
            case "read_current_sport_sportmodel_oprate":
                // 0xA9: SportDataResponse reads the steps little-endian at bytes 2-5 (distance and calories,
                // at 6-13, rest at 0).
                reply = new byte[20];
                reply[0] = CommandCodes.SPORT_DATA_COMMAND[0];
                putLe(reply, 2, todaysSteps(), 4);
                break;
            case "sport_model_origin_oprate":
                for (byte[] packet : sportDayReply(value[0], value.length > 1 ? value[1] & 0xFF : 0)) {
                    notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, packet);
                }
                return;
            case "custom_setting_oprate":
                replyCustomSetting(value, notifier);
                return;
            case "multi_alarm_oprate":
                replyAlarms(value, notifier);
                return;
            case "long_seat_oprate":
                // LongSeatHandler reads: byte 1 = 1 (done), 2-6 the setting, 8 = the state (1 on, 0 off).
                longSeat = value.clone();
                reply = new byte[20];
                reply[0] = value[0];
                reply[1] = 1;
                System.arraycopy(value, 1, reply, 2, Math.min(5, value.length - 1));
                reply[8] = value.length > 6 ? value[6] : 0;
                break;
            case "heart_waring_oprate":
                // HeartWarningResponse reads: high and low at 1-2, 1 (done) at 3, the operation at 4 (1 on, 0 off), on at 5.
                heartWarning = value.clone();
                reply = new byte[20];
                reply[0] = value[0];
                reply[1] = value[1];
                reply[2] = value[2];
                reply[3] = 1;
                reply[4] = value[3];
                reply[5] = value[3];
                break;
            case "read_current_sport_oprate":
                reply = stepsReply();
                break;
            case "read_battery_sleep":
                for (byte[] packet : sleepReply(value[0], value.length > 1 ? value[1] : 0)) {
                    notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, packet);
                }
                return;
            case "read_battery_original":
                reply = dayRecordReply(value[0], value.length > 3 ? value[3] & 0xFF : 0);
                break;
            case "change_watch_language_oprate":
                // LanguageSetHandler: byte 1 = the language code to set (0 reads). Reply: status 1 at byte 1,
                // 0 (Chinese) or 1 (other) at byte 2, the code at byte 4.
                if (value.length > 1 && value[1] != 0) {
                    language = value[1];
                }
                reply = new byte[20];
                reply[0] = value[0];
                reply[1] = 1;
                reply[2] = (byte) (language == 1 ? 0 : 1);
                reply[4] = language;
                break;
            case "device_msg_oprate":
                // The switches: a set (byte 1 = 1) is kept; set and read are answered with the switches kept.
                if (value[1] == 1) {
                    msgSwitches = value.clone();
                }
                reply = msgSwitches != null ? msgSwitches.clone() : new byte[20];
                reply[0] = value[0];
                reply[1] = value[1];
                break;
            case "bp_model_setting_oprate":
                // BpMeasureCommand.parseBpResult reads: 1 (done) at 1, high and low at 2-3, the mode at 4 and the
                // operation at 5 (0 normal setting, 1 private setting), both as byte 1 of the request.
                bloodPressure = value.clone();
                reply = new byte[20];
                reply[0] = value[0];
                reply[1] = 1;
                reply[2] = value[2];
                reply[3] = value[3];
                reply[4] = value[1];
                reply[5] = value[1];
                break;
            case "women_mense_setting_oprate":
                // WomenCycleHandler reads: 1 (done) at 1, the status set (not 5, a read) at 2.
                menses = value.clone();
                reply = new byte[20];
                reply[0] = value[0];
                reply[1] = 1;
                reply[2] = value[1];
                break;
            case "night_turn_opeate":
                nightTurn = value.clone();
                return;
            case "screen_ligth_time_oprate":
                screenLightTime = value.clone();
                return;
            case "screen_style_oprate":
                screenStyle = value.clone();
                return;
            case "person_info_oprate":
                // The person info (UserInfoHandler) is taken: byte 1 = 1, as UserInfoHandler.onDataReceived reads it.
                reply = new byte[20];
                reply[0] = value[0];
                reply[1] = 1;
                break;
            case "count_down_oprate":
                countDown = value.clone();
                return;
            case "screen_ligth_oprate":
                screenLight = value.clone();
                return;
            default:
                Log.d(TAG, "not answered: " + operate);
                return;
        }
        notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, reply);
    }

    /**
     * Check request (PasswordCommand.buildPasswordCommand, type 0): password bytes 1-2, time at 4-10,
     * 24-hour flag at 11. Reply fields at the offsets PasswordCommand.parsePasswordStatus reads.
     */
    private byte[] passwordReply(byte[] request) {
        byte[] own = new PasswordCommand().buildPasswordCommand(password, (byte) 0x00, false,
                new PasswordCommand().getCurrentTime());
        boolean match = request.length > 2 && request[1] == own[1] && request[2] == own[2];
        byte[] reply = new byte[20];
        reply[0] = request[0];
        reply[1] = request[1];
        reply[2] = request[2];
        reply[3] = (byte) (match ? 0x01 : 0x00);
        if (match && request.length > 11 && request[3] == 0x00) {
            clock = new Date(((request[4] & 0xFF) << 8 | (request[5] & 0xFF)) - 1900, request[6] - 1, request[7],
                    request[8], request[9], request[10]);
            is24Hour = request[11] == 0x01;
        }
        reply[4] = (byte) (deviceNumber >> 8);
        reply[5] = (byte) deviceNumber;
        System.arraycopy(version, 0, reply, 6, Math.min(4, version.length));
        reply[10] = (byte) (is24Hour ? 1 : 0);
        reply[11] = (byte) (customFirst[2] == 1 ? 1 : 0);
        return reply;
    }

    /**
     * 0xB8: byte 1 = 1 writes the packet given (byte 19 picks first/second), 2 reads. Each reply is the
     * stored packet with byte 1 = the operation, as CustomSettingCommand.handleResponse reads it.
     */
    private void replyCustomSetting(byte[] request, a_2.Notifier notifier) {
        if (request.length < 20) {
            return;
        }
        if (request[1] == 0x01) {
            if (request[19] == 0) {
                System.arraycopy(request, 2, customFirst, 2, 17);
            } else if (request[19] == 1) {
                customSecond = request.clone();
            }
            byte[] reply = request[19] == 0 ? customFirst.clone() : customSecond.clone();
            reply[1] = 0x01;
            notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, reply);
        } else if (request[1] == CommandCodes.REQUEST_CONFIG[1]) {
            byte[] first = customFirst.clone();
            first[1] = CommandCodes.REQUEST_CONFIG[1];
            notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, first);
            if (customSecond != null) {
                byte[] second = customSecond.clone();
                second[1] = CommandCodes.REQUEST_CONFIG[1];
                notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, second);
            }
        }
    }

    /**
     * 0xB9, as AlarmCommand builds and reads it: byte 1 = 1 sets the alarm at 2-11 (kept by id; the reply
     * carries it at 5-14 with byte 1 = 1 and byte 4 = 1); byte 1 = 2 reads with the phone's checksum at 18-19:
     * an equal checksum (0 for no alarms) is one packet with number 0 and the count at 3 (all zeros tell
     * AlarmCommand the watch has none), else one packet per alarm (number at 2, count at 3, byte 4 = 2, the
     * alarm at 5-14), each with the watch's checksum at 18-19.
     */
    private void replyAlarms(byte[] request, a_2.Notifier notifier) {
        if (request.length < 20) {
            return;
        }
        if (request[1] == 1) {
            byte[] alarm = java.util.Arrays.copyOfRange(request, 2, 12);
            alarms.put(alarm[0] & 0xFF, alarm);
            byte[] reply = new byte[20];
            reply[0] = request[0];
            reply[1] = 1;
            reply[4] = 1;
            System.arraycopy(alarm, 0, reply, 5, 10);
            notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, reply);
        } else if (request[1] == 2) {
            byte[] all = new byte[alarms.size() * 10];
            int i = 0;
            for (byte[] alarm : alarms.values()) {
                System.arraycopy(alarm, 0, all, 10 * i++, 10);
            }
            int crc = alarms.isEmpty() ? 0 : app.health.Checksum.calculate(all);
            boolean same = request[18] == (byte) crc && request[19] == (byte) (crc >> 8);
            int n = 0;
            for (byte[] alarm : same ? new ArrayList<byte[]>() : new ArrayList<>(alarms.values())) {
                byte[] reply = new byte[20];
                reply[0] = request[0];
                reply[1] = 1;
                reply[2] = (byte) ++n;
                reply[3] = (byte) alarms.size();
                reply[4] = 2;
                System.arraycopy(alarm, 0, reply, 5, 10);
                reply[18] = (byte) crc;
                reply[19] = (byte) (crc >> 8);
                notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, reply);
            }
            if (n == 0) {
                byte[] reply = new byte[20];
                reply[0] = request[0];
                reply[1] = 1;
                reply[3] = (byte) alarms.size();
                reply[4] = 2;
                reply[18] = (byte) crc;
                reply[19] = (byte) (crc >> 8);
                notifier.notify(CommandCodes.SERVICE_UUID, CommandCodes.NOTIFY_UUID, reply);
            }
        }
    }

    /**
     * 0xA8 (CommandCodes.SENSOR_DATA_COMMAND): today's steps as SensorDataResponse reads them, bytes
     * 1-4 big-endian with byte 5 = 0; the sensor axes (6-8, 11-13) rest at 0.
     */
    private byte[] stepsReply() {
        int count = todaysSteps();
        byte[] reply = new byte[20];
        reply[0] = CommandCodes.SENSOR_DATA_COMMAND[0];
        reply[1] = (byte) (count >> 24);
        reply[2] = (byte) (count >> 16);
        reply[3] = (byte) (count >> 8);
        reply[4] = (byte) count;
        return reply;
    }

    private int todaysSteps() {
        Integer steps = stepsByDay.get(watchDay(0));
        return steps == null ? 0 : steps;
    }

    /** The day ("yyyy-MM-dd") the given number of days before the watch's clock (set by the phone, else now). */
    private String watchDay(int daysBack) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(clock != null ? clock : new Date());
        day.add(java.util.Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /**
     * 0xD1 (MeasureDataHandler.buildRequest, day offset at byte 3, 0 = today): the day's steps as one
     * record at 00:00, in the layout parseEncodedData reads (a watch offering sport records): packet
     * number (1-2) and count (3-4) little-endian, day offset * 32 + hour at 5, steps at 6-7 big-endian,
     * minute at 19. A day without steps is one packet with number and count 0, which ends the day.
     */
    private byte[] dayRecordReply(byte header, int dayOffset) {
        Integer steps = stepsByDay.get(watchDay(dayOffset));
        byte[] reply = new byte[20];
        reply[0] = header;
        reply[5] = (byte) (dayOffset * 32);
        if (steps != null) {
            reply[1] = 1;
            reply[3] = 1;
            reply[6] = (byte) (steps >> 8);
            reply[7] = (byte) (int) steps;
        }
        return reply;
    }

    /**
     * 0xE0 (BatchWriteRequest, day at byte 1, 0 = today): the night that ended on that day, in the frames
     * BatchWriteRequest collects: packet number at 1, counting down to 0 (the batch's last), the records
     * in the batch at 2, the day at 3, and bytes 4-19 of six frames holding the 96-byte record that
     * SleepDataDecoder reads: sleep month, day, hour, minute at 1-4, wake at 5-8 (no year: the decoder
     * takes the current one), deep and light counts at 9-10, quality at 11, the states as bits at 12-42
     * ('1' deep, first state in the highest bit), their count at 43, no periods (count at 55 = 0). A day
     * without a night (no sleep recorded) is one frame numbered 0 with no record.
     */
    private List<byte[]> sleepReply(byte header, byte day) {
        Object[] night = sleepByDay.get(watchDay(day));
        byte[] record = new byte[96];
        if (night != null) {
            String states = (String) night[3];
            for (int i = 0; i < 4; i++) {
                record[1 + i] = (byte) Integer.parseInt(((String) night[0]).substring(5 + 3 * i, 7 + 3 * i));
                record[5 + i] = (byte) Integer.parseInt(((String) night[1]).substring(5 + 3 * i, 7 + 3 * i));
            }
            record[9] = (byte) states.replace("0", "").length();
            record[10] = (byte) states.replace("1", "").length();
            record[11] = (byte) (int) night[2];
            for (int i = 0; i < states.length(); i++) {
                record[12 + i / 8] |= states.charAt(i) == '1' ? 0x80 >> (i % 8) : 0;
            }
            record[43] = (byte) states.length();
        }
        int frames = night == null ? 1 : 6;
        List<byte[]> packets = new ArrayList<>();
        for (int n = frames - 1; n >= 0; n--) {
            byte[] packet = new byte[20];
            packet[0] = header;
            packet[1] = (byte) n;
            packet[2] = (byte) (night == null ? 0 : 1);
            packet[3] = day;
            System.arraycopy(record, 16 * (frames - 1 - n), packet, 4, 16);
            packets.add(packet);
        }
        return packets;
    }

    /**
     * 0xA7, the function-support packets as FunctionSupportResponse reads them (byte 19 = the page; the
     * slots are the SDK stand-in's, see FunctionSupportData): page 1 offers the long-sit reminder (byte 3),
     * the heart-rate warning (byte 7) and several alarms (byte 16) and keeps 3 days of data (byte 9),
     * page 2 takes 4 message packets (byte 2), offers sport records for SPORT_DAYS days (byte 5) and
     * gives origin protocol version 1 (byte 10); for the display settings page 1 also offers the night turn
     * (byte 10) and page 2 the screen light time (byte 12) and 5 dial styles (byte 6); page 1 also offers the
     * blood-pressure setting (byte 1) and the menses setting (byte 11); page 1 also offers the screen brightness (byte 13) and
     * page 2 the countdown (byte 1).
     */
    private static byte[] supportPage(int page) {
        byte[] packet = new byte[20];
        packet[0] = (byte) 0xA7;
        packet[19] = (byte) page;
        if (page == 1) {
            packet[1] = 1;    // blood-pressure setting
            packet[11] = 1;   // menses setting
            packet[3] = 1;
            packet[7] = 1;
            packet[10] = 1;   // display settings: night turn (raise to wake)
            packet[16] = 1;
            packet[9] = 3;
            packet[13] = 1;   // screen brightness
        } else {
            packet[2] = 4;
            packet[5] = SPORT_DAYS;
            packet[10] = 1;
            packet[12] = 1;   // display settings: screen light time
            packet[6] = 5;    // display settings: 5 dial styles
            packet[1] = 1;    // countdown
        }
        return packet;
    }

    /**
     * 0xD4 (SportDataHandler.buildReadCmd, day index at byte 1, 0 = today): the day's sport record in
     * the packets SportDataHandler parses, each with its number (1-2) and the last number (3-4)
     * little-endian: three head packets whose bytes 6-19 make the 42-byte head (serial, start and end
     * as year LE, month, day, hour, minute, second; steps, metres, calories, step frequency 4 bytes LE
     * each; index, heart rates, slow exercise), then one item packet a minute (its number - 3 = the
     * minute; steps at 7-8 LE). A day without a record is one packet numbered 0 of 0.
     */
    private List<byte[]> sportDayReply(byte header, int day) {
        Object[] record = sportByDay.get(watchDay(day));
        List<byte[]> packets = new ArrayList<>();
        if (record == null) {
            byte[] empty = new byte[20];
            empty[0] = header;
            packets.add(empty);
            return packets;
        }
        int seconds = (int) record[1];
        int steps = (int) record[3];
        java.util.Calendar start = java.util.Calendar.getInstance();
        try {
            start.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse((String) record[0]));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
        java.util.Calendar end = (java.util.Calendar) start.clone();
        end.add(java.util.Calendar.SECOND, seconds);
        byte[] head = new byte[42];
        head[0] = 1;
        putTime(head, 1, start);
        putTime(head, 8, end);
        putLe(head, 15, steps, 4);
        putLe(head, 19, (int) record[2], 4);
        putLe(head, 31, 1, 2);
        int minutes = (seconds + 59) / 60;
        int last = 3 + minutes;
        for (int n = 1; n <= last; n++) {
            byte[] packet = new byte[20];
            packet[0] = header;
            putLe(packet, 1, n, 2);
            putLe(packet, 3, last, 2);
            if (n <= 3) {
                System.arraycopy(head, (n - 1) * 14, packet, 6, 14);
            } else {
                putLe(packet, 7, n == last ? steps - steps / minutes * (minutes - 1) : steps / minutes, 2);
            }
            packets.add(packet);
        }
        return packets;
    }

    private static void putTime(byte[] data, int at, java.util.Calendar time) {
        putLe(data, at, time.get(java.util.Calendar.YEAR), 2);
        data[at + 2] = (byte) (time.get(java.util.Calendar.MONTH) + 1);
        data[at + 3] = (byte) time.get(java.util.Calendar.DAY_OF_MONTH);
        data[at + 4] = (byte) time.get(java.util.Calendar.HOUR_OF_DAY);
        data[at + 5] = (byte) time.get(java.util.Calendar.MINUTE);
        data[at + 6] = (byte) time.get(java.util.Calendar.SECOND);
    }

    private static void putLe(byte[] data, int at, int value, int length) {
        for (int i = 0; i < length; i++) {
            data[at + i] = (byte) (value >> (8 * i));
        }
    }

    /** The countdown as CountDownCommand writes it: the seconds (LE, bytes 3-5) and the watch's display (byte 6: 2 off); null if never set. */
    public synchronized int[] countDown() {
        return countDown == null ? null : new int[]{(countDown[3] & 0xFF) | (countDown[4] & 0xFF) << 8 | (countDown[5] & 0xFF) << 16, countDown[6]};
    }

    /** The screen brightness as ScreenLightCommand writes it: the level (byte 6) and the automatic mode (byte 8: 1 on, 2 off); null if never set. */
    public synchronized int[] screenLight() {
        return screenLight == null ? null : new int[]{screenLight[6], screenLight[8]};
    }
}
