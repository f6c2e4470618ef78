package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.BatteryListener;
import app.devicesettings.DeviceFeatures;
import app.health.HexUtils;

import com.veepoo.protocol.model.datas.r0;
import com.veepoo.protocol.model.enums.EDeviceStatus;
import com.veepoo.protocol.model.enums.ESPO2HStatus;

public class DeviceStatusHandler extends BaseCommand {
    BatteryListener statusListener;

    /**
     * Bytes 1..3 are read when the data has at least 4 bytes; bytes 4 and 5 only when it has 6. Byte 7
     * is read only when byte 6 equals 0x06, and only for full 20-byte frames.
     */
    private r0 parseDeviceStatus(byte[] data) {
        r0 status = new r0();
        if (data.length >= 4) {
            int[] raw = HexUtils.bytesToIntArray(data);
            status.e(toSpo2Status(raw[1])); // 0x00不支持，0x01打开，0x02关闭
            status.c(toDeviceStatus(raw[2]));
            status.f(raw[3]);

            // Values 1 and 2 both set the flag to true and store byte 5. Any other value, or a
            // frame shorter than 6 bytes, sets it to false.
            if (data.length >= 6 && (raw[4] == 1 || raw[4] == 2)) {
                status.a(true);
                status.b(raw[5]);
            } else {
                status.a(false);
            }
        }
        if (data.length < 20) {
            return status;
        }

        int[] raw = HexUtils.bytesToIntArray(data);

        if (data[6] == (byte) 0x06) {
            status.d(raw[7]);
        }

        return status;
    }

    private ESPO2HStatus toSpo2Status(int raw) {
        if (raw == 0x00) return ESPO2HStatus.NOT_SUPPORT;
        else if (raw == 0x01) return ESPO2HStatus.OPEN;
        else if (raw == 0x02) return ESPO2HStatus.CLOSE;
        else return ESPO2HStatus.UNKONW;
    }

    private EDeviceStatus toDeviceStatus(int raw) {
        if (raw == 0x00) return EDeviceStatus.FREE;
        else if (raw == 0x01) return EDeviceStatus.DETECT_BP;
        else if (raw == 0x02) return EDeviceStatus.DETECT_HEART;
        else if (raw == 0x03) return EDeviceStatus.DETECT_AUTO_FIVE;
        else if (raw == 0x04) return EDeviceStatus.DETECT_SP;
        else if (raw == 0x05) return EDeviceStatus.DETECT_FTG;
        else return EDeviceStatus.FREE;
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker marker) {
        this.statusListener = (BatteryListener) marker;
        // Frames are parsed only while the SpO2 check is running. At all other times the listener
        // is stored but never called.
        if (DeviceFeatures.getInstance(context).isDetectingSpo2h()) {
            parse(data);
        }
    }

    @Override
    public void parse(byte[] data) {
        super.parse(data);

        r0 deviceStatus = parseDeviceStatus(data);
        statusListener.onBattery(deviceStatus);
    }
}
