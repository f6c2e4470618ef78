/*
 * Builds the 0xA1 password command, which for a check also carries the phone's time and the
 * 24-hour flag, and decodes the watch's 20-byte reply. setPassword uses the current time when none
 * is given, encodes the packet and sends it, while sendRaw sends the caller's bytes as they are.
 * Replies go through onResponse to onDataReceived, which parses them into PasswordStatusData,
 * notifies the SettingsListener and writes the result into DeviceSettingsWriter.
 */
package app.device.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.PasswordStatusData;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EPwdStatus;

import java.util.Calendar;

import app.core.BaseCommand;
import app.bean.param.TimeInfo;
import app.ble.callback.ResponseMarker;
import app.data.callback.SettingsListener;
import app.devicesettings.DeviceSettingsWriter;
import app.health.HexUtils;

public class PasswordCommand extends BaseCommand {

    SettingsListener listener;
    /**
     * Byte 3 of the command: 0 asks for a check with time, and 1 sends only the password header.
     */
    byte typeCheck = 0x00;
    byte typeSet = 0x01;

    /**
     * Calendar months start at 0, so adding 1 makes the month 1 to 12. The hour is in 24-hour
     * form, 0 to 23.
     */
    public  TimeInfo getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        TimeInfo timeInfo = new TimeInfo(year, month, day, hour, minute, second);
        return timeInfo;
    }

    public byte[] encodeTime(TimeInfo timeinfo) {
        byte[] timeByte = new byte[7];
        int year = timeinfo.getYear();
        int month = timeinfo.getMonth();
        int day = timeinfo.getDay();
        int hour = timeinfo.getHour();
        int minute = timeinfo.getMinute();
        int second = timeinfo.getSecond();

        // The year's hex form gets one leading 0 and is split into two bytes, so a three-digit
        // value such as fff becomes 0fff and gives bytes 0f and ff. The split needs exactly three
        // hex digits, which means years 256 to 4095.
        String yearHex = "0" + Integer.toHexString(year);
        timeByte[0] = HexUtils.hexToBytes(yearHex.substring(0, 2))[0];
        timeByte[1] = HexUtils.hexToBytes(yearHex.substring(2, 4))[0];
        // Month, day, hour, minute and second each take one byte, the low byte of the value.
        timeByte[2] = HexUtils.lowByte((short) month);
        timeByte[3] = HexUtils.lowByte((short) day);
        timeByte[4] = HexUtils.lowByte((short) hour);
        timeByte[5] = HexUtils.lowByte((short) minute);
        timeByte[6] = HexUtils.lowByte((short) second);

        return timeByte;
    }

    public byte[] buildPasswordCommand(String pwd, byte pswCheckType, boolean has24Hour, TimeInfo timeInfo) {

        // The password is parsed as decimal, so input that is not digits throws
        // NumberFormatException. Only two of the four bytes from intToBytes are sent, index 3
        // first and then index 2.
        int intPwd = Integer.parseInt(pwd, 10);
        byte[] intBytesPwd = HexUtils.intToBytes(intPwd);

        byte[] data = new byte[13];
        data[0] = (byte) 0xA1;
        data[1] = intBytesPwd[3];
        data[2] = intBytesPwd[2];
        data[3] = pswCheckType;

        // A set request stops after four bytes and leaves bytes 4 to 12 zero. A check fills them
        // with the time, the 24-hour flag and a fixed 0x01.
        if (pswCheckType == typeSet) {
            return data;
        } else {
            byte[] timeByte = encodeTime(timeInfo);
            data[4] = timeByte[0];
            data[5] = timeByte[1]; //年
            data[6] = timeByte[2]; //月
            data[7] = timeByte[3]; //日
            data[8] = timeByte[4]; //时
            data[9] = timeByte[5]; //分
            data[10] = timeByte[6]; //秒

            data[11] = has24Hour ? (byte) 0x01 : (byte) 0x00;
            data[12] = (byte) 0x01;
            return data;
        }
    }

    /**
     * Uses the same reply layout as device info. A short reply gives UNKNOW; otherwise the version
     * comes from bytes 4 and 5, the flags from bytes 10, 11, 18 and 19, and the result from byte
     * 3.
     */
    public PasswordStatusData parsePasswordStatus(byte[] datas) {
        String[] hexDatas = HexUtils.bytesToHexPairs(datas);
        PasswordStatusData deviceInfo = new PasswordStatusData();

        if (datas.length < 20) {
            deviceInfo.setPwdStatus(EPwdStatus.UNKNOW);
            return deviceInfo;
        }

        String pwd = "" + HexUtils.hexToInt(hexDatas[1] + hexDatas[2]);
        String version = hexDatas[4] + hexDatas[5];
        int intVersion = Integer.valueOf(version, 16);
        deviceInfo.setDeviceVersion(intVersion);

        String softVersion = hexDatas[6] + "." + hexDatas[7]
                + "." + hexDatas[8];
        deviceInfo.setSoftVersion(softVersion);

        String hardVersion = hexDatas[6] + "." + hexDatas[7]
                + "." + hexDatas[8] + "." + hexDatas[9];
        deviceInfo.setHardVersion(hardVersion);

        byte pwdCheck = datas[3];
        byte is24hour = datas[10];
        byte isMetric = datas[11];
        byte kmOrmileStatus = datas[18];
        byte batteryStatus =  datas[19];

        if (is24hour == 0) {
            deviceInfo.setIs24Hour(false);
        } else if(is24hour == 1) {
            deviceInfo.setIs24Hour(true);
        }

        if (isMetric == 0) {
            deviceInfo.setMetricStatus(EFunctionStatus.SUPPORT_CLOSE);
        } else if (isMetric == 1) {
            deviceInfo.setMetricStatus(EFunctionStatus.SUPPORT_OPEN);
        } else if (isMetric == 2) {
            deviceInfo.setMetricStatus(EFunctionStatus.UNSUPPORT);
        }

        if (kmOrmileStatus != 0) {
            if (kmOrmileStatus == 1) {
                deviceInfo.setKmOrMileStatus(EFunctionStatus.SUPPORT_OPEN);
            } else if (kmOrmileStatus == 2) {
                deviceInfo.setKmOrMileStatus(EFunctionStatus.SUPPORT_CLOSE);
            } else {
                deviceInfo.setKmOrMileStatus(EFunctionStatus.UNSUPPORT);
            }
        } else {
            deviceInfo.setKmOrMileStatus(EFunctionStatus.UNSUPPORT);
        }

        if (batteryStatus != 0) {
            if (batteryStatus == 1) {
                deviceInfo.setBatteryStatus(EFunctionStatus.SUPPORT_OPEN);
            } else if (batteryStatus == 2) {
                deviceInfo.setBatteryStatus(EFunctionStatus.SUPPORT_CLOSE);
            } else {
                deviceInfo.setBatteryStatus(EFunctionStatus.UNSUPPORT);
            }
        } else {
            deviceInfo.setBatteryStatus(EFunctionStatus.UNSUPPORT);
        }

        if (pwdCheck == 0x01) {
            deviceInfo.setPwdStatus(EPwdStatus.CHECK_SUCCESS);
        } else if (pwdCheck == 0x00) {
            deviceInfo.setPwdStatus(EPwdStatus.CHECK_FAIL);
        } else if (pwdCheck == 0x03) {
            deviceInfo.setPwdStatus(EPwdStatus.SETTING_SUCCESS);
        } else if (pwdCheck == 0x02) {
            deviceInfo.setPwdStatus(EPwdStatus.SETTING_FAIL);
        } else if (pwdCheck == 0x05) {
            deviceInfo.setPwdStatus(EPwdStatus.READ_SUCCESS);
        } else if (pwdCheck == 0x04) {
            deviceInfo.setPwdStatus(EPwdStatus.READ_FAIL);
        } else if (pwdCheck == 0x06) {
            deviceInfo.setPwdStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
        } else {
            deviceInfo.setPwdStatus(EPwdStatus.UNKNOW);
        }
        return deviceInfo;
    }

    @Override
    public void setPassword(BluetoothClient bluetoothClient, String address, f_2 bleResponse,
                            String psw, boolean has24Hour, TimeInfo timeInfo) {
        super.setPassword(bluetoothClient, address, bleResponse, psw, has24Hour, timeInfo);
        // A null time is replaced by the phone's current time, because setPassword always sends a
        // check and the check branch encodes the time.
        if (timeInfo == null) {
            timeInfo = getCurrentTime();
        }

        byte[] data = buildPasswordCommand(psw, typeCheck, has24Hour, timeInfo);

        super.sendCommand(data, bluetoothClient, address, bleResponse);
    }

    @Override
    public void sendRaw(BluetoothClient bluetoothClient, String address, f_2 bleResponse, byte[] data) {
        // The given bytes go out with no added framing or check.
        super.sendRaw(bluetoothClient, address, bleResponse, data);
        super.sendCommand(data, bluetoothClient, address, bleResponse);
    }

    @Override
    public void onResponse(byte[] datas, ResponseMarker responseMarker) {
        // Casts the marker to SettingsListener. A null marker clears the listener, but the reply
        // is still parsed and stored.
        this.listener = (SettingsListener) responseMarker;
        onDataReceived(datas);
    }

    @Override
    public void onDataReceived(byte[] datas) {
        super.onDataReceived(datas);
        PasswordStatusData deviceInfo = parsePasswordStatus(datas);
        // After any listener is notified, the result is written to the device settings, even when
        // there is no listener.
        if (null != listener) {
            listener.onSettings(deviceInfo);
        }
        // 填入硬件系统参数
        DeviceSettingsWriter.getInstance(context).applyDeviceInfo(deviceInfo);
    }
}
