/*
 * Decodes sensor notifications into a t0 bean holding a step count, plus calories and distance
 * computed from it and the stored person height. Long enough packets also carry three signed
 * 16-bit axis values. The bean goes to the WarningListener stored by onResponse, and
 * enableSensorNotify sends the sensor-data command.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.WarningListener;
import app.devicesettings.DeviceFeatures;
import app.health.HexUtils;
import app.health.MotionMath;
import app.protocol.CommandCodes;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.t0;

public class SensorDataResponse extends BaseCommand {
    private WarningListener listener;
    private t0 parseSensorData(byte[] data) {
        t0 bean = new t0();
        String[] sensorUpdate = HexUtils.bytesToHexPairs(data);
        int step = 0;
        // Steps are read only when more than 6 bytes arrive and byte 5 is 00. Otherwise step stays
        // 0, and calories and distance are computed from 0.
        if (sensorUpdate.length > 6 && sensorUpdate[5].equals("00")) {
            step = parseCounter(data);
        }

        int height = DeviceFeatures.getInstance(context).getPersonHeight();
        boolean useCalcStepNew = DeviceFeatures.getInstance(context).isCalcStepNewSupported();
        double calories = MotionMath.calcCalories(step, height,3,useCalcStepNew);
        double distance = MotionMath.calcDistanceDefault(step, height);

        bean.e(step);
        bean.d(calories);
        bean.c(distance);

        // b is 1 when isCalcStepNewSupported is true and 0 otherwise, the same flag passed to
        // calcCalories.
        if (useCalcStepNew)
            bean.b(1);
        else
            bean.b(0);

        // With at least 14 bytes, each axis takes its low byte from bytes 6, 7 and 8 and its high
        // byte from 11, 12 and 13. For example, byte 6 = 0x10 with byte 11 = 0xFF gives 0xFF10,
        // which as a short is -240.
        if (data.length > 13) {
            short gx, gy, gz;

            // 低字节按无符号处理，避免符号扩展覆盖高字节
            gx = (short) ((data[6] & 0xFF) | (data[11] << 8));
            gy = (short) ((data[7] & 0xFF) | (data[12] << 8));
            gz = (short) ((data[8] & 0xFF) | (data[13] << 8));

            bean.f(gx);
            bean.g(gy);
            bean.h(gz);
        }

        return bean;
    }
    private int parseCounter(byte[] data)
    {
        if (data.length <= 4)
            return 0;

        String[] s = HexUtils.bytesToHexPairs(data);

        // Byte 1 supplies the most significant hex digits. FFFFFFFF maps to 0; any other value
        // above 7FFFFFFF does not fit an int, and Integer.valueOf throws NumberFormatException.
        String bu = s[1] + s[2] + s[3] + s[4];

        if(bu.equals("FFFFFFFF"))
        {
            bu="0";
        }
        return Integer.valueOf(bu,16);
    }
    @Override
    public void onResponse(byte[] data, ResponseMarker listener) {
            this.listener = (WarningListener) listener;
            handleData(data);
    }

    @Override
    public void enableSensorNotify(BluetoothClient mClient, String mMac, f_2 UUID) {
        super.enableSensorNotify(mClient, mMac, UUID);
        // The base call runs first, and then the sensor-data command is sent on the given
        // characteristic.
        super.sendCommand(CommandCodes.SENSOR_DATA_COMMAND,mClient,mMac, UUID);
    }

    @Override
    public void handleData(byte[] data) {
        super.handleData(data);

        t0 bean = parseSensorData(data);
        listener.onWarning(bean);
    }
}
