/*
 * Keeps a watch's alarm list and a per-device AlarmStore in step over Bluetooth, building outgoing
 * frames and parsing the device's replies. writeAlarm sends one 20-byte frame for a single alarm.
 * writeAlarmList sends only a two-byte checksum over the locally known list and remembers it in
 * lastResponse. Replies enter through handleResponse, which hands them to parseResponse; byte 4
 * selects read, setting or clear handling and byte 1 marks success. On a read, a checksum that
 * matches lastResponse means the device list is unchanged; otherwise alarm frames gather in
 * pendingFrames until the last one arrives, and they then replace the stored list.
 */
package app.device.command;

import android.content.Context;
import android.text.TextUtils;

import app.bean.param.MultiAlarmData;
import app.core.BaseCommand;
import app.data.callback.ResultCallback;
import app.data.callback.ScanListener;
import app.health.AlarmStore;
import app.health.Checksum;
import app.health.DateUtil;
import app.health.HexUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.a_2;
import com.veepoo.protocol.model.datas.x0;
import com.veepoo.protocol.model.enums.EMultiAlarmOprate;

import java.util.ArrayList;
import java.util.List;

public class AlarmCommand extends BaseCommand {
    /**
     * Written into byte 1 of every single-alarm frame that writeAlarm sends.
     */
    public byte subType = (byte) 1;

    /**
     * Two-byte checksum from the last buildAlarmListPacket call, low byte first; parseResponse
     * compares it with bytes 18 and 19 of a read reply, so a list must be sent before read replies
     * are parsed.
     */
    private byte[] lastResponse;
    /**
     * Read-reply frames held until the frame whose index equals the total arrives.
     */
    private List<byte[]> pendingFrames = new ArrayList<>();
    /**
     * Set by writeAlarmList before the list is encoded; encodeAlarmList reports each one-shot
     * alarm it switches off through it.
     */
    ScanListener resultCallback;

    private List<MultiAlarmData> loadAlarms(Context context, String mac) {
        return AlarmStore.getInstance(context).getAlarms(mac);
    }

    /**
     * Accepts a read frame only when index (byte 2), total (byte 3) and byte 5 are all nonzero.
     * When either count is zero and the two are equal, meaning both are zero, the device's stored
     * alarms are cleared and the frame is rejected.
     */
    private boolean isComplete(Context context, byte[] data, String mac) {
        byte total = data[3];
        byte current = data[2];
        byte crc = data[5];
        if (current != 0 && total != 0) {
            return crc != 0;
        }
        if (current == total) {
            AlarmStore.getInstance(context).clearDeviceAlarms(mac);
        }
        return false;
    }

    /**
     * Packs one alarm into a 10-byte record: id, hour, minute, on flag, repeat bits and scene,
     * then year low byte, year high byte, month and day. The four date bytes stay zero for
     * repeating alarms or the "0000-00-00" date, so only dated one-shot alarms carry a date.
     */
    private byte[] encodeAlarm(MultiAlarmData data) {
        byte[] sendData = new byte[10];
        sendData[0] = HexUtils.lowByte((short) data.getAlarmId());
        sendData[1] = HexUtils.lowByte((short) data.getAlarmHour());
        sendData[2] = HexUtils.lowByte((short) data.getAlarmMinute());
        sendData[3] = data.open ? (byte) 1 : (byte) 0;
        sendData[4] = HexUtils.lowByte((short) data.getRepeatValue());
        sendData[5] = HexUtils.lowByte((short) data.getScene());
        String d = data.getUnRepeatDate();
        if (data.getRepeatValue() != 0 || d.equals("0000-00-00")) {
            return sendData;
        }
        x0 di = DateUtil.toDateInfo(d);
        int year = di.r();
        int month = di.l();
        int day = di.h();
        short yearShort = (short) year;
        sendData[6] = HexUtils.lowByte(yearShort);
        sendData[7] = HexUtils.highByte(yearShort);
        sendData[8] = HexUtils.lowByte((short) month);
        sendData[9] = HexUtils.lowByte((short) day);
        return sendData;
    }

    /**
     * Reads a frame with the id at byte 5, hour, minute, on flag, repeat bits and scene at bytes 6
     * to 10, year at 11 and 12, month at 13 and day at 14.
     */
    private MultiAlarmData decodeAlarm(String mac, byte[] value) {
        int[] data = HexUtils.bytesToIntArray(value);
        int id = data[5];
        int hour = data[6];
        int minutes = data[7];
        boolean open = data[8] == 1;
        int repeat = data[9];
        String w = toWeekBitString(repeat);
        int scene = data[10];
        String[] dataString = HexUtils.bytesToHexPairs(value);
        // year is little-endian in bytes 11 and 12
        int year = Integer.valueOf(dataString[12] + dataString[11], 16);
        // For example, byte 11 = 0xE8 and byte 12 = 0x07 join as "07E8", giving 2024.
        String yearString = year + "";
        int month = data[13];
        String monthString = month + "";
        int day = data[14];
        String dayString = day + "";
        // Years above 9999 are replaced by x0.p(), and years below 1000 are left-padded to four
        // digits, so 5 becomes "0005".
        if (year > 9999) {
            yearString = x0.p() + "";
        }
        if (year < 1000) {
            yearString = ("0000" + yearString).substring(yearString.length());
        }
        // Month and day are padded to two digits, so an all-zero date decodes to "0000-00-00", the
        // value the encoders treat as no date.
        String date = yearString + "-" + (month < 10 ? "0" + month : monthString) + "-" + (day < 10 ? "0" + day : dayString);
        MultiAlarmData alarm = new MultiAlarmData(hour, minutes, w, scene, date, open);
        alarm.setBluetoothAddress(mac);
        alarm.setAlarmId(id);
        alarm.setMAFlag(mac + "-" + id);
        return alarm;

    }

    /**
     * True only for a reply with index, total and byte 5 all zero, meaning the device holds no
     * alarms; the device's stored list is cleared in that case.
     */
    private boolean clearIfEmpty(Context context, byte[] data, String mac) {
        byte total = data[3];
        byte current = data[2];
        byte crc = data[5];
        if (current != 0 || total != 0 || crc != 0) {
            return false;
        }
        AlarmStore.getInstance(context).clearDeviceAlarms(mac);
        return true;
    }

    /**
     * Used by encodeAlarmList to decide whether a one-shot alarm is switched off. "0000-00-00" and
     * a negative day difference give false, and any positive difference gives true. On a
     * difference of zero the alarm's minute of day is compared with x0.n() * 60 + x0.o(); for
     * example 07:30 is 450 and yields true when that value is 450 or more.
     */
    public static boolean isUpcoming(MultiAlarmData data) {
        String date = data.getUnRepeatDate();
        int h = data.getAlarmHour();
        int m = data.getAlarmMinute();
        if (date.equals("0000-00-00")) {
            return false;
        }
        int days = DateUtil.daysBetween(date, DateUtil.today());
        if (days < 0) {
            return false;
        }
        if (days != 0) {
            return true;
        }
        return h * 60 + m <= x0.n() * 60 + x0.o();
    }

    /**
     * Encodes a date as year low byte, year high byte, month and day. The year goes through hex
     * text: 2024 becomes "7e8", and the prefixed "07e8" splits into 0x07 for byte 1 and 0xE8 for
     * byte 0. The two substrings need exactly four characters, which holds for years 256 to 4095.
     */
    private byte[] encodeDate(String date) {
        byte[] data = new byte[4];
        x0 d = DateUtil.toDateInfo(date);
        int year = d.r();
        int month = d.l();
        int day = d.h();
        String yearHex = "0" + Integer.toHexString(year);
        data[1] = HexUtils.hexToBytes(yearHex.substring(0, 2))[0];
        data[0] = HexUtils.hexToBytes(yearHex.substring(2, 4))[0];
        data[2] = HexUtils.lowByte((short) month);
        data[3] = HexUtils.lowByte((short) day);
        return data;
    }

    /**
     * Returns the checksum of the list rather than the list itself: each alarm is encoded into its
     * own 10-byte slot, Checksum.calculate runs over the whole buffer, and the result is stored
     * low byte first. A null or empty list yields two zero bytes.
     */
    private byte[] encodeAlarmList(List<MultiAlarmData> data) {
        byte[] sendData = new byte[2];
        if (data == null || data.isEmpty()) {
            return sendData;
        }
        byte[] tmp = new byte[(data.size() * 10)];
        for (int i = 0; i < data.size(); i++) {
            MultiAlarmData alarmData = data.get(i);
            // One-shot alarms for which isUpcoming is true are switched off in the caller's
            // objects and reported before encoding, so the checksum covers their off state. This
            // needs resultCallback to be set, which writeAlarmList does first.
            if (alarmData.getRepeatValue() == 0 && isUpcoming(alarmData)) {
                alarmData.setOpen(false);
                resultCallback.onDeviceInfo(alarmData);
            }
            byte[] encodeAlarm = encodeAlarm(alarmData);
            System.arraycopy(encodeAlarm, 0, tmp, i * 10, 10);
        }
        short c = (short) Checksum.calculate(tmp);
        sendData[0] = HexUtils.lowByte(c);
        sendData[1] = HexUtils.highByte(c);
        return sendData;
    }

    /**
     * Turns the repeat value into a seven-character bit string: 5 gives "0000101", and values over
     * 127 give all zeros.
     */
    private String toWeekBitString(int value) {
        if (value > 127) {
            return "0000000";
        }
        String b = Integer.toBinaryString(value);
        return ("0000000" + b).substring(b.length());
    }

    /**
     * Replies shorter than 20 bytes are reported as UNKONW. Byte 4 picks the operation: 2 is a
     * read, 1 a setting, 0 a clear, and anything else is UNKONW.
     */
    public EMultiAlarmOprate parseResponse(String mac, byte[] data, Context context) {
        if (data.length < 20) {
            return EMultiAlarmOprate.UNKONW;
        }
        byte total = data[3];
        byte current = data[2];
        if (data[4] == (byte) 2) {
            if (data[1] == (byte) 1) {
                // device reports the same CRC as the list last sent
                if (lastResponse[0] == data[18] && lastResponse[1] == data[19]) {
                    // An unchanged list that is also empty clears the store and reports
                    // READ_SUCCESS_NULL.
                    if (clearIfEmpty(context, data, mac)) {
                        return EMultiAlarmOprate.READ_SUCCESS_NULL;
                    }
                    return EMultiAlarmOprate.READ_SUCCESS_SAME_CRC;
                } else if (isComplete(context, data, mac)) {
                    // Frames collect until index equals total; the store is then replaced by all
                    // of them and pendingFrames is emptied for the next read.
                    pendingFrames.add(data);
                    if (current == total) {
                        AlarmStore.getInstance(context).clearDeviceAlarms(mac);
                        for (byte[] frame : pendingFrames) {
                            MultiAlarmData d = decodeAlarm(mac, frame);
                            AlarmStore.getInstance(context).saveAlarm(d);
                        }
                        pendingFrames.clear();
                        return EMultiAlarmOprate.READ_SUCCESS_SAVE;
                    }
                }
                // Frames still waiting for the last one, and frames that isComplete rejects,
                // return READ_SUCCESS, which handleResponse does not forward.
                return EMultiAlarmOprate.READ_SUCCESS;
            } else {
                // A failed read drops the stored alarms for this device.
                AlarmStore.getInstance(context).clearDeviceAlarms(mac);
                return EMultiAlarmOprate.READ_FAIL;
            }
        } else if (data[4] == (byte) 1) {
            if (data[1] == (byte) 1) {
                // A confirmed setting echoes the alarm, which is decoded and saved into the store.
                MultiAlarmData alarmData = decodeAlarm(mac, data);
                AlarmStore.getInstance(context).saveAlarm(alarmData);
                return EMultiAlarmOprate.SETTING_SUCCESS;
            } else {
                return EMultiAlarmOprate.SETTING_FAIL;
            }
        } else if (data[4] != (byte) 0) {
            return EMultiAlarmOprate.UNKONW;
        } else {
            if (data[1] == (byte) 1) {
                // A confirmed clear removes the stored alarm whose id is in byte 5.
                AlarmStore.getInstance(context).deleteAlarm(mac, HexUtils.bytesToIntArray(data)[5]);
                return EMultiAlarmOprate.CLEAR_SUCCESS;
            }
            return EMultiAlarmOprate.CLEAR_FAIL;
        }
    }

    /**
     * Forwards every outcome except UNKONW and READ_SUCCESS, together with the device's alarms
     * read back from the store after parseResponse has updated it.
     */
    public void handleResponse(String mac, Context context, ResultCallback resultCallback, byte[] data) {
        EMultiAlarmOprate notify = parseResponse(mac, data, context);
        if (notify != EMultiAlarmOprate.UNKONW && notify != EMultiAlarmOprate.READ_SUCCESS && resultCallback != null) {
            a_2 event = new a_2(notify, loadAlarms(context, mac));
            resultCallback.onResult(event);
        }
    }

    public void sendPacket(byte[] sData, BluetoothClient client, String requestId, f_2 callback) {
        super.sendCommand(sData, client, requestId, callback);
    }

    /**
     * Builds a 20-byte single-alarm frame: a fixed first byte, subType, then id, hour, minute, on
     * flag, repeat bits and scene at bytes 2 to 7. For a dated one-shot alarm the encoded date
     * goes at bytes 8 to 11. A null alarm yields byte 1 set to -1 with the rest zero.
     */
    public byte[] buildAlarmPacket(MultiAlarmData alarmData, byte subType) {

        byte[] sendData = new byte[20];
        sendData[0] = (byte) -71;
        if (alarmData == null) {
            sendData[1] = (byte) -1;
            return sendData;
        }
        int id = alarmData.getAlarmId();
        int open = alarmData.isOpen() ? 1 : 0;
        int hour = alarmData.getAlarmHour();
        int minutes = alarmData.getAlarmMinute();
        int repeat = alarmData.getRepeatValue();
        int label = alarmData.getScene();
        String d = alarmData.getUnRepeatDate();
        sendData[1] = subType;
        sendData[2] = HexUtils.lowByte((short) id);
        sendData[3] = HexUtils.lowByte((short) hour);
        sendData[4] = HexUtils.lowByte((short) minutes);
        sendData[5] = (byte) open;
        sendData[6] = HexUtils.lowByte((short) repeat);
        sendData[7] = HexUtils.lowByte((short) label);
        if (alarmData.getRepeatValue() != 0 || TextUtils.equals("0000-00-00", d)) {
            return sendData;
        }
        System.arraycopy(encodeDate(d), 0, sendData, 8, 4);
        return sendData;
    }

    /**
     * Sends subtype 2 with the list checksum at bytes 18 and 19, and keeps that checksum in
     * lastResponse so a later read reply can be compared against it.
     */
    public byte[] buildAlarmListPacket(List<MultiAlarmData> alarminfos) {
        byte[] sendData = new byte[20];
        sendData[0] = (byte) -71;
        sendData[1] = (byte) 2;
        byte[] encodeList = encodeAlarmList(alarminfos);
        lastResponse = encodeList;
        System.arraycopy(encodeList, 0, sendData, 18, 2);
        return sendData;
    }

    @Override
    public void writeAlarm(BluetoothClient client, String requestId, f_2 callback, MultiAlarmData data) {
        super.writeAlarm(client, requestId, callback, data);
        byte[] sData = buildAlarmPacket(data, subType);
        sendPacket(sData, client, requestId, callback);
    }

    @Override
    public void writeAlarmList(BluetoothClient client, String requestId, f_2 callback, List<MultiAlarmData> alarminfos, ScanListener listener) {
        super.writeAlarmList(client, requestId, callback, alarminfos, listener);
        // The listener must be stored before the packet is built, because encodeAlarmList reports
        // switched-off alarms through it.
        this.resultCallback = listener;
        byte[] sData = buildAlarmListPacket(alarminfos);
        sendPacket(sData, client, requestId, callback);
    }
}
