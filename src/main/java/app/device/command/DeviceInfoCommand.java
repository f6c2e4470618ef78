/*
 * Decodes the watch's 20-byte password and device-info reply into PasswordStatusData and passes it
 * to the SettingsListener taken from the last response marker. onResponse stores the marker, then
 * onDataReceived parses the reply and notifies the listener. A null marker leaves no listener, and
 * the parsed result then goes nowhere.
 */
package app.device.command;

import com.veepoo.protocol.model.datas.PasswordStatusData;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EPwdStatus;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.SettingsListener;
import app.health.HexUtils;

public class DeviceInfoCommand extends BaseCommand {

    SettingsListener listener;

    /**
     * A reply under 20 bytes gives only an UNKNOW password status.
     */
    private PasswordStatusData parseDeviceInfo(byte[] datas) {
        String[] hexDatas = HexUtils.bytesToHexPairs(datas);
        PasswordStatusData deviceInfo = new PasswordStatusData();

        if (datas.length < 20) {
            deviceInfo.setPwdStatus(EPwdStatus.UNKNOW);
            return deviceInfo;
        }

        String pwd = "" + HexUtils.hexToInt(hexDatas[1] + hexDatas[2]);
        // Bytes 4 and 5 form one hex number with the first byte most significant: pairs 01 and 0A
        // join to 010A, which is 266.
        String version = hexDatas[4] + hexDatas[5];
        int intVersion = Integer.valueOf(version, 16);
        deviceInfo.setDeviceVersion(intVersion);

        // The software version is bytes 6 to 8 as hex pairs joined by dots. The hardware version
        // adds byte 9 as a fourth part.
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

        // Bytes 10 and 11 set their fields only for the listed values. Any other value leaves
        // those fields unset.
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

        // For bytes 18 and 19, 1 means open and 2 closed. A 0 or any other value means
        // unsupported.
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

        // Byte 3 carries the password result in pairs: 0 and 1 for check, 2 and 3 for setting, 4
        // and 5 for read, and 6 for check with time. Any other value gives UNKNOW.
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
    public void onResponse(byte[] datas, ResponseMarker responseMarker) {
        // The marker must be a SettingsListener or null, and it replaces any listener from an
        // earlier reply.
        this.listener = (SettingsListener) responseMarker;
        onDataReceived(datas);
    }

    @Override
    public void onDataReceived(byte[] datas) {
        super.onDataReceived(datas);
        PasswordStatusData deviceInfo = parseDeviceInfo(datas);
        if (null != listener) {
            listener.onSettings(deviceInfo);
        }
    }
}
