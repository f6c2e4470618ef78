/*
 * Writes and reads the device's screen-light time. startWrite sends a 20-byte set packet with
 * header -76. onResponse turns a reply of at least 20 bytes into ScreenLightTimeData and passes it
 * to the LogListener given as the marker. Byte 2 of the reply names the operation and byte 1 its
 * result; bytes 3 to 6 hold the light time, the saving-mode interval and two further values.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.LogListener;
import app.health.HexUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.datas.ScreenLightTimeData;
import com.veepoo.protocol.model.enums.EScreenLightTime;

public class ScreenLightTimeResponse extends BaseCommand
{
    LogListener listener;
    private byte[] buildScreenLightTimePacket(int time, byte command) {
        // Unset bytes stay 0, so a read packet (command 2) holds only the header and the command.
        byte[] packet = new byte[20];
        packet[0] = -76;
        packet[1] = command;
        // a read request carries no value
        if (command == 2) {
            return packet;
        }
        // Only the element at index 3 of HexUtils.intToBytes(time) is sent, as one byte of the
        // time.
        packet[2] = HexUtils.intToBytes(time)[3];
        return packet;
    }
    public ScreenLightTimeData parseScreenLightTime(byte[] data)
    {
        EScreenLightTime lightTimeStatus = parseLightTimeStatus(data);
        int[] bytesToIntArray = HexUtils.bytesToIntArray(data);
        int lightTime = bytesToIntArray[3];
        int savingModeInterval = bytesToIntArray[4];
        int savingModeV = bytesToIntArray[5];
        int mc = bytesToIntArray[6];
        return new ScreenLightTimeData(lightTimeStatus, lightTime, savingModeInterval, savingModeV, mc);
    }
    public EScreenLightTime parseLightTimeStatus(byte[] data)
    {
        EScreenLightTime lightTimeStatus = EScreenLightTime.UNKONW;
        byte result = data[1];
        byte operation = data[2];
        // Example: operation 1 with result 1 gives SETTING_SUCCESS, and operation 2 with result 0
        // gives READ_FAIL; any other operation stays UNKONW.
        if (operation == 1) {
            if (result ==operation ) {
                lightTimeStatus = EScreenLightTime.SETTING_SUCCESS;
            } else {
                lightTimeStatus = EScreenLightTime.SETTING_FAIL;
            }
        } else if (operation == 2) {
            if (result == 1) {
                lightTimeStatus = EScreenLightTime.READ_SUCCESS;
            } else {
                lightTimeStatus = EScreenLightTime.READ_FAIL;
            }
        }
        return lightTimeStatus;
    }
    @Override
    public void onResponse(byte[] data, ResponseMarker marker)
    {
        super.onResponse(data, marker);
        // The cast happens before the length check; a reply under 20 bytes produces no callback.
        listener = (LogListener)marker;
        if (data.length < 20) {

        } else {
            ScreenLightTimeData screenLightTime = parseScreenLightTime(data);
            listener.onLog(screenLightTime);
        }
    }

    @Override
    public void startWrite(BluetoothClient client, String str, com.inuker.bluetooth.library.i.j.f_2 callback, int i)
    {
        super.startWrite(client, str, callback, i);
        // Command 1 marks a setting write that carries i as the time.
        super.sendCommand(buildScreenLightTimePacket(i,  (byte) 1) , client, str, callback);
    }

}
